/*
 * Providers that implement this are the only ones loadInterstitialEnd can show.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.EndAdListener;

public interface ShowInterstitalEnd {
    boolean showEnd(Activity activity, EndAdListener clickInterface);
}
