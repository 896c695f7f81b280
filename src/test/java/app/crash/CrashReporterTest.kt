/*
 * Checks the uncaught-exception handler chain that CrashReporter installs. The first test sets a
 * recording default handler, calls init, waits for a ReportingExceptionHandler to become the
 * default, and shows that it passes errors on to the handler it replaced. The second waits for the
 * chain the app's start builds, throws on a worker thread, and checks that Crashlytics records the
 * error under the stored id and that reportError is called. restore puts the JVM's handler back so
 * later tests start from it.
 */
package app.crash

import app.util.TimeFormatter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.mockk.mockkStatic
import io.mockk.unmockkAll
import io.mockk.verify
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    /**
     * Read when the test instance is built, before either test replaces the default handler.
     */
    private val original = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restore() {
        unmockkAll()
        Thread.setDefaultUncaughtExceptionHandler(original)
    }

    @Test
    fun initInstallsAHandlerThatPassesMainThreadErrorsOn() {
        var seen: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen = e }

        CrashReporter.getInstance().init(RuntimeEnvironment.getApplication())
        // The handler is installed off the calling thread, so the test polls every 10 ms for up to
        // 5 seconds instead of checking straight after init.
        val deadline = System.currentTimeMillis() + 5000
        while (Thread.getDefaultUncaughtExceptionHandler() !is ReportingExceptionHandler && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }

        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is ReportingExceptionHandler)
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
        val error = IllegalStateException("boom")
        handler!!.uncaughtException(Thread.currentThread(), error)
        assertSame(error, seen)
    }

    @Test
    fun workerThreadErrorIsRecordedAndLoggedUnderTheStoredIdThatADateErrorLeaves() {
        // The app's start builds the chain, its last link on a thread of its own.
        val deadline = System.currentTimeMillis() + 5000
        while (Thread.getDefaultUncaughtExceptionHandler() !is ReportingExceptionHandler && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }

        // mockkStatic records calls to reportError so the verify below can check them.
        mockkStatic(app.util.CrashReporter::class)
        val error = IllegalStateException("worker boom")
        // The chain ends in no handler here (a device's would end the process); the JVM drops what that throws.
        Thread({ throw error }, "worker").apply { start(); join() }

        // join has returned, so the worker has died and the handler chain has already run on it
        // before these reads.
        val crashlytics = FirebaseCrashlytics.getInstance()
        assertTrue(crashlytics.recordedExceptions.any { it === error })
        val storedId = SessionExceptionHandler.getStoredId(RuntimeEnvironment.getApplication())
        assertNotEquals("", storedId)
        assertEquals(storedId, crashlytics.userId)
        // SessionExceptionHandler reports it to the file log (whose hidden line pattern fails under the stand-in decoder).
        verify { app.util.CrashReporter.reportError("worker", error) }

        // formatDate is called with the pattern q after the report; the next assertion shows that
        // the Crashlytics user id stays the stored one.
        TimeFormatter.formatDate(0L, "q")
        assertEquals(storedId, crashlytics.userId)
    }
}
