/*
 * A Robolectric TestEnvironmentLifecyclePlugin whose onSetupApplicationState runs as each test's
 * application state is set up and resets the listed static fields to null through reflection.
 */
package testutil

import androidx.work.impl.WorkManagerImpl
import app.util.AccountPrefs
import app.util.AppPrefs
import app.util.StyledText
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Before every Robolectric test, drops the static state that outlives each test's application, as a device's new
 * process would start without it (a device runs one Application per process; only tests need this):
 * - the SharedPreferences that AppPrefs, AccountPrefs and StyledText cache in static weak references, so a test
 *   writes into its own file, not an earlier test's until a GC clears the reference;
 * - the Crashlytics stand-in, which starts (installing its uncaught-exception handler) with each application;
 * - WorkManager's static instance, so each test's application makes its own on first use.
 */
class FreshProcessState : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        for ((type, field) in listOf(AppPrefs::class.java to "refPrefs", AccountPrefs::class.java to "refPrefs",
                StyledText::class.java to "refPrefsWrapper", FirebaseCrashlytics::class.java to "instance",
                WorkManagerImpl::class.java to "sDelegatedInstance", WorkManagerImpl::class.java to "sDefaultInstance")) {
            // Setting isAccessible lets private fields be written, and set with a null receiver
            // works only on static fields. A field name that no longer exists on its class throws
            // NoSuchFieldException here.
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }
}
