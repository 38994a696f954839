/*
 * Told after DownloadAdsTask opens a tapped house ad and starts its click report.
 */
package com.tellato.android.crosspromo;

import com.tellato.android.crosspromo.domain.LinkedAd;

public interface OnCrossClickListener {
    void onItemClick(LinkedAd ad);
}
