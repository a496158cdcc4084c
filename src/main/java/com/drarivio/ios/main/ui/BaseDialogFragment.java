/*
 * Builds the list dialog on each creation from a sorted set of folder names, reading DCIM's
 * subfolders at that moment; the click listener captures the same items array, so which indexes
 * exactly the entry shown. Only selectedFolder carries the choice out to subclasses.
 */
package com.drarivio.ios.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;

import com.drarivio.ios.main.util.ActivityGuard;
import com.melbetor.camera.ios.icamera.R;

import java.io.File;
import java.util.TreeSet;

/**
 * Lists the save folders to choose from: the current one and the folders under DCIM. A pick sets
 * selectedFolder and closes the dialog; the subclass keeps it when the dialog is dismissed.
 */
public class BaseDialogFragment extends DialogFragment {
    protected String selectedFolder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A TreeSet sorts the names alphabetically and drops duplicates, so each name is listed
        // once.
        TreeSet<String> folders = new TreeSet<>();
        folders.add(new ActivityGuard(getActivity()).getSaveLocation());
        File[] dirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // listFiles gives null when DCIM is missing or can't be read; then only the current folder
        // is offered.
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    folders.add(dir.getName());
                }
            }
        }
        final String[] items = folders.toArray(new String[0]);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.preference_save_location)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A click on a list item also dismisses the AlertDialog, so no button is
                        // needed.
                        selectedFolder = items[which];
                    }
                }).create();
    }
}
