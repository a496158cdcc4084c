/*
 * Maps the input image through a 256-entry curve that is uploaded as a 256x1 lookup texture. init
 * builds the texture from the static curveTable and finds its sampler. draw then binds the image
 * to unit 0 and the lookup to unit 1 before drawing the quad.
 */
package com.drarivio.ios.main.filter.cool;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.drarivio.ios.main.filter.base.GlFilter;
import com.drarivio.ios.main.glessential.texture.GlTexture;
import com.drarivio.ios.main.util.TextureUtils;

class CoolGradientMapFilter extends GlFilter {
    /**
     * Shared by every instance and read only in init, so it must hold at least 256 entries before
     * init runs, or init fails.
     */
    static int[] curveTable;
    private int lookupLocation;
    private int[] lookupColors = new int[256];
    private GlTexture lookupTexture;

    public CoolGradientMapFilter(Context context, String vertexShader) {
        super(context, vertexShader);
    }

    @Override
    public void init() {
        super.init();
        for (int i = 0; i < 256; i++) {
            // Shifting left by 24 puts each curve value in the alpha byte of an ARGB pixel and
            // leaves RGB at zero; for example, 200 becomes 0xC8000000.
            this.lookupColors[i] = curveTable[i] << 24;
        }
        this.lookupTexture = new GlTexture();
        this.lookupTexture.loadBitmap(Bitmap.createBitmap(this.lookupColors, 256, 1, Bitmap.Config.ARGB_8888));
        // The lookup sampler location is looked up once here and reused by every draw.
        this.lookupLocation = GLES20.glGetUniformLocation(this.shader.programId, "sTexture2");
        // drain any pending GL errors
        while (GLES20.glGetError() != 0) {
        }
    }

    @Override
    public void draw(int tex) {
        useProgram();
        TextureUtils.bindTextureToUniform(tex, GLES20.GL_TEXTURE0, shader.textureLocation, 0);
        // The lookup texture takes unit 1 so it does not replace the input image bound to unit 0
        // just above.
        TextureUtils.bindTextureToUniform(this.lookupTexture.id, GLES20.GL_TEXTURE1, this.lookupLocation, 1);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
