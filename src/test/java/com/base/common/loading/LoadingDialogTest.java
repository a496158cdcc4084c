package com.base.common.loading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.base.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    @Test
    public void spinnerRunsOnlyWhileDialogShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setParentView(activity.getWindow().getDecorView());
        RotateLoading loading = (RotateLoading) dialog.findViewById(R.id.loading);

        dialog.show();
        assertTrue(dialog.isShowing() && loading.running && loading.isLoading);
        dialog.dismiss();
        assertFalse(loading.running || loading.isLoading);
    }
}
