/*
 * Two parallel lists filled together by ParamsParser.parseCube; index i of each is the same part.
 */
package com.drarivio.ios.main.effect.render.filter.group;

import com.drarivio.ios.main.effect.render.filter.glsl.GlslParams;

import java.util.ArrayList;
import java.util.List;

/** A layered effect's parts in drawing order: each part's folder and its parsed parameters. */
public class CubeParams {
    public final List<String> folders = new ArrayList<>();
    public final List<GlslParams> layers = new ArrayList<>();
}
