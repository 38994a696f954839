/*
 * Adapts a StartApp interstitial and a batch of StartApp native ads to the app's interstitial and
 * native-ad interfaces. The constructor requests a batch of TOTAL_NATIVE_TO_LOAD native ads, whose
 * callback stores the received list in nativeAds. It then loads an interstitial through the
 * listener field, which sets available on success and clears it on failure. show and
 * showWithAction display the ad and at once load the next one through the same listener.
 * getNativeAds wraps each stored native ad, and render inflates one image-and-title row per ad
 * into the given layout.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.tellato.android.ads.R;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.List;

public class StartAppInterstitial implements NativeAds, ShowInterstital, ShowInterstitalEnd {

    /**
     * Number of native ads asked for in the single batch requested by the constructor.
     */
    private final int TOTAL_NATIVE_TO_LOAD = 15;

    private StartAppAd startAppAd;
    private StartAppNativeAd startAppNativeAd;
    List<NativeAdDetails> nativeAds;
    boolean available = false;

    Activity activity;

    public StartAppInterstitial(Activity activity, StartAppAd startAppAd, StartAppNativeAd startAppNativeAd) {
        this.activity = activity;
        this.startAppAd = startAppAd;
        this.startAppNativeAd = startAppNativeAd;
        // Bitmaps are downloaded automatically at 100x100, so render can set each image directly
        // from getImageBitmap.
        this.startAppNativeAd.loadAd(new NativeAdPreferences()
                        .setAdsNumber(TOTAL_NATIVE_TO_LOAD)
                        .setAutoBitmapDownload(true)
                        .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE100X100), new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        // Replaces the list with the SDK's current batch. Until this runs,
                        // getNativeAds returns an empty list and render does nothing.
                        nativeAds = StartAppInterstitial.this.startAppNativeAd.getNativeAds();
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        CCLog.w("Error while loading Ad");
                    }
                }
        );
        this.startAppAd.loadAd(listener);
        CCLog.i("StartAppInterstitial init");
    }

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when the constructor passes it to loadAd. Every interstitial load in this class reports
	 * here.
	 */
	AdEventListener listener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            available = true;
            CCLog.i("StartAppInterstitial receive ad: " + available + " ready: " + ad.isReady());
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            available = false;
            CCLog.i("StartAppInterstitial receive ad failed: " + available);
        }
    };

    @Override
    public boolean isAvailable() {
        CCLog.i("StartAppInterstitial available:" + available);
        return available;
    }

    /**
     * Does not check isAvailable. It shows whatever the SDK holds and always returns true.
     */
    @Override
    public boolean show(Activity activity) {

        CCLog.i("StartAppInterstitial show interstitial");
        available = false;
        startAppAd.showAd(); // show the ad
        // Loading right after showing lets the listener set available again for the next call.
        startAppAd.loadAd(listener); // load the next ad

        return true;
    }

    /**
     * Calls onBackPressed on the StartApp ad and then onClick at once, returning true whether or
     * not an ad is loaded. The parameter shadows the listener field.
     */
    @Override
    public boolean showEnd(Activity activity, final EndAdListener listener) {
        startAppAd.onBackPressed();
        listener.onClick();
        return true;
    }

    @Override
    public List<NativeAdContainer> getNativeAds() {
        // A new list on each call; it is empty while nativeAds is still null.
        List<NativeAdContainer> list = new ArrayList<>();
        if (nativeAds != null) {
            for (NativeAdDetails n: nativeAds) {
                list.add(new NativeAdContainer(n));
            }
        }
        return list;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener) {
        boolean result = false;

        if (isAvailable()) {
            // Cleared before showing, as in show; the load below sets it again.
            available = false;
            // The action runs from adHidden, adClicked and adNotDisplayed; adDisplayed does
            // nothing.
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    //StartApp ad was hidden
                    actionAdListener.startAction();
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                    actionAdListener.startAction();
                    //User clicked ad
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    actionAdListener.startAction();
                    //Ad was not displayed, so user will run your Activity
                }
            });
            startAppAd.loadAd(listener); // load the next ad
            result = true;
        } else {
            // With no ad ready, this only starts a load and returns false, and the action is not
            // run.
            startAppAd.loadAd(listener);
        }

        return result;
    }

    @Override
    public void render(Context context, final LinearLayout layout) {
        // nativeAds is null until the native batch loaded; nothing is rendered before that.
        if (nativeAds != null && nativeAds.size() > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            // 140 dp in pixels; at density 3.0 this is 420 px.
            int height = (int) (140 * density);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

            CCLog.i("StartAppInterstitial render native ads");
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with layout as root attaches the template to it, so layoutAds is then
            // found inside layout.
            inflater.inflate(R.layout.natvie_ad_render, layout);

            LinearLayout layoutAd = (LinearLayout) layout.findViewById(R.id.layoutAds);
            for (final NativeAdDetails nativeAdDetails : nativeAds) {
                // An impression is reported for each ad as its row is built.
                nativeAdDetails.sendImpression(context);
                // Inflated without attaching, so the view can be filled before it is added to
                // layoutAd below.
                View newView = inflater.inflate(R.layout.natvie_ad_part, layoutAd, false);
                newView.setX(0);
                ImageView imgNativeAd = (ImageView) newView.findViewById(R.id.imgNativeAd);

                // Add native ad image
                imgNativeAd.setImageBitmap(nativeAdDetails.getImageBitmap());
                imgNativeAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the click to the SDK for this ad.
                        nativeAdDetails.sendClick(context);
                    }
                });

                TextView txtNativeAdTitle = (TextView) newView.findViewById(R.id.txtNativeAdTitle);
                txtNativeAdTitle.setText(nativeAdDetails.getTitle());
                layoutAd.addView(newView);
            }
        }
    }
}
