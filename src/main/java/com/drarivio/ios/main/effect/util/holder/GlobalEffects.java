/*
 * Keeps at most one shared GlobalEffects in a static field of the nested Holder; nothing here
 * creates it.
 */
package com.drarivio.ios.main.effect.util.holder;

/** The effect state shared by the camera screen; the screen drops it when it is destroyed. */
public final class GlobalEffects {
    public static final class Holder {
        public static GlobalEffects instance;
    }
}
