// Stand-in for io.flutter.plugin.common.StandardMessageCodec (Flutter engine, not here): encodes null, booleans,
// numbers, strings, lists and maps with Java serialization (not Flutter's wire format), enough for a message and
// its reply to cross a BinaryMessenger inside one process.
package io.flutter.plugin.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) return null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(copy(message));
            out.close();
            byte[] array = bytes.toByteArray();
            ByteBuffer buffer = ByteBuffer.allocateDirect(array.length);
            buffer.put(array);
            return buffer;
        } catch (Exception e) {
            throw new IllegalArgumentException("Unsupported value: " + message, e);
        }
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) return null;
        try {
            // The encoder leaves the position at the end, so reading starts from zero, while
            // Flutter's codec reads from the current position and rejects trailing bytes.
            message.rewind();
            byte[] array = new byte[message.remaining()];
            message.get(array);
            return new ObjectInputStream(new ByteArrayInputStream(array)).readObject();
        } catch (Exception e) {
            throw new IllegalArgumentException("Message corrupted", e);
        }
    }

    /** Lists and maps are copied into serializable containers. */
    private static Object copy(Object value) {
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(copy(item));
            return list;
        }
        if (value instanceof Map) {
            HashMap<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) map.put(copy(entry.getKey()), copy(entry.getValue()));
            return map;
        }
        return value;
    }
}
