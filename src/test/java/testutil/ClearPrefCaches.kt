package testutil

import androidx.work.impl.WorkManagerImpl
import app.util.AccountPrefs
import app.util.AppPrefs
import app.util.StyledText
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Before every Robolectric test, drops the SharedPreferences that AppPrefs, AccountPrefs and StyledText cache in
 * static weak references. They outlive each test's application, so a test would otherwise write into an earlier
 * test's file until a GC clears the reference. WorkManager's static instance is dropped too, so each test's
 * application makes its own on first use. A device runs one Application per process; only tests need this.
 */
class ClearPrefCaches : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        for ((type, field) in listOf(AppPrefs::class.java to "refPrefs", AccountPrefs::class.java to "refPrefs",
                StyledText::class.java to "refPrefsWrapper", WorkManagerImpl::class.java to "sDelegatedInstance",
                WorkManagerImpl::class.java to "sDefaultInstance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }
}
