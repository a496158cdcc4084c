/*
 * Reuses one byte array across preview frames and reallocates only when the frame size changes; a
 * kept array holds its old bytes until overwritten.
 */
package com.drarivio.ios.main.preview;

/** One copy of a camera preview frame (NV21 bytes), filled by onPreviewFrame. */
public final class FrameBuffer {
    public byte[] data;

    /** Makes data size bytes long, keeping the array when it already is. */
    public void allocate(int size) {
        if (data == null || data.length != size) {
            data = new byte[size];
        }
    }
}
