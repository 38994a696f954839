/*
 * Told once for each house ad as DownloadAdsTask lists it.
 */
package com.tellato.android.crosspromo;

import com.tellato.android.crosspromo.domain.LinkedAd;

public interface OnCrossViewListener {
    void onItemView(LinkedAd ad);
}
