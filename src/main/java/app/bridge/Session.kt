package app.bridge

import app.strings.StringDecoder
import od.a_2
import od.b_2
import od.g_2
import od.k_2

interface Session {
    fun prepare()
    fun finish()
    fun isReady(): Boolean

    companion object {
        private var listener: Session? = null
        fun clearListener() { listener = null }
        fun setListener(hooks: Session) {
            listener = hooks
        }

        /** Installs the channel handlers; they forward to the current listener, if any. */
        fun register(messenger: b_2) {
            // The handlers read the listener at call time, so setListener and clearListener take
            // effect without registering again.
            a_2<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EVMVbBJzHEEDaVpzGm8eQWQ=", "testflag"), codec).e { _, reply ->
                var wrapped: List<Any?>
                try {
                    // With no listener set, this call is skipped and the reply is still a success
                    // holding null.
                    listener?.prepare()
                    wrapped = listOf<Any?>(null)
                } catch (e: Throwable) {
                    wrapped = ErrorLogger.describeError(e)
                }
                reply.a(wrapped)
            }

            a_2<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EVMVbBJzHEEDaVpnHVQGTgt4E1AHZ2U=", "testflag"), codec).e { _, reply ->
                var wrapped: List<Any?>
                try {
                    listener?.finish()
                    wrapped = listOf<Any?>(null)
                } catch (e: Throwable) {
                    wrapped = ErrorLogger.describeError(e)
                }
                reply.a(wrapped)
            }

            a_2<Any?>(messenger, StringDecoder.decode("F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EVMVbBJzHEEDaVppAVMBbxlHEmkCZSNhbg==", "testflag"), codec).e { _, reply ->
                var wrapped: List<Any?>
                try {
                    // With no listener set, the reply holds null rather than false.
                    val value = listener?.isReady()
                    wrapped = listOf<Any?>(value)
                } catch (e: Throwable) {
                    wrapped = ErrorLogger.describeError(e)
                }
                reply.a(wrapped)
            }
        }

        private val codec: g_2<Any?> by lazy { k_2() }
    }
}
