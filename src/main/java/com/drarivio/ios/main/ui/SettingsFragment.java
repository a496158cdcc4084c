/*
 * Builds the camera app's settings screen from one of two preference XML resources and wires up
 * each entry. List entries show a readable summary for the stored value when the screen opens, and
 * update it on each change, usually with an analytics event. Link-style entries (version,
 * feedback, rate, share, privacy, stickers) share one lastClickTime field as a 500 ms debounce.
 * The photo and video size lists get their entries from array resources chosen by flags in the
 * default SharedPreferences and by MyApplication.getTotalMemory(). A change to a video size writes
 * a change_*_video_size flag, so later visits show the stored choice instead of a memory-based
 * default. Static helpers open the app's store page with a web fallback and pick high, medium or
 * low Camera.Size entries by height.
 */
package com.drarivio.ios.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.b;
import com.blankj.utilcode.util.l;
import com.brinelin.imageeditlibrary.editimage.utils.DpConverter;
import com.drarivio.ios.main.feedback.CameraFeedBackMoreActivity;
import com.drarivio.ios.main.privacy.PrivacyDetailActivity;
import com.drarivio.ios.main.service.NotificationJobService;
import com.drarivio.ios.main.service.NotificationService;
import com.drarivio.ios.main.util.AdGate;
import com.drarivio.ios.main.util.Analytics;
import com.drarivio.ios.main.util.FormatUtils;
import com.drarivio.ios.main.util.TextureUtils;
import com.image.singleselector.util.DimenUtil;
import com.melbetor.camera.ios.icamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A preference screen whose onCreate does all the wiring; the remaining lifecycle methods only
 * style the list or call through to the superclass.
 */
public class SettingsFragment extends PreferenceFragment {
    /**
     * Time in milliseconds of the last accepted tap on a link-style entry. The version, feedback,
     * rate, share, privacy and sticker entries share this one value, so a tap on any of them
     * blocks all of them for 500 ms. It starts at 0, so the first tap always passes the check.
     */
    private long lastClickTime = 0;
    /**
     * In this class it is read only at the end of onCreate. When it is false the face detection
     * switch is removed from the common category, so it must be true before the fragment is
     * created for the switch to appear. Being static, the value outlasts any single fragment
     * instance.
     */
    public static boolean faceDetectionAvailable = false;
    /**
     * The four size lists are fields because loadResolution, a separate method, fills the two
     * photo lists after onCreate has looked them up.
     */
    private ListPreference rearResolutionPref;
    private ListPreference frontResolutionPref;
    private ListPreference rearVideoSizePref;
    private ListPreference frontVideoSizePref;
    /**
     * Copied from the isCollageMode argument. When true, the two photo resolution lists are
     * disabled; the video size lists stay enabled either way.
     */
    private boolean collageMode;

