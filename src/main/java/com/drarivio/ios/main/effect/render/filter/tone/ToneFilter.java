/*
 * Tints the frame by its luma: y picks a colour between a blue and an orange, which is scaled by y
 * times 1.6, clamped, and mixed with the original by intensity.
 */
package com.drarivio.ios.main.effect.render.filter.tone;

import com.drarivio.ios.main.effect.render.filter.glsl.GlslFilter;

/** Split toning: shadows pushed towards blue and highlights towards orange, by intensity. */
public class ToneFilter extends GlslFilter {
    /**
     * Example: y = 0.5 picks (0.55, 0.5, 0.5), times 0.5 * 1.6 = 0.8 gives (0.44, 0.4, 0.4).
     */
    static final String TONE = "precision mediump float;\nvarying vec2 uv;\nuniform sampler2D tex;\n"
            + "uniform float intensity;\nvoid main() {\n  vec4 c = texture2D(tex, uv);\n"
            + "  float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "  vec3 toned = mix(vec3(0.1, 0.3, 0.6), vec3(1.0, 0.7, 0.4), y) * y * 1.6;\n"
            + "  gl_FragColor = vec4(mix(c.rgb, clamp(toned, 0.0, 1.0), intensity), c.a);\n}\n";

    public ToneFilter(String folder, ToneParams params) {
        super(folder, params);
    }

    @Override
    protected String fragmentShader() {
        return TONE;
    }
}
