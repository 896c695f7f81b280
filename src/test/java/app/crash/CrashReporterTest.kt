package app.crash

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    private val original = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restore() = Thread.setDefaultUncaughtExceptionHandler(original)

    @Test
    fun initInstallsAHandlerThatPassesMainThreadErrorsOn() {
        var seen: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen = e }

        CrashReporter.getInstance().init(RuntimeEnvironment.getApplication())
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
}
