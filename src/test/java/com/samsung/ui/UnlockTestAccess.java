/*
 * Exposes package-private unlock fields of this package to tests in other packages.
 */
package com.samsung.ui;

/** Lets tests of other packages read and set the unlock state. */
public class UnlockTestAccess {
    public static void pointAt(String url) {
        UnlockConfig.serverUrl = url;
    }

    /**
     * Drops the prompt dialog and the rating count, so each test starts with no ratings.
     */
    public static void reset() {
        RatingHelper.dialog = null;
        RatingHelper.rateCount = 0;
    }

    public static int state() {
        return UnlockConfig.state;
    }

    public static void setState(int state) {
        UnlockConfig.state = state;
    }
}
