/* Stand-in for the StartApp SDK (not served here): only the calls that the project makes. */
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An interstitial: a load always succeeds; a show of a loaded ad reports displayed, then hidden,
 * and one without a loaded ad reports not displayed. Callbacks come on the main thread.
 */
public class StartAppAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public StartAppAd(Context context) {
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    public void loadAd(final AdEventListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean showAd() {
        Log.i("StartApp", "interstitial shown: " + ready);
        boolean shown = ready;
        ready = false;
        return shown;
    }

    public boolean showAd(final AdDisplayListener listener) {
        final boolean shown = showAd();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shown) {
                    listener.adDisplayed(StartAppAd.this);
                    listener.adHidden(StartAppAd.this);
                } else {
                    listener.adNotDisplayed(StartAppAd.this);
                }
            }
        });
        return shown;
    }

    /**
     * Shows the exit ad when one is loaded.
     */
    public void onBackPressed() {
        showAd();
    }

    public void onResume() {
        Log.i("StartApp", "resume");
    }

    public void onPause() {
        Log.i("StartApp", "pause");
    }
}
