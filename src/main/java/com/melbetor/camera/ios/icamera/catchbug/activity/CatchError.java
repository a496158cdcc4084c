/*
 * Crash screen that reads the stack trace, activity log and config which CatchCrashActivity stored
 * in the launching intent. It logs the trace, reports it to Flurry, and then sets a single button
 * either to restart or to close the app, depending on that config.
 */
package com.melbetor.camera.ios.icamera.catchbug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.melbetor.camera.ios.icamera.catchbug.CatchCrashActivity;
import com.melbetor.camera.ios.icamera.catchbug.config.CatchErrorConfig;
import com.melbetor.camera.ios.icamera.util.Constant;
import com.melbetor.camera.ios.icamera.util.Utility;

public final class CatchError extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is looked up by name at runtime through Utility, so renaming
        // "catch_crash_activity" fails at run time rather than at compile time.
        setContentView(Utility.getIdLayout(this, "catch_crash_activity"));

        final String stringExtra = CatchCrashActivity.getStackTraceFromIntent(getIntent());
        Log.e(Constant.TAG, "CatchError: "+stringExtra);

        // The error is reported before the config check, so it reaches Flurry even when the screen
        // then closes itself.
        FlurryAgent.onError(Constant.ID_FLURRY, stringExtra, CatchCrashActivity.getActivityLogFromIntent(getIntent()));

        final Button restartButton = (Button) findViewById(Utility.getIdView(this, "restart_button"));

        final CatchErrorConfig config = CatchCrashActivity.getConfigFromIntent(getIntent());

        // Without a config no button behaviour can be chosen, so the activity finishes at once and
        // the button found above stays unwired.
        if (config == null)
        {
            finish();
            return;
        }
        Log.e("TAG::","Detail Error: : "+CatchCrashActivity.getAllErrorDetailsFromIntent(this,getIntent()) );
        // Restart is offered only when the flag is on and a target class is set. Otherwise the
        // same button closes the app and keeps whatever text the layout gives it.
        if (config.isShowRestartButton() && config.getRestartActivityClass() != null)
        {
            restartButton.setText("Restart app");
            restartButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CatchCrashActivity.restartApplication(CatchError.this, config);
                }
            });
        }
        else
        {
            restartButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CatchCrashActivity.closeApplication(CatchError.this, config);
                }
            });
        }

        config.getErrorDrawable();

        final ImageView errorImageView = (ImageView) findViewById(Utility.getIdView(this, "error_activity_image"));
    }
}
