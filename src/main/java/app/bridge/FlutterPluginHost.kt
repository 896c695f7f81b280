/*
 * A single nullable tracker is held in a static field: setTracker replaces it, getTracker returns
 * it, and each of the tracker's three reports hands back its outcome through a Result callback.
 */
package app.bridge

/**
 * Host of the Flutter side's ad-event tracker: the splash app-open ad reports its load, show and
 * close to it. No Flutter engine runs in this app, so no tracker is set and the reports go
 * nowhere (callers use getTracker()?.).
 */
object FlutterPluginHost {
    /** The Flutter-side receiver of ad events; each report answers through its callback. */
    interface AdTracker {
        fun reportStart(name: String, callback: (Result<Unit>) -> Unit)
        fun reportSave(name: String, loaded: Boolean, callback: (Result<Unit>) -> Unit)
        fun reportDestroy(name: String, shown: Boolean, callback: (Result<Unit>) -> Unit)
    }

    private var tracker: AdTracker? = null

    @JvmStatic
    fun getTracker(): AdTracker? = tracker

    @JvmStatic
    fun setTracker(value: AdTracker?) {
        // Passing null removes the tracker, so later reports are dropped by the callers' safe
        // calls.
        tracker = value
    }
}
