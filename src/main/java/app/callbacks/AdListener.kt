/*
 * Each method reports one outcome of the splash ad; onAdSkipped gives the reason as text.
 */
package app.callbacks

/** The splash waterfall's listener (app.ads3.AdManager.start). */
interface AdListener {
    fun onAdShown()
    fun onAdSkipped(reason: String)
    fun onAdTimeout()
    fun onAdRefresh()
}
