/*
 * Checks DownloadAdsTask against the local cross-promotion server in its two modes. Given a
 * ListView, the task fills it with ad titles, reports each listed ad to the view listener, and on
 * a tap opens the ad's link, reports it to the click listener and sends the click to the server.
 * Built without a view, it keeps the downloaded ads, so loadLocalAds on a later task for the same
 * location returns them. Downloads and click reports finish off the main thread, so results are
 * polled with await.
 */
package com.tellato.android.crosspromo;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.tellato.android.crosspromo.domain.LinkedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import crosspromoserver.CrossPromoServer;

import static com.jalbeza.app.fingerprintlock.activities.Support.await;
import static com.jalbeza.app.fingerprintlock.activities.Support.startServer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdsTaskTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void start() throws Exception {
        // The server must run before execute, since each task downloads from it.
        startServer();
    }

    @Test
    public void listViewTaskListsTheAdsAndATapOpensTheLinkAndReportsTheClick() throws Exception {
        ListView list = new ListView(activity);
        List<LinkedAd> viewed = new ArrayList<>();
        List<LinkedAd> clicked = new ArrayList<>();
        DownloadAdsTask task = new DownloadAdsTask(list, activity, AdLocations.launcher);
        task.setOnCrossViewListener(viewed::add);
        task.setOnCrossClickListener(clicked::add);
        task.execute();
        assertTrue(await(() -> list.getAdapter() != null));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Battery Saver Lite", list.getAdapter().getItem(1));
        // Each listed ad is reported once to the view listener, so two ads give two views.
        assertEquals(2, viewed.size());

        // Position 1 is the second row, the Battery Saver Lite entry.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.jalbeza.app.batterysaver", opened.getDataString());
        assertEquals("cross_click_batterysaver", clicked.get(0).getAdEventClicled());
        // The click report reaches the server asynchronously, so its recorded clicks are polled
        // for launcher-2.
        assertTrue(await(() -> CrossPromoServer.clicks().contains("launcher-2")));
    }

    @Test
    public void taskWithoutAViewKeepsTheAdsForLoadLocalAds() throws Exception {
        DownloadAdsTask task = new DownloadAdsTask(activity, AdLocations.native_ads);
        // Nothing is stored for this location before the first download.
        assertTrue(task.loadLocalAds().isEmpty());
        task.execute();
        assertTrue(await(() -> task.loadLocalAds().size() == 2));
        // A new task for native_ads reads both stored ads, while a launcher task finds none, so
        // stored ads are kept apart by location.
        assertEquals("Night Sky Wallpaper", new DownloadAdsTask(activity, AdLocations.native_ads).loadLocalAds().get(1).getTitle());
        assertTrue(new DownloadAdsTask(activity, AdLocations.launcher).loadLocalAds().isEmpty());
    }
}
