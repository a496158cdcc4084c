/*
 * Robolectric tests for the rating dialogs and the store opening behind them, run on a plain
 * Activity. Each test shows a dialog, finds its buttons by id in the latest dialog and clicks
 * them, then checks the next started intent, a stored preference or the static flags on
 * InterstitialAds. Those flags are static and not reset here, so the second test clicks later
 * first, while rateGoneToStore is still expected to be false.
 */
package com.base.common.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.base.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateDialogsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void primeRateButtonOpensStoreAndRecordsClick() {
        // The store intent must carry the market: link for this app's own package and be pinned to
        // the store app's package; the click is also stored under prime_is_click_btn_to_rate, and
        // the dialog is dismissed.
        RateDialogs.showPrimeRateDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.go_rate).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("prime_is_click_btn_to_rate", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void starDialogRateGoesToStoreAndLaterOnlyCloses() {
        InterstitialAds.showStarRateDialog(activity);
        // Idling runs whatever showStarRateDialog posted to the main looper, so the dialog exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate_later).performClick();
        assertTrue(InterstitialAds.dismissedLater);
        assertFalse(InterstitialAds.rateGoneToStore);
        // The later button only closes the dialog; no activity is started, so the next started
        // intent is null.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // On the second showing, rate sets rateGoneToStore and starts the same market: link.
        InterstitialAds.showStarRateDialog(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        assertTrue(InterstitialAds.rateGoneToStore);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void storeFallsBackToToastWhenNothingOpensIt() {
        // RefusingActivity throws ActivityNotFoundException from every startActivity, so every way
        // of opening the store fails and openStoreForPackage must fall back to the
        // no_google_play_toast text.
        Activity refusing = Robolectric.buildActivity(RefusingActivity.class).setup().get();
        RateDialogs.openStoreForPackage(refusing, "com.example");
        assertEquals(refusing.getString(R.string.no_google_play_toast), ShadowToast.getTextOfLatestToast());
    }

    /** An activity that can start nothing, as on a device without store or browser. */
    public static class RefusingActivity extends Activity {
        @Override
        public void startActivity(Intent intent) {
            throw new android.content.ActivityNotFoundException();
        }
    }
}
