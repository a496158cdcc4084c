/*
 * Builds 8-float texture coordinate arrays for a quad: it starts from a fixed unturned table,
 * turns it in quarter steps, then mirrors it.
 */
package com.drarivio.ios.main.util;

import com.drarivio.ios.main.constant.Rotation;

/**
 * Texture coordinates for the full-screen quad (vertex order top-left, bottom-left, top-right,
 * bottom-right in GLRender.VERTICES), turned by a frame rotation and mirrored on request.
 */
public final class TextureRotationUtil {
    /**
     * Equals getRotation at the first Rotation constant with only flipVertical set: the start
     * table with each y turned into 1 − y.
     */
    public static final float[] TEXTURE_NO_ROTATION = {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};

    private TextureRotationUtil() {
    }

    /**
     * The table starts from the frame with t = 0 at the top, the form the camera flags GLRender
     * passes are made for (the back camera's 90° with flipHorizontal gives a clockwise quarter
     * turn of the upright frame). Each 90 degree step hands every vertex the coordinate of the
     * vertex after it going round the quad; flipHorizontal mirrors x and flipVertical mirrors y
     * afterwards.
     */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        // A new array is made on every call, so callers may change the result.
        float[] coords = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
        // Going round the quad: top-left(0), top-right(2), bottom-right(3), bottom-left(1).
        int[] ring = {0, 2, 3, 1};
        // The step count is rotation.ordinal(), so the Rotation constants must stay in
        // quarter-turn order starting from no turn. One step takes {0,0, 0,1, 1,0, 1,1} to {1,0,
        // 0,0, 1,1, 0,1}: top-left gets top-right's (1,0) and bottom-left gets top-left's (0,0).
        for (int step = 0; step < rotation.ordinal(); step++) {
            float[] turned = new float[8];
            for (int i = 0; i < 4; i++) {
                int to = ring[i];
                int from = ring[(i + 1) % 4];
                turned[to * 2] = coords[from * 2];
                turned[to * 2 + 1] = coords[from * 2 + 1];
            }
            coords = turned;
        }
        // Flips come after the turn, so mirroring x after a quarter turn differs from turning an
        // already mirrored frame.
        for (int i = 0; i < 8; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }
}
