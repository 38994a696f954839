/*
 * Sets up every ad network in one call. Until it runs, AdsWrapper has no providers, so no end
 * interstitial or native ads can show.
 */
package com.jalbeza.app.fingerprintlock.helpers;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.tellato.android.ads.AdsWrapper;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.interstitials.FBInterstitial;
import com.tellato.android.ads.interstitials.MobileCoreInterstitial;
import com.tellato.android.ads.interstitials.StartAppInterstitial;
import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.DownloadAdsTask;

public class AdHelper {

    /**
     * Creates the interstitial providers, in the order AdsWrapper asks them, loads the MobileCore
     * stickee and starts the download of the cross-promotion native ads.
     */
    public static void initAdsFast(Activity activity) {
        // One StartAppAd goes both to AdsWrapper, which passes it the activity's resume and pause,
        // and to the StartApp interstitial.
        StartAppAd startAppAd = new StartAppAd(activity);
        // The order counts: loadInterstitialEnd shows the first provider that can show an end ad
        // and is available, so Facebook is tried before StartApp and then MobileCore.
        AdsWrapper.init(startAppAd,
                new FBInterstitial(activity, new InterstitialAd(activity, "lockscreen_interstitial"),
                        new NativeAd(activity, "lockscreen_native")),
                new StartAppInterstitial(activity, startAppAd, new StartAppNativeAd(activity)),
                new MobileCoreInterstitial(new CallbackResponse() {
                    @Override
                    public void onConfirmation(MobileCore.AD_UNIT_TRIGGER trigger, TYPE type) {
                        // The confirmation is only logged.
                        CCLog.i("AdHelper MobileCore confirmation: " + type);
                    }
                }));
        MobileCore.loadAdUnit(MobileCore.AD_UNITS.STICKEEZ, MobileCore.AD_UNIT_TRIGGER.ACTION_START);

        // No view is given, so the downloaded ads are only stored for later loadLocalAds calls.
        new DownloadAdsTask(activity, AdLocations.native_ads).execute();
    }
}
