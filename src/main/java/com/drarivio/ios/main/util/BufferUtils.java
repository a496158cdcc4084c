/*
 * Copies float arrays into direct FloatBuffers in native byte order, 4 bytes per float.
 */
package com.drarivio.ios.main.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class BufferUtils {
    private BufferUtils() {
    }

    /**
     * Copies the array into a direct buffer in native order, positioned at 0, as GL attribute
     * pointers need.
     */
    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put moves the position to the end, so it is reset to 0 for readers.
        buffer.put(values).position(0);
        return buffer;
    }
}
