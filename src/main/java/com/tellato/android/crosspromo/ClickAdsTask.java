/*
 * Builds the report URL when constructed, on the caller's thread, and sends it as a POST from
 * execute's background thread.
 */
package com.tellato.android.crosspromo;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.tellato.android.crosspromo.domain.LinkedAd;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports a click on a house ad to the cross-promotion server.
 */
public class ClickAdsTask extends AsyncTask<Void, Void, Boolean> {
    private final String url;

    public ClickAdsTask(Context context, LinkedAd ad) {
        // The path gains click and the ad id goes in as the query parameter id, encoded by the
        // builder; for id a1 the URL ends in /click?id=a1.
        url = Uri.parse(context.getString(R.string.crosspromo_server_url)).buildUpon()
                .appendPath("click").appendQueryParameter("id", ad.getId()).build().toString();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Sends the request and waits for the status; only 200 counts as reported.
            int code = connection.getResponseCode();
            connection.disconnect();
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            // A failed report is logged and not retried.
            Log.w("CrossPromo", "click report failed: " + e);
            return false;
        }
    }
}
