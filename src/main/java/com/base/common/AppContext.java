package com.base.common;

import android.app.ActivityThread;
import android.content.Context;

/** The running application's context, for code that has none at hand. */
public final class AppContext {
    public static Context get() {
        return ActivityThread.currentApplication();
    }
}
