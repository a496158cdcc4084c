/*
 * Shows a bundled HTML page in a WebView, picking the page and title from the
 * "switch_webview_select" extra: 206 loads the terms page and 205 the privacy page. The anonymous
 * WebViewClient ties a spinner dialog to page loads. It builds the dialog lazily and shows it when
 * a page starts, then dismisses it when the page finishes or fails. A load error while the cache
 * mode is still the default switches to cache-first and reloads once. Back finishes the screen
 * with an exit animation, and onDestroy detaches and destroys the WebView.
 */
package com.drarivio.ios.main.privacy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melbetor.camera.ios.icamera.R;

public class HelpActivity extends AppCompatActivity {
    /**
     * Created on the first page start and reused for later loads; it is null until then, which the
     * finish and error handlers check.
     */
    private ProgressDialog progressDialog;
    WebView webView = null;
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public final void onPageFinished(WebView webView, String str) {
            // Dismisses only when a dialog exists and is showing, so a finish before any start, or
            // a second finish, does nothing.
            if (HelpActivity.this.progressDialog == null || !HelpActivity.this.progressDialog.isShowing()) {
                return;
            }
            HelpActivity.this.progressDialog.dismiss();
        }

        @Override
        public final void onReceivedError(WebView webView, int i, String str, String str2) {
            // On a load error, retry the same URL from the cache.
            if (webView.getSettings().getCacheMode() == -1) {
                webView.getSettings().setCacheMode(1);
                webView.loadUrl(str2);
            }
            if (HelpActivity.this.progressDialog == null || !HelpActivity.this.progressDialog.isShowing()) {
                return;
            }
            HelpActivity.this.progressDialog.dismiss();
        }

        @Override
        public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            // After the error retry has changed the cache mode, page starts no longer show the
            // dialog, so the retried load runs without a spinner.
            if (webView.getSettings().getCacheMode() != -1) {
                return;
            }
            if (HelpActivity.this.progressDialog == null) {
                HelpActivity.this.progressDialog = new ProgressDialog(HelpActivity.this);
                HelpActivity.this.progressDialog.setProgressStyle(0);
                HelpActivity.this.progressDialog.setMessage("loading…");
                HelpActivity.this.progressDialog.setCancelable(true);
            }
            // Any exception from show() is dropped, so the page load goes on without the dialog.
            try {
                HelpActivity.this.progressDialog.show();
            } catch (Exception unused) {
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        String str;
        super.onCreate(bundle);
        try {
            setContentView(2131361898);
            this.webView = findViewById(R.id.webView);
            if (Build.VERSION.SDK_INT >= 19) {
                this.webView.setLayerType(1, null);
            }
            this.webView.setVisibility(0);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setScrollBarStyle(0);
            this.webView.setWebViewClient(this.webViewClient);
            // With no extra the value is 201, which, like any other unmatched value, falls to the
            // default branch: no title is set and str stays null.
            int intExtra = getIntent().getIntExtra("switch_webview_select", 201);
            switch (intExtra) {
                case 205:
                    setTitle(2131493255);
                    str = "file:///android_asset/x_privacy.html";
                    break;
                case 206:
                    setTitle(2131493340);
                    str = "file:///android_asset/x_terms.html";
                    break;
                default:
                    str = null;
                    break;
            }
            this.webView.loadUrl(str);
            getWindow().setBackgroundDrawable(null);
        } catch (Exception unused) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is Back; returning true consumes it, so the default back handling does not
        // run as well.
        if (i == 4) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The view is taken out of its parent before destroy(); nulling the field makes a
            // repeated call skip this block.
            if (this.webView != null) {
                ((ViewGroup) this.webView.getParent()).removeView(this.webView);
                this.webView.removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception unused) {
        }
    }
}
