/*
 * Checks the settings menu under Robolectric, from the entries it shows to the effect of each pick
 * on the stored preferences and on a lock screen opened afterwards. Before each test the
 * cross-promotion server is started and a menu is built through create, start and resume. After
 * each test, lock screens opened through the Support helpers are torn down. Work that finishes on
 * other threads, such as the recommended-apps download and reported clicks, is waited on with
 * await, which keeps running the main looper until the condition holds or about five seconds pass.
 */
package com.jalbeza.app.fingerprintlock.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;

import com.jalbeza.app.fingerprintlock.MyService;
import com.jalbeza.app.fingerprintlock.R;
import com.jalbeza.app.fingerprintlock.helpers.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import crosspromoserver.CrossPromoServer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.jalbeza.app.fingerprintlock.activities.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private MenuActivity menu;

    @Before
    public void open() throws Exception {
        // The server must be up before the activity is built, because the menu requests its
        // recommended apps while it opens.
        startServer();
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @After
    public void close() throws Exception {
        // Pauses, stops and destroys each lock screen still alive, so its ads do not outlast the
        // test.
        closeLockScreens();
    }

    /**
     * Calls the click listener directly instead of performing a click, so it throws a
     * NullPointerException if the key is absent or has no click listener.
     */
    private void click(String key) {
        Preference preference = menu.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /**
     * setValue persists the value without calling the change listener that a dialog pick would
     * call, so what the tests assert afterwards follows from the stored value changing.
     */
    private void pick(String key, String value) {
        ((ListPreference) menu.findPreference(key)).setValue(value);
    }

    @Test
    public void opensWithEntriesBannerRecommendedAppsAndService() throws Exception {
        for (String key : new String[]{"checkBoxLockScreen", "buttonStart", "prefs_background", "prefs_gallery",
                "spinnerScanningCount", "checkBoxSound", "vibration"}) {
            // The key is the assertion message, so a failure names the missing entry.
            assertNotNull(key, menu.findPreference(key));
        }
        assertNull(menu.findPreference("buttonInvite"));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.bannerContainer).getVisibility());
        PreferenceGroup apps = (PreferenceGroup) menu.findPreference("recommendedApps");
        // The recommended apps arrive asynchronously from the server, so the count is polled until
        // exactly three entries are present.
        assertTrue(await(() -> apps.getPreferenceCount() == 3));
        assertEquals("Spider Lock Screen", apps.getPreference(0).getTitle());
        assertEquals(MyService.class.getName(), shadowOf(menu).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void previewOpensTheLockScreenInPreviewMode() {
        click("buttonStart");
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // The MODE extra set to true opens the lock screen as a preview.
        assertTrue(started.getBooleanExtra(LockScreenActivity.MODE, false));
    }

    @Test
    public void backgroundPickIsStoredAndShownOnTheLockScreen() throws Exception {
        pick("prefs_background", "background4");
        assertEquals("background4", Preferences.getString(menu, "prefs_background", null));
        // background4 is stored as drawable background05, and background6 in the next test becomes
        // background07, so in both cases the drawable number is one above the value's digit; a
        // non-photo pick also disables the gallery entry.
        assertEquals(R.drawable.background05, Preferences.getInteger(menu, "background", 0));
        assertEquals("White", menu.findPreference("prefs_background").getSummary());
        assertFalse(menu.findPreference("prefs_gallery").isEnabled());

        LockScreenActivity lock = openLockScreen(false);
        // The white background gives black date text and the matching line05 scanner image.
        assertEquals(Color.BLACK, lock.textViewDate.getCurrentTextColor());
        assertEquals(R.drawable.line05, shadowOf(lock.imageViewScanner.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.background05, shadowOf(lock.viewBackground.getBackground()).getCreatedFromResId());
    }

    @Test
    public void clickOnTheBackgroundEntryStoresTheDrawableOfTheHeldValue() {
        pick("prefs_background", "background6");
        // Zeroing the stored drawable first shows that the click handler writes it again from the
        // value the list already holds.
        Preferences.putInteger(menu, "background", 0);
        click("prefs_background");
        assertEquals(R.drawable.background07, Preferences.getInteger(menu, "background", 0));
    }

    private void returnPhoto(Intent data) {
        // Takes the photo picker that was started for result, which must use request code 12233,
        // and returns a successful result with the given data.
        ShadowActivity.IntentForResult picker = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(12233, picker.requestCode);
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void photoBackgroundAsksPermissionSavesThePickedPhotoAndTheLockScreenShowsIt() throws Exception {
        pick("prefs_background", "background7");
        // background7 is the photo choice: it enables the gallery entry and asks for
        // READ_EXTERNAL_STORAGE under request code 123, the code then passed back to
        // onRequestPermissionsResult.
        assertTrue(menu.findPreference("prefs_gallery").isEnabled());
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(123, shadowOf(menu).getNextStartedActivityForResult().requestCode);
        String[] permissions = {READ_EXTERNAL_STORAGE};
        menu.onRequestPermissionsResult(123, permissions, new int[]{PERMISSION_DENIED});
        assertEquals("Cannot select photo without permission.", ShadowToast.getTextOfLatestToast());
        // A refusal only shows the toast; no picker is started.
        assertNull(shadowOf(menu).getNextStartedActivityForResult());

        menu.onRequestPermissionsResult(123, permissions, new int[]{PERMISSION_GRANTED});
        returnPhoto(new Intent().setData(Uri.parse("content://media/external/images/1")));
        // After the grant the chosen image is copied to a file whose path is stored under
        // photo_file; a length above zero shows data was written.
        File photo = new File(Preferences.getString(menu, "photo_file", null));
        assertTrue(photo.length() > 0);

        LockScreenActivity lock = openLockScreen(false);
        assertFalse(lock.isFinishing());
        assertEquals(View.VISIBLE, lock.imageViewImageBackground.getVisibility());
        assertNotNull(lock.imageViewImageBackground.getDrawable());
    }

    @Test
    public void unreadablePhotoGivesAToastAndClosesTheLockScreen() throws Exception {
        // Granting the permission up front lets the background7 pick go straight to the picker
        // with no permission prompt.
        shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE);
        pick("prefs_background", "background7");
        returnPhoto(null);
        assertEquals(menu.getString(R.string.failed_to_read_photo), ShadowToast.getTextOfLatestToast());
        // Null data gives the failure toast, and background01 is stored as the fallback.
        assertEquals(R.drawable.background01, Preferences.getInteger(menu, "background", 0));

        Preferences.putString(menu, "photo_file", new File(menu.getFilesDir(), "missing").getPath());
        // With invalid image data disallowed, decoding the missing file fails, so the lock screen
        // finishes itself with an error toast.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertTrue(openLockScreen(false).isFinishing());
        assertEquals("Error during loading image. Please try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanningCountPickIsShownAndNeededByTheLockScreen() throws Exception {
        pick("spinnerScanningCount", "5 scans");
        // A new menu is built so that the summary is checked as the screen sets it from the stored
        // value on creation.
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("5 scans", menu.findPreference("spinnerScanningCount").getSummary());
        LockScreenActivityTest.Scan scan = new LockScreenActivityTest.Scan(openLockScreen(false));
        // Four scans fall short of the chosen five and are refused; after a 2000 idle, five scans
        // grant access.
        scan.hold(4);
        assertEquals(menu.getString(R.string.no_acces), scan.result());
        scan.idle(2000);
        scan.hold(5);
        assertEquals(menu.getString(R.string.acces_granted), scan.result());
    }

    @Test
    public void backShowsTheEndInterstitialThenCloses() throws Exception {
        openLockScreen(true);
        menu.onBackPressed();
        // Back does not finish the menu at once; the finish comes later, after the end
        // interstitial, so it is awaited.
        assertFalse(menu.isFinishing());
        assertTrue(await(menu::isFinishing));
    }

    @Test
    public void tappingARecommendedAppOpensItsLinkAndReportsTheClick() throws Exception {
        PreferenceGroup apps = (PreferenceGroup) menu.findPreference("recommendedApps");
        assertTrue(await(() -> apps.getPreferenceCount() == 3));
        Preference app = apps.getPreference(1);
        app.getOnPreferenceClickListener().onPreferenceClick(app);
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalbeza.app.neonclock", opened.getDataString());
        // The click is reported to the server off the main thread, so the server's recorded clicks
        // are polled for wallapaper_settings-2.
        assertTrue(await(() -> CrossPromoServer.clicks().contains("wallapaper_settings-2")));
    }
}
