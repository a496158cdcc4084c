/*
 * Maps an app package name onto edition checks by exact string comparison. Seven base predicates
 * each compare the argument against one fixed package name. Every other method delegates to one of
 * them, so several role names answer for the same package: isCoinEdition, isBasicEdition,
 * isLiteFlavor, isPremiumApp and isRateUnlockPackage all test the S9 package. A null argument
 * throws NullPointerException, because equals is called on it. Nothing in the class changes state.
 */
package com.base.common.rate;

public final class EditionChecker {
    /**
     * Compared in isMainPackage, and through it in isXApp and isFreeOtherPackage; nothing in the
     * class reassigns it.
     */
    private static String mainPackageName = "com.camera.x";

    public static boolean isMainPackage(String packagename) {
        // The match is exact and case-sensitive, so a differing case or an added suffix returns
        // false.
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

    // Edition groups that callers name by role. Each maps onto the packages above: S9 is the
    // coin edition, Mix the prime edition, one S10 the third ad edition, and the main, one HW,
    // mi and iOS packages are free.

    public static boolean isCoinEdition(String packagename) {
        return isS9Camera(packagename);
    }

    public static boolean isPrimeEdition(String packagename) {
        return isMixCamera(packagename);
    }

    public static boolean isAdFreeEdition(String packagename) {
        return isOneS10Camera(packagename);
    }

    public static boolean isBasicEdition(String packagename) {
        return isS9Camera(packagename);
    }

    public static boolean isProEdition(String packagename) {
        return isOneS10Camera(packagename);
    }

    public static boolean isPlusEdition(String packagename) {
        return isMixCamera(packagename);
    }

    public static boolean isLiteFlavor(String packagename) {
        return isS9Camera(packagename);
    }

    public static boolean isProFlavor(String packagename) {
        return isOneS10Camera(packagename);
    }

    public static boolean isMainFlavor(String packagename) {
        return isMixCamera(packagename);
    }

    public static boolean isPremiumApp(String packagename) {
        return isS9Camera(packagename);
    }

    public static boolean isS10App(String packagename) {
        return isOneS10Camera(packagename);
    }

    public static boolean isMixApp(String packagename) {
        return isMixCamera(packagename);
    }

    public static boolean isXApp(String packagename) {
        // The main package is reached only through this check and isFreeOtherPackage.
        return isMainPackage(packagename);
    }

    public static boolean isHwApp(String packagename) {
        return isOneHwCamera(packagename);
    }

    public static boolean isMiApp(String packagename) {
        return isMiCamera(packagename);
    }

    public static boolean isIosApp(String packagename) {
        return isIosCamera(packagename);
    }

    /** The editions with the standard editor menu; S9 has its own. */
    public static boolean isStandard(String packagename) {
        // This is a negation, so every package other than S9 counts as standard, including unknown
        // ones.
        return !isS9Camera(packagename);
    }

    public static boolean isSupportedPackage(String packagename) {
        // Only the iOS package passes, and isFreePackage below gives the same answer for every
        // input.
        return isIosCamera(packagename);
    }

    /** Filter packs are free in the free editions. */
    public static boolean isFreePackage(String packagename) {
        // Each free check tests a single package. A caller wanting all free editions has to OR
        // isFreePackage, isFreeAltPackage, isFreeExtraPackage and isFreeOtherPackage.
        return isIosCamera(packagename);
    }

    public static boolean isFreeAltPackage(String packagename) {
        return isOneHwCamera(packagename);
    }

    public static boolean isFreeExtraPackage(String packagename) {
        return isMiCamera(packagename);
    }

    public static boolean isFreeOtherPackage(String packagename) {
        return isMainPackage(packagename);
    }

    /** Editions where rating the app unlocks a filter pack. */
    public static boolean isRateUnlockPackage(String packagename) {
        // Rate unlock is split across two methods: S9 passes here and one S10 passes in
        // isRateUnlockAltPackage.
        return isS9Camera(packagename);
    }

    public static boolean isRateUnlockAltPackage(String packagename) {
        return isOneS10Camera(packagename);
    }

    /** The edition where watching a video unlocks a filter pack. */
    public static boolean isVideoUnlockPackage(String packagename) {
        // Only the Mix package passes. The same package also answers true to isPrimeEdition,
        // isPlusEdition, isMainFlavor and isMixApp.
        return isMixCamera(packagename);
    }
}
