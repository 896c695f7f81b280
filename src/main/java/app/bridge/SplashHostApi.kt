/*
 * Three Flutter messages map to prepare, goToNextPage and isReady on the listener that is set when
 * each message arrives. Each reply is a one-element list: null after prepare or goToNextPage, the
 * Boolean from isReady, or ErrorLogger's three-part error list when the listener throws.
 * setListener and clearListener swap a single static slot.
 */
package app.bridge

import app.strings.StringDecoder
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

interface SplashHostApi {
    fun prepare()
    fun goToNextPage()
    fun isReady(): Boolean

    companion object {
        /**
         * A static slot, so while a listener is set it stays reachable from here until
         * clearListener runs or another listener replaces it.
         */
        private var listener: SplashHostApi? = null
        fun clearListener() { listener = null }
        fun setListener(hooks: SplashHostApi) {
            listener = hooks
        }

        /** Installs the channel handlers; they forward to the current listener, if any. */
        fun register(messenger: BinaryMessenger) {
            // The handlers read the listener at call time, so setListener and clearListener take
            // effect without registering again.
            BasicMessageChannel<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EVMVbBJzHEEDaVpzGm8eQWQ=", "testflag"), codec).setMessageHandler { _, reply ->
                var wrapped: List<Any?>
                try {
                    // With no listener set, this call is skipped and the reply is still a success
                    // holding null.
                    listener?.prepare()
                    wrapped = listOf<Any?>(null)
                } catch (e: Throwable) {
                    wrapped = ErrorLogger.describeError(e)
                }
                // Sent once, after either the try or the catch, so the Flutter side's pending
                // message always gets an answer.
                reply.reply(wrapped)
            }

            // This channel calls goToNextPage, with the same reply shape as prepare's.
            BasicMessageChannel<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EVMVbBJzHEEDaVpnHVQGTgt4E1AHZ2U=", "testflag"), codec).setMessageHandler { _, reply ->
                var wrapped: List<Any?>
                try {
                    listener?.goToNextPage()
                    wrapped = listOf<Any?>(null)
                } catch (e: Throwable) {
                    wrapped = ErrorLogger.describeError(e)
                }
                reply.reply(wrapped)
            }

            // This channel answers with isReady: a ready listener gives [true], an unready one
            // [false], and a missing one [null].
            BasicMessageChannel<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EVMVbBJzHEEDaVppAVMBbxlHEmkCZSNhbg==", "testflag"), codec).setMessageHandler { _, reply ->
                var wrapped: List<Any?>
                try {
                    // With no listener set, the reply holds null rather than false.
                    val value = listener?.isReady()
                    wrapped = listOf<Any?>(value)
                } catch (e: Throwable) {
                    wrapped = ErrorLogger.describeError(e)
                }
                reply.reply(wrapped)
            }
        }

        /**
         * Built on first use and shared by all three channels.
         */
        private val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }
}
