package app.bridge

import app.strings.StringDecoder
import od.a_2
import od.b_2
import od.g_2
import od.k_2

interface Lifecycle {
    fun onBegin()
    fun onEnd()

    companion object {
        private var listener: Lifecycle? = null
        fun clearListener() { listener = null }
        fun setListener(hooks: Lifecycle) {
            listener = hooks
        }

        /** Installs the channel handlers; they forward to the current listener, if any. */
        fun register(messenger: b_2) {
            a_2<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EUcQaRdlOGEdQQRpXHMBbxlDBnICQWQ=", "testflag"), codec).e { _, reply ->
                var wrapped: List<Any?>
                try {
                    // With no listener set, this call is skipped and the reply is still a success
                    // holding null.
                    listener?.onEnd()
                    wrapped = listOf<Any?>(null)
                } catch (e: Throwable) {
                    wrapped = ErrorLogger.describeError(e)
                }
                reply.a(wrapped)
            }

            a_2<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EUcQaRdlOGEdQQRpXGgAZAtDBnICVgZlEFdZZVxGPmkYZWQ=", "testflag"), codec).e { _, reply ->
                var wrapped: List<Any?>
                try {
                    listener?.onBegin()
                    wrapped = listOf<Any?>(null)
                } catch (e: Throwable) {
                    wrapped = ErrorLogger.describeError(e)
                }
                reply.a(wrapped)
            }
        }

        private val codec: g_2<Any?> by lazy { k_2() }
    }
}
