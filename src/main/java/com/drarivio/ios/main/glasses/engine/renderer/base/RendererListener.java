/*
 * Connects a renderer to its GL host: redraw requests go out, and face data comes in before each
 * draw.
 */
package com.drarivio.ios.main.glasses.engine.renderer.base;

/** The GL host of an effect renderer. */
public interface RendererListener {
    void onRequestRender();

    /** Called just before the renderer draws a frame, to hand it the latest face data. */
    void onBeforeDraw(EffectRenderer renderer);
}
