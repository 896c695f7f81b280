package app.ads3

/**
 * Callbacks from ad units back to their coordinator, which implements all four.
 */
interface AdEventListener {
    /**
     * Ad unit event.
     *
     * @param event event key
     */
    fun onAdEvent(event: String)

    /**
     * Provide visibility change event.
     *
     * @param isVisible ad visible
     */
    fun onVisibilityChanged(isVisible: Boolean)

    /**
     * Ad dismissed.
     */
    fun onAdDismissed()
    /**
     * Ad refresh request.
     *
     */
    fun onAdRefresh()
}
