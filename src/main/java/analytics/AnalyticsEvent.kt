/*
 * The fixed event set for analytics.Analytics.logEvent.
 */
package analytics

/** The fixed events analytics.Analytics logs; the event name is the entry name in lower case. */
enum class AnalyticsEvent {
    AD_SHOWN,
    SCREEN_OPEN,
    SCREEN_CLOSE;

    /**
     * For example AD_SHOWN is logged as ad_shown.
     */
    val eventName: String get() = name.lowercase()
}
