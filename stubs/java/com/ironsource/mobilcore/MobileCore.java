/* Stand-in for the MobileCore SDK (not served here): only the calls that the project makes. */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * A load of an ad unit always succeeds and is reported as AD_UNIT_READY. A shown interstitial is
 * confirmed to its callback, then reported dismissed. A shown stickee is a plain bar put into the
 * view it is placed at, showing while its activity lives. Events come on the main thread.
 */
public class MobileCore {
    public enum AD_UNITS {
        INTERSTITIAL,
        STICKEEZ
    }

    public enum AD_UNIT_TRIGGER {
        APP_START,
        ACTION_START
    }

    public enum EStickeezPosition {
        TOP_LEFT
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> ready = new HashSet<>();
    private static AdUnitEventListener listener;
    private static Activity stickeeActivity;
    private static int stickeeBelowViewId;

    public static void setAdUnitEventListener(AdUnitEventListener adUnitEventListener) {
        listener = adUnitEventListener;
    }

    public static void loadAdUnit(final AD_UNITS unit, final AD_UNIT_TRIGGER trigger) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready.add(unit + "/" + trigger);
                report(unit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY, trigger);
            }
        });
    }

    private static void report(AD_UNITS unit, AdUnitEventListener.EVENT_TYPE type, AD_UNIT_TRIGGER trigger) {
        if (listener != null) {
            listener.onAdUnitEvent(unit, type, trigger);
        }
    }

    public static boolean isReady(AD_UNITS unit, AD_UNIT_TRIGGER trigger) {
        return ready.contains(unit + "/" + trigger);
    }

    public static void showInterstitial(Activity activity, final AD_UNIT_TRIGGER trigger, final CallbackResponse callback) {
        ready.remove(AD_UNITS.INTERSTITIAL + "/" + trigger);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConfirmation(trigger, CallbackResponse.TYPE.AD_CLOSED);
                report(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED, trigger);
            }
        });
    }

    public static boolean isStickeeReady(AD_UNIT_TRIGGER trigger) {
        return isReady(AD_UNITS.STICKEEZ, trigger);
    }

    /**
     * The position is ignored in this stub, unlike the MobileCore SDK, where it sets the screen
     * corner the stickee appears at; here a shown stickee only goes into the view set by
     * setStickeezPositionBelowView.
     */
    public static void setStickeezPosition(EStickeezPosition position) {
    }

    public static void setStickeezPositionBelowView(Activity activity, int viewId) {
        stickeeBelowViewId = viewId;
    }

    public static void showStickee(final Activity activity, AD_UNIT_TRIGGER trigger) {
        if (activity == stickeeActivity && isStickeeShowing()) {
            return;
        }
        ready.remove(AD_UNITS.STICKEEZ + "/" + trigger);
        stickeeActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView stickee = new TextView(activity);
                stickee.setText("Stickee");
                stickee.setGravity(Gravity.CENTER);
                stickee.setTextColor(Color.WHITE);
                stickee.setBackgroundColor(Color.rgb(0x00, 0x80, 0x80));
                ((ViewGroup) activity.findViewById(stickeeBelowViewId)).addView(stickee);
            }
        });
    }

    public static boolean isStickeeShowing() {
        return stickeeActivity != null && !stickeeActivity.isDestroyed();
    }
}
