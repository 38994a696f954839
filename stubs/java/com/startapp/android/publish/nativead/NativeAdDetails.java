/* Stand-in for the StartApp SDK (not served here): only the calls that the project makes. */
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

/**
 * One native ad: a title and a blank image; a click opens the advertiser's page.
 */
public class NativeAdDetails {
    private final String title;
    private final Bitmap imageBitmap;

    NativeAdDetails(String title, Bitmap imageBitmap) {
        this.title = title;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void sendImpression(Context context) {
        Log.i("StartApp", "impression: " + title);
    }

    public void sendClick(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.startapp.com/").buildUpon().appendQueryParameter("ad", title).build()));
    }
}
