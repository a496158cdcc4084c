package com.melbetor.camera.ios.icamera;

import static org.junit.Assert.assertTrue;

import com.melbetor.camera.ios.icamera.appsflyer.AppsFlyerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Test
    public void applicationStartsAndInitialisesAttribution() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        // The stand-in reports that attribution can't be had; the conversion data stays unset.
        assertTrue(AppsFlyerController.InstallConversionData.isEmpty());
    }
}
