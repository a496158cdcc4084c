package com.base.common.rate;

/**
 * Each check is an exact, case-sensitive match on the package name; a null argument throws because
 * equals is called on it.
 */
public final class EditionChecker {
    private static String mainPackageName = "com.camera.x";

    /**
     * Of all the names, only this one is held in a field; the others are literals.
     */
    public static boolean isMainPackage(String packagename) {
        if (packagename.equals(mainPackageName)) {
            return true;
        }
        return false;
    }

    public static boolean isMixCamera(String packagename) {
        if (packagename.equals("com.camera.mix.camera")) {
            return true;
        }
        return false;
    }

    public static boolean isOneS10Camera(String packagename) {
        if (packagename.equals("com.camera.one.s10.camera")) {
            return true;
        }
        return false;
    }

    public static boolean isS9Camera(String packagename) {
        if (packagename.equals("com.camera.s9.camera")) {
            return true;
        }
        return false;
    }

    public static boolean isOneHwCamera(String packagename) {
        if (packagename.equals("com.camera.one.hw.camera")) {
            return true;
        }
        return false;
    }

    public static boolean isMiCamera(String packagename) {
        if (packagename.equals("cool.mi.camera")) {
            return true;
        }
        return false;
    }

    public static boolean isIosCamera(String packagename) {
        if (packagename.equals("com.melbetor.camera.ios.icamera")) {
            return true;
        }
        return false;
    }
}
