/*
 * Downloads a JSON configuration from a URL on the AsyncTask worker thread and copies its fields
 * into shared preferences. These cover app settings, Admob and FAN ad unit IDs, and the first
 * promoted app that is not installed on the device. Update details go into the static appUpdate
 * object instead, which onPostExecute reads on the UI thread to decide whether to show the update
 * dialog. The activity, URL and appUpdate are static, so each new instance replaces the values
 * that any earlier task reads. MyStore later reads the promoted-app keys written here.
 */
package com.melbetor.camera.ios.icamera.getdata;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.melbetor.camera.ios.icamera.object.AppUpdate;
import com.melbetor.camera.ios.icamera.updateapp.UpdateApp;
import com.melbetor.camera.ios.icamera.util.Constant;
import com.melbetor.camera.ios.icamera.util.MySharedPreferences;
import com.melbetor.camera.ios.icamera.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppDataConfig extends AsyncTask<Void, Void, Void> {
    /**
     * Static and overwritten by every constructor call; doInBackground and onPostExecute read this
     * field, so a task uses whichever activity was passed last.
     */
    static public Activity mActivity;
    /**
     * Key names looked up in each network's AD_UNIT object; the same names become preference keys,
     * unprefixed for Admob and with a FAN_ prefix for FAN.
     */
    ArrayList<String> arrayListParamAdUnit = new ArrayList<>();
    static public AppUpdate appUpdate;
    static public String mUrl = "";

    public GetAppDataConfig(Activity activity, String url) {
        mActivity = activity;
        mUrl = url;
        // A fresh AppUpdate on each construction, so values from an earlier run are not carried
        // over when parsing fails before the AppUpdate section.
        appUpdate = new AppUpdate();
        // init AdUnit
        arrayListParamAdUnit.add("full_main");
        arrayListParamAdUnit.add("full_exit");
        arrayListParamAdUnit.add("full_gallery");
        arrayListParamAdUnit.add("full_edit");
        arrayListParamAdUnit.add("full_share");
        arrayListParamAdUnit.add("full_setting");

        arrayListParamAdUnit.add("banner");
        arrayListParamAdUnit.add("native");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.e(Constant.TAG, "TimeStart");

        HttpHandler httpHandler = new HttpHandler();
        // Making a request to url and getting response
        String jsonStr = httpHandler.makeServiceCall(mUrl);
        Log.e(Constant.TAG, "Response from url: " + jsonStr);
        if (jsonStr != null) {

            try {
                // Every getString/getInt below throws JSONException when a key is missing or has
                // the wrong type; the catch then stops parsing, so earlier preference writes stay
                // and later ones never happen.
                JSONObject jsonObj = new JSONObject(jsonStr);
                // AppConfig
                JSONObject AppConfig = jsonObj.getJSONObject("AppConfig");

                final String APP_NAME = AppConfig.getString("APP_NAME");
                final int ADS_TYPE = AppConfig.getInt("ADS_TYPE");
                final int ADS_ENABLE = AppConfig.getInt("ADS_ENABLE");
                final int LIVE = AppConfig.getInt("LIVE");
                final int FIRST_SHOW = AppConfig.getInt("FIRST_SHOW");
                final int NEXT_SHOW = AppConfig.getInt("NEXT_SHOW");

                // App name
                MySharedPreferences.setString(mActivity, "APP_NAME", APP_NAME);
                // Type ads
                MySharedPreferences.setInt(mActivity, "ADS_TYPE", ADS_TYPE);
                // Enable show ads or disable show ads
                MySharedPreferences.setInt(mActivity, "ADS_ENABLE", ADS_ENABLE);
                MySharedPreferences.setInt(mActivity, "LIVE", LIVE);
                MySharedPreferences.setInt(mActivity, "FIRST_SHOW", FIRST_SHOW);
                MySharedPreferences.setInt(mActivity, "NEXT_SHOW", NEXT_SHOW);

                // AppUpdate
                JSONObject AppUpdate = jsonObj.getJSONObject("AppUpdate");
                // The update section is only copied into appUpdate, not into preferences, so it
                // lasts only as long as the static field.
                String APPUPDATE_NAME = AppUpdate.getString("APPUPDATE_NAME");
                String APPUPDATE_PKG_NAME = AppUpdate.getString("APPUPDATE_PKG_NAME");
                String APPUPDATE_VERSION = AppUpdate.getString("APPUPDATE_VERSION");
                int APPUPDATE_COMPULSORY = AppUpdate.getInt("APPUPDATE_COMPULSORY");
                int APPUPDATE_UPDATE = AppUpdate.getInt("APPUPDATE_UPDATE");
                String ABOUT1 = AppUpdate.getString("ABOUT1");
                String ABOUT2 = AppUpdate.getString("ABOUT2");
                String ABOUT3 = AppUpdate.getString("ABOUT3");

                // 1 .Update, 0.Not update
                appUpdate.setApp_name(APPUPDATE_NAME);
                appUpdate.setPkg_name(APPUPDATE_PKG_NAME);
                appUpdate.setVersion(APPUPDATE_VERSION);
                appUpdate.setCompulsory(APPUPDATE_COMPULSORY);
                // onPostExecute shows the update dialog only when this value is 1.
                appUpdate.setUpdate(APPUPDATE_UPDATE);
                appUpdate.setAbout1(ABOUT1);
                appUpdate.setAbout2(ABOUT2);
                appUpdate.setAbout3(ABOUT3);

                // Ads id
                // 1. Admob
                JSONObject Admob = jsonObj.getJSONObject("Admob");
                String ADMOB_APP_ID = Admob.getString("APP_ID");
                MySharedPreferences.setString(mActivity, "ADMOB_APP_ID", ADMOB_APP_ID);
                // AdUnit
                JSONObject AD_UNIT_ADMOB = Admob.getJSONObject("AD_UNIT");
                // For each of the eight keys, e.g. full_main, the value of AD_UNIT.full_main is
                // stored under preference key full_main; a missing key aborts the remaining units
                // and every section after it.
                for (int i = 0; i < arrayListParamAdUnit.size(); i++) {
                    String Ads_ID = AD_UNIT_ADMOB.getString(arrayListParamAdUnit.get(i));
                    MySharedPreferences.setString(mActivity, arrayListParamAdUnit.get(i), Ads_ID);
                }

                // 2. FAN
                JSONObject FAN = jsonObj.getJSONObject("FAN");
                String FAN_APP_ID = FAN.getString("APP_ID");
                MySharedPreferences.setString(mActivity, "ADMOB_APP_ID", FAN_APP_ID);
                // AdUnit
                JSONObject AD_UNIT_FAN = FAN.getJSONObject("AD_UNIT");
                for (int i = 0; i < arrayListParamAdUnit.size(); i++) {
                    String Ads_ID = AD_UNIT_FAN.getString(arrayListParamAdUnit.get(i));
                    // FAN units use the same eight JSON keys but are stored with a FAN_ prefix,
                    // e.g. FAN_banner, so they do not overwrite the Admob unit IDs.
                    MySharedPreferences.setString(mActivity, "FAN_"+arrayListParamAdUnit.get(i), Ads_ID);
                }

                // APP More Info
                JSONArray AppMoreInfo = jsonObj.getJSONArray("AppMoreInfo");
                // Walks the entries in order and stores only the first whose package is not
                // installed, then breaks; if every package is installed, the PKG_NAME and detail
                // keys keep whatever an earlier run stored.
                for (int i = 0; i < AppMoreInfo.length(); i++) {
                    JSONObject AppMore = AppMoreInfo.getJSONObject(i);

                    String PKG_NAME = AppMore.getString("PKG_NAME");

                    // PKG_NAME is read before the install check, so an entry missing it throws
                    // even when a later entry would qualify.
                    if (!Utility.isInstalled(PKG_NAME, mActivity)) {
                        String APPMORE_NAME = AppMore.getString("APPMORE_NAME");
                        String URL_ICON = AppMore.getString("URL_ICON");
                        String URL_COVER = AppMore.getString("URL_COVER");
                        String SHORT_DES = AppMore.getString("SHORT_DES");
                        String DOWNLOAD = AppMore.getString("DOWNLOAD");
                        String RATING = AppMore.getString("RATING");
                        String SIZE = AppMore.getString("SIZE");

                        // detail app more
                        MySharedPreferences.setString(mActivity, "PKG_NAME", PKG_NAME);
                        MySharedPreferences.setString(mActivity, "APPMORE_NAME", APPMORE_NAME);
                        MySharedPreferences.setString(mActivity, "URL_ICON", URL_ICON);
                        MySharedPreferences.setString(mActivity, "URL_COVER", URL_COVER);
                        MySharedPreferences.setString(mActivity, "SHORT_DES", SHORT_DES);
                        MySharedPreferences.setString(mActivity, "DOWNLOAD", DOWNLOAD);
                        MySharedPreferences.setString(mActivity, "RATING", RATING);
                        MySharedPreferences.setString(mActivity, "SIZE", SIZE);
                        break;
                    }
                }

            } catch (final JSONException e) {
                // Parsing errors are only logged; the task still completes and onPostExecute still
                // runs.
                Log.e(Constant.TAG, "Json parsing error: " + e.getMessage());
            }
        } else {
            Log.e(Constant.TAG, "Couldn't get json from server.");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Log.e(Constant.TAG, "TimeFinish");
        // Runs on the UI thread after doInBackground; appUpdate holds parsed values only if
        // parsing got as far as the AppUpdate section.
        if (appUpdate.getUpdate() == 1) {
            UpdateApp.showUpdateApp(mActivity, appUpdate);
        }
    }
}
