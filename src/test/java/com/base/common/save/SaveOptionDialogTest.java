/*
 * Tests SaveOptionDialog together with the ResolutionHelper list it is built from. The listener
 * stores the last choice in the test's fields, so a test reads chosen and chosenAuto after
 * clicking save_ok, and errors counts the calls to onSaveOptionError. GraphicsMode NATIVE makes
 * Robolectric run real graphics code.
 */
package com.base.common.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.RadioGroup;

import com.base.common.R;
import com.base.common.rate.ResolutionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveOptionDialogTest {
    private SaveOption chosen;
    /**
     * A Boolean rather than a boolean, so that null means the listener was never called.
     */
    private Boolean chosenAuto;
    private int errors;

    private final SaveOptionListener listener = new SaveOptionListener() {
        @Override
        public void onSaveOption(SaveOption saveOption, boolean isAutoChecked) {
            chosen = saveOption;
            chosenAuto = isAutoChecked;
        }

        @Override
        public void onSaveOptionError() {
            errors++;
        }
    };

    @Test
    public void offersThreeSizesAndReturnsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is built from a 4000 by 3000 source, and the asserts fix the fields of all
        // three entries.
        ArrayList<Resolution> resolutions = ResolutionHelper.getResolutions(activity.getResources(), 4000, 3000);
        assertEquals("Original", resolutions.get(0).name);
        assertEquals(4000, resolutions.get(0).size);
        assertEquals(810, resolutions.get(1).height);
        assertEquals(720, resolutions.get(2).size);

        // The dialog starts from Original and .jpg; the test then selects other radio entries
        // before saving.
        SaveOptionDialog dialog = new SaveOptionDialog(activity, "Original", ".jpg", "/sdcard/x.jpg", resolutions, listener);
        dialog.dialog.show();
        ((RadioGroup) dialog.dialog.findViewById(R.id.resolution_group)).check(3);
        ((RadioGroup) dialog.dialog.findViewById(R.id.format_group)).check(R.id.format_png);
        // After this click the listener receives isAutoChecked as false.
        dialog.dialog.findViewById(R.id.save_auto).performClick();
        // save_ok passes the chosen resolution and format to onSaveOption and dismisses the
        // dialog; selecting radio id 3 above is what gives the Normal entry here.
        dialog.dialog.findViewById(R.id.save_ok).performClick();

        assertEquals("Normal", chosen.resolution.name);
        assertEquals(".png", chosen.format);
        assertFalse(chosenAuto);
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void unreadableImageGivesNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An unreadable path gives a null list, and a dialog built from null never creates its
        // inner dialog, so dialog.dialog stays null.
        assertNull(ResolutionHelper.getResolutions(activity.getResources(), "/no/such/file.jpg"));
        SaveOptionDialog dialog = new SaveOptionDialog(activity, "Original", ".jpg", "/x.jpg", null, listener);
        assertNull(dialog.dialog);
    }
}
