/*
 * Carries one of the codes below, read back through getCode, when HDRProcessor.processHDR refuses
 * a bracket before changing it.
 */
package com.drarivio.ios.main.hdr;

/** Why an exposure bracket could not be merged. */
public class HDRProcessorException extends Exception {
    /** The bracket is empty or has an even number of frames, so it has no middle frame. */
    public static final int INVALID_N_IMAGES = 0;
    /** The frames differ in size; nothing of the bracket is kept. */
    public static final int UNEQUAL_SIZES = 1;

    private final int code;

    public HDRProcessorException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
