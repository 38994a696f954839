package com.tellato.android.ads;

/**
 * The caller's next step, run once the interstitial is out of the way.
 */
public interface ActionAdListener {
    void startAction();
}
