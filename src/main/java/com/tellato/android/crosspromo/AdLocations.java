package com.tellato.android.crosspromo;

/**
 * The places where house ads show; the server keeps a list of ads for each.
 */
public enum AdLocations {
    launcher,
    native_ads,
    wallapaper_settings
}
