/*
 * A plain mutable holder whose two getters derive their values from the fields.
 */
package app.consent

/**
 * A remote ad config (ConfigStore parses it): its version, the splash ad countdown in seconds
 * (formDelay) and whether ads are on.
 */
class ConsentConfig(var version: Int, var formDelay: Int, var isEnabled: Boolean) {

    fun isAdsEnabled(): Boolean = isEnabled

    /**
     * Seconds to milliseconds: the default formDelay of 10 gives 10000.
     */
    fun getCountDownMillis(): Int = formDelay * 1000

    companion object {
        /** The splash waterfall's config when none is stored remotely. */
        val DEFAULT = ConsentConfig(1, 10, true)

        /** The app-open ad's config when none is stored remotely. */
        val FALLBACK = ConsentConfig(1, 10, true)
    }
}
