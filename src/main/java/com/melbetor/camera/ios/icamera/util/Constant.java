/*
 * Holds static final values that the app's other classes read: the log tag used with Log.e, the
 * app name, the ad show counts and default ad IDs, and the app config address. All of them are
 * compile-time constants except the config address, which is read from a system property once,
 * when the class is first loaded. Setting that property later has no effect on the value.
 */
package com.melbetor.camera.ios.icamera.util;

/**
 * Fixed values of the app start and ad shell: log tag, ad placement defaults (used until the app
 * config has been fetched) and where the app config is fetched from.
 */
public class Constant {
    /**
     * This is the tag the crash handler and HttpHandler log under.
     */
    public static final String TAG = "iCamera";
    public static final String APP_NAME = "iCamera";
    public static final String MAIL = "feedback@localhost";

    /** showFullAdsLate: the first call that shows an ad, and the call that shows the next. */
    public static final int FIRST_SHOW = 3;
    public static final int NEXT_SHOW = 5;

    public static final String ID_FLURRY = "";
    public static final String ID_STARTAPP = "";
    public static final String ID_FULL_ADS_FAN_DEFAULT = "";
    public static final String ID_BANNER_FAN_DEFAULT = "";
    public static final String ID_NATIVE_FAN_DEFAULT = "";

    /**
     * The app config JSON. A setting: the system property app.config.url, else the config server
     * on this machine (stubs/configserver/AppConfigServer).
     */
    public static final String URL_APP_CONFIG_DEFAULT =
            System.getProperty("app.config.url", "http://127.0.0.1:8089/app_config.json");
}
