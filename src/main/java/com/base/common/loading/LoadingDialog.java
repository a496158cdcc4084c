/*
 * Dialog holding a RotateLoading spinner: show() moves the window over a parent view when one is
 * set and laid out, then starts the spinner; dismiss() stops it before closing. setParentView must
 * come before show() for the centring to apply.
 */
package com.base.common.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.base.common.R;

/** A borderless spinner shown over the middle of a parent view while work runs. */
public class LoadingDialog extends Dialog {
    private final RotateLoading loading;
    private View parentView;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.common_loading_dialog);
        // A transparent window background leaves only the spinner visible; setCancelable(false)
        // keeps the back key from closing it.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        loading = (RotateLoading) findViewById(R.id.loading);
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setParentLayout(View parentLayout) {
        setParentView(parentLayout);
    }

    @Override
    public void show() {
        // A width of 0 means the parent is not laid out yet, so the dialog keeps its default
        // position.
        if (parentView != null && parentView.getWidth() > 0) {
            // Centre the window on the parent view instead of the screen.
            int[] location = new int[2];
            parentView.getLocationOnScreen(location);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // TOP | START makes x and y offsets from the screen's top-left corner, so the measured
            // window size can be subtracted.
            params.gravity = Gravity.TOP | Gravity.START;
            View decor = getWindow().getDecorView();
            decor.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            params.x = location[0] + (parentView.getWidth() - decor.getMeasuredWidth()) / 2;
            // Parent at (0, 200) sized 1080 x 1500 with a 200 x 200 window gives x 440 and y 850.
            params.y = location[1] + (parentView.getHeight() - decor.getMeasuredHeight()) / 2;
            getWindow().setAttributes(params);
        }
        super.show();
        loading.start();
    }

    @Override
    public void dismiss() {
        // Stopping first ends the spinner's redraw loop before the window goes.
        loading.stop();
        super.dismiss();
    }
}
