/*
 * Holds three editable strings. The companion copy gives callers their own instance to change
 * without touching the original.
 */
package app.model

/** The three sync-profile choices (mode, logging direction, behaviour), kept as their names. */
class TextBlock(var title: String, var subtitle: String, var caption: String) {
    companion object {
        /** A new TextBlock with the same texts; edits to one leave the other unchanged. */
        fun copy(block: TextBlock): TextBlock = TextBlock(block.title, block.subtitle, block.caption)
    }
}