    /**
     * Inflates the preference tree and attaches every listener in one pass. Each findPreference
     * result is dereferenced without a null check, so every key used here must exist in whichever
     * XML resource gets loaded. The face detection entry is the one exception: it is removed at
     * the end when unsupported.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must return a Bundle because it is dereferenced directly; when the key is
        // absent, the value is false.
        collageMode = getArguments().getBoolean("isCollageMode", false);
        // The compact resource is used only on API 21 and above with a screen size bucket below
        // LARGE. For example, a NORMAL-size phone on API 23 gets preferences, while a LARGE or
        // XLARGE tablet, or any device under API 21, gets preferences_100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                (getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            addPreferencesFromResource(R.xml.preferences);
        } else {
            addPreferencesFromResource(R.xml.preferences_100);
        }

        // Set summary to be the user-description for the selected value
        ListPreference defaultCameraPreference = (ListPreference) findPreference("preference_default_camera");
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A null value means the key was never stored, and the summary declared in XML stays in
        // place. A stored value that matches neither branch also leaves the summary unchanged.
        String defaultCameraSetting = sharedPrefs.getString("preference_default_camera", null);
        if (defaultCameraSetting != null) {
            if (defaultCameraSetting.equals("default_rear_camera")) {
                defaultCameraPreference.setSummary(getResources().getString(R.string.rear));
            } else if (defaultCameraSetting.equals("default_front_camera")) {
                defaultCameraPreference.setSummary(getResources().getString(R.string.front));
            }
        }
        // Runs before the new value is stored. The summary and analytics label follow the chosen
        // value, and returning true lets the ListPreference persist it.
        defaultCameraPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String newDefaultCameraSetting = newValue.toString();
                if (newDefaultCameraSetting != null) {
                    if (newDefaultCameraSetting.equals("default_rear_camera")) {
                        preference.setSummary(getResources().getString(R.string.rear));
                        Analytics.logEvent(getActivity(), "set_click_defaultcam_para", "Rear camera");
                    }
                    else if (newDefaultCameraSetting.equals("default_front_camera")) {
                        preference.setSummary(getResources().getString(R.string.front));
                        Analytics.logEvent(getActivity(), "set_click_defaultcam_para", "Front camera");
                    }
                }
                return true;
            }
        });
        // Returning true reports the click as consumed by this listener. The same empty click
        // listener is repeated for the other list entries below.
        defaultCameraPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        // Set summary to be the user-description for the selected value
        ListPreference dateformatPreference = (ListPreference) findPreference("preference_stamp_dateformat");
        SharedPreferences sharedPrefsdf = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Same pattern as the default camera entry. The three numeric formats are shown as literal
        // patterns, while the default and none cases use string resources.
        String dateformatSetting = sharedPrefsdf.getString("preference_stamp_dateformat", null);
        if (dateformatSetting != null) {
            if (dateformatSetting.equals("preference_stamp_dateformat_default")) {
                dateformatPreference.setSummary(getResources().getString(R.string.preference_summary_default));
            } else if (dateformatSetting.equals("preference_stamp_dateformat_yyyymmdd")) {
                dateformatPreference.setSummary("yyyy/mm/dd");
            } else if (dateformatSetting.equals("preference_stamp_dateformat_ddmmyyyy")) {
                dateformatPreference.setSummary("dd/mm/yyyy");
            } else if (dateformatSetting.equals("preference_stamp_dateformat_mmddyyyy")) {
                dateformatPreference.setSummary("mm/dd/yyyy");
            } else if (dateformatSetting.equals("preference_stamp_dateformat_none")) {
                dateformatPreference.setSummary(getResources().getString(R.string.none));
            }
        }
        // Each recognised value sets the summary and logs set_click_datestamp_para with a fixed
        // label. An unrecognised value is still accepted and stored, but it updates neither the
        // summary nor analytics.
        dateformatPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String newdateformatSetting = newValue.toString();
                if (newdateformatSetting != null) {
                    if (newdateformatSetting.equals("preference_stamp_dateformat_default")) {
                        preference.setSummary(getResources().getString(R.string.preference_summary_default));
                        Analytics.logEvent(getActivity(), "set_click_datestamp_para", "Default");
                    }
                    else if (newdateformatSetting.equals("preference_stamp_dateformat_yyyymmdd")) {
                        preference.setSummary("yyyy/mm/dd");
                        Analytics.logEvent(getActivity(), "set_click_datestamp_para", "yyyy/mm/dd");
                    }
                    else if (newdateformatSetting.equals("preference_stamp_dateformat_ddmmyyyy")) {
                        preference.setSummary("dd/mm/yyyy");
                        Analytics.logEvent(getActivity(), "set_click_datestamp_para", "dd/mm/yyyy");
                    }
                    else if (newdateformatSetting.equals("preference_stamp_dateformat_mmddyyyy")) {
                        preference.setSummary("mm/dd/yyyy");
                        Analytics.logEvent(getActivity(), "set_click_datestamp_para", "mm/dd/yyyy");
                    }
                    else if (newdateformatSetting.equals("preference_stamp_dateformat_none")) {
                        preference.setSummary(getResources().getString(R.string.none));
                        Analytics.logEvent(getActivity(), "set_click_datestamp_para", "None");
                    }
                }
                return true;
            }
        });
        dateformatPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        ListPreference timeformatPreference = (ListPreference) findPreference("preference_stamp_timeformat");
        SharedPreferences sharedPrfstf = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Time stamp format: the default, 12-hour, 24-hour and none keys each map to a string
        // resource summary. Any other stored value keeps the XML summary.
        String timeformatSetting = sharedPrfstf.getString("preference_stamp_timeformat", null);
        if (timeformatSetting != null) {
            if (timeformatSetting.equals("preference_stamp_timeformat_default")) {
                timeformatPreference.setSummary(getResources().getString(R.string.preference_summary_default));
            } else if (timeformatSetting.equals("preference_stamp_timeformat_12hour")) {
                timeformatPreference.setSummary(getResources().getString(R.string.preference_stamp_12hour));
            } else if (timeformatSetting.equals("preference_stamp_timeformat_24hour")) {
                timeformatPreference.setSummary(getResources().getString(R.string.preference_stamp_24hour));
            } else if (timeformatSetting.equals("preference_stamp_timeformat_none")) {
                timeformatPreference.setSummary(getResources().getString(R.string.none));
            }
        }
        // Mirrors the date format listener but logs set_click_timestamp_para. The labels are fixed
        // English words, not the localised summary text.
        timeformatPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String newtimeformatSetting = newValue.toString();
                if (newtimeformatSetting != null) {
                    if (newtimeformatSetting.equals("preference_stamp_timeformat_default")) {
                        preference.setSummary(getResources().getString(R.string.preference_summary_default));
                        Analytics.logEvent(getActivity(), "set_click_timestamp_para", "Default");
                    }
                    else if (newtimeformatSetting.equals("preference_stamp_timeformat_12hour")) {
                        preference.setSummary(getResources().getString(R.string.preference_stamp_12hour));
                        Analytics.logEvent(getActivity(), "set_click_timestamp_para", "12 hour");
                    }
                    else if (newtimeformatSetting.equals("preference_stamp_timeformat_24hour")) {
                        preference.setSummary(getResources().getString(R.string.preference_stamp_24hour));
                        Analytics.logEvent(getActivity(), "set_click_timestamp_para", "24 hour");
                    }
                    else if (newtimeformatSetting.equals("preference_stamp_timeformat_none")) {
                        preference.setSummary(getResources().getString(R.string.none));
                        Analytics.logEvent(getActivity(), "set_click_timestamp_para", "None");
                    }
                }
                return true;
            }
        });
        timeformatPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        ListPreference volumePreference = (ListPreference) findPreference("preference_volume");
        SharedPreferences shPrfvolumePreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Volume key action: four recognised keys map to string resources. A missing key or an
        // unknown value leaves the summary declared in XML.
        String volumeSetting = shPrfvolumePreference.getString("preference_volume", null);
        if (volumeSetting != null) {
            if (volumeSetting.equals("volume_take_pictures")) {
                volumePreference.setSummary(getResources().getString(R.string.preference_volume_take_pictures));
            }
            else if (volumeSetting.equals("volume_record_video")) {
                volumePreference.setSummary(getResources().getString(R.string.preference_volume_record_video));
            }
            else if (volumeSetting.equals("volume_zoom")) {
                volumePreference.setSummary(getResources().getString(R.string.preference_zoom));
            }
            else if (volumeSetting.equals("volume_system_volume")) {
                volumePreference.setSummary(getResources().getString(R.string.preference_system_volume));
            }
        }
        // Logs set_click_volumekey_para with a fixed label per action. Returning true stores the
        // value even when it matches no branch.
        volumePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String newvolumeSetting = newValue.toString();
                if (newvolumeSetting != null) {
                    if (newvolumeSetting.equals("volume_take_pictures")) {
                        preference.setSummary( getResources().getString(R.string.preference_volume_take_pictures));
                        Analytics.logEvent(getActivity(), "set_click_volumekey_para", "Take pictures");
                    }
                    else if (newvolumeSetting.equals("volume_record_video")) {
                        preference.setSummary( getResources().getString(R.string.preference_volume_record_video));
                        Analytics.logEvent(getActivity(), "set_click_volumekey_para", "Record video");
                    }
                    else if (newvolumeSetting.equals("volume_zoom")) {
                        preference.setSummary( getResources().getString(R.string.preference_zoom));
                        Analytics.logEvent(getActivity(), "set_click_volumekey_para", "Zoom");
                    }
                    else if (newvolumeSetting.equals("volume_system_volume")) {
                        preference.setSummary( getResources().getString(R.string.preference_system_volume));
                        Analytics.logEvent(getActivity(), "set_click_volumekey_para", "System volume");
                    }
                }
                return true;
            }
        });
        volumePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        ListPreference gridPreference = (ListPreference) findPreference("preference_grid");
        SharedPreferences gridPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Grid overlay: none and square use string resources, while 3x3 is shown as a literal.
        String gridSetting = gridPrefs.getString("preference_grid", null);
        if (gridSetting != null) {
            if (gridSetting.equals("preference_grid_none")) {
                gridPreference.setSummary( getResources().getString(R.string.none));
            }
            else if (gridSetting.equals("preference_grid_3x3")) {
                gridPreference.setSummary( "3x3");
            }
            else if (gridSetting.equals("preference_grid_square")) {
                gridPreference.setSummary(getResources().getString(R.string.preference_grid_square));
            }
        }
        // Sets the summary and logs set_click_grid_para. An unrecognised grid value is stored
        // without a summary change.
        gridPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String newgridSetting = newValue.toString();
                if (newgridSetting != null) {
                    if (newgridSetting.equals("preference_grid_none")) {
                        preference.setSummary( getResources().getString(R.string.none));
                        Analytics.logEvent(getActivity(), "set_click_grid_para", "None");
                    }
                    else if (newgridSetting.equals("preference_grid_3x3")) {
                        preference.setSummary( "3x3");
                        Analytics.logEvent(getActivity(), "set_click_grid_para", "3x3");
                    }
                    else if (newgridSetting.equals("preference_grid_square")) {
                        preference.setSummary( getResources().getString(R.string.preference_grid_square));
                        Analytics.logEvent(getActivity(), "set_click_grid_para", "Square");
                    }
                }
                return true;
            }
        });
        gridPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        ListPreference timerPreference = (ListPreference) findPreference("preference_timer");
        SharedPreferences timerPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The timer summary is the raw stored value with a seconds suffix appended. For example, a
        // stored "3" becomes "3" followed by the preference_timer_sec text. Unlike the other
        // lists, any value is shown, not only known keys.
        String timerSetting = timerPrefs.getString("preference_timer", null);
        if (timerSetting != null) {
            timerPreference.setSummary( timerSetting + getResources().getString(R.string.preference_timer_sec));
        }
        timerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String newTimerSetting = newValue.toString();
                if (newTimerSetting != null) {
                    preference.setSummary( newTimerSetting + getResources().getString(R.string.preference_timer_sec));
                    // The analytics label is the raw value plus "S", so choosing "10" logs "10S".
                    Analytics.logEvent(getActivity(), "set_click_timer_para", newTimerSetting + "S");
                }
                return true;
            }
        });
        timerPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        Preference vercode = findPreference("preference_version");
        try {
            synchronized (SettingsFragment.class) {
                vercode.setSummary("v1.4(5)");
            }
        } catch (Exception e) {}
        // Tapping the version entry opens the store page, subject to the shared 500 ms debounce.
        // When TextureUtils.isInvalidKey reports true for b.a(), the listener returns at once
        // without opening anything or updating lastClickTime.
        vercode.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Worked example: a tap at 10000 ms is accepted and stores 10000. A tap at 10300
                // gives a gap of 300, not above 500, and is ignored. A tap at 10600 gives 600 and
                // is accepted. Because the comparison is strictly greater, a gap of exactly 500 is
                // still ignored.
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    if (TextureUtils.isInvalidKey(b.a())) {
                        return true;
                    }
                    openAppStore(getActivity(), getActivity().getPackageName());
                    lastClickTime = System.currentTimeMillis();
                }
                // Returning false reports the click as not consumed by this listener, so the
                // framework's normal preference click handling still runs afterwards.
                return false;
            }
        });


      Preference feedback = findPreference("preference_feedback");
        feedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Debounced like the other link entries. lastClickTime is updated whether or not
                // the feedback activity could be launched.
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    Intent intent = new Intent(getActivity() ,
                            CameraFeedBackMoreActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP means that if the feedback activity is already in
                    // the task, the activities above it are closed rather than a second copy being
                    // stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // resolveActivity returns null when no component matches, so the launch is
                    // skipped instead of throwing ActivityNotFoundException.
                    if (getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.scale_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        Preference rateV = findPreference("preference_rate");
        rateV.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                // When the gate check passes, this builds a custom rating dialog from the
                // del_av_dialog layout. lastClickTime is updated either way, so a blocked tap
                // still starts the 500 ms window.
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    if (!TextureUtils.isInvalidKey(b.a())) {
                        View view = View.inflate(getActivity(), R.layout.del_av_dialog, null);
                        ImageView back = (ImageView) view.findViewById(R.id.progress_circular);
                        TextView title = (TextView) view.findViewById(R.id.search_close_btn);
                        Button btn = (Button) view.findViewById(R.id.select_all_photo);
                        TextView cancel = (TextView) view.findViewById(R.id.view_normal);
                        // The font is loaded from the APK assets on every tap and applied only to
                        // the title view.
                        Typeface tf1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");

                        title.setTypeface(tf1);

                        final Dialog dialog = new Dialog(getActivity());
                        dialog.setContentView(view);
                        // A transparent window background lets the layout's own drawable show
                        // through. The title divider is looked up by its framework identifier
                        // name, and the null check covers devices where no such view exists.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = dialog.findViewById(dividerId);
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // The close image and the cancel text both just dismiss the dialog. Only
                        // the main button opens the store page, and it dismisses the dialog
                        // afterwards.
                        back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openAppStore(getActivity(), getActivity().getPackageName());
                                dialog.dismiss();
                            }
                        });
                        // Window attributes are changed after show() and written back with
                        // setAttributes. Any exception in this block, including one from show()
                        // itself, is swallowed, so a failed dialog does not end the click handler
                        // with a crash.
                        try {
                            dialog.show();
                            Window dialogWindow = dialog.getWindow();
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            // The width is a fixed 330 dp converted to pixels, and the height
                            // wraps the content.
                            lp.width = (int) Math.round(DimenUtil.dpToPx(getActivity(), 330)); // 宽度
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

                            lp.gravity = Gravity.CENTER_VERTICAL;
                            // Taller screens, where MainCameraActivity.aspectRatio is above 1.8,
                            // move the dialog up by 20 dp; all others move it up by 45 dp. For
                            // example, a ratio of 2.0 gives 20 dp and a ratio of 1.78 gives 45 dp.
                            // The negative y is an offset from the vertical centre set by
                            // CENTER_VERTICAL.
                            if (MainCameraActivity.aspectRatio > 1.8) {
                                lp.y = -Math.round(DpConverter.dpToPx(getActivity(), 20)); // 新位置Y坐标
                            } else {
                                lp.y = -Math.round(DpConverter.dpToPx(getActivity(), 45)); // 新位置Y坐标
                            }
                            // The back key still closes the dialog, but touches outside it do not.
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(false);
                            dialogWindow.setAttributes(lp);
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        Preference shareApp = findPreference("preference_share");
        shareApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    // When FormatUtils.isInvalidCode reports false for b.a(), sends a plain-text
                    // ACTION_SEND through a chooser, with subject and body from string resources.
                    // Any exception, such as no app accepting the share, is swallowed. The
                    // debounce time is updated in both cases.
                    if (!FormatUtils.isInvalidCode(b.a())) {
                        try {
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_title));
                            String shareContent = getResources().getString(R.string.share_content);
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
                            getActivity().startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        Preference photoZoomLens = findPreference("preference_photo_zoom_lens");
        // Returning true lets the framework store the new checked state under the preference key.
        // The same shape repeats for the face detection, focus shoot, review, mirror, shutter,
        // floating button and sleep mode switches.
        photoZoomLens.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                if (isChecked) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference faceDetection = findPreference("preference_face_detection");
        faceDetection.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                if (isChecked) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });
        Preference photoFocusShoot = findPreference("preference_photo_focus_shoot");
        photoFocusShoot.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                if (isChecked) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });
        SwitchPreference reviewPicturesPreference = (SwitchPreference) findPreference("preference_review_pictures");
        // The switch is set from the application context's default SharedPreferences, and a
        // missing key counts as off. This read uses MyApplication.getContext() rather than the
        // activity, but both resolve to the same default preferences file.
        SharedPreferences reviewPreference = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        if(reviewPreference.getBoolean("preference_review_pictures",false)) {
            reviewPicturesPreference.setChecked(true);
        } else {
            reviewPicturesPreference.setChecked(false);
        }
        reviewPicturesPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                if (isChecked) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference fCameraMirror = findPreference("preference_f_camera_mirror");
        fCameraMirror.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                if (isChecked) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference shutterPreference = findPreference("preference_shutter_sound");
        shutterPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                if (isChecked) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference floatingButtonPreference = findPreference("preference_floating_camera_button");
        floatingButtonPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                if (isChecked) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference sleepMode = findPreference("preference_sleep_mode");
        sleepMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                if (isChecked) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        SwitchPreference notificationPreference = (SwitchPreference) findPreference("preference_notification_push");
        // Same synchronisation as the review switch: the stored boolean, or false when absent,
        // decides the initial checked state.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        if (preference.getBoolean("preference_notification_push", false)) {
            notificationPreference.setChecked(true);
        } else {
            notificationPreference.setChecked(false);
        }
        // Turning the switch on schedules a job on API 21 and above, or starts a service below it.
        // Turning it off calls the matching cancel or stop. Exceptions are swallowed and true is
        // still returned, so the new checked state is stored even if scheduling threw.
        notificationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                if (isChecked) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            NotificationJobService.scheduleJob(MyApplication.getContext());
                        } else {
                            NotificationService.start(MyApplication.getContext());
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                    MyApplication.getContext();
                } else {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            NotificationJobService.cancelJob(MyApplication.getContext());
                        } else {
                            NotificationService.stop(MyApplication.getContext());
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                    MyApplication.getContext();
                }
                return true;
            }
        });

        Preference privacyPolicy = findPreference("preference_privacy_policy");
        // Opens PrivacyDetailActivity with the scale_in enter animation and no exit animation,
        // under the shared 500 ms debounce.
        privacyPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    Intent intent = new Intent(getActivity(), PrivacyDetailActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.scale_in, 0);
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        // Camera resolution
        rearResolutionPref = (ListPreference) findPreference("rear_camera_resolution");
        // Placeholder entries "1", "2" and "3" are installed first. loadResolution and the blocks
        // below then replace them with array resources. If loadResolution throws, its exception is
        // swallowed and the photo lists keep these placeholders.
        frontResolutionPref = (ListPreference) findPreference("front_camera_resolution");
        rearVideoSizePref = (ListPreference) findPreference("rear_camera_video_size");
        frontVideoSizePref = (ListPreference) findPreference("front_camera_video_size");
        String[] resolution = new String[]{"1","2", "3"};
        rearResolutionPref.setEntries(resolution);
        rearResolutionPref.setEntryValues(resolution);
        rearResolutionPref.setDefaultValue("1");
        frontResolutionPref.setEntries(resolution);
        frontResolutionPref.setEntryValues(resolution);
        frontResolutionPref.setDefaultValue("1");
        rearVideoSizePref.setEntries(resolution);
        rearVideoSizePref.setEntryValues(resolution);
        rearVideoSizePref.setDefaultValue("1");
        frontVideoSizePref.setEntries(resolution);
        frontVideoSizePref.setEntryValues(resolution);
        frontVideoSizePref.setDefaultValue("1");
        // Each call fills one photo list and attaches its listener. The two calls touch separate
        // fields, so their order does not change the result.
        loadResolution(Camera.CameraInfo.CAMERA_FACING_BACK);
        loadResolution(Camera.CameraInfo.CAMERA_FACING_FRONT);

        // Two stored flags, both false when absent, choose one of four array pairs for the rear
        // video list. The 4K flag selects the uhd variants, and the square-1440 flag selects the
        // square variants within each case.
        if (PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean("is_support_4k_record", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean("is_support_preview_square_1440", false)) {
                rearVideoSizePref.setEntries(R.array.video_size_entries_uhd_square);
                rearVideoSizePref.setEntryValues(R.array.video_size_values_uhd_square);
            } else {
                rearVideoSizePref.setEntries(R.array.video_size_entries_uhd);
                rearVideoSizePref.setEntryValues(R.array.video_size_values_uhd);
            }
            // Until the user has picked a rear video size, the value is reset from
            // MyApplication.getTotalMemory() on every visit. Up to 1024 gives VGA, above 1024 up
            // to 2048 gives HD, and anything larger gives FHD. For example, 1536 gives HD and 3072
            // gives FHD. setValue also persists the chosen value.
            if (!PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean("change_rear_video_size", false)) {
                if (MyApplication.getTotalMemory() <= 1024) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.video_vga));
                    rearVideoSizePref.setSummary("VGA 640x480");
                } else if (MyApplication.getTotalMemory() > 1024 && MyApplication.getTotalMemory() <= 2048) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.video_hd));
                    rearVideoSizePref.setSummary("HD 1280x720");
                } else {
                    rearVideoSizePref.setValue(getResources().getString(R.string.video_fhd));
                    rearVideoSizePref.setSummary("FHD 1920x1080");
                }
            } else {
                // After a user choice, only the summary is derived from the stored key, and the
                // value is left as stored. A key that matches no branch keeps the XML summary.
                SharedPreferences rearCameraPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String rearCameraSetting = rearCameraPrefs.getString("rear_camera_video_size", null);
                if (rearCameraSetting != null) {
                    if (rearCameraSetting.equals("video_size_uhd")) {
                        rearVideoSizePref.setSummary("UHD 4K, 3840x2160");
                    }
                    else if (rearCameraSetting.equals("video_size_fhd")) {
                        rearVideoSizePref.setSummary("FHD 1920x1080");
                    } else if (rearCameraSetting.equals("video_size_1_1")) {
                        rearVideoSizePref.setSummary("1:1 1440x1440");
                    }
                    else if (rearCameraSetting.equals("video_size_hd")) {
                        rearVideoSizePref.setSummary("HD 1280x720");
                    }
                    else if (rearCameraSetting.equals("video_size_vga")) {
                        rearVideoSizePref.setSummary("VGA 640x480");
                    }
                }
            }
            // Every change, recognised or not, sets MyApplication.videoSizeChanged and writes
            // change_rear_video_size as true. From then on, the memory-based default above no
            // longer overrides the stored choice. UHD always shows a toast; FHD, 1:1 and HD show
            // recommend_2g_ram when memory is 2048 or less; VGA shows none.
            rearVideoSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newDefaultCameraSetting = newValue.toString();
                    if (newDefaultCameraSetting != null) {
                        if (newDefaultCameraSetting.equals("video_size_uhd")) {
                            preference.setSummary("UHD 4K, 3840x2160");
                            try {
                                ToastUtil.makeText(getActivity(), "4K video need phone support, it may fail in some cases").show();
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                        else if (newDefaultCameraSetting.equals("video_size_fhd")) {
                            preference.setSummary("FHD 1920x1080");
                            try {
                                if (MyApplication.getTotalMemory() <= 2048) {
                                    try {
                                        ToastUtil.makeText(getActivity(), getResources().getString(R.string.recommend_2g_ram)).show();
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                }
                            } catch (Exception e) {
                                //ignore
                            }
                        } else if (newDefaultCameraSetting.equals("video_size_1_1")) {
                            preference.setSummary("1:1 1440x1440");
                            try {
                                if (MyApplication.getTotalMemory() <= 2048) {
                                    try {
                                        ToastUtil.makeText(getActivity(), getResources().getString(R.string.recommend_2g_ram)).show();
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                }
                            } catch (Exception e) {
                                //ignore
                            }
                        } else if (newDefaultCameraSetting.equals("video_size_hd")) {
                            preference.setSummary("HD 1280x720");
                            try {
                                if (MyApplication.getTotalMemory() <= 2048) {
                                    try {
                                        ToastUtil.makeText(getActivity(), getResources().getString(R.string.recommend_2g_ram)).show();
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                }
                            } catch (Exception e) {
                                //ignore
                            }
                        } else if (newDefaultCameraSetting.equals("video_size_vga")) {
                            preference.setSummary("VGA 640x480");
                        }
                    }
                    MyApplication.videoSizeChanged = true;
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                            .edit().putBoolean("change_rear_video_size", true).apply();
                    return true;
                }
            });
        } else {
            // Same flow as the 4K branch, but without UHD entries. Here a stored video_size_uhd
            // matches no summary branch, so it keeps the XML summary.
            if (PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean("is_support_preview_square_1440", false)) {
                rearVideoSizePref.setEntries(R.array.video_size_entries_square);
                rearVideoSizePref.setEntryValues(R.array.video_size_values_square);
            } else {
                rearVideoSizePref.setEntries(R.array.video_size_entries);
                rearVideoSizePref.setEntryValues(R.array.video_size_values);
            }
            if (!PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean("change_rear_video_size", false)) {
                // Identical three-tier memory default to the 4K branch: up to 1024 gives VGA, up
                // to 2048 gives HD, and anything above gives FHD.
                if (MyApplication.getTotalMemory() <= 1024) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.video_vga));
                    rearVideoSizePref.setSummary("VGA 640x480");
                } else if (MyApplication.getTotalMemory() > 1024 && MyApplication.getTotalMemory() <= 2048) {
                    rearVideoSizePref.setValue(getResources().getString(R.string.video_hd));
                    rearVideoSizePref.setSummary("HD 1280x720");
                } else {
                    rearVideoSizePref.setValue(getResources().getString(R.string.video_fhd));
                    rearVideoSizePref.setSummary("FHD 1920x1080");
                }
            } else {
                SharedPreferences rearCameraPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String rearCameraSetting = rearCameraPrefs.getString("rear_camera_video_size", null);
                if (rearCameraSetting != null) {
                    if (rearCameraSetting.equals("video_size_fhd")) {
                        rearVideoSizePref.setSummary("FHD 1920x1080");
                    } else if (rearCameraSetting.equals("video_size_1_1")) {
                        rearVideoSizePref.setSummary("1:1 1440x1440");
                    }
                    else if (rearCameraSetting.equals("video_size_hd")) {
                        rearVideoSizePref.setSummary("HD 1280x720");
                    }
                    else if (rearCameraSetting.equals("video_size_vga")) {
                        rearVideoSizePref.setSummary("VGA 640x480");
                    }
                }
            }
            // Same listener as the 4K branch minus the UHD case. It still flags the change and
            // records change_rear_video_size, so the memory default stops applying.
            rearVideoSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String newDefaultCameraSetting = newValue.toString();
                    if (newDefaultCameraSetting != null) {
                        if (newDefaultCameraSetting.equals("video_size_fhd")) {
                            preference.setSummary("FHD 1920x1080");
                            try {
                                if (MyApplication.getTotalMemory() <= 2048) {
                                    try {
                                        ToastUtil.makeText(getActivity(), getResources().getString(R.string.recommend_2g_ram)).show();
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                }
                            } catch (Exception e) {
                                //ignore
                            }
                        } else if (newDefaultCameraSetting.equals("video_size_1_1")) {
                            preference.setSummary("1:1 1440x1440");
                            try {
                                if (MyApplication.getTotalMemory() <= 2048) {
                                    try {
                                        ToastUtil.makeText(getActivity(), getResources().getString(R.string.recommend_2g_ram)).show();
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                }
                            } catch (Exception e) {
                                //ignore
                            }
                        } else if (newDefaultCameraSetting.equals("video_size_hd")) {
                            preference.setSummary("HD 1280x720");
                            try {
                                if (MyApplication.getTotalMemory() <= 2048) {
                                    try {
                                        ToastUtil.makeText(getActivity(), getResources().getString(R.string.recommend_2g_ram)).show();
                                    } catch (Exception e) {
                                        //ignore
                                    }
                                }
                            } catch (Exception e) {
                                //ignore
                            }
                        } else if (newDefaultCameraSetting.equals("video_size_vga")) {
                            preference.setSummary("VGA 640x480");
                        }
                    }
                    MyApplication.videoSizeChanged = true;
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                            .edit().putBoolean("change_rear_video_size", true).apply();
                    return true;
                }
            });
        }

        // The front list never gets UHD entries; only the square-1440 flag changes which arrays it
        // uses.
        if (PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean("is_support_preview_square_1440", false)) {
            frontVideoSizePref.setEntries(R.array.video_size_entries_square);
            frontVideoSizePref.setEntryValues(R.array.video_size_values_square);
        } else {
            frontVideoSizePref.setEntries(R.array.video_size_entries);
            frontVideoSizePref.setEntryValues(R.array.video_size_values);
        }
        // The front camera default has two tiers only: up to 1024 gives VGA, and anything above
        // gives HD. So 4096 still yields HD rather than FHD, unlike the rear list.
        if (!PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean("change_front_video_size", false)) {
            if (MyApplication.getTotalMemory() <= 1024) {
                frontVideoSizePref.setValue(getResources().getString(R.string.video_vga));
                frontVideoSizePref.setSummary("VGA 640x480");
            } else {
                frontVideoSizePref.setValue(getResources().getString(R.string.video_hd));
                frontVideoSizePref.setSummary("HD 1280x720");
            }
        } else {
            // After a user choice, the stored front key picks a fixed summary; an unknown key
            // leaves the XML text.
            SharedPreferences frontCameraPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String frontCameraSetting = frontCameraPrefs.getString("front_camera_video_size", null);
            if (frontCameraSetting != null) {
                if (frontCameraSetting.equals("video_size_fhd")) {
                    frontVideoSizePref.setSummary("FHD 1920x1080");
                } else if (frontCameraSetting.equals("video_size_1_1")) {
                    frontVideoSizePref.setSummary("1:1 1440x1440");
                }
                else if (frontCameraSetting.equals("video_size_hd")) {
                    frontVideoSizePref.setSummary("HD 1280x720");
                }
                else if (frontCameraSetting.equals("video_size_vga")) {
                    frontVideoSizePref.setSummary("VGA 640x480");
                }
            }
        }
        // Records change_front_video_size, which is separate from the rear flag, so each camera
        // leaves its memory default independently. The toast rules match the rear list: none for
        // VGA, and recommend_2g_ram for the others when memory is 2048 or less.
        frontVideoSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String newDefaultCameraSetting = newValue.toString();
                if (newDefaultCameraSetting != null) {
                    if (newDefaultCameraSetting.equals("video_size_fhd")) {
                        preference.setSummary("FHD 1920x1080");
                        try {
                            if (MyApplication.getTotalMemory() <= 2048) {
                                try {
                                    ToastUtil.makeText(getActivity(), getResources().getString(R.string.recommend_2g_ram)).show();
                                } catch (Exception e) {
                                    //ignore
                                }
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                    } else if (newDefaultCameraSetting.equals("video_size_1_1")) {
                        preference.setSummary("1:1 1440x1440");
                        try {
                            if (MyApplication.getTotalMemory() <= 2048) {
                                try {
                                    ToastUtil.makeText(getActivity(), getResources().getString(R.string.recommend_2g_ram)).show();
                                } catch (Exception e) {
                                    //ignore
                                }
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                    } else if (newDefaultCameraSetting.equals("video_size_hd")) {
                        preference.setSummary("HD 1280x720");
                        try {
                            if (MyApplication.getTotalMemory() <= 2048) {
                                try {
                                    ToastUtil.makeText(getActivity(), getResources().getString(R.string.recommend_2g_ram)).show();
                                } catch (Exception e) {
                                    //ignore
                                }
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                    } else if (newDefaultCameraSetting.equals("video_size_vga")) {
                        preference.setSummary("VGA 640x480");
                    }
                }
                MyApplication.videoSizeChanged = true;
                PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                        .edit().putBoolean("change_front_video_size", true).apply();
                return true;
            }
        });

        // Collage mode locks both photo resolution lists. The video size lists are not affected.
        if (collageMode) {
            rearResolutionPref.setEnabled(false);
            frontResolutionPref.setEnabled(false);
        } else {
            rearResolutionPref.setEnabled(true);
            frontResolutionPref.setEnabled(true);
        }
        rearResolutionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        frontResolutionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        Preference saveFolderPreference = findPreference("preference_save_location");
        // Shows the folder picker through the platform fragment manager under the FOLDER_FRAGMENT
        // tag. Any failure, such as showing after the state has been saved, is swallowed; the
        // chosen folder is stored later in SaveFolderDialog.onDismiss.
        saveFolderPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
            @Override
            public boolean onPreferenceClick(Preference preference) {
                try {
                    SaveFolderDialog fragment = new SaveFolderDialog();
                    fragment.show(getFragmentManager(), "FOLDER_FRAGMENT");
                } catch (Exception e) {
                    //ignored
                }
                return true;
            }
        });

        Preference manageStickerPreference = findPreference("preference_manage_sticker_res");
        // Opens ManageStickerActivity with the scale_in animation, under the shared 500 ms
        // debounce.
        manageStickerPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if ((System.currentTimeMillis() - lastClickTime) > 500) {
                    Intent intent = new Intent(getActivity(), ManageStickerActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.scale_in, 0);
                    getActivity();
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        // Declared final so the anonymous listener can read it.
        final Preference reset = findPreference("preference_reset");
        reset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String key = reset.getKey();
                if (key.equals("preference_reset")) {
                    try {
                        // Any exception while building or showing the confirmation dialog is
                        // swallowed. The negative button has no listener, so Cancel only closes
                        // the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.preference_reset).setMessage(R.string.preference_reset_sum).
                                setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                getActivity();
                                        // Clears every key in the default SharedPreferences,
                                        // including the change_*_video_size flags, so the
                                        // memory-based video defaults apply again on the next
                                        // visit.
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                        editor.clear();
                                        editor.apply();
                                // Written in a second edit after clear(), so the reset does not
                                // remove it. apply() changes are made to the in-memory map in call
                                // order, so this value survives the earlier clear.
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().
                                        putBoolean("show_permission_dialog", false).apply();
                                // Notification scheduling is cancelled to match the cleared switch
                                // state, using the same API 21 split as the notification switch.
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        NotificationJobService.cancelJob(MyApplication.getContext());
                                    } else {
                                        NotificationService.stop(MyApplication.getContext());
                                    }
                                } catch (Exception e) {
                                    //ignore
                                }
                                // Sent through LocalBroadcastManager, so only receivers registered
                                // in this process for the restart_main_activity action get it. It
                                // goes out before finish(), while getActivity() is still usable.
                                LocalBroadcastManager.getInstance(getActivity())
                                        .sendBroadcast(new Intent("restart_main_activity"));
                                getActivity().finish();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                    } catch (Exception e) {
                        //ignore
                    }
                }
                return false;
            }
        });

        // The face detection switch is dropped from the preference_common category unless the
        // static flag was set beforehand. The lookups assume both the category and the switch
        // exist in the loaded XML.
        if (!faceDetectionAvailable) {
            PreferenceCategory pCategory = (PreferenceCategory) findPreference("preference_common");
            Preference pPreference = findPreference("preference_face_detection");
            pCategory.removePreference(pPreference);
        }
    }

    /**
     * Fills one photo resolution list from array resources and attaches its summary listener.
     * CAMERA_FACING_BACK selects the rear list, and any other value selects the front list. With
     * no stored value, the medium quality string is stored through setValue and shown as the
     * summary. Every exception is swallowed, which leaves the placeholder entries from onCreate in
     * place.
     */
    private void loadResolution(int cameraFacing){
        try {
            // Camera resolution
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rearResolutionPref.setEntries(R.array.resolution_entries);
                rearResolutionPref.setEntryValues(R.array.rear_resolution_values);
                SharedPreferences rearCameraPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String rearCameraSetting = rearCameraPrefs.getString("rear_camera_resolution", null);
                // A stored value that matches none of the three quality keys keeps whatever
                // summary the XML declared.
                if (rearCameraSetting != null) {
                    if (rearCameraSetting.equals("rear_camera_quality_high")) {
                        rearResolutionPref.setSummary(getResources().getString(R.string.resolution_high));
                    } else if (rearCameraSetting.equals("rear_camera_quality_medium")) {
                        rearResolutionPref.setSummary(getResources().getString(R.string.resolution_medium));
                    } else if (rearCameraSetting.equals("rear_camera_quality_low")) {
                        rearResolutionPref.setSummary(getResources().getString(R.string.resolution_low));
                    }
                } else {
                    rearResolutionPref.setValue(getResources().getString(R.string.rear_camera_quality_medium));
                    rearResolutionPref.setSummary(getResources().getString(R.string.resolution_medium));
                }
                // Updates only the summary. Unlike the video lists, it writes no change flag, sets
                // no videoSizeChanged and logs no analytics event.
                rearResolutionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        String newrearCameraSetting = newValue.toString();
                        if (newrearCameraSetting != null) {
                            if (newrearCameraSetting.equals("rear_camera_quality_high")) {
                                preference.setSummary( getResources().getString(R.string.resolution_high));
                            } else if (newrearCameraSetting.equals("rear_camera_quality_medium")) {
                                preference.setSummary( getResources().getString(R.string.resolution_medium));
                            } else if (newrearCameraSetting.equals("rear_camera_quality_low")) {
                                preference.setSummary( getResources().getString(R.string.resolution_low));
                            }
                        }
                        return true;
                    }
                });
            } else {
                // The front list shares the entry labels with the rear list but uses its own value
                // array, front_resolution_values.
                frontResolutionPref.setEntries(R.array.resolution_entries);
                frontResolutionPref.setEntryValues(R.array.front_resolution_values);

                SharedPreferences frontCameraPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String frontCameraSetting = frontCameraPrefs.getString("front_camera_resolution", null);
                if (frontCameraSetting != null) {
                    if (frontCameraSetting.equals("front_camera_quality_high")) {
                        frontResolutionPref.setSummary(getResources().getString(R.string.resolution_high));
                    } else if (frontCameraSetting.equals("front_camera_quality_medium")) {
                        frontResolutionPref.setSummary(getResources().getString(R.string.resolution_medium));
                    } else if (frontCameraSetting.equals("front_camera_quality_low")) {
                        frontResolutionPref.setSummary(getResources().getString(R.string.resolution_low));
                    }
                } else {
                    frontResolutionPref.setValue(getResources().getString(R.string.front_camera_quality_medium));
                    frontResolutionPref.setSummary(getResources().getString(R.string.resolution_medium));
                }
                // Same summary mapping as the rear listener, keyed on the front_camera_quality_*
                // values.
                frontResolutionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        String newfrontCameraSetting = newValue.toString();
                        if (newfrontCameraSetting != null) {
                            if (newfrontCameraSetting.equals("front_camera_quality_high")) {
                                preference.setSummary( getResources().getString(R.string.resolution_high));
                            } else if (newfrontCameraSetting.equals("front_camera_quality_medium")) {
                                preference.setSummary( getResources().getString(R.string.resolution_medium));
                            } else if (newfrontCameraSetting.equals("front_camera_quality_low")) {
                                preference.setSummary( getResources().getString(R.string.resolution_low));
                            }
                        }
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * When AdGate.isBlocked reports true for b.a(), returns without doing anything. Otherwise it
     * tries up to two intents in order and shows a toast only if both fail.
     */
    public static void openAppStore(Context context, String pkgName) {
        if (AdGate.isBlocked(b.a())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because callers may pass any Context, and starting an activity from
        // a non-Activity context needs this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + pkgName));
        // Pinned to the store app's package, so the market URI is handled only by that app. If the
        // app is absent, startActivitySafely returns false and the web fallback runs.
        intent.setPackage("com.android.vending");
        if (!startActivitySafely(context, intent)) {
            // The fallback uses the web details URL with the package cleared, so any app that
            // handles the link, such as a browser, can open it.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
            intent.setPackage(null);
            if (!startActivitySafely(context, intent)) {
                try {
                    // Reached only when neither intent found a handler. The toast itself is
                    // wrapped, so a failure there is swallowed too.
                    ToastUtil.makeText(context, context.getString(R.string.intent_open_market_failed)).show();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    }

    /**
     * Only ActivityNotFoundException becomes false. Any other exception from startActivity, such
     * as a SecurityException, propagates to the caller.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException anfe) {
            // ignored
            return false;
        }
    }


    /**
     * Restyles the list on every resume. getView() is non-null by this point, and
     * android.R.id.list is the ListView that PreferenceFragment's layout provides. The result is a
     * white background, no dividers, no overscroll effect and no vertical scrollbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity();
        getView().setBackgroundColor(Color.WHITE);
        ((ListView)getView().findViewById(android.R.id.list)).setDivider(null);
        ((ListView)getView().findViewById(android.R.id.list)).setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        ((ListView)getView().findViewById(android.R.id.list)).setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the folder chosen in the base dialog when the dialog closes. The host must be a
     * CameraSettingsActivity because getActivity() is cast to it. A null activity or a null
     * selectedFolder writes nothing, and a folder equal to the current save location is not
     * rewritten.
     */
    public static final class SaveFolderDialog extends BaseDialogFragment {
        @Override
        public void onDismiss(DialogInterface dialog) {
            CameraSettingsActivity activity = (CameraSettingsActivity) getActivity();
            String folderValue = selectedFolder;
            if (activity != null && folderValue != null) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                if (!activity.settingsHelper.getSaveLocation().equals(folderValue)) {
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("preference_save_location", folderValue);
                    editor.apply();
                }
            }
            // super.onDismiss runs last, after the new location has been queued with apply().
            super.onDismiss(dialog);
        }
    }

    /**
     * Returns the entry with the greatest height, ignoring width. Ties keep the earlier entry, so
     * heights [720, 1080, 1080] return the first 1080. An empty list returns null, and a null list
     * would throw.
     */
    public static Camera.Size pickHighSize(List<Camera.Size> list) {
        if (list.size() == 0) {
            return null;
        }

        Camera.Size largestSize = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            Camera.Size size = list.get(i);
            if (size.height > largestSize.height) {
                largestSize = size;
            }
        }
        return largestSize;
    }
    /**
     * Aims at the height halfway between pickHighSize and pickLowSize, limited to sizes at least
     * as tall as screenHeight (the value from l.a()). An empty list returns null before either
     * helper is called.
     */
    public static Camera.Size pickMediumSize(List<Camera.Size> list) {
        if (list.size() == 0) {
            return null;
        }
        int screenHeight = l.a();
        Camera.Size largestSize = pickHighSize(list);
        Camera.Size closestSizeAbove = pickLowSize(list);
        // Integer division truncates, so high 3000 and low 2161 give a target of 2580.
        int targetHeight = (largestSize.height + closestSizeAbove.height) / 2;
        List<Camera.Size> acceptableSizes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Camera.Size size = list.get(i);
            // Keeps sizes at or above both the target and screenHeight. Worked example with
            // heights [1080, 2160, 2448, 3000] and screenHeight 1080: pickLowSize gives 1080, so
            // the target is (3000 + 1080) / 2 = 2040. The candidates are 2160, 2448 and 3000, and
            // the closest, 2160 (off by 120), is returned.
            if (size.height >= targetHeight && size.height >= screenHeight) {
                acceptableSizes.add(size);
            }
        }
        // Exactly one candidate does not count: it falls through to the below-target search. For
        // example, heights [480, 1080, 2160, 3000] with screenHeight 1920 give a low of 2160 and a
        // target of 2580, leaving only 3000 above the target, so the else branch picks 2160
        // instead.
        if (acceptableSizes.size() > 1) {
            Camera.Size optimalSize = acceptableSizes.get(0);
            for (int i = 1; i < acceptableSizes.size(); i++) {
                Camera.Size size = acceptableSizes.get(i);
                if (Math.abs(size.height - targetHeight) < Math.abs(optimalSize.height - targetHeight)) {
                    optimalSize = size;
                }
            }
            // On one device model, identified by Build.MODEL and Build.MANUFACTURER, a 3840x2160
            // choice is swapped for the first candidate whose height is not 2160 and whose width
            // is not 3840. If no candidate qualifies, the 3840x2160 size is kept.
            if (android.os.Build.MODEL.equals("MI MAX") && android.os.Build.MANUFACTURER.equals("Xiaomi")
                    && optimalSize.height == 2160 && optimalSize.width == 3840) {
                for (int i = 0; i < acceptableSizes.size(); i++) {
                    Camera.Size size = acceptableSizes.get(i);
                    if (size.height != 2160 && size.width != 3840) {
                        optimalSize = size;
                        break;
                    }
                }
            }
            return optimalSize;
        } else {
            // Searches sizes between screenHeight and the target, inclusive on both ends, and
            // picks the one closest to the target. Ties keep the earlier entry in list order.
            List<Camera.Size> nearest_below_sizes = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Camera.Size size = list.get(i);
                if (size.height <= targetHeight && size.height >= screenHeight) {
                    nearest_below_sizes.add(size);
                }
            }
            Camera.Size optimalSize;
            if (nearest_below_sizes.size() > 0) {
                optimalSize = nearest_below_sizes.get(0);
                for (int i = 1; i < nearest_below_sizes.size(); i++) {
                    Camera.Size size = nearest_below_sizes.get(i);
                    if (Math.abs(size.height - targetHeight) < Math.abs(optimalSize.height - targetHeight)) {
                        optimalSize = size;
                    }
                }
                return optimalSize;
            } else {
                // This fallback can itself be below the screen height. pickLowSize keeps
                // the first element when no later size is both closer and at least as tall as the
                // screen.
                return closestSizeAbove;
            }
        }
    }

    /**
     * Starts from the first entry and moves only to sizes that are both closer to screenHeight
     * (from l.a()) and at least as tall. Heights [480, 1080, 2160, 3000] with screenHeight 1920
     * skip 1080 because it is shorter, take 2160 (off by 240), and reject 3000 (off by 1080), so
     * the result is 2160.
     */
    public static Camera.Size pickLowSize(List<Camera.Size> list) {
        if (list.size() == 0) {
            return null;
        }
        Camera.Size closestSizeAbove = list.get(0);
        int screenHeight = l.a();
        for (int i = 1; i < list.size(); i++) {
            Camera.Size size = list.get(i);
            // The closeness test uses the current pick's distance, so a first entry already close
            // to screenHeight but below it can block taller candidates. For example, heights
            // [1900, 2200] with screenHeight 1920 keep 1900, because 2200 is off by 280, which is
            // not less than 20.
            if (Math.abs(size.height - screenHeight) < Math.abs(closestSizeAbove.height - screenHeight)) {
                if (size.height >= screenHeight) {
                    closestSizeAbove = size;
                }
            }
        }
        return closestSizeAbove;
    }
}
