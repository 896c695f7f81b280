/*
 * Tests that SplashHostApi.register puts a handler on the messenger that answers an is-ready
 * message from the current listener. LocalMessenger takes the place of the Flutter engine's
 * messenger: send looks up the channel's handler and calls it on the same thread, so the reply is
 * set before send returns and no looper needs idling.
 */
package app.bridge

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

/** An in-process messenger: a message sent on a channel goes straight to its handler. */
private class LocalMessenger : BinaryMessenger {
    /**
     * getValue makes a send on a channel with no handler throw NoSuchElementException instead of
     * dropping the message.
     */
    val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()
    override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
    override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
        handlers.getValue(channel).onMessage(message) { callback?.reply(it) }
    }
    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        // A null handler unregisters the channel, following BinaryMessenger's rule for clearing a
        // handler.
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}

@RunWith(RobolectricTestRunner::class)
class SplashHostApiChannelTest {
    @After
    fun clear() = SplashHostApi.clearListener()

    @Test
    fun isReadyMessageIsAnsweredByTheListener() {
        val messenger = LocalMessenger()
        SplashHostApi.register(messenger)
        SplashHostApi.setListener(object : SplashHostApi {
            override fun prepare() {}
            override fun goToNextPage() {}
            override fun isReady() = true
        })

        var answer: Any? = null
        BasicMessageChannel<Any?>(messenger, "F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EVMVbBJzHEEDaVppAVMBbxlHEmkCZSNhbg==", StandardMessageCodec())
            .send(null) { answer = it }

        // The reply arrives wrapped in a one-element list that holds the listener's true.
        assertEquals(listOf(true), answer)
    }
}
