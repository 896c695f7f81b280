/*
 * Holds four immutable edge offsets, each defaulting to zero when omitted.
 */
package layout

class Insets(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0)
