/*
 * Launches HelpActivity with the switch_webview_select extra set to 205 and then 206, and checks
 * which bundled asset page the WebView loaded and the title shown. PrivacyDetailActivity is built
 * without extras and must load the privacy page.
 */
package com.drarivio.ios.main.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melbetor.camera.ios.icamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * Reads the last URL loaded into the webView view from its Robolectric shadow.
     */
    private static String shown(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void privacyAndTermsPagesShowTheirAssets() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class);
        // Each launch copies the base intent so the extra set for one page never reaches the
        // other.
        HelpActivity privacy = Robolectric.buildActivity(HelpActivity.class,
                new Intent(intent).putExtra("switch_webview_select", 205)).setup().get();
        assertEquals("file:///android_asset/x_privacy.html", shown(privacy));
        assertEquals("Privacy Policy", privacy.getTitle().toString());
        HelpActivity terms = Robolectric.buildActivity(HelpActivity.class,
                new Intent(intent).putExtra("switch_webview_select", 206)).setup().get();
        assertEquals("file:///android_asset/x_terms.html", shown(terms));
        // read() returns -1 on an empty stream, so a positive first byte shows the terms asset
        // exists and has content.
        assertTrue(terms.getAssets().open("x_terms.html").read() > 0);

        PrivacyDetailActivity detail = Robolectric.buildActivity(PrivacyDetailActivity.class).setup().get();
        assertEquals("file:///android_asset/x_privacy.html", shown(detail));
    }
}
