/*
 * Adapts the MobileCore SDK's static interstitial API, always with the APP_START trigger, to the
 * app's interstitial interfaces. The constructor registers this object as the SDK's ad-unit event
 * listener and starts a load. onAdUnitEvent sets available when the interstitial unit reports
 * ready and starts a new load when it is dismissed. isAvailable needs both that flag and the SDK's
 * isReady, and it starts another load whenever it answers false. Each show method clears the flag
 * after calling showInterstitial; showEnd and showWithAction pass one-off callbacks that run the
 * caller's code at most once.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class MobileCoreInterstitial implements ShowInterstital, ShowInterstitalEnd, AdUnitEventListener {
    /**
     * Used only by show. showEnd and showWithAction pass their own callbacks.
     */
    CallbackResponse callbackResponse = null;
    boolean available = false;

    public MobileCoreInterstitial(CallbackResponse callbackResponse) {
        this.callbackResponse = callbackResponse;
        // The listener is set before the load, so the load's ready event reaches onAdUnitEvent.
        MobileCore.setAdUnitEventListener(this);
        MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL,MobileCore.AD_UNIT_TRIGGER.APP_START);
        CCLog.i("MobileCoreInterstitial init interstitial");
    }

    @Override
    public boolean isAvailable() {

        boolean result = false;

        // Both must hold: the event-driven flag and the SDK's own readiness for the interstitial
        // unit at APP_START.
        if (available && MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.APP_START)) {
            result = true;
        }

        CCLog.i("MobileCoreInterstitial isAvailable: " + result);

        // Any false answer also starts a load, so a later call can find an ad.
        if (!result) {
            MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL,MobileCore.AD_UNIT_TRIGGER.APP_START);
        }

        return result;
    }

    @Override
    public boolean show(Activity activity) {
        boolean result = false;

        if (isAvailable()) {
            MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_TRIGGER.APP_START, callbackResponse);
            // Cleared after the show is started; the next AD_UNIT_READY event sets it again.
            available = false;
            result = true;
        }

        return result;
    }

    /**
     * When no ad is ready, this returns false without calling onClick.
     */
    @Override
    public boolean showEnd(Activity activity, final EndAdListener clickInterface) {
        boolean result = false;

        if (isAvailable()) {
            MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_TRIGGER.APP_START, new CallbackResponse() {
                // Guard so the callback runs only once even if onConfirmation fires repeatedly.
                boolean endDone = false;

                @Override
                public void onConfirmation(MobileCore.AD_UNIT_TRIGGER trigger, TYPE type) {
                    CCLog.i("MobileCoreInterstitial onConfirmation: " + type);
                    if (!endDone) {
                        clickInterface.onClick();
                        endDone = true;
                    }
                }
            });
            available = false;
            result = true;
        }

        return result;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener) {
        boolean result = false;

        if (isAvailable()) {
            MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_TRIGGER.APP_START, new CallbackResponse() {
                // Keeps the action from running more than once if onConfirmation fires repeatedly.
                boolean actionDone = false;

                @Override
                public void onConfirmation(MobileCore.AD_UNIT_TRIGGER trigger, TYPE type) {
                    CCLog.i("MobileCoreInterstitial onConfirmation: " + type);
                    if (!actionDone) {
                        actionAdListener.startAction();
                        actionDone = true;
                    }
                }
            });
            available = false;
            result = true;
        } else {
            // With no ad ready, the action runs at once so the caller is not held up.
            actionAdListener.startAction();
        }

        return result;
    }

    @Override
    public void onAdUnitEvent(MobileCore.AD_UNITS units, AdUnitEventListener.EVENT_TYPE type,
                              MobileCore.AD_UNIT_TRIGGER... triggers) {

        CCLog.i("MobileCoreInterstitial onAdUnitEvent: " + units);
        CCLog.i("MobileCoreInterstitial event_type: " + type);

        for (MobileCore.AD_UNIT_TRIGGER trigger : triggers) {
            CCLog.i("MobileCoreInterstitial trigger: " + trigger);
        }

        // Dismissal of the interstitial starts the next load straight away, and its ready event
        // sets available again.
        if (units == MobileCore.AD_UNITS.INTERSTITIAL && type == AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED) {
            MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL,MobileCore.AD_UNIT_TRIGGER.APP_START);
            CCLog.i("MobileCoreInterstitial refresh trigger: " + MobileCore.AD_UNIT_TRIGGER.APP_START);
        } else if (units == MobileCore.AD_UNITS.INTERSTITIAL && type == AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY) {
            // available is set inside the loop, so an AD_UNIT_READY event that carries no triggers
            // leaves it false.
            for (MobileCore.AD_UNIT_TRIGGER trigger : triggers) {
                CCLog.i("MobileCoreInterstitial received Ad: " + trigger);
                available = true;
            }
        }
    }
}
