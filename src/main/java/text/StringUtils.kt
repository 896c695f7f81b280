package text

/** String helpers: the bytes a text is written to a file as. */
object StringUtils {
    fun toBytes(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)
}
