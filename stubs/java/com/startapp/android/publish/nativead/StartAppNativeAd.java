/* Stand-in for the StartApp SDK (not served here): only the calls that the project makes. */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads as many native ads as asked for, each with a blank image when bitmaps are downloaded.
 */
public class StartAppNativeAd implements Ad {
    private final List<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    @Override
    public boolean isReady() {
        return !nativeAds.isEmpty();
    }

    public void loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAds.clear();
                int size = preferences.imageSize.size;
                for (int i = 1; i <= preferences.adsNumber; i++) {
                    nativeAds.add(new NativeAdDetails("Native ad " + i, preferences.autoBitmapDownload
                            ? Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888) : null));
                }
                listener.onReceiveAd(StartAppNativeAd.this);
            }
        });
    }

    public List<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
