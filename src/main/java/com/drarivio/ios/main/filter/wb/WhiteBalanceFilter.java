/*
 * Runs white_balance.glsl with two float uniforms: temperature, which callers set, and tint, which
 * this class keeps at 0.0. Each frame, drawFrame binds buffers, uploads both values, binds the
 * input to texture unit 0 and draws a four-vertex triangle strip over the current size.
 */
package com.drarivio.ios.main.filter.wb;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.filter.base.GlFilter;
import com.drarivio.ios.main.util.TextureUtils;

public final class WhiteBalanceFilter extends GlFilter {
    public float temperature = 0.0f;
    private float tint = 0.0f;

    public WhiteBalanceFilter(Context context) {
        super(context, "filter/complex/wb/white_balance.glsl");
    }

    @Override
    public final void drawFrame(int textureId) {
        bindBuffers();
        setFloatUniform(this.shader.programId, "temperature", this.temperature);
        setFloatUniform(this.shader.programId, "tint", this.tint);
        TextureUtils.bindTextureToUniform(textureId, 33984, this.shader.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(5, 0, 4);
    }
}
