/*
 * Each constructor fills one of the two fields and leaves the other null. The report methods test
 * the Facebook field first and otherwise use the StartApp one.
 */
package com.tellato.android.ads.nativeads;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.startapp.android.publish.nativead.NativeAdDetails;

/**
 * One native ad of either network; impressions and clicks go to the ad it wraps.
 */
public class NativeAdContainer {
    private NativeAd facebookAd;
    private NativeAdDetails startAppAd;

    public NativeAdContainer(NativeAd facebookAd) {
        this.facebookAd = facebookAd;
    }

    public NativeAdContainer(NativeAdDetails startAppAd) {
        this.startAppAd = startAppAd;
    }

    public void sendImpression(Context context) {
        if (facebookAd != null) {
            // Facebook's impression call takes no context; the context is used only on the
            // StartApp side.
            facebookAd.recordImpression();
        } else {
            startAppAd.sendImpression(context);
        }
    }

    public void sendClick(Context context) {
        if (facebookAd != null) {
            facebookAd.recordClick(context);
        } else {
            startAppAd.sendClick(context);
        }
    }
}
