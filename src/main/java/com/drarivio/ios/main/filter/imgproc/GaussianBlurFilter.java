/*
 * Generates a separable Gaussian blur with sigma 8 as GLSL source at construction, then draws one
 * pass per frame along the direction set by widthOffset and heightOffset. create() picks the
 * radius. The two builders compute the same normalized weights and pair count, so the vertex
 * shader's varying array and the fragment shader's reads agree; a change to one builder's cap or
 * pairing must be mirrored in the other. drawFrame converts the pixel offsets to texel offsets
 * using the current size.
 */
package com.drarivio.ios.main.filter.imgproc;

import android.opengl.GLES20;

import java.util.Locale;

import com.drarivio.ios.main.filter.base.BaseFilter;
import com.drarivio.ios.main.glessential.program.ShaderProgram;
import com.drarivio.ios.main.util.TextureUtils;

public final class GaussianBlurFilter extends BaseFilter {
    protected ShaderProgram program;
    /**
     * When true, resize() gives this pass a quarter of each dimension by integer division, e.g.
     * 1080x1920 becomes 270x480.
     */
    public boolean halfResolution;
    /**
     * Sample spacing in pixels per axis, divided by the current size in drawFrame; an axis left at
     * 0 gets a zero step and is not blurred.
     */
    public float heightOffset;
    public float widthOffset;

    private GaussianBlurFilter(int radius) {
        this.program = new ShaderProgram(buildVertexShader(radius), buildFragmentShader(radius));
        this.heightOffset = 0.0f;
        this.widthOffset = 0.0f;
        this.halfResolution = false;
    }

    @Override
    public final void prepare() {
        this.program.create();
    }

    @Override
    public final void bindBuffers() {
        super.bindBuffers();
        this.program.use();
        this.vertexBuffer.bindTextureCoord(this.program.textureCoordHandle);
        this.vertexBuffer.bindPosition(this.program.positionHandle);
    }

    @Override
    public final void release() {
        GLES20.glDeleteProgram(this.program.programId);
    }

