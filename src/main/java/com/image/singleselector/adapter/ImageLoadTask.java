/*
 * Turns a flat list of Image entries into the grid adapter's list, with a date header before each
 * new date, and hands the result to that adapter. onPreExecute runs first on the UI thread,
 * showing a progress dialog when adapter.showLoadingDialog is set and recording the start time.
 * doInBackground builds the list off the UI thread, and onPostExecute swaps the list into the
 * adapter, refreshes it and sends local broadcasts. A null result, which the builder returns after
 * any exception, still dismisses the dialog and sends the dismiss broadcast.
 */
package com.image.singleselector.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.image.singleselector.entry.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ImageLoadTask extends AsyncTask {
    /**
     * Source entries, read by the builder as Image; it creates new entries and leaves these
     * unchanged.
     */
    final ArrayList images;

    ProgressDialog progressDialog;
    final ImageGridAdapter adapter;

    public ImageLoadTask(ImageGridAdapter adapter, ArrayList images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return this.buildImageList();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The raw AsyncTask result is the list from buildImageList, or null.
        ArrayList<Image> images = (ArrayList<Image>) result;
        super.onPostExecute(images);
        try {
            if (images != null) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The list is assigned before notifyDataSetChanged so the rebind reads the new
                // rows.
                adapter.images = images;
                adapter.notifyDataSetChanged();

                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("show_folder_image"));
                adapter.loadEndTime = System.currentTimeMillis();

                // load time text
                long loadTime = adapter.loadEndTime - adapter.loadStartTime;
                if (loadTime < 10 * 1000) {
                    String message = String.valueOf(1.0f * loadTime / 1000) + "s";
                }
                // Reset to true in both branches, so the next load shows its dialog again.
                adapter.showLoadingDialog = true;
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("dismiss_progressdialog"));
            } else {
                adapter.showLoadingDialog = true;
                LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("dismiss_progressdialog"));

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        try {
            if (adapter.showLoadingDialog) {
                progressDialog = new ProgressDialog(adapter.context);
                progressDialog.setMessage("Loading...");
                // Back can cancel the dialog, but touches outside it cannot.
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }
            }
            adapter.loadStartTime = System.currentTimeMillis();
        } catch (Exception e) {
        }

    }

    private ArrayList<Image> buildImageList() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        ArrayList<Image> images;
        try {
            images = new ArrayList<>();
            images.clear();
            Image image;
            int size = this.images.size();
            int i;

            ArrayList<String> targetDateList = new ArrayList<>();
            targetDateList.clear();
            for (i = 0; i < size; i++) {
                image = (Image) this.images.get(i);

                // image.time is taken as seconds and scaled to milliseconds; the month
                // abbreviation follows the default locale.
                String targetDate = sdf.format(new Date(image.time * 1000L));
                // fill date list
                if (!targetDateList.contains(targetDate)) {
                    // create header item
                    Image timeHeader = new Image();
                    // A date gets a header only the first time it appears, so entries group under
                    // one header only when the input is ordered by date.
                    timeHeader.itemType = 0;
                    timeHeader.path = "time_item";
                    timeHeader.date = targetDate;

                    images.add(timeHeader);
                    targetDateList.add(targetDate);

                }
                // create folder image item
                Image imageHolder = new Image();
                // Copies are made so headers and items share one new list; only time, duration,
                // name and path carry over.
                imageHolder.itemType = 1;
                imageHolder.time = image.time;
                imageHolder.duration = image.duration;
                imageHolder.name = image.name;
                imageHolder.path = image.path;
                images.add(imageHolder);

            }
        } catch (Exception e) {
            return null;
        }
        return images;
    }

}
