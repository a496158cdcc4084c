/*
 * Dialog fragment that newInstance builds from name, time, duration and path arguments.
 * onCreateDialog reads them back and fills the labelled rows of dialog_detail from the file
 * itself, its metadata and its EXIF. It returns an AlertDialog with that view, whose OK button
 * dismisses the fragment.
 */
package com.image.singleselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Details of one photo or video: name, time, location (from the EXIF position), resolution,
 * duration (videos only), size and path.
 */
public class DetailDialogFragment extends DialogFragment {

    /**
     * A null duration marks a photo; for a video it is a millisecond count held as text. The
     * values travel as arguments, so the dialog can be rebuilt from them when the fragment is
     * recreated.
     */
    public static DetailDialogFragment newInstance(String name, long time, String duration, String path) {
        DetailDialogFragment fragment = new DetailDialogFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putLong("time", time);
        args.putString("duration", duration);
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String name = args.getString("name");
        String duration = args.getString("duration");
        String path = args.getString("path");
        View view = View.inflate(getActivity(), R.layout.dialog_detail, null);

        // Only the last extension is removed, so "a.b.jpg" shows as "a.b".
        if (name.contains(".")) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        setText(view, R.id.title, R.string.image_title, name);
        // The time is milliseconds since the epoch, shown in the device's default time zone.
        setText(view, R.id.time, R.string.image_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(args.getLong("time"))));
        setText(view, R.id.address, R.string.image_address, address(path));

        String width;
        String height;
        if (duration != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // For videos, width and height are the metadata strings exactly as the retriever
            // returns them.
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Milliseconds become whole seconds before formatting: "75000" gives 75, shown as
            // "01:15".
            setText(view, R.id.duration, R.string.video_duration, com.drarivio.ios.main.util.FormatUtils.formatDuration(Long.parseLong(duration) / 1000));
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so no pixels are held; outWidth and outHeight stay -1 if
            // the file can't be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = String.valueOf(options.outWidth);
            height = String.valueOf(options.outHeight);
            view.findViewById(R.id.duration).setVisibility(View.GONE);
        }
        setText(view, R.id.width, R.string.image_width, width);
        setText(view, R.id.height, R.string.image_height, height);

        // Sizes over 1024 KB are shown in whole MB, smaller ones in whole KB.
        long kb = new File(path).length() / 1024;
        // The divisions are integer: 2,500,000 bytes are 2441 KB and show as "2 MB", while exactly
        // 1024 KB still shows as "1024 KB".
        setText(view, R.id.size, R.string.image_size, kb > 1024 ? kb / 1024 + " MB" : kb + " KB");
        setText(view, R.id.path, R.string.image_path, path);

        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    /**
     * Each row reads as the label string, a colon, then the value.
     */
    private void setText(View view, int id, int label, String value) {
        ((TextView) view.findViewById(id)).setText(getString(label) + ": " + value);
    }

    /** The place where the photo was taken, or "no" when it has no position or none is found. */
    private String address(String path) {
        try {
            float[] latLong = new float[2];
            // getLatLong answers false when the EXIF has no position, and the Geocoder is then
            // skipped. Reading the EXIF or geocoding can throw, and every exception falls through
            // to "no".
            if (new ExifInterface(path).getLatLong(latLong)) {
                List<Address> addresses = new Geocoder(getActivity(), Locale.getDefault()).getFromLocation(latLong[0], latLong[1], 1);
                if (addresses != null && addresses.size() > 0) {
                    Address a = addresses.get(0);
                    // The four parts are joined with no separator between them.
                    return a.getCountryName() + a.getAdminArea() + a.getLocality() + a.getSubLocality();
                }
            }
        } catch (Exception e) {
        }
        return "no";
    }
}
