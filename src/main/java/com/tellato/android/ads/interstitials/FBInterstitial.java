/*
 * Wraps one com.facebook.ads interstitial and one native ad behind the app's interstitial and
 * native-ad interfaces. The constructor starts loading both. This object is the default
 * interstitial listener, and its onAdLoaded sets available, which the show methods read and then
 * clear. Each show method swaps in a one-off listener for that display: show and showWithAction
 * start a reload when the ad is dismissed, and showWithAction and showEnd put this object back as
 * listener before running the caller's callback. The native ad's listener sets availableNative;
 * getNativeAds reads it and render clears it.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FBInterstitial implements NativeAds, ShowInterstital, ShowInterstitalEnd, InterstitialAdListener {
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;

    /**
     * Set only by onAdLoaded while this object is the registered listener, and cleared as each
     * show begins.
     */
    boolean available = false;
    /**
     * True once the native ad has loaded and until render has used it.
     */
    boolean availableNative = false;

    private Activity activity;

    public FBInterstitial(Activity activity, final InterstitialAd interstitialAd, final NativeAd nativeAd) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;

        // Registered before refreshAd so that the load's onAdLoaded reaches this object and sets
        // available.
        this.interstitialAd.setAdListener(this);
        refreshAd();

        this.nativeAd = nativeAd;

        this.nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                CCLog.i("FBNative native onError" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                CCLog.i("FBNative native onAdLoaded");
                FBInterstitial.this.availableNative = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                CCLog.i("FBNative native onAdClicked");
            }
        });
        this.nativeAd.loadAd();

        CCLog.i("FBInterstitial init");
    }

    @Override
    public boolean isAvailable() {
        // With no ad loaded, this puts this object back as listener, since a show may have left
        // its one-off listener in place, and starts another load. The return value is still the
        // current flag, so a call made before the load finishes returns false and a later call can
        // return true.
        if (!available) {
            interstitialAd.setAdListener(this);
            refreshAd();

        }

        CCLog.w("FBInterstitial isAvailable: " + available);
        return available;
    }

    /**
     * Starts an interstitial load and only logs if loadAd throws, so callers never see the
     * exception.
     */
    private void refreshAd() {

        try {
            interstitialAd.loadAd();
        } catch (Exception e) {
            CCLog.w("FBInterstitial loadAd failed");
        }
    }

    @Override
    public boolean show(Activity activity) {
        boolean result = false;

        if (isAvailable()) {
            // Cleared before showing, so a second call cannot show the same ad again.
            available = false;

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    refreshAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });

            // result becomes true only if show returns without throwing.
            try {
                interstitialAd.show();
                result = true;
            } catch (Exception e) {
            }
        }

        return result;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener) {
        boolean result = false;

        if (isAvailable()) {
            available = false;

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The listener is restored before the action runs, so the reload that follows
                    // reports onAdLoaded to this object and sets available.
                    startActionWithClearListeners(actionAdListener);
                    refreshAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }
            });

            try {
                interstitialAd.show();
                result = true;
            } catch (Exception e) {
                // A failed show brings no dismissal, so the action runs here instead and the
                // caller's flow goes on.
                startActionWithClearListeners(actionAdListener);
            }
        }

        return result;
    }

    /**
     * Hands interstitial events back to this object and then runs the caller's action, in that
     * order.
     */
    private void startActionWithClearListeners(ActionAdListener actionAdListener) {
        interstitialAd.setAdListener(this);
        actionAdListener.startAction();
    }

    @Override
    public boolean showEnd(Activity activity, final EndAdListener clickInterface) {
        boolean result = false;

        if (isAvailable()) {
            available = false;

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    interstitialAd.setAdListener(FBInterstitial.this);
                    clickInterface.onClick();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                // A click also ends the flow: the listener is restored and the end callback runs.
                @Override
                public void onAdClicked(Ad ad) {
                    interstitialAd.setAdListener(FBInterstitial.this);
                    clickInterface.onClick();
                }
            });
            try {
                interstitialAd.show();
                result = true;
            } catch (Exception e) {
                CCLog.e("FBInterstitial showEnd failed");
                // No dismissal will come, so the listener is restored and the callback runs now.
                interstitialAd.setAdListener(this);
                clickInterface.onClick();
            }
        } else {
            // With no ad ready, the end callback runs at once and the method returns false.
            clickInterface.onClick();
        }

        return result;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        CCLog.i("FBInterstitial onError: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        available = true;
        CCLog.i("FBInterstitial onAdLoaded");
        CCLog.i("FBInterstitial onAdLoaded: " + ad.toString());
    }

    @Override
    public void onAdClicked(Ad ad) {
        CCLog.i("FBInterstitial onAdClicked");
    }

    @Override
    public List<NativeAdContainer> getNativeAds() {

        CCLog.i("FBInterstitial getNativeAds is available: " + availableNative);

        if (availableNative) {
            return Arrays.asList(new NativeAdContainer(nativeAd));
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void render(Context context, LinearLayout layoutAds) {
        CCLog.i("FBNative render");
        float density = context.getResources().getDisplayMetrics().density;
        // 300 dp in pixels, to fit the HEIGHT_300 template; at density 2.0 this is 600 px.
        int height = (int) (300 * density);
        layoutAds.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

        View nativeAdView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
        layoutAds.addView(nativeAdView);

        // Cleared so that getNativeAds returns an empty list after this ad has been rendered.
        availableNative = false;
    }
}
