/*
 * Three callbacks, one each for a native ad being shown, closed or clicked.
 */
package com.tellato.android.ads.nativeads;

public interface NativeAdsListener {
    void onShowAd();

    void onCloseAd();

    void onClickAd();
}
