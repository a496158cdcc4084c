package com.drarivio.ios.main.ui;

/** The camera controller keeps one; the code calls none of its members. */
public final class CameraSurfaceHelper {
}
