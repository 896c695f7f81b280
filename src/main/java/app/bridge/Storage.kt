/*
 * Connects four storage operations to a native Storage implementation over Flutter basic message
 * channels. register builds one channel per operation on the given messenger, and all four
 * channels share one lazily created StandardMessageCodec. Each handler reads positional arguments
 * from the incoming list and calls the matching Storage method. It replies with a one-element list
 * on success, or with what ErrorLogger.describeError builds from the thrown error. Calling
 * register with null detaches all four handlers.
 */
package app.bridge

import app.strings.StringDecoder
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Exceptions thrown by these methods are caught by the channel handlers and sent back as error
 * replies.
 */
interface Storage {
    fun readText(path: String): String
    fun exists(path: String): Boolean
    fun rename(from: String, to: String)
    fun delete(path: String)

    companion object {
        /** Installs one message handler per channel; a null [hooks] removes them. */
        fun register(messenger: BinaryMessenger, hooks: Storage?) {
            // The channel name comes from StringDecoder.decode with an encoded string and a fixed
            // key, and the sender must use the identical name.
            val existsChannel = BasicMessageChannel<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EUEVcDRsG2ISbDVwGy4AcyZhA0Fk", "testflag"), codec)
            if (hooks != null) {
                existsChannel.setMessageHandler { argsList, reply ->
                    val args = argsList as List<Any?>
                    // The casts sit outside the try, so a message that is not a list with a String
                    // first element throws from the handler instead of producing an error reply.
                    val path = args[0] as String
                    var wrapped: List<Any?>
                    try {
                        // Success is a one-element list, for example [true] when the path exists.
                        wrapped = listOf<Any?>(hooks.exists(path))
                    } catch (e: Throwable) {
                        // Catching Throwable turns Errors as well as Exceptions into a reply, so
                        // the caller still gets an answer.
                        wrapped = ErrorLogger.describeError(e)
                    }
                    reply.reply(wrapped)
                }
            } else {
                existsChannel.setMessageHandler(null)
            }

            val deleteChannel = BasicMessageChannel<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EUEVcDRsG2ISbDVwGy4Fbw9kJmQ=", "testflag"), codec)
            if (hooks != null) {
                deleteChannel.setMessageHandler { argsList, reply ->
                    val args = argsList as List<Any?>
                    val path = args[0] as String
                    var wrapped: List<Any?>
                    try {
                        hooks.delete(path)
                        // Operations without a result reply [null], keeping the same one-element
                        // success shape.
                        wrapped = listOf<Any?>(null)
                    } catch (e: Throwable) {
                        wrapped = ErrorLogger.describeError(e)
                    }
                    reply.reply(wrapped)
                }
            } else {
                deleteChannel.setMessageHandler(null)
            }

            val renameChannel = BasicMessageChannel<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EUEVcDRsG2ISbDVwGy4aZRpEBnRh", "testflag"), codec)
            if (hooks != null) {
                renameChannel.setMessageHandler { argsList, reply ->
                    val args = argsList as List<Any?>
                    // Arguments are positional, with index 0 as the source path and index 1 as the
                    // destination.
                    val from = args[0] as String
                    val to = args[1] as String
                    var wrapped: List<Any?>
                    try {
                        hooks.rename(from, to)
                        wrapped = listOf<Any?>(null)
                    } catch (e: Throwable) {
                        wrapped = ErrorLogger.describeError(e)
                    }
                    reply.reply(wrapped)
                }
            } else {
                renameChannel.setMessageHandler(null)
            }

            val readTextChannel = BasicMessageChannel<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EUEVcDRsG2ISbDVwGy4Fbw9kJG8IZgZn", "testflag"), codec)
            if (hooks != null) {
                readTextChannel.setMessageHandler { argsList, reply ->
                    val args = argsList as List<Any?>
                    val path = args[0] as String
                    var wrapped: List<Any?>
                    try {
                        wrapped = listOf<Any?>(hooks.readText(path))
                    } catch (e: Throwable) {
                        wrapped = ErrorLogger.describeError(e)
                    }
                    reply.reply(wrapped)
                }
            } else {
                readTextChannel.setMessageHandler(null)
            }
        }

        // The sender must encode with a matching codec, and lazy creation defers it until register
        // first runs.
        private val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }
}
