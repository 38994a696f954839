/* Stand-in for the Facebook Audience Network SDK (not usable here): only the calls that the project makes. */
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A load always succeeds; a click opens the advertiser's page and tells the listener.
 */
public class NativeAd implements Ad {
    final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public void recordImpression() {
        Log.i("FacebookAds", "impression " + placementId);
    }

    public void recordClick(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ads/" + placementId)));
        listener.onAdClicked(this);
    }
}
