package com.alsatix.notesonly.helper;

public class DensityUtils {

    /**
     * Screen dpi; must be set before toPixels is used, or every result is 0.
     */
    public static int density;

    public static int toPixels(int dpUnit){
        // dp times dpi/160, truncated: with density 480, 10 dp gives 30 px.
        return (int) (dpUnit * (density / 160f));
    }
}
