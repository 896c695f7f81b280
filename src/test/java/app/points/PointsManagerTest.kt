/*
 * Tests PointsManager's server backup and its sync outcomes. Before each test Firebase storage is
 * pointed at a fresh temporary folder through the firebase.storage.root property, and a user is
 * signed in by handing FirebaseAuth a FirebaseUser. tearDown signs out and deletes the folder. The
 * tests cover a restore after all local data is wiped, a sync that cannot upload, and a sync with
 * no user.
 */
package app.points

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.strings.StringDecoder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class PointsManagerTest {

    /**
     * A new folder for each test, since JUnit builds a new test instance per test method.
     */
    private val bucket = Files.createTempDirectory("bucket").toFile()

    @Before
    fun setUp() {
        System.setProperty("firebase.storage.root", bucket.absolutePath)
    }

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("firebase.storage.root")
        bucket.deleteRecursively()
    }

    private fun signIn(uid: String) {
        // An anonymous FirebaseUser whose only overridden value is the uid, set as the current
        // user.
        FirebaseAuth.getInstance().updateCurrentUser(object : FirebaseUser() {
            override fun getUid() = uid
        })
    }

    @Test
    fun pointsBackedUpComeBackInAFreshInstall() {
        signIn("walker-1")
        PointsManager.updatePoints(40)
        // 40 then -15 leaves 25 points, the value the restore has to bring back.
        PointsManager.updatePoints(-15)
        // Lets the posted upload finish before the local data is wiped.
        shadowOf(Looper.getMainLooper()).idle()

        // A fresh install: no prefs, no cache files.
        PointsManager.clearPrefs()
        RuntimeEnvironment.getApplication().let { app ->
            app.cacheDir.deleteRecursively()
            app.externalCacheDir?.deleteRecursively()
        }
        // Zero here shows that nothing local survived, so the 25 asserted below can only come from
        // the bucket.
        assertEquals(0, PointsManager.getPendingPoints())

        var synced = false
        PointsManager.syncFromServer(onSuccess = { synced = true }, force = true)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(synced)
        assertEquals(25, PointsManager.getPendingPoints())
    }

    @Test
    fun aSyncThatCannotUploadBroadcastsItsStartThenItsError() {
        signIn("walker-1")
        // The bucket can't be written: its folder is a file.
        bucket.deleteRecursively()
        // Deleting the folder and creating a plain file at its path makes every write under the
        // bucket fail.
        bucket.createNewFile()
        // All three action names come from StringDecoder.decode. The receiver listens for all of
        // them, so a complete broadcast would also show up in actions.
        val start = StringDecoder.decode("FnYRbgZfG2UddAhyA18cdAZydA==", "testflag")
        val error = StringDecoder.decode("FnYRbgZfG2UddAhyA18KchVvcg==", "testflag")
        val complete = StringDecoder.decode("FnYRbgZfG2UddAhyA18MbwpwXWVGZQ==", "testflag")
        val actions = mutableListOf<String?>()
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                actions += intent?.action
            }
        }, IntentFilter(start).apply { addAction(error); addAction(complete) })

        var failed = false
        PointsManager.syncFromServer(onError = { failed = true }, force = true)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(failed)
        // Start then error with no complete: the failed upload ends the sync before it can
        // complete.
        assertEquals(listOf(start, error), actions)
    }

    @Test
    fun syncWithNoUserSignedInIsSkipped() {
        val calls = mutableListOf<String>()
        // In parameter order the four callbacks record success, error, start and skipped, followed
        // by force. With no user only skipped may fire, not even start.
        PointsManager.syncFromServer(
            { calls += "success" }, { calls += "error" }, { calls += "start" }, { calls += "skipped" }, true
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("skipped"), calls)
    }
}
