/*
 * Receives two Flutter messages, each on a BasicMessageChannel with a decoded name, and turns them
 * into calls on whichever listener is set when the message arrives. Each reply is a one-element
 * list holding null on success, or ErrorLogger's three-part error list when the listener throws.
 * The listener is one static slot: setListener replaces it and clearListener empties it.
 */
package app.bridge

import app.strings.StringDecoder
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

interface LanguageHostApi {
    fun onBegin()
    fun onEnd()

    companion object {
        private var listener: LanguageHostApi? = null
        fun clearListener() { listener = null }
        fun setListener(hooks: LanguageHostApi) {
            listener = hooks
        }

        /** Installs the channel handlers; they forward to the current listener, if any. */
        fun register(messenger: BinaryMessenger) {
            // This channel calls onEnd. The reply is sent once, after either the try or the catch,
            // so the Flutter side's pending message always gets an answer.
            BasicMessageChannel<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EUcQaRdlOGEdQQRpXHMBbxlDBnICQWQ=", "testflag"), codec).setMessageHandler { _, reply ->
                var wrapped: List<Any?>
                try {
                    // With no listener set, this call is skipped and the reply is still a success
                    // holding null.
                    listener?.onEnd()
                    wrapped = listOf<Any?>(null)
                } catch (e: Throwable) {
                    wrapped = ErrorLogger.describeError(e)
                }
                reply.reply(wrapped)
            }

            // This channel calls onBegin, with the same reply shape as the one above.
            BasicMessageChannel<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EUcQaRdlOGEdQQRpXGgAZAtDBnICVgZlEFdZZVxGPmkYZWQ=", "testflag"), codec).setMessageHandler { _, reply ->
                var wrapped: List<Any?>
                try {
                    listener?.onBegin()
                    wrapped = listOf<Any?>(null)
                } catch (e: Throwable) {
                    wrapped = ErrorLogger.describeError(e)
                }
                reply.reply(wrapped)
            }
        }

        // Built on first use and shared by both channels; the Dart side must decode with the same
        // standard codec.
        private val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }
}
