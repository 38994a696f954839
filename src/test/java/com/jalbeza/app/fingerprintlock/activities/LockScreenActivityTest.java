/*
 * Drives the lock screen through its settings, photo background, fingerprint scan and ads, using
 * the Support helpers to open and close screens, read private fields and wait. Each test starts
 * the cross-promotion server first and closes every opened lock screen afterwards. Scans are
 * simulated by sending touch events to the scan button and stepping the scan line's animation by
 * hand. The main looper's clock is then advanced for the timed steps that follow a release.
 */
package com.jalbeza.app.fingerprintlock.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.jalbeza.app.fingerprintlock.R;
import com.jalbeza.app.fingerprintlock.helpers.Preferences;
import com.tellato.android.ads.AdsWrapper;
import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.DownloadAdsTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import crosspromoserver.CrossPromoServer;

import static com.jalbeza.app.fingerprintlock.activities.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    /**
     * Drives a scan through the button's touch listener and the scan line's own animation.
     */
    static class Scan {
        final LockScreenActivity lock;

        Scan(LockScreenActivity lock) {
            this.lock = lock;
        }

        void touch(int action) {
            // Sends a bare event of the given action, at time 0 and position 0,0, straight to the
            // button.
            lock.buttonScanning.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }

        /**
         * Presses the button and holds it while the scan line passes the given number of times.
         */
        void press(int passes) throws Exception {
            touch(MotionEvent.ACTION_DOWN);
            // The scan line's running animation, which the loop steps by hand instead of waiting
            // for real frames.
            Animation line = lock.imageViewScanner.getAnimation();
            // Steps animation time in 800 ms jumps until the activity's private pass counter
            // reaches the target, giving up at 100000 ms, after 125 steps, if it never does.
            for (long time = 0; (int) field(lock, "mCurrentScanningCount") < passes && time < 100000; time += 800) {
                line.getTransformation(time, new Transformation());
            }
        }

        /**
         * Holds for the given number of full sweeps, releases and waits for the analysis.
         */
        void hold(int sweeps) throws Exception {
            // A full sweep is two passes, so hold(3) presses for six.
            press(2 * sweeps);
            touch(MotionEvent.ACTION_UP);
            // Two seconds of looper time let the analysis after release finish and show its
            // result.
            idle(2000);
        }

        void idle(long millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }

        String result() {
            return lock.textViewResult.getText().toString();
        }

        boolean played(int sound) throws Exception {
            // Reads the activity's private SoundPool and asks its shadow whether that resource was
            // played.
            return shadowOf((SoundPool) field(lock, "soundPool")).wasResourcePlayed(sound);
        }
    }

    @Before
    public void start() throws Exception {
        startServer();
    }

    @After
    public void close() throws Exception {
        closeLockScreens();
    }

    @Test
    public void showsClockDateAndTheDefaultBackground() throws Exception {
        LockScreenActivity lock = openLockScreen(false);
        Calendar today = Calendar.getInstance();
        String date = lock.textViewDate.getText().toString();
        // The date must start with today's day of month and a space and end with a space and the
        // year; the text between is not checked.
        assertTrue(date, date.startsWith(today.get(Calendar.DATE) + " ") && date.endsWith(" " + today.get(Calendar.YEAR)));
        assertEquals(View.VISIBLE, lock.digitalClock.getVisibility());
        assertEquals(Color.WHITE, lock.digitalClock.getCurrentTextColor());
        // With no saved background the screen uses the first background and fingerprint drawables
        // and hides the photo view.
        assertEquals(R.drawable.background01, shadowOf(lock.viewBackground.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.fingerprint01, shadowOf(lock.viewFingerprint.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, lock.imageViewImageBackground.getVisibility());
    }

    @Test
    public void unknownBackgroundKeepsBlackTextAndNoScannerImages() throws Exception {
        // A background name that the screen does not know.
        Preferences.putString(app(), "prefs_background", "background9");
        LockScreenActivity lock = openLockScreen(false);
        assertEquals(Color.BLACK, lock.textViewDate.getCurrentTextColor());
        assertNull(lock.imageViewScanner.getDrawable());
        assertNull(lock.viewFingerprint.getBackground());
    }

    private static Bitmap shownPhoto(int width, int height) throws Exception {
        // Writes a blank JPEG of the given size into the app's files directory, then selects
        // background7 with that file as the photo.
        File file = new File(app().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Preferences.putString(app(), "prefs_background", "background7");
        Preferences.putString(app(), "photo_file", file.getPath());
        LockScreenActivity lock = openLockScreen(false);
        assertEquals(View.VISIBLE, lock.imageViewImageBackground.getVisibility());
        return ((BitmapDrawable) lock.imageViewImageBackground.getDrawable()).getBitmap();
    }

    @Test
    public void photoIsFittedIntoTheScreenAndALandscapeOneIsTurnedUpright() throws Exception {
        // Both results have the 3:4 shape of an upright photo: the 400 by 300 landscape one comes
        // out 540 wide and 720 high, the 300 by 400 portrait one 720 by 960.
        Bitmap landscape = shownPhoto(400, 300);
        assertEquals(540, landscape.getWidth());
        assertEquals(720, landscape.getHeight());
        Bitmap portrait = shownPhoto(300, 400);
        assertEquals(720, portrait.getWidth());
        assertEquals(960, portrait.getHeight());
    }

    @Test
    public void releaseUnderTwoSweepsAborts() throws Exception {
        Scan scan = new Scan(openLockScreen(false));
        // Three passes are a sweep and a half, under two sweeps, so the release aborts.
        scan.press(3);
        assertEquals(View.VISIBLE, scan.lock.viewFingerprint.getVisibility());
        scan.touch(MotionEvent.ACTION_UP);
        assertEquals(scan.lock.getString(R.string.aborted), scan.result());
        assertEquals(View.GONE, scan.lock.imageViewScanner.getVisibility());
        // After three seconds the aborted message is hidden again.
        scan.idle(3000);
        assertEquals(View.GONE, scan.lock.textViewResult.getVisibility());
        // A cancelled gesture ends the scan as a release does.
        scan.press(4);
        // Four passes reach two sweeps, so the cancel moves on to analysis rather than aborting.
        scan.touch(MotionEvent.ACTION_CANCEL);
        assertEquals(scan.lock.getString(R.string.analyzing), scan.result());
    }

    @Test
    public void exactCountGrantsAccessWithSoundAndThePreviewClosesThroughTheEndInterstitial() throws Exception {
        // Opened with true, the form these tests call the preview, so granted access goes on to
        // close the screen.
        Scan scan = new Scan(openLockScreen(true));
        // Five passes, then release: analysis shows first and the result two seconds later.
        scan.press(5);
        scan.touch(MotionEvent.ACTION_UP);
        assertEquals(scan.lock.getString(R.string.analyzing), scan.result());
        scan.idle(2000);
        assertEquals(scan.lock.getString(R.string.acces_granted), scan.result());
        assertEquals(Color.GREEN, scan.lock.textViewResult.getCurrentTextColor());
        assertTrue(scan.played(R.raw.sound_acces_granted));
        // Still open right after the result; only the next two seconds of looper time lead to
        // finishing, and that is awaited rather than asserted at once.
        assertFalse(scan.lock.isFinishing());
        scan.idle(2000);
        assertTrue(await(scan.lock::isFinishing));
    }

    @Test
    public void moreSweepsThanSetAreDeniedThenTheScreenIsIdleAgain() throws Exception {
        Scan scan = new Scan(openLockScreen(false));
        // Three sweeps are more than the setting allows, so access is denied in red with the
        // denial sound.
        scan.hold(3);
        assertEquals(scan.lock.getString(R.string.no_acces), scan.result());
        assertEquals(Color.RED, scan.lock.textViewResult.getCurrentTextColor());
        assertTrue(scan.played(R.raw.sound_no_acces));
        // Two more seconds return the result view to hidden and white, and a later scan of two
        // sweeps is granted.
        scan.idle(2000);
        assertEquals(View.GONE, scan.lock.textViewResult.getVisibility());
        assertEquals(Color.WHITE, scan.lock.textViewResult.getCurrentTextColor());
        scan.hold(2);
        assertEquals(scan.lock.getString(R.string.acces_granted), scan.result());
    }

    @Test
    public void unknownScanningCountNeedsTwoSweeps() throws Exception {
        // A count that is not a number behaves as two sweeps.
        Preferences.putString(app(), "spinnerScanningCount", "twelve");
        Scan scan = new Scan(openLockScreen(false));
        scan.hold(2);
        assertEquals(scan.lock.getString(R.string.acces_granted), scan.result());
    }

    @Test
    public void soundAndVibrationOnlyWhenOn() throws Exception {
        Scan scan = new Scan(openLockScreen(false));
        Vibrator vibrator = (Vibrator) scan.lock.getSystemService(Context.VIBRATOR_SERVICE);
        // One pass starts no vibration; by the second pass the vibrator runs.
        scan.press(1);
        assertFalse(shadowOf(vibrator).isVibrating());
        scan.press(2);
        assertTrue(shadowOf(vibrator).isVibrating());
        closeLockScreens();

        // With sound and vibration off, a denied scan neither plays its sound nor vibrates.
        Preferences.putBoolean(app(), "checkBoxSound", false);
        Preferences.putBoolean(app(), "vibration", false);
        scan = new Scan(openLockScreen(false));
        vibrator = (Vibrator) scan.lock.getSystemService(Context.VIBRATOR_SERVICE);
        scan.idle(1000);
        scan.hold(3);
        assertEquals(scan.lock.getString(R.string.no_acces), scan.result());
        assertFalse(scan.played(R.raw.sound_no_acces));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void nativeAdShowsOnResumeReportsATapAndGoesOnPause() throws Exception {
        // Resumed and made visible, the screen adds one native ad view; it is awaited because it
        // may not be there at once.
        ActivityController<LockScreenActivity> controller = lockScreen(false).resume().visible();
        LockScreenActivity lock = controller.get();
        assertTrue(await(() -> lock.layoutStickezz.getChildCount() == 1));
        lock.layoutStickezz.getChildAt(0).performClick();
        // A tap on the ad opens a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(lock).getNextStartedActivity().getAction());
        // Tearing the activity down removes the ad view again.
        controller.pause().stop().destroy();
        assertEquals(0, lock.layoutStickezz.getChildCount());
    }

    @Test
    public void withoutNativeAdsTheStickeeAndTheCrossPromotionAdShow() throws Exception {
        ActivityController<LockScreenActivity> controller = lockScreen(false);
        LockScreenActivity lock = controller.get();
        // A null StartAppAd and no providers, so AdsWrapper has no native ads to give.
        AdsWrapper.init(null);
        // Waits until a download for native_ads has stored a non-empty list, read through a fresh
        // task that only loads.
        assertTrue(await(() -> !new DownloadAdsTask(lock, AdLocations.native_ads).loadLocalAds().isEmpty()));
        controller.resume().visible();
        // The MobileCore container and the native ad layout then hold one view each.
        assertTrue(await(() -> lock.layoutStickezzMobilecore.getChildCount() == 1 && lock.layoutStickezz.getChildCount() == 1));
        lock.layoutStickezz.getChildAt(0).performClick();
        Intent opened = shadowOf(lock).getNextStartedActivity();
        // The house ad's link opens as a store page.
        assertTrue(opened.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        // The server records a click whose id begins with native_ads-, which proves the report
        // arrived.
        assertTrue(await(() -> CrossPromoServer.clicks().stream().anyMatch(id -> id.startsWith("native_ads-"))));
    }

    @Test
    public void backClosesThePreviewOnly() throws Exception {
        LockScreenActivity lock = openLockScreen(false);
        // Back in lock mode leaves the screen open even after the looper runs; in the preview it
        // finishes, which is awaited.
        lock.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isFinishing());
        LockScreenActivity preview = openLockScreen(true);
        preview.onBackPressed();
        assertTrue(await(preview::isFinishing));
    }
}
