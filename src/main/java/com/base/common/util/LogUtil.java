/*
 * Static trace hook with no arguments, callable from anywhere.
 */
package com.base.common.util;

/**
 * Debug trace point. The messages were stripped from this build, so a call marks the place
 * and writes nothing.
 */
public final class LogUtil {
    public static void log() {
    }
}
