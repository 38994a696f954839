package com.tellato.android.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.tellato.android.ads.banner.BannerPosition;
import com.tellato.android.ads.interstitials.NativeAds;
import com.tellato.android.ads.interstitials.ShowInterstital;
import com.tellato.android.ads.interstitials.ShowInterstitalEnd;
import com.tellato.android.ads.nativeads.NativeAdContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static entry to the ad providers that the app registers with init. Every call works before
 * init: no end interstitial is ready and there are no native ads.
 */
public class AdsWrapper {
    private static List<ShowInterstital> providers = new ArrayList<>();
    private static StartAppAd startAppAd;
    private static AdView banner;

    /**
     * Replaces the registered providers; they are asked in the order given.
     */
    public static void init(StartAppAd startAppAd, ShowInterstital... providers) {
        AdsWrapper.startAppAd = startAppAd;
        AdsWrapper.providers = new ArrayList<>(Arrays.asList(providers));
    }

    /**
     * Shows the end interstitial of the first ready provider, whose listener then closes; with
     * none ready the listener runs at once.
     */
    public static void loadInterstitialEnd(Activity activity, EndAdListener endAdListener) {
        for (ShowInterstital provider : providers) {
            if (provider instanceof ShowInterstitalEnd && provider.isAvailable()) {
                ((ShowInterstitalEnd) provider).showEnd(activity, endAdListener);
                return;
            }
        }
        endAdListener.onClick();
    }

    public static List<NativeAdContainer> loadNativeAds() {
        List<NativeAdContainer> ads = new ArrayList<>();
        for (ShowInterstital provider : providers) {
            if (provider instanceof NativeAds) {
                ads.addAll(((NativeAds) provider).getNativeAds());
            }
        }
        return ads;
    }

    /**
     * Puts a Facebook banner into the container; the listener hears when it has loaded.
     */
    public static void loadBanner(Activity activity, RelativeLayout container, BannerPosition position,
                                  final BannerAdListener bannerAdListener) {
        banner = new AdView(activity, "settings_banner");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (position == BannerPosition.BANNER_TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        container.addView(banner, params);
        banner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                CCLog.w("AdsWrapper banner error: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                bannerAdListener.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                CCLog.i("AdsWrapper banner clicked");
            }
        });
        banner.loadAd();
    }

    /**
     * No SDK object here needs the start of an activity.
     */
    public static void onStart(Activity activity) {
    }

    /**
     * No SDK object here needs the stop of an activity.
     */
    public static void onStop(Activity activity) {
    }

    public static void onResume(Activity activity) {
        if (startAppAd != null) {
            startAppAd.onResume();
        }
    }

    public static void onPause(Activity activity) {
        if (startAppAd != null) {
            startAppAd.onPause();
        }
    }

    /**
     * Destroys the banner that was loaded into this activity.
     */
    public static void onDestroy(Activity activity) {
        if (banner != null && banner.getContext() == activity) {
            banner.destroy();
            banner = null;
        }
    }
}
