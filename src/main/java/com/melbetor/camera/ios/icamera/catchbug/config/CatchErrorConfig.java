/*
 * Carries the crash screen's settings as one Serializable intent extra. Only the restart class has
 * a setter, so within this class showRestartButton stays true and errorDrawable stays null.
 */
package com.melbetor.camera.ios.icamera.catchbug.config;

import android.app.Activity;

import java.io.Serializable;

/** What the crash screen offers: a restart of restartActivityClass, or closing the app. */
public class CatchErrorConfig implements Serializable {
    private boolean showRestartButton = true;
    /**
     * A Class serializes by its name, so the class must be loadable again when the config is read
     * back.
     */
    private Class<? extends Activity> restartActivityClass;
    private Integer errorDrawable;

    public boolean isShowRestartButton() {
        return showRestartButton;
    }

    public Class<? extends Activity> getRestartActivityClass() {
        return restartActivityClass;
    }

    public void setRestartActivityClass(Class<? extends Activity> restartActivityClass) {
        this.restartActivityClass = restartActivityClass;
    }

    public Integer getErrorDrawable() {
        return errorDrawable;
    }
}
