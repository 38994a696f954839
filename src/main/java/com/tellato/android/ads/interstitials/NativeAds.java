package com.tellato.android.ads.interstitials;

import android.content.Context;
import android.widget.LinearLayout;

import com.tellato.android.ads.nativeads.NativeAdContainer;

import java.util.List;

/**
 * A provider of native ads: the ads it has loaded, and their view put into a layout.
 */
public interface NativeAds {
    List<NativeAdContainer> getNativeAds();

    void render(Context context, LinearLayout layoutAds);
}
