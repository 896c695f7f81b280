/*
 * Sets up process-wide state when the app starts and hands it out statically to code that has no
 * context of its own. onCreate stores the application and its context in the companion first, and
 * only then registers the two activity lifecycle trackers, the default crash handler and the crash
 * reporter, so anything those run later finds both already set. getAppContext and
 * requireAppContext return the same stored context, which setAppContext can swap for another one.
 */
package garvilio.adventuresync.pokewalker

import android.app.Application
import android.content.Context
import java.lang.ref.WeakReference
import java.util.Locale

/** The application: keeps the app context (or the locale-applied one) for the code that has none. */
class GarviLioApplication : Application(), androidx.work.Configuration.Provider {

    /**
     * As the Configuration.Provider, the app gives WorkManager a configuration built with every
     * setting left at its default.
     */
    override val workManagerConfiguration get() = androidx.work.Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = this
        registerActivityLifecycleCallbacks(app.strings.ActivityTracker())
        registerActivityLifecycleCallbacks(ads.AdActivityTracker())
        Thread.setDefaultUncaughtExceptionHandler(app.crash.SessionExceptionHandler(this))
        app.crash.CrashReporter.getInstance().init(this)
    }

    companion object {
        /**
         * Both this and appContext are lateinit, so reading them before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: GarviLioApplication

        /** The application context, replaced by a locale-applied context when the language changes. */
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext

        /**
         * Every later getAppContext or requireAppContext call returns the context given here.
         */
        @JvmStatic
        fun setAppContext(context: Context) {
            appContext = context
        }

        /** The locale chosen for this process, read before the saved one. */
        @JvmStatic
        var localeRef: WeakReference<Locale>? = null

        @JvmStatic
        fun getInstance(): GarviLioApplication = instance

        @JvmStatic
        fun requireAppContext(): Context = appContext
    }
}
