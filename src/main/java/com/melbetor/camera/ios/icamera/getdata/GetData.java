/*
 * Starts a plain background thread that fetches JSON from the given URL, reads the AppConfig
 * fields and each AppMoreInfo entry into local variables, and logs any failure. getData returns
 * immediately, and the outcome is reported only through the log.
 */
package com.melbetor.camera.ios.icamera.getdata;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetData {
    public static ArrayList<HashMap<String, String>> contactList;

    public static void getData(final String url) {
        // A new thread per call, because network access cannot run on the Android main thread;
        // nothing joins or cancels it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpHandler httpHandler = new HttpHandler();
                // Making a request to url and getting response
                String jsonStr = httpHandler.makeServiceCall(url);

                Log.e("Constraints", "Response from url: " + jsonStr);
                if (jsonStr != null) {
                    try {
                        // Any missing key or wrong type throws JSONException, which ends parsing
                        // and is only logged under the Constraints tag.
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        // AppConfig
                        JSONObject AppConfig = jsonObj.getJSONObject("AppConfig");

                        // These keys differ from the names GetAppDataConfig reads, such as
                        // ADS_TYPE, so the two parsers expect different response layouts.
                        int Type_Ads = AppConfig.getInt("Type_Ads");
                        int Enable_Ads = AppConfig.getInt("Enable_Ads");
                        int count_showads_onresume = AppConfig.getInt("count_showads_onresume");
                        String id_inter_open = AppConfig.getString("id_inter_open");
                        String id_inter_other = AppConfig.getString("id_inter_other");
                        String id_banner = AppConfig.getString("id_banner");
                        String id_native = AppConfig.getString("id_native");

                        // AppMoreInfo
                        JSONArray AppMoreInfo = jsonObj.getJSONArray("AppMoreInfo");
                        // Reads every entry, with no install check and no early exit, unlike
                        // GetAppDataConfig.
                        for (int i = 0; i < AppMoreInfo.length(); i++) {
                            JSONObject AppMore = AppMoreInfo.getJSONObject(i);

                            String app_name = AppMore.getString("app_name");
                            String pkg_name = AppMore.getString("pkg_name");
                            String url_icon = AppMore.getString("url_icon");
                            String url_cover = AppMore.getString("url_cover");
                            String short_des = AppMore.getString("short_des");
                            String download = AppMore.getString("download");
                            String rating = AppMore.getString("rating");
                            String size = AppMore.getString("size");
                        }
                    } catch (final JSONException e) {
                        Log.e("Constraints", "Json parsing error: " + e.getMessage());
                    }
                } else {
                    Log.e("Constraints", "Couldn't get json from server.");
                }
            }
        }).start();
    }
}
