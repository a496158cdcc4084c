/*
 * Shows the bundled privacy page in a WebView, with the same loading dialog and one-time cache
 * retry as HelpActivity. The client shows a spinner when a page starts under the default cache
 * mode and dismisses it on finish or error. On the first error it switches to cache-first and
 * reloads the failed URL. Back finishes the screen with an exit animation, and onDestroy detaches
 * and destroys the WebView.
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

public class PrivacyDetailActivity extends AppCompatActivity {
    /**
     * Built lazily on the first page start and reused; the finish and error handlers treat null as
     * "no dialog to dismiss".
     */
    private ProgressDialog progressDialog;
    private WebView webView;
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public final void onPageFinished(WebView webView, String str) {
            if (PrivacyDetailActivity.this.progressDialog == null || !PrivacyDetailActivity.this.progressDialog.isShowing()) {
                return;
            }
            PrivacyDetailActivity.this.progressDialog.dismiss();
        }

        @Override
        public final void onReceivedError(WebView webView, int i, String str, String str2) {
            // On a load error, retry the same URL from the cache.
            if (webView.getSettings().getCacheMode() == -1) {
                webView.getSettings().setCacheMode(1);
                webView.loadUrl(str2);
            }
            if (PrivacyDetailActivity.this.progressDialog == null || !PrivacyDetailActivity.this.progressDialog.isShowing()) {
                return;
            }
            PrivacyDetailActivity.this.progressDialog.dismiss();
        }

        @Override
        public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            // Once the retry has set cache mode 1, the reload starts without showing the dialog.
            if (webView.getSettings().getCacheMode() != -1) {
                return;
            }
            if (PrivacyDetailActivity.this.progressDialog == null) {
                PrivacyDetailActivity.this.progressDialog = new ProgressDialog(PrivacyDetailActivity.this);
                PrivacyDetailActivity.this.progressDialog.setProgressStyle(0);
                PrivacyDetailActivity.this.progressDialog.setMessage("loading…");
                PrivacyDetailActivity.this.progressDialog.setCancelable(true);
            }
            // Exceptions from show() are swallowed so the load is not interrupted.
            try {
                PrivacyDetailActivity.this.progressDialog.show();
            } catch (Exception unused) {
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            setContentView(com.melbetor.camera.ios.icamera.R.layout.activity_help);
            this.webView = findViewById(com.melbetor.camera.ios.icamera.R.id.webView);
            // From API 19 on, the view uses a software layer (type 1).
            if (Build.VERSION.SDK_INT >= 19) {
                this.webView.setLayerType(1, null);
            }
            this.webView.setVisibility(0);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setScrollBarStyle(0);
            this.webView.setWebViewClient(this.webViewClient);
            this.webView.loadUrl("file:///android_asset/x_privacy.html");
            getWindow().setBackgroundDrawable(null);
        } catch (Exception unused) {
            // Any setup failure closes the screen.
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
        // Key code 4 is Back; returning true stops the default handling from running as well.
        if (i == 4) {
            finish();
            overridePendingTransition(0, com.melbetor.camera.ios.icamera.R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removing the view from its parent comes before destroy(); the field is nulled so a
            // second call skips the block.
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