    @Override
    public final void drawFrame(int textureId) {
        bindBuffers();
        // These are float divisions by the int size, so a zero width or height yields Infinity or
        // NaN rather than an exception; with heightOffset 2 and height 480, the vertical step is
        // 2/480 ≈ 0.0042.
        setFloatUniform(this.program.programId, "texelWidthOffset", this.widthOffset / this.width);
        setFloatUniform(this.program.programId, "texelHeightOffset", this.heightOffset / this.height);
        TextureUtils.bindTextureToUniform(textureId, 33984, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        // Binds the input to texture unit 0 and draws the quad as a four-vertex GL_TRIANGLE_STRIP
        // (mode 5) over the whole current size.
        GLES20.glDrawArrays(5, 0, 4);
    }

    @Override
    public final void resize(int width, int height) {
        if (!this.halfResolution) {
            super.resize(width, height);
        } else {
            super.resize(width / 4, height / 4);
        }
    }

    private static String buildVertexShader(int radius) {
        // A non-positive radius yields empty source; create() never passes one.
        if (radius <= 0) {
            return "";
        }
        // One slot past radius stays 0, so for an odd radius the last pair (radius, radius + 1)
        // still reads in bounds and adds no weight; each side tap counts twice in sum because it
        // is sampled on both sides of the center.
        double[] weights = new double[radius + 2];
        double sum = 0.0d;
        for (int k = 0; k <= radius; k++) {
            weights[k] = (1.0d / Math.sqrt(6.283185307179586d * Math.pow(8.0d, 2.0d))) * Math.exp(-(Math.pow(k, 2.0d) / (Math.pow(8.0d, 2.0d) * 2.0d)));
            if (k == 0) {
                sum += weights[k];
            } else {
                sum += weights[k] * 2.0d;
            }
        }
        for (int k = 0; k <= radius; k++) {
            // After this, weights[0] plus twice the sum of weights[1..radius] equals 1, so the
            // blur keeps overall brightness.
            weights[k] = weights[k] / sum;
        }
        int min = Math.min((radius / 2) + (radius % 2), 7);
        double[] offsets = new double[min];
        for (int k = 0; k < min; k++) {
            int index = k * 2;
            // Merges taps 2k+1 and 2k+2 into one position weighted by their values, so one
            // linearly filtered fetch covers both texels; for k = 0 with sigma 8 this gives about
            // 1.494.
            offsets[k] = ((weights[index + 1] * (index + 1)) + (weights[index + 2] * (index + 2))) / (weights[index + 1] + weights[index + 2]);
        }
        StringBuilder sb = new StringBuilder();
        // Locale.US keeps a period as the decimal separator, as GLSL needs; the array holds the
        // center plus two entries per pair, so 15 when capped at 7.
        sb.append(String.format(Locale.US, "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nuniform float texelWidthOffset;\nuniform float texelHeightOffset;\nvarying vec2 blurCoordinates[%d];\nvoid main(){\n\tgl_Position = aPosition;\n\tvec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n", Integer.valueOf((min * 2) + 1)));
        sb.append("\tblurCoordinates[0] = aTextureCoord.xy;\n");
        for (int k = 0; k < min; k++) {
            Object[] args = new Object[4];
            int index = k * 2;
            args[0] = Integer.valueOf(index + 1);
            args[1] = Double.valueOf(offsets[k]);
            args[2] = Integer.valueOf(index + 2);
            args[3] = Double.valueOf(offsets[k]);
            sb.append(String.format(Locale.US, "\tblurCoordinates[%d] = aTextureCoord.xy + singleStepOffset * %f;\n\tblurCoordinates[%d] = aTextureCoord.xy - singleStepOffset * %f;\n", args));
        }
        sb.append("}\n");
        return sb.toString();
    }

    private static String buildFragmentShader(int radius) {
        if (radius <= 0) {
            return "";
        }
        double[] weights = new double[radius + 2];
        double sum = 0.0d;
        for (int k = 0; k <= radius; k++) {
            weights[k] = (1.0d / Math.sqrt(6.283185307179586d * Math.pow(8.0d, 2.0d))) * Math.exp(-(Math.pow(k, 2.0d) / (Math.pow(8.0d, 2.0d) * 2.0d)));
            if (k == 0) {
                sum += weights[k];
            } else {
                sum += weights[k] * 2.0d;
            }
        }
        for (int k = 0; k <= radius; k++) {
            weights[k] = weights[k] / sum;
        }
        int pairCount = (radius / 2) + (radius % 2);
        int min = Math.min(pairCount, 7);
        StringBuilder sb = new StringBuilder();
        sb.append("uniform sampler2D sTexture;\nuniform highp float texelWidthOffset;\nuniform highp float texelHeightOffset;\n");
        sb.append(String.format(Locale.US, "varying highp vec2 blurCoordinates[%d];\n", Integer.valueOf((min * 2) + 1)));
        sb.append("void main(){\n\tlowp vec4 sum = vec4(0.0);\n");
        sb.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates[0]) * %f;\n", Double.valueOf(weights[0])));
        for (int k = 0; k < min; k++) {
            int index = k * 2;
            // Each of the two mirrored samples gets the summed weight of the two texels it stands
            // for.
            double pairWeight = weights[index + 1] + weights[index + 2];
            sb.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates[%d]) * %f;\n\tsum += texture2D(sTexture, blurCoordinates[%d]) * %f;\n", Integer.valueOf(index + 1), Double.valueOf(pairWeight), Integer.valueOf(index + 2), Double.valueOf(pairWeight)));
        }
        // Pairs beyond the varying limit are sampled with offsets computed in the fragment shader
        if (pairCount > min) {
            sb.append("\thighp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");
            while (min < pairCount) {
                int index = min * 2;
                double pairWeight = weights[index + 1] + weights[index + 2];
                double offset = ((weights[index + 1] * (index + 1)) + (weights[index + 2] * (index + 2))) / pairWeight;
                sb.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates[0] + singleStepOffset * %f) * %f;\n\tsum += texture2D(sTexture, blurCoordinates[0] - singleStepOffset * %f) * %f;\n", Double.valueOf(offset), Double.valueOf(pairWeight), Double.valueOf(offset), Double.valueOf(pairWeight)));
                min++;
            }
        }
        sb.append("\tgl_FragColor = sum;\n}\n");
        return sb.toString();
    }

    /**
     * With sigma 8 the formula gives floor(18.05) = 18, already even, so radius 18 yields 9 pairs:
     * 7 passed through varyings and 2 sampled by offsets computed in the fragment shader.
     */
    public static GaussianBlurFilter create() {
        // Radius at which the Gaussian weight (sigma 8) falls to 1/256, rounded up to an even number
        int radius = (int) Math.floor(Math.sqrt((-2.0d) * Math.pow(8.0d, 2.0d) * Math.log(0.00390625d * Math.sqrt(Math.pow(8.0d, 2.0d) * 6.283185307179586d))));
        if (radius % 2 == 1) {
            radius++;
        }
        return new GaussianBlurFilter(radius);
    }
}
