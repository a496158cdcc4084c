/*
 * Draws a texture through a fragment shader over the base class's full-screen quad. The fragment
 * source is read from assets when the filter is constructed, and prepare calls shader.create when
 * init runs. Each frame, drawFrame binds the program and quad attributes, then draw samples the
 * input from texture unit 0 into a viewport of the size set by resize.
 */
package com.drarivio.ios.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.glessential.program.ShaderProgram;
import com.drarivio.ios.main.util.TextureUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A pass drawn with a fragment shader read from assets over the full-screen quad.
 */
public class GlFilter extends BaseFilter {
    /**
     * Passes positions through unchanged and hands the xy texture coordinates to the fragment
     * shader as vTextureCoord, which every fragment asset must declare under that name.
     */
    public static final String VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\nvoid main() {\n\tgl_Position = aPosition;\n\tvTextureCoord = aTextureCoord.xy;\n}\n";
    protected final Context context;
    public final ShaderProgram shader;

    public GlFilter(Context context, String fragmentPath) {
        this(context, VERTEX_SHADER, readAsset(context, fragmentPath));
    }

    protected GlFilter(Context context, String vertexSource, String fragmentSource) {
        this.context = context;
        this.shader = new ShaderProgram(vertexSource, fragmentSource);
    }

    @Override
    public void prepare() {
        shader.create();
    }

    public void useProgram() {
        shader.use();
    }

    @Override
    public void bindBuffers() {
        bindQuad();
    }

    /**
     * Binds the pass's own quad itself, not through bindBuffers: a pass whose bindBuffers is
     * bypassed (the blur group's DimFilter, drawn over the group's output) still draws its own,
     * scaled quad rather than the one the last pass left bound.
     */
    @Override
    public void drawFrame(int textureId) {
        bindQuad();
        draw(textureId);
    }

    private void bindQuad() {
        useProgram();
        vertexBuffer.bindPosition(shader.positionHandle);
        vertexBuffer.bindTextureCoord(shader.textureCoordHandle);
    }

    public void draw(int textureId) {
        // Selecting the program again lets draw be called on its own, after another pass's
        // binding.
        useProgram();
        // The texture goes to unit 0, and the sampler uniform is set to 0 to read it.
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, shader.textureLocation, 0);
        // Before any resize, width and height are 0, so nothing visible is drawn.
        GLES20.glViewport(0, 0, width, height);
        // Four vertices in a strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    @Override
    public void release() {
        super.release();
        // Deletes the program after clearing the flag, so a group re-initializes this filter
        // before its next draw.
        GLES20.glDeleteProgram(shader.programId);
    }

    /** The text of an asset, or "" when it can't be read (the program then fails to link). */
    public static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // read returns -1 at end of the asset; try-with-resources closes the stream on every
            // path.
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
