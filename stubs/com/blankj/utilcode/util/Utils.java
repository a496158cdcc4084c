// Stand-in for the Blankj utilcode library (not served on Maven Central): the application and the activities that are alive, in the order they came to the front.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the application and its live activities: init registers callbacks that move each created
 * or resumed activity to the list's end and remove destroyed ones, so the last entry came forward
 * most recently.
 */
public final class Utils {
    private static Application app;
    static final List<Activity> ACTIVITIES = new ArrayList<>();

    private Utils() {
    }

    public static void init(Application application) {
        if (application == null || application == app) {
            return;
        }
        app = application;
        ACTIVITIES.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.remove(activity);
                ACTIVITIES.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onActivityCreated(activity, null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }
        });
    }

    /** The running application, found through ActivityThread when init was not called. */
    public static Application getApp() {
        if (app == null) {
            try {
                init((Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return app;
    }
}
