/*
 * Acts as a first-run gate. While the "IsFirstRunWelcome" preference is true, which is also its
 * default, it shows an agreement text. In that text the terms and privacy phrases are colored,
 * underlined links that open HelpActivity with codes 206 and 205. Tapping the agree view starts
 * MainCameraActivity and then clears the flag through setFirstRunDone, so later launches go
 * straight to the camera. Any exception during setup also forwards to the camera, without clearing
 * the flag.
 */
package com.drarivio.ios.main.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.drarivio.ios.main.ui.MainCameraActivity;

public class PrivacyActivity extends AppCompatActivity {
    private SpannableStringBuilder agreementText;
    private TextView agreeView = null;
    private TextView messageView = null;

    @Override
    public void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Multiplying by 1.0f keeps the ratio in float; for a 1080×2340 screen it is about
            // 2.17, which is above 1.9.
            float f = 1.0f * displayMetrics.widthPixels;
            // Screens taller than 1.9:1 get their own layout.
            if ((displayMetrics.heightPixels * 1.0f) / f > 1.9d) {
                setContentView(com.melbetor.camera.ios.icamera.R.layout.activity_privacy);
            } else {
                setContentView(com.melbetor.camera.ios.icamera.R.layout.activity_privacy);
            }
            // A missing preference reads as true, so a fresh install lands on the agreement
            // screen.
            if (getSharedPreferences("AppStartFirstActions", 0).getBoolean("IsFirstRunWelcome", true)) {
                this.messageView = findViewById(com.melbetor.camera.ios.icamera.R.id.text_tos_all);
                this.agreeView = findViewById(com.melbetor.camera.ios.icamera.R.id.tv_agree);
                this.agreeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Intent intent = new Intent(PrivacyActivity.this, MainCameraActivity.class);
                        PrivacyActivity.this.startActivity(intent);
                        PrivacyActivity.this.finish();
                        PrivacyActivity.this.overridePendingTransition(com.melbetor.camera.ios.icamera.R.anim.activity_in, 0);
                        // The flag is written only here, after the camera has been started, so
                        // leaving the screen without tapping agree shows it again on the next
                        // launch.
                        PrivacyActivity.setFirstRunDone(PrivacyActivity.this);
                    }
                });
                try {
                    // The first two strings are the link phrases and must occur inside the third;
                    // the same two resources serve as HelpActivity's titles for codes 206 and 205.
                    String string = getResources().getString(2131493340);
                    String string2 = getResources().getString(2131493255);
                    String string3 = getResources().getString(2131493339);
                    this.agreementText = new SpannableStringBuilder(string3);
                    int indexOf = string3.indexOf(string);
                    int length = string.length() + indexOf;
                    this.agreementText.setSpan(new ClickableSpan() {
                        @Override
                        public final void onClick(View view) {
                            Intent intent = new Intent(PrivacyActivity.this, HelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            intent.putExtra("switch_webview_select", 206);
                            PrivacyActivity.this.startActivity(intent);
                            PrivacyActivity.this.overridePendingTransition(com.melbetor.camera.ios.icamera.R.anim.activity_in, 0);
                        }
                    }, indexOf, length, 33);
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the click, color and underline spans
                    // all share the same range.
                    this.agreementText.setSpan(new ForegroundColorSpan(-15337730), indexOf, length, 33);
                    this.agreementText.setSpan(new UnderlineSpan(), indexOf, length, 33);
                    int indexOf2 = string3.indexOf(string2);
                    int length2 = string2.length() + indexOf2;
                    this.agreementText.setSpan(new ClickableSpan() {
                        @Override
                        public final void onClick(View view) {
                            Intent intent = new Intent(PrivacyActivity.this, HelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            intent.putExtra("switch_webview_select", 205);
                            PrivacyActivity.this.startActivity(intent);
                            PrivacyActivity.this.overridePendingTransition(com.melbetor.camera.ios.icamera.R.anim.activity_in, 0);
                        }
                    }, indexOf2, length2, 33);
                    this.agreementText.setSpan(new ForegroundColorSpan(-15337730), indexOf2, length2, 33);
                    this.agreementText.setSpan(new UnderlineSpan(), indexOf2, length2, 33);
                    // LinkMovementMethod is what routes taps to the ClickableSpans; without it the
                    // links are drawn but do nothing.
                    this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    this.messageView.setText(this.agreementText);
                } catch (Resources.NotFoundException unused) {
                }
            } else {
                startActivity(new Intent(this, MainCameraActivity.class));
                finish();
            }
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            startActivity(new Intent(this, MainCameraActivity.class));
            finish();
        }
    }

    /**
     * Marks the gate as passed by storing false under the key onCreate reads; apply() writes
     * asynchronously.
     */
    public static void setFirstRunDone(Context context) {
        context.getSharedPreferences("AppStartFirstActions", 0).edit().putBoolean("IsFirstRunWelcome", false).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When onCreate calls finish(), Android skips onResume, so this runs only on the first-run
        // path where messageView was found. It reapplies the movement method and the spanned text
        // built in onCreate.
        this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageView.setText(this.agreementText);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
