/*
 * Holds only the ScaleType enum; the private constructor stops instances.
 */
package com.drarivio.ios.testeffect.effect;

/** Image-effect settings shared with the GL preview. */
public final class GPUImage {
    /** How a frame fills a view of another shape: cropped to fill it, or fitted inside it. */
    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    private GPUImage() {
    }
}
