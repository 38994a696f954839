/* Stand-in for the StartApp SDK (not served here): only the calls that the project makes. */
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
    public enum NativeAdBitmapSize {
        SIZE100X100(100);

        final int size;

        NativeAdBitmapSize(int size) {
            this.size = size;
        }
    }

    int adsNumber = 1;
    boolean autoBitmapDownload;
    NativeAdBitmapSize imageSize = NativeAdBitmapSize.SIZE100X100;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
        this.imageSize = imageSize;
        return this;
    }
}
