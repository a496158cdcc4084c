/*
 * Holds a shader effect's float uniforms in insertion order and its fragment shader text, null
 * when none was read.
 */
package com.drarivio.ios.main.effect.render.filter.glsl;

import java.util.LinkedHashMap;
import java.util.Map;

/** A shader effect's parameters: its float uniforms (the numbers in params.txt) and its fragment shader text. */
public class GlslParams {
    public final Map<String, Float> uniforms = new LinkedHashMap<>();
    public String glslSource;
}
