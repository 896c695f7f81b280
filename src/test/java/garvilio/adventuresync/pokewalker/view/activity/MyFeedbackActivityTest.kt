/*
 * Exercises the feedback screen. It covers picking up to six pictures through the add tile,
 * sending the text and pictures as a share intent whose streams GarvilioProvider serves, refusing
 * short text, and asking again for storage access from the guide dialog. setUp puts both static
 * stubs in place before the activity is built, so they cover everything the screen does from
 * creation on. Each test then shares the one controller and activity. pickPicture and submit act
 * as a user would and return the intents the screen starts, so the tests check what would leave
 * the app.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.PermissionActions
import app.files.UriPathUtils
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.provider.GarvilioProvider
import io.mockk.every
import io.mockk.mockkStatic
import io.mockk.unmockkAll
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import ui.GuideToSettingsDialog

@RunWith(RobolectricTestRunner::class)
class MyFeedbackActivityTest {
    /**
     * The controller is kept next to the activity so a test can pause and resume the screen, as
     * the submit test does to reach the dialog shown on return.
     */
    private lateinit var controller: ActivityController<MyFeedbackActivity>
    private lateinit var activity: MyFeedbackActivity

    @Before
    fun setUp() {
        // The option colours are hidden strings, which Color.parseColor rejects under the stand-in decoder.
        mockkStatic(Color::class)
        // Every parsed colour becomes white, so no assertion here depends on option colours.
        every { Color.parseColor(any()) } returns Color.WHITE
        // UriPathUtils tells schemes apart by hidden strings and finds no path under the stand-in:
        // here the picked picture is already copied into the cache GarvilioProvider serves.
        mockkStatic(UriPathUtils::class)
        every { UriPathUtils.getFilePath(any(), any()) } answers {
            val context = GarvilioProvider.getProtectedContext(firstArg())
            val copy = File(context.cacheDir, secondArg<Uri>().lastPathSegment!! + ".jpg")
            copy.writeText("picture " + copy.name)
            copy.absolutePath
        }
        controller = Robolectric.buildActivity(MyFeedbackActivity::class.java).setup()
        activity = controller.get()
    }

    @After
    fun tearDown() = unmockkAll()

    /** Taps the add tile and answers the picker with a picture. */
    private fun pickPicture(name: String): Intent {
        val recycler = activity.findViewById<RecyclerView>(R.id.rcv_photo)
        // findViewHolderForAdapterPosition only returns holders that are laid out, so the recycler
        // is measured and laid out by hand at 2000 by 200; without this the add tile would be
        // null.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 2000, 200)
        // The add tile sits at the last adapter position while fewer than six pictures are
        // attached.
        val addTile = recycler.findViewHolderForAdapterPosition(recycler.adapter!!.itemCount - 1)!!
        addTile.itemView.findViewById<View>(R.id.iv_photo).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The picker's own request intent is answered, so the result reaches the screen under the
        // request code it started with.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/picked/$name")))
        return picker.intent
    }

    private fun submit(text: String): Intent? {
        activity.findViewById<EditText>(R.id.et_input).setText(text)
        activity.findViewById<View>(R.id.tv_submit).performClick()
        // The started intent carries the send intent as its EXTRA_INTENT extra, as a chooser does;
        // null means the screen started nothing.
        return shadowOf(activity).nextStartedActivity?.getParcelableExtra(Intent.EXTRA_INTENT)
    }

    @Test
    fun submitSendsTextAndServedPicturesThenThanksAndCloses() {
        // on a device the provider is attached at process start, before any screen asks it for URIs
        Robolectric.setupContentProvider(GarvilioProvider::class.java)
        pickPicture("one")
        pickPicture("two")

        val send = submit("The steps stop syncing at night")!!

        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // The screen puts its own text before the user's, so only the ending after the newline is
        // fixed.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\nThe steps stop syncing at night"))
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // distinct() collapses the URIs' authorities, so a single entry shows that every picture
        // is served by the one provider.
        assertEquals(listOf("garvilio.adventuresync.pokewalker.provider"), uris.map { it.authority }.distinct())
        // the provider finds each copy: its name and its size (an absent file would measure 0)
        val served = uris.map { uri ->
            activity.contentResolver.query(uri, null, null, null, null)!!.use { row ->
                row.moveToFirst()
                // Builds "name:size" pairs such as "one.jpg:15", in the order the pictures were
                // picked.
                row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) + ":" +
                    row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE))
            }
        }
        assertEquals(listOf("one.jpg:15", "two.jpg:15"), served)

        // Pausing and resuming stands for the return from the share sheet, which shows the dialog;
        // dismissing it and draining the looper lets the screen finish.
        controller.pause().resume()
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fiveCharactersSendNothingAndShowTheWarning() {
        // Five characters are below what the screen accepts, so submit finds no started intent and
        // the warning becomes visible.
        assertNull(submit("short"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_warning).visibility)
    }

    @Test
    fun theSixthPictureIsTheLastAccepted() {
        // Each pick answers a fresh picker request; the last one is kept so a late result can be
        // sent to it again.
        val lastPicker = (1..6).map { pickPicture("p$it") }.last()
        val recycler = activity.findViewById<RecyclerView>(R.id.rcv_photo)
        assertEquals(6, recycler.adapter!!.itemCount)
        // six pictures and no add tile; a late seventh result is not attached
        shadowOf(activity).receiveResult(lastPicker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/picked/p7")))
        assertEquals(6, recycler.adapter!!.itemCount)
    }

    @Test
    fun deniedWithRationaleTheGuideDialogAsksForStorageAgain() {
        // The screen listens for the request action through LocalBroadcastManager; the looper is
        // drained so the delivery and the permission request happen before they are read.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(PermissionActions.requestAction()))
        shadowOf(Looper.getMainLooper()).idle()
        val first = shadowOf(activity).lastRequestedPermission
        val permission = first.requestedPermissions.single()
        // Reporting that a rationale should be shown sends the denied result down the branch that
        // opens GuideToSettingsDialog.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, true)

        // The denial is delivered directly, with the request code and permission the screen itself
        // used.
        activity.onRequestPermissionsResult(first.requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog() as GuideToSettingsDialog
        dialog.findViewById<View>(R.id.tv_confirm_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isShowing)
        // A different request object shows that the confirm button asked again rather than only
        // closing the dialog.
        assertNotSame(first, shadowOf(activity).lastRequestedPermission)
    }
}
