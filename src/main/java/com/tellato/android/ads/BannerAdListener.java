/*
 * Told when AdsWrapper's banner has loaded; banner errors are only logged.
 */
package com.tellato.android.ads;

public interface BannerAdListener {
    void onAdLoaded();
}
