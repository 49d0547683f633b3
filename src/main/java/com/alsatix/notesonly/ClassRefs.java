/*
 * Holds a constant reference to the AdsHomeActivity class object.
 */
package com.alsatix.notesonly;

public class ClassRefs {
    public static final Class adsHomeClass = AdsHomeActivity.class;
}
