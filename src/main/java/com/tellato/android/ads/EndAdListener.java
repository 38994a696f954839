package com.tellato.android.ads;

/**
 * Called once when the end interstitial is closed or clicked, or at once when none shows.
 */
public interface EndAdListener {
    void onClick();
}
