/*
 * Full-screen, non-cancelable dialog with a message, a grant button and a later button, built from
 * resources looked up by name and reporting taps to an MPermissionDialogListener. Views are bound
 * in onCreate, which runs on the first show, so setTextMessage and setGrantButtonMessage only work
 * after show().
 */
package com.melbetor.camera.ios.icamera.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MPermissionDialog extends Dialog implements View.OnClickListener {

    private TextView mTextMessage;
    private Button mGrantButton;
    private MPermissionDialogListener listener;
    /**
     * Resource ids resolved at runtime in onCreate; onClick compares the tapped view's id against
     * them.
     */
    private int viewGrantId, viewLaterId;

    public MPermissionDialog(Context context) {
        super(context);
    }

    public MPermissionDialog setListener(MPermissionDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContext().getResources().getIdentifier("appmix_dialog", "layout", getContext().getPackageName()));

        viewGrantId = getContext().getResources().getIdentifier("grant_button", "id", getContext().getPackageName());
        viewLaterId = getContext().getResources().getIdentifier("later_button", "id", getContext().getPackageName());
        findViewById(viewGrantId).setOnClickListener(this);
        mGrantButton = (Button) findViewById(viewGrantId);
        mGrantButton.setOnClickListener(this);
        findViewById(viewLaterId).setOnClickListener(this);
        mTextMessage = (TextView) findViewById(getContext().getResources().getIdentifier("text_message", "id", getContext().getPackageName()));
        // Back presses and outside taps cannot dismiss it, so only the two buttons, through the
        // listener, close it.
        setCancelable(false);
    }

    public MPermissionDialog setTextMessage(String message) {
        mTextMessage.setText(message);
        return this;
    }

    public MPermissionDialog setGrantButtonMessage(String message) {
        mGrantButton.setText(message);
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == viewGrantId) {
            // With no listener set, taps do nothing and the dialog stays open.
            if (listener != null) listener.onGrant(this);
        } else if (view.getId() == viewLaterId) {
            if (listener != null) listener.onLater(this);
        }
    }

    @Override
    public void show() {
        try {
            // A transparent window background is set before super.show(), so only the layout's own
            // drawing is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.show();
        try {
            // After showing, the window is stretched to fill the screen in both directions;
            // failures here are only logged.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
