/*
 * On execute, the background step fetches the location's ad list as JSON, stores the raw text
 * under the location's name and, on failure, falls back to what was stored. onPostExecute then
 * turns each ad into a Preference or a ListView row. The view listener fires as each ad is listed.
 * A tap opens the ad's link, starts a ClickAdsTask and then notifies the click listener. Both
 * listeners are read in onPostExecute and on taps, so they must be set before the task finishes.
 */
package com.tellato.android.crosspromo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tellato.android.crosspromo.domain.LinkedAd;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Downloads the house ads of one location, keeps them on the device, and lists them in the
 * given PreferenceCategory or ListView. Without either, it only keeps them for loadLocalAds.
 */
public class DownloadAdsTask extends AsyncTask<Void, Void, List<LinkedAd>> {
    private final Context context;
    private final AdLocations location;
    /**
     * At most one of these two is set, each by its own constructor; with neither, onPostExecute
     * lists nothing.
     */
    private PreferenceCategory category;
    private ListView listView;
    /**
     * Both optional; every use checks for null.
     */
    private OnCrossClickListener onCrossClickListener;
    private OnCrossViewListener onCrossViewListener;

    public DownloadAdsTask(Context context, AdLocations location) {
        this.context = context;
        this.location = location;
    }

    public DownloadAdsTask(PreferenceCategory category, Context context, AdLocations location) {
        this(context, location);
        this.category = category;
    }

    public DownloadAdsTask(ListView listView, Context context, AdLocations location) {
        this(context, location);
        this.listView = listView;
    }

    public void setOnCrossClickListener(OnCrossClickListener onCrossClickListener) {
        this.onCrossClickListener = onCrossClickListener;
    }

    public void setOnCrossViewListener(OnCrossViewListener onCrossViewListener) {
        this.onCrossViewListener = onCrossViewListener;
    }

    /**
     * One private store for all locations, with one key per location name, holding the server's
     * JSON text as received.
     */
    private SharedPreferences store() {
        return context.getSharedPreferences("crosspromo", Context.MODE_PRIVATE);
    }

    /**
     * The ads that the last finished download kept for this location; empty before any.
     */
    public List<LinkedAd> loadLocalAds() {
        // A missing key reads as the empty array and so as an empty list; stored text that fails
        // to parse also gives an empty list.
        try {
            return parse(store().getString(location.name(), "[]"));
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Each array element must be a JSON object, else JSONException; the ads keep the server's
     * order.
     */
    private static List<LinkedAd> parse(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<LinkedAd> ads = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            ads.add(new LinkedAd(array.getJSONObject(i)));
        }
        return ads;
    }

    /**
     * Falls back to the kept ads when the server cannot be reached.
     */
    @Override
    protected List<LinkedAd> doInBackground(Void... params) {
        // For native_ads the base URL gains the path ads and the query location=native_ads.
        String url = Uri.parse(context.getString(R.string.crosspromo_server_url)).buildUpon()
                .appendPath("ads").appendQueryParameter("location", location.name()).build().toString();
        try (InputStream in = new URL(url).openStream()) {
            // The start-of-input delimiter never matches again, so next() returns the whole body
            // as one token.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Parsed before storing, so text that is not a valid ad list never replaces the stored
            // one.
            List<LinkedAd> ads = parse(json);
            // commit writes synchronously on this background thread, so the text is on disk before
            // onPostExecute runs.
            store().edit().putString(location.name(), json).commit();
            return ads;
        } catch (IOException | JSONException e) {
            Log.w("CrossPromo", "download of " + location + " failed: " + e);
            // Network and parse failures both fall back to the stored list, which is empty before
            // any download has succeeded.
            return loadLocalAds();
        }
    }

    @Override
    protected void onPostExecute(final List<LinkedAd> ads) {
        // Runs on the main thread once the list is ready, whether it came from the server or from
        // the store.
        if (category != null) {
            for (final LinkedAd ad : ads) {
                Preference preference = new Preference(context);
                preference.setTitle(ad.getTitle());
                preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        click(ad);
                        return true;
                    }
                });
                category.addPreference(preference);
                // Each ad counts as viewed as soon as it is added, not when it scrolls into sight.
                viewed(ad);
            }
        } else if (listView != null) {
            List<String> titles = new ArrayList<>();
            for (LinkedAd ad : ads) {
                titles.add(ad.getTitle());
                viewed(ad);
            }
            // Rows show only titles; row positions match the ads list because titles is built in
            // the same order.
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes ads directly: row 2 is the third ad.
                    click(ads.get(position));
                }
            });
        }
    }

    private void viewed(LinkedAd ad) {
        if (onCrossViewListener != null) {
            onCrossViewListener.onItemView(ad);
        }
    }

    /**
     * Opens the ad's link and reports the click.
     */
    private void click(LinkedAd ad) {
        // The link opens whatever the click report returns, since the report runs on its own
        // background thread.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
        new ClickAdsTask(context, ad).execute();
        if (onCrossClickListener != null) {
            onCrossClickListener.onItemClick(ad);
        }
    }
}
