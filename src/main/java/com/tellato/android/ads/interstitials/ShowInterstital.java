/*
 * An interstitial provider held by AdsWrapper; loadInterstitialEnd asks it isAvailable before
 * showing.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;

public interface ShowInterstital {
    boolean isAvailable();

    boolean show(Activity activity);

    boolean showWithAction(Activity activity, ActionAdListener actionAdListener);
}
