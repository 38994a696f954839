/*
 * Where loadBanner places the banner; BANNER_TOP aligns it to the top.
 */
package com.tellato.android.ads.banner;

public enum BannerPosition {
    BANNER_TOP
}
