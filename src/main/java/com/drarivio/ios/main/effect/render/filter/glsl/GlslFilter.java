/*
 * Renders one shader effect: each draw selects the program, sets every entry of the parameter map
 * as a float uniform, lets a subclass bind extra inputs, and then hands the drawing itself to
 * EffectRenderer.
 */
package com.drarivio.ios.main.effect.render.filter.glsl;

import android.opengl.GLES20;

import com.drarivio.ios.main.glasses.engine.renderer.base.EffectRenderer;

import java.nio.FloatBuffer;
import java.util.Map;

/**
 * Draws the frame with an effect folder's fragment shader, which reads the frame as "tex" at
 * "uv", and sets each of its parameters as a float uniform of the same name.
 */
public class GlslFilter extends EffectRenderer {
    protected final String folder;
    protected final GlslParams params;

    public GlslFilter(String folder, GlslParams params) {
        this.folder = folder;
        this.params = params;
    }

    @Override
    protected String fragmentShader() {
        // Falls back to the base renderer's shader when no shader text was read for this effect.
        return params.glslSource != null ? params.glslSource : super.fragmentShader();
    }

    /** Binds what the shader reads besides the frame; the program is in use. */
    protected void bindInputs() {
    }

    @Override
    public void draw(int textureId, int frameBufferId, FloatBuffer vertices, FloatBuffer coords) {
        GLES20.glUseProgram(program);
        for (Map.Entry<String, Float> uniform : params.uniforms.entrySet()) {
            // A name the shader does not declare gets location -1, which glUniform1f ignores.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, uniform.getKey()), uniform.getValue());
        }
        // Runs after glUseProgram, so the subclass's sampler bindings apply to this program.
        bindInputs();
        super.draw(textureId, frameBufferId, vertices, coords);
    }
}
