/*
 * Applies a colour lookup table read from an image in the effect folder. init decodes the image
 * and uploads it as a second texture, bindInputs puts it on unit 1 for the lut sampler before each
 * draw, and release deletes it before the base renderer cleans up. The intensity uniform mixes the
 * looked-up colour with the original.
 */
package com.drarivio.ios.main.effect.render.filter.lut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.drarivio.ios.main.effect.render.filter.glsl.GlslFilter;

import java.io.File;

/** Maps each colour through a 512x512 lookup table (8x8 tiles of 64x64), mixed in by intensity. */
public class LutFilter extends GlslFilter {
    /**
     * Blue picks one of 64 tiles (b = blue * 63); tile b sits at column b mod 8, row floor(b / 8),
     * each an eighth of the image; red and green index inside it, inset by half a texel. Example:
     * blue 0.5 gives b = 31.5, blending tile 31 (column 7, row 3) and tile 32 (column 0, row 4)
     * half and half.
     */
    static final String LUT = "precision mediump float;\nvarying vec2 uv;\nuniform sampler2D tex;\n"
            + "uniform sampler2D lut;\nuniform float intensity;\n"
            + "vec4 cell(float b, vec2 rg) {\n  vec2 q = vec2(mod(b, 8.0), floor(b / 8.0));\n"
            + "  return texture2D(lut, q * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * rg);\n}\n"
            + "void main() {\n  vec4 c = texture2D(tex, uv);\n  float b = c.b * 63.0;\n"
            + "  vec4 n = mix(cell(floor(b), c.rg), cell(ceil(b), c.rg), fract(b));\n"
            + "  gl_FragColor = vec4(mix(c.rgb, n.rgb, intensity), c.a);\n}\n";
    private final int[] lutTexture = new int[1];

    public LutFilter(String folder, LutParams params) {
        super(folder, params);
    }

    @Override
    protected String fragmentShader() {
        return LUT;
    }

    @Override
    public void init() {
        super.init();
        // A missing or unreadable image leaves lutTexture[0] at 0.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(folder, ((LutParams) params).lutImage).getPath());
        if (bitmap != null) {
            GLES20.glGenTextures(1, lutTexture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // The pixels are in the texture once uploaded, so the bitmap is recycled.
            bitmap.recycle();
        }
    }

    @Override
    protected void bindInputs() {
        // Unit 1, because unit 0 holds the frame.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture[0]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "lut"), 1);
    }

    @Override
    public void release() {
        // The 0 check keeps a texture that was never made, or was already deleted, from being
        // deleted.
        if (lutTexture[0] != 0) {
            GLES20.glDeleteTextures(1, lutTexture, 0);
            lutTexture[0] = 0;
        }
        super.release();
    }
}
