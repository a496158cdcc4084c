/*
 * A mutable holder for the fields of one app-update offer, with a getter and a setter for each
 * field except app_name, which can be set but not read here. The int flags default to 0 and the
 * strings to null until they are set, so an offer that was never filled in is neither shown nor
 * binding.
 */
package com.melbetor.camera.ios.icamera.object;

/** The app-update offer of the app config: update 1 shows it, compulsory 1 makes it binding. */
public class AppUpdate {
    private String app_name;
    private String pkg_name;
    /**
     * The version is kept as text, so any comparison with the installed version is left to the
     * caller.
     */
    private String version;
    /**
     * Both flags are plain ints; only the value 1 carries meaning in the class comment, and other
     * values are stored unchanged.
     */
    private int compulsory;
    private int update;
    /**
     * Three separate text fields for the offer's description; any that are unset are null.
     */
    private String about1;
    private String about2;
    private String about3;

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCompulsory() {
        return compulsory;
    }

    public void setCompulsory(int compulsory) {
        this.compulsory = compulsory;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getAbout1() {
        return about1;
    }

    public void setAbout1(String about1) {
        this.about1 = about1;
    }

    public String getAbout2() {
        return about2;
    }

    public void setAbout2(String about2) {
        this.about2 = about2;
    }

    public String getAbout3() {
        return about3;
    }

    public void setAbout3(String about3) {
        this.about3 = about3;
    }
}
