// Stand-in for io.flutter.plugin.common.BasicMessageChannel (Flutter engine, not here): a named channel over a
// BinaryMessenger that encodes messages with a MessageCodec, hands incoming ones to its handler and sends the
// handler's reply back.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class BasicMessageChannel<T> {
    public interface Reply<T> {
        void reply(T reply);
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message) {
        send(message, null);
    }

    public void send(T message, final Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message), callback == null ? null
                : (BinaryMessenger.BinaryReply) bytes -> callback.reply(codec.decodeMessage(bytes)));
    }

    public void setMessageHandler(final MessageHandler<T> handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        // Flutter's channel logs a handler's RuntimeException and replies null, while here the
        // exception reaches the messenger.
        messenger.setMessageHandler(name, (bytes, binaryReply) ->
                handler.onMessage(codec.decodeMessage(bytes), reply -> binaryReply.reply(codec.encodeMessage(reply))));
    }
}
