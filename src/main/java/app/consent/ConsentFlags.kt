/*
 * Holds three decoded key strings, exposed as Java fields, and two mutable flags that start false,
 * shared through the companion object.
 */
package app.consent

import app.strings.StringDecoder

class ConsentFlags {
    companion object {
        @JvmField
        val formEventKey = StringDecoder.decode("N2USaQZfG2UZYRVkOWYabGw=", "testflag")
        @JvmField
        val sessionKey = StringDecoder.decode("N2USaQZfC2EAbgJy", "testflag")
        @JvmField
        val sessionLabelKey = StringDecoder.decode("N2USaQZfCmEcdA==", "testflag")
        var canShowForm = false
        var formLoaded = false
    }
}
