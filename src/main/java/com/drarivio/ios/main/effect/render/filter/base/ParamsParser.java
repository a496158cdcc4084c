/*
 * Turns params.txt JSON text into parameter objects for shader, lookup and tone effects and for
 * layered effects. read copies every numeric top-level value into the uniforms map as a float and
 * ignores strings, booleans, arrays and nested objects. The lookup parser also takes the table
 * image name. parseCube walks the layers array, reads each part's own files from disk and records
 * its folder and parameters at the same index.
 */
package com.drarivio.ios.main.effect.render.filter.base;

import com.drarivio.ios.main.effect.render.filter.glsl.GlslParams;
import com.drarivio.ios.main.effect.render.filter.group.CubeParams;
import com.drarivio.ios.main.effect.render.filter.lut.LutParams;
import com.drarivio.ios.main.effect.render.filter.tone.ToneParams;
import com.drarivio.ios.main.effect.util.io.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * Reads an effect folder's params.txt, a JSON object. Its numbers are the shader's float
 * uniforms; a lookup effect names its table image under "lut"; a layered effect lists its parts
 * under "layers" as {"type": 0 (shader), 1 (lookup) or 4 (tone), "folder": sub-folder}.
 */
public final class ParamsParser {
    public static GlslParams parseGlsl(String text) throws JSONException {
        return read(new JSONObject(text), new GlslParams());
    }

    public static LutParams parseLut(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        LutParams params = read(json, new LutParams());
        // optString keeps the default image name when "lut" is missing.
        params.lutImage = json.optString("lut", params.lutImage);
        return params;
    }

    public static ToneParams parseTone(String text) throws JSONException {
        return read(new JSONObject(text), new ToneParams());
    }

    /** Reads each part's own params.txt (and, for a shader part, its glsl) from its sub-folder. */
    public static CubeParams parseCube(String folder, String text) throws JSONException, IOException {
        CubeParams params = new CubeParams();
        // getJSONArray throws JSONException when "layers" is missing or not an array.
        JSONArray layers = new JSONObject(text).getJSONArray("layers");
        for (int i = 0; i < layers.length(); i++) {
            JSONObject layer = layers.getJSONObject(i);
            // A part's folder is resolved relative to the layered effect's folder.
            File dir = new File(folder, layer.getString("folder"));
            // A missing file throws FileNotFoundException, an IOException, which ends the whole
            // parse.
            String layerText = StreamUtils.readText(new FileInputStream(new File(dir, "params.txt")));
            // Any type other than 1 or 4, including 0, is read as a shader part and must also have
            // a glsl file.
            int type = layer.getInt("type");
            GlslParams parsed;
            if (type == 1) {
                parsed = parseLut(layerText);
            } else if (type == 4) {
                parsed = parseTone(layerText);
            } else {
                parsed = parseGlsl(layerText);
                parsed.glslSource = StreamUtils.readText(new FileInputStream(new File(dir, "glsl")));
            }
            // Added in pairs, so folders.get(i) and layers.get(i) describe the same part, which
            // CubeFilter relies on.
            params.folders.add(dir.getPath());
            params.layers.add(parsed);
        }
        return params;
    }

    private static <T extends GlslParams> T read(JSONObject json, T params) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Number) {
                // Example: {"intensity": 0.5, "lut": "a.png"} puts only intensity = 0.5 in
                // uniforms, overwriting the default set by the params constructor.
                params.uniforms.put(key, ((Number) value).floatValue());
            }
        }
        return params;
    }
}
