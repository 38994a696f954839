/* Stand-in for the analytics service behind this wrapper (Google Tag Manager, not served here): each event goes to Android's log. */
package com.tellato.android.common.gtm.analytics;

import android.util.Log;

public class EventTrackingWrapper {
    private static final String TAG = "EventTracking";

    public static void sendEventFunctionality(String action, String label) {
        Log.i(TAG, "functionality " + action + " " + label);
    }

    public static void sendEventAdOurCrossClick(String label) {
        Log.i(TAG, "cross click " + label);
    }

    public static void sendEventAdOurCrossView(String label) {
        Log.i(TAG, "cross view " + label);
    }
}
