/*
 * Bytes are always UTF-8, and null input trims to an empty string.
 */
package text

/** String helpers: the bytes a text is written to a file as, and trimmed input. */
object StringUtils {
    fun toBytes(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)

    fun trim(text: CharSequence?): String = text?.toString()?.trim() ?: ""
}
