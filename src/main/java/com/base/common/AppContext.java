/*
 * Static holder through which code with no Context at hand reaches the Application; get() yields
 * null until both instance and application are set.
 */
package com.base.common;

import android.app.Application;

/** The running application, set by the camera screen for code that has no context at hand. */
public final class AppContext {
    public static AppContext instance;
    public Application application;

    /** Null until the camera screen has set it. */
    public static Application get() {
        return instance == null ? null : instance.application;
    }
}
