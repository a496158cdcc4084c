/*
 * Builds a save dialog from a list of sizes: one radio button per Resolution, a format pair whose
 * choice rewrites the shown file name, and an auto-save box. OK turns the checked buttons back
 * into a SaveOption and passes it with the box state to listener; Cancel closes without calling
 * it. Callers must check dialog for null before showing it.
 */
package com.base.common.save;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.common.R;

import java.util.ArrayList;

/**
 * Asks for the size and format of a save. dialog stays null when there is nothing to offer;
 * the caller then reports the error through listener.
 */
public class SaveOptionDialog {
    public Dialog dialog;
    public final SaveOptionListener listener;

    public SaveOptionDialog(Activity activity, String resolutionName, String format, String outputPath,
                            final ArrayList<Resolution> resolutions, SaveOptionListener listener) {
        this.listener = listener;
        if (resolutions == null || resolutions.isEmpty()) {
            return;
        }
        View view = View.inflate(activity, R.layout.common_save_option_dialog, null);
        final TextView pathText = (TextView) view.findViewById(R.id.save_path);
        // The name shown has the extension of the format checked below (an earlier save may have left .png).
        pathText.setText(withFormat(outputPath, ".png".equals(format)));
        final RadioGroup resolutionGroup = (RadioGroup) view.findViewById(R.id.resolution_group);
        for (int i = 0; i < resolutions.size(); i++) {
            Resolution r = resolutions.get(i);
            RadioButton button = new RadioButton(activity);
            // Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is checked;
            // id i + 1 maps back to index i.
            button.setId(i + 1);
            button.setText(r.name + "  " + r.width + " x " + r.height);
            resolutionGroup.addView(button);
            // If no name matches resolutionName nothing is checked, and OK then takes the first
            // entry.
            if (r.name.equals(resolutionName)) {
                resolutionGroup.check(i + 1);
            }
        }
        final RadioGroup formatGroup = (RadioGroup) view.findViewById(R.id.format_group);
        // Any format other than ".png", null included, is treated as JPEG.
        formatGroup.check(".png".equals(format) ? R.id.format_png : R.id.format_jpg);
        // The file takes the chosen format's extension (EditorActivity renames it so).
        formatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Rewrites the text from what it shows now, so switching back and forth keeps
                // toggling the same name.
                pathText.setText(withFormat(pathText.getText().toString(), checkedId == R.id.format_png));
            }
        });
        final CheckBox autoCheck = (CheckBox) view.findViewById(R.id.save_auto);

        dialog = new Dialog(activity);
        dialog.setContentView(view);
        view.findViewById(R.id.save_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.save_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = resolutionGroup.getCheckedRadioButtonId();
                SaveOption option = new SaveOption();
                // With three sizes and "Middle" checked second, the id is 2 and the index 1.
                option.resolution = checked > 0 ? resolutions.get(checked - 1) : resolutions.get(0);
                option.format = formatGroup.getCheckedRadioButtonId() == R.id.format_png ? ".png" : ".jpg";
                dialog.dismiss();
                SaveOptionDialog.this.listener.onSaveOption(option, autoCheck.isChecked());
            }
        });
    }

    /** The path with the extension of the chosen format. */
    static String withFormat(String path, boolean png) {
        // Every occurrence is swapped, not only the one at the end: "x.jpg/y.jpg" becomes
        // "x.png/y.png".
        return png ? path.replace(".jpg", ".png") : path.replace(".png", ".jpg");
    }
}
