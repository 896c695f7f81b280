/*
 * Formats each of the 16 digest bytes as two hex digits, giving a 32-character string for any
 * input.
 */
package app.utils

import java.security.MessageDigest

class MD5Utils {
    /** The MD5 digest of the text's UTF-8 bytes, as lower-case hex. */
    fun getMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
