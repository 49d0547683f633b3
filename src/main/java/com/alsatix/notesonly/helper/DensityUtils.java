/*
 * Converts dp to whole pixels as dp × densityDpi / 160, truncating.
 */
package com.alsatix.notesonly.helper;

public class DensityUtils {

    public static int densityDpi;

    public static int toPixels(int dpUnit){
        return (int) (dpUnit * (densityDpi / 160f));
    }
}
