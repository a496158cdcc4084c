package com.drarivio.ios.main.glasses.engine.renderer.empty;

import com.drarivio.ios.main.glasses.engine.renderer.base.EffectRenderer;

/** The renderer in place while no effect is chosen: it copies the frame unchanged. */
public class EmptyRenderer extends EffectRenderer {
}
