/*
 * Callbacks that deliver ByteBuffers by id, or with an edit id and a duration.
 */
package app.callbacks;

import java.nio.ByteBuffer;

public interface BufferListener {
    void onBuffer(int id, ByteBuffer buffer);
    void onTimedBuffer(String editId, ByteBuffer buffer, int id, long durationSec);
}
