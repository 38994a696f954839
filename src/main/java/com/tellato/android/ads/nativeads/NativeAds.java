/*
 * Keeps one placeholder ad view and its listener in static fields that all activities share.
 * showNativeAd adds the view and notifies the listener, isNativeAdShowing reports whether one is
 * tracked, and removeNativeAd takes it out and notifies again.
 */
package com.tellato.android.ads.nativeads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows one native-ad view at a time. Call on the UI thread.
 */
public class NativeAds {
    private static View adView;
    private static NativeAdsListener listener;

    public static void showNativeAd(Activity activity, RelativeLayout layout, final NativeAdsListener nativeAdsListener) {
        TextView view = new TextView(activity);
        view.setText("Sponsored");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        // 60 dp in pixels: at density 3.0 the minimum height is 180.
        view.setMinHeight((int) (60 * activity.getResources().getDisplayMetrics().density));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdsListener.onClickAd();
            }
        });
        layout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Stored before onShowAd runs, so the listener already sees the ad as showing; a second
        // call before removal adds another view and tracks only the newest.
        adView = view;
        listener = nativeAdsListener;
        nativeAdsListener.onShowAd();
    }

    public static boolean isNativeAdShowing() {
        return adView != null;
    }

    /**
     * Must follow a showNativeAd, since the listener is null until then; the close goes to the
     * listener that showed the ad.
     */
    public static void removeNativeAd(RelativeLayout layout) {
        layout.removeView(adView);
        adView = null;
        listener.onCloseAd();
    }
}
