/*
 * Extends GlFilter with a fixed number of extra sampler textures: a subclass sets textureCount
 * before prepare, prepare creates that many GlTexture objects, useProgram binds them after the
 * base program on every draw, and release frees them after the base resources. Unit 0 stays free
 * for the filter's main input, so extra texture i sits on unit i + 1.
 */
package com.drarivio.ios.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.glessential.texture.GlTexture;
import com.drarivio.ios.main.util.TextureUtils;

/**
 * A GlFilter with textureCount extra textures, made in prepare and bound on units 1, 2, ... to the
 * samplers sTexture2, sTexture3, ...
 */
public class GlFragmentFilter extends GlFilter {
    /**
     * Read only in prepare, so changing it later has no effect until prepare runs again.
     */
    protected int textureCount;
    /**
     * Starts as an empty array so that useProgram and release called before prepare loop zero
     * times.
     */
    protected GlTexture[] textures = new GlTexture[0];

    public GlFragmentFilter(Context context, String fragmentPath) {
        super(context, fragmentPath);
    }

    protected GlFragmentFilter(Context context, String vertexSource, String fragmentSource) {
        super(context, vertexSource, fragmentSource);
    }

    @Override
    public void prepare() {
        super.prepare();
        textures = new GlTexture[textureCount];
        for (int i = 0; i < textureCount; i++) {
            textures[i] = new GlTexture();
        }
    }

    @Override
    public void useProgram() {
        super.useProgram();
        for (int i = 0; i < textures.length; i++) {
            // For i = 0 this looks up sTexture2 and binds textures[0] to GL_TEXTURE1, unit 1; a
            // sampler name the shader lacks gives location -1.
            int location = GLES20.glGetUniformLocation(shader.programId, "sTexture" + (i + 2));
            TextureUtils.bindTextureToUniform(textures[i].id, GLES20.GL_TEXTURE1 + i, location, i + 1);
        }
    }

    @Override
    public void release() {
        super.release();
        for (GlTexture texture : textures) {
            texture.release();
        }
    }
}
