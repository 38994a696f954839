/*
 * Shows a full-screen lock screen with a clock, the date and a simulated fingerprint scanner, and
 * unlocks by finishing the activity. Holding the scan button sweeps a scanner line and tallies its
 * repeats. On release the tally is halved into full sweeps: fewer than two aborts, and otherwise
 * access is granted only when the count equals the scan count from preferences. mState decides
 * which touches count. Each onResume starts a background thread that tries a native ad, a
 * MobileCore stickee and a cross-promotion ad in turn, posting native ads to the UI thread and
 * waiting until they are placed.
 */
package com.jalbeza.app.fingerprintlock.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tellato.android.ads.AdsWrapper;
import com.tellato.android.ads.EndAdListener;
import com.tellato.android.ads.nativeads.NativeAdContainer;
import com.tellato.android.ads.nativeads.NativeAds;
import com.tellato.android.ads.nativeads.NativeAdsListener;
import com.tellato.android.common.gtm.analytics.EventTrackingWrapper;
import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.ClickAdsTask;
import com.tellato.android.crosspromo.DownloadAdsTask;
import com.tellato.android.crosspromo.domain.LinkedAd;
import com.jalbeza.app.fingerprintlock.R;
import com.jalbeza.app.fingerprintlock.helpers.AdHelper;
import com.jalbeza.app.fingerprintlock.helpers.Preferences;
import com.ironsource.mobilcore.MobileCore;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LockScreenActivity extends BaseActivity {
    private Context mContext;
    /**
     * Scan state machine: NONE or ABORT accept a new press, SCANNING ends on release or cancel,
     * and ANALYZING ignores touches until its timers finish.
     */
    private int mState = STATE_NONE;
    /**
     * Counts half-sweeps of the scanner line, one per animation repeat, while the button is held.
     * endScanning turns it into full sweeps, and the abort and no-access paths reset it to 0.
     */
    private int mCurrentScanningCount = 0;
    /**
     * Theme text colour, kept as a field so the no-access path can restore it after showing red.
     */
    private int fontColor = Color.BLACK;
    private SoundPool soundPool;
    /**
     * Index 0 holds the access-granted sound id and index 1 the no-access one, as returned by
     * SoundPool.load.
     */
    private int[] sounds;
    /**
     * True when launched with MODE set. In that mode, leaving after access or on back goes through
     * an end interstitial, and back has no other effect.
     */
    private boolean isPreview = false;
    /**
     * Written by the ad thread before it posts myRunnableShowNativeAds, which reads it on the UI
     * thread.
     */
    private NativeAdsListener nativeAdsListener;

    // Views injected by Butterknife
    @InjectView(R.id.layoutClock)
    LinearLayout layoutClock;
    @InjectView(R.id.layoutMain)
    RelativeLayout layoutMain;
    @InjectView(R.id.digitalClock)
    DigitalClock digitalClock;
    @InjectView(R.id.textViewDate)
    TextView textViewDate;
    @InjectView(R.id.viewBackground)
    View viewBackground;
    @InjectView(R.id.imageViewImageBackground)
    ImageView imageViewImageBackground;
    @InjectView(R.id.viewFingerprint)
    View viewFingerprint;
    @InjectView(R.id.buttonScanning)
    Button buttonScanning;
    @InjectView(R.id.imageViewScanner)
    ImageView imageViewScanner;
    @InjectView(R.id.textViewResult)
    TextView textViewResult;
    @InjectView(R.id.layoutStickezz)
    RelativeLayout layoutStickezz;
    @InjectView(R.id.layoutStickezzMobilecore)
    RelativeLayout layoutStickezzMobilecore;

    // Preferences
    private String backgroundNumber;
    private boolean isVibration;
    private Vibrator vibrator;
    private boolean isSound;
    /**
     * Number of full sweeps that must match exactly for access, from 2 to 11, taken from the
     * spinner preference.
     */
    private int scanningCount;

    // Animations
    private AlphaAnimation alphaAnimation;
    private TranslateAnimation translateAnimation;

    // States
    private static final int STATE_ABORT = -1;
    /**
     * ABORT is kept apart from NONE so the abort timer hides its message only if no new scan began
     * in the meantime.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SCANNING = 1;
    private static final int STATE_ANALYZING = 2;

    // Extras
    public static final String MODE = "mode";

    //Ads
    private final int adsOrder[] = {2, 1, 3};

    /**
     * Posted to the UI thread by adsShow. Inside run, this is the runnable itself, the same object
     * the ad thread waits on.
     */
    private final Runnable myRunnableShowNativeAds = new Runnable() {
        @Override
        public void run() {
            NativeAds.showNativeAd(LockScreenActivity.this, layoutStickezz, nativeAdsListener);
            // The ad thread holds this monitor when it posts the runnable and releases it only in
            // wait. So this block cannot run, and the notify cannot be lost, before that thread is
            // waiting.
            synchronized (this) {
                this.notify();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        // Injection must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.inject(this);
        // Asks the system to dismiss a non-secure keyguard while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        this.mContext = this;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Must run before the theme switch below, which reads backgroundNumber.
        loadPreferences();

        AdHelper.initAdsFast(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        // Get extras
        final Bundle extras = getIntent().getExtras();
        // MODE is read only when present; otherwise isPreview stays false.
        if (extras != null && extras.containsKey(MODE)) {
            this.isPreview = extras.getBoolean(MODE);
        }

        // Init layouts
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getPixelFromDp(55));
        // Places the 55 dp clock row 19% of the screen height from the top, e.g. 364 px on a 1920
        // px tall screen.
        layoutParams.setMargins(0,
                (int) (screenHeight * 0.19),
                0,
                0);
        layoutClock.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The result text sits above the bottom edge by 32% of the screen height.
        layoutParams.setMargins(0,
                0,
                0,
                (int) (screenHeight * 0.32));
        textViewResult.setLayoutParams(layoutParams);

        // The scan button box is 43% of the width by 21% of the height, centred, with a margin of
        // 7% of the height above the bottom. On 1080 x 1920 that gives 464 x 403 px with a 134 px
        // margin.
        layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.43),
                (int) (screenHeight * 0.21));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0,
                0,
                0,
                (int) (screenHeight * 0.07));
        buttonScanning.setLayoutParams(layoutParams);
        // The scanner line reuses the same params, so it covers exactly the button's box.
        imageViewScanner.setLayoutParams(layoutParams);

        // Init sounds
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        // SoundPool.load is asynchronous, so a sound played before it has loaded may not be heard.
        sounds = new int[2];
        sounds[0] = soundPool.load(mContext, R.raw.sound_acces_granted, 0);
        sounds[1] = soundPool.load(mContext, R.raw.sound_no_acces, 0);

        // Set images and colors for clock, textView, fingerprint and scanner
        Calendar c = Calendar.getInstance();
        String monthName = c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        // The date reads day number, full month name in the default locale, then year.
        textViewDate.setText(c.get(Calendar.DATE) + " " + monthName + " " + c.get(Calendar.YEAR));

        Log.d("photo file", backgroundNumber);
        // Each known theme key sets a matching scanner line, a fingerprint image and a text
        // colour. An unknown key sets no images here and leaves fontColor black.
        switch (backgroundNumber) {
            case "background0":
                imageViewScanner.setImageResource(R.drawable.line01);
                viewFingerprint.setBackgroundResource(R.drawable.fingerprint01);
                this.fontColor = Color.WHITE;
                break;
            case "background1":
                imageViewScanner.setImageResource(R.drawable.line02);
                viewFingerprint.setBackgroundResource(R.drawable.fingerprint02);
                this.fontColor = Color.WHITE;
                break;
            case "background2":
                imageViewScanner.setImageResource(R.drawable.line03);
                viewFingerprint.setBackgroundResource(R.drawable.fingerprint03);
                this.fontColor = Color.WHITE;
                break;
            case "background3":
                imageViewScanner.setImageResource(R.drawable.line04);
                viewFingerprint.setBackgroundResource(R.drawable.fingerprint04);
                this.fontColor = Color.WHITE;
                break;
            case "background4":
                imageViewScanner.setImageResource(R.drawable.line05);
                viewFingerprint.setBackgroundResource(R.drawable.fingerprint05);
                this.fontColor = Color.BLACK;
                break;
            case "background5":
                imageViewScanner.setImageResource(R.drawable.line06);
                viewFingerprint.setBackgroundResource(R.drawable.fingerprint06);
                this.fontColor = Color.WHITE;
                break;
            case "background6":
                imageViewScanner.setImageResource(R.drawable.line07);
                viewFingerprint.setBackgroundResource(R.drawable.fingerprint07);
                this.fontColor = Color.BLACK;
                break;
            case "background7":
                imageViewScanner.setImageResource(R.drawable.line08);
                viewFingerprint.setBackgroundResource(R.drawable.fingerprint08);
                this.fontColor = Color.BLACK;
                // Only background7 uses the user's photo; loadPhoto may finish the activity if the
                // photo cannot be decoded.
                imageViewImageBackground.setVisibility(View.VISIBLE);
                loadPhoto();
                break;
        }

        textViewDate.setTextColor(this.fontColor);
        textViewResult.setTextColor(this.fontColor);
        digitalClock.setTextColor(this.fontColor);
        // The background drawable id is stored as an integer preference, falling back to
        // background01.
        viewBackground.setBackgroundResource(Preferences.getInteger(mContext, "background", R.drawable.background01));

        // Init alpha animation
        alphaAnimation = new AlphaAnimation(0.05f, 1.0f);
        // Fades from 0.05 to 1 over 300 ms and back, forever; used to blink the analyzing text.
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(20);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        // Init translate animation
        translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.38f, Animation.RELATIVE_TO_SELF, -0.38f);

        // Moves the line from 38% of its own height below to 38% above and back. Each 800 ms leg
        // ends in one repeat callback, so a full up-and-down sweep is two repeats.
        translateAnimation.setDuration(800);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Counts legs, not full sweeps. The 500 ms vibration fires on every even count,
                // once per full sweep, when vibration is enabled.
                mCurrentScanningCount++;
                if (mCurrentScanningCount % 2 == 0 && isVibration) {
                    vibrator.vibrate(500);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

        });

        buttonScanning.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the gesture, so the UP and CANCEL events after a handled
                // DOWN reach this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press while analyzing or already scanning is ignored.
                        if (mState == STATE_NONE || mState == STATE_ABORT) {
                            startScanning();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mState == STATE_SCANNING) {
                            endScanning();
                        }
                        break;
                    // A cancelled gesture ends the scan like a release, so the state cannot stay
                    // SCANNING.
                    case MotionEvent.ACTION_CANCEL:
                        if (mState == STATE_SCANNING) {
                            endScanning();
                        }
                        break;

                    default:
                        break;
                }

                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removes the native ad on leaving; onResume tries to show ads again.
        if (NativeAds.isNativeAdShowing()) {
            NativeAds.removeNativeAd(layoutStickezz);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // adsShow blocks while it waits for UI work, so it runs off the main thread. A new thread
        // starts on every resume.
        new Thread(new Runnable() {
            public void run() {
                adsShow();
            }
        }).start();
    }

    private void loadPreferences() {
        this.backgroundNumber = Preferences.getString(mContext, "prefs_background", "background0");
        this.isVibration = Preferences.getBoolean(mContext, "vibration", true);
        this.isSound = Preferences.getBoolean(mContext, "checkBoxSound", true);
        // The spinner stores labels such as "5 scans", which map to 2 through 11; any other value
        // falls back to 2.
        String pref = Preferences.getString(mContext, "spinnerScanningCount", "2 scans");
        switch (pref) {
            case "2 scans":
                this.scanningCount = 2;
                break;
            case "3 scans":
                this.scanningCount = 3;
                break;
            case "4 scans":
                this.scanningCount = 4;
                break;
            case "5 scans":
                this.scanningCount = 5;
                break;
            case "6 scans":
                this.scanningCount = 6;
                break;
            case "7 scans":
                this.scanningCount = 7;
                break;
            case "8 scans":
                this.scanningCount = 8;
                break;
            case "9 scans":
                this.scanningCount = 9;
                break;
            case "10 scans":
                this.scanningCount = 10;
                break;
            case "11 scans":
                this.scanningCount = 11;
                break;
            default:
                this.scanningCount = 2;
                break;
        }
    }

    /**
     * Converts dp to pixels with the display density, e.g. 55 dp at density 3.0 gives 165 px.
     */
    private int getPixelFromDp(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                displayMetrics);
    }

    /**
     * Fits the image to the width when the target box is taller than wide, or to the height when
     * it is wider, keeping the aspect ratio. It then turns landscape sources upright. Non-positive
     * limits return the image unchanged.
     */
    private Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / height;
            float ratioMax = (float) maxWidth / maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // With 720 x 1280, ratioMax is 0.5625, so the else branch runs. A 4000 x 3000 photo
            // (ratio 1.333) gets height 720 / 1.333 = 540, giving 720 x 540.
            if (ratioMax > 1) {
                finalWidth = (int) (maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) (maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);

            // The test uses the original size, so that 720 x 540 result is rotated to 540 x 720. A
            // 3000 x 4000 photo scaled to 720 x 960 stays as it is.
            if (width > height) {
                image = rotateBitmap(image, 90.0f);
            }
            return image;
        } else {
            return image;
        }
    }

    /**
     * createBitmap applies the rotation and sizes the result to fit it, so a 90 degree turn swaps
     * width and height.
     */
    private Bitmap rotateBitmap(Bitmap inputBitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, true);
    }

    private void loadPhoto() {
        Bitmap image;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving the photo's memory at the cost of
        // alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        image = BitmapFactory.decodeFile(Preferences.getString(mContext, "photo_file", null), options);
        if (image != null) {
            imageViewImageBackground.setImageBitmap(resize(image, 720, 1280));
        } else {
            // A photo that fails to decode closes the lock screen after the toast, instead of
            // showing an empty background.
            Toast.makeText(mContext, "Error during loading image. Please try again!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Does not reset mCurrentScanningCount, because the abort and no-access paths leave it at 0
     * before a new press is accepted.
     */
    private void startScanning() {
        mState = STATE_SCANNING;
        imageViewScanner.setVisibility(View.VISIBLE);
        imageViewScanner.startAnimation(translateAnimation);
        textViewResult.setVisibility(View.VISIBLE);
        textViewResult.setText(getString(R.string.scanning));
        viewFingerprint.setVisibility(View.VISIBLE);
    }

    private void endScanning() {
        mState = STATE_ANALYZING;
        // Integer division turns legs into full sweeps: 7 repeats give 3, and 3 repeats give 1,
        // which aborts.
        mCurrentScanningCount = mCurrentScanningCount / 2;
        imageViewScanner.clearAnimation();
        imageViewScanner.setVisibility(View.GONE);
        viewFingerprint.setVisibility(View.GONE);

        // Fewer than two full sweeps is treated as too short to analyze.
        if (mCurrentScanningCount < 2) {// ABORT !!!!
            mCurrentScanningCount = 0;
            textViewResult.setText(getString(R.string.aborted));
            mState = STATE_ABORT;
            // After 3 s the message is hidden only if the state is still ABORT. A new press in the
            // meantime changes the state and keeps its scanning text.
            new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mState == STATE_ABORT) {
                        mState = STATE_NONE;
                        textViewResult.setVisibility(View.GONE);
                    }
                }
            }.start();
        } else {
            textViewResult.setText(getString(R.string.analyzing));
            // The text blinks for the 2 s timer below, whose onFinish clears the animation before
            // showing the verdict.
            textViewResult.startAnimation(alphaAnimation);
            new CountDownTimer(2000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    textViewResult.clearAnimation();

                    // Requires an exact match: with scanningCount 3, both two and four full sweeps
                    // give no access.
                    if (mCurrentScanningCount == scanningCount) {// Acces Granted
                        if (isSound) {
                            soundPool.play(sounds[0], 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                        textViewResult.setText(getString(R.string.acces_granted));
                        textViewResult.setTextColor(Color.GREEN);
                        new CountDownTimer(2000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // In preview the activity closes only once the interstitial's
                                // listener reports onClick; otherwise granting access simply
                                // finishes it.
                                if (isPreview) {
                                    AdsWrapper.loadInterstitialEnd(LockScreenActivity.this, new EndAdListener() {

                                        @Override
                                        public void onClick() {
                                            finish();
                                        }

                                    });
                                } else {
                                    finish();
                                }
                            }
                        }.start();
                    } else {// No Acces
                        if (isSound) {
                            soundPool.play(sounds[1], 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                        textViewResult.setText(getString(R.string.no_acces));
                        textViewResult.setTextColor(Color.RED);
                        new CountDownTimer(2000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // Undoes everything the scan changed, so the next press starts
                                // from a zero count and the theme colour.
                                mState = STATE_NONE;
                                textViewResult.setVisibility(View.GONE);
                                textViewResult.setTextColor(fontColor);
                                mCurrentScanningCount = 0;
                            }
                        }.start();
                    }
                }
            }.start();
        }

    }

    /**
     * Tries ad types in adsOrder: native (2), then stickee (1), then cross-promotion (3). The
     * stickee and cross-promotion are skipped while NativeAds reports a native ad showing, and the
     * native ad is skipped while a stickee shows.
     */
    private void adsShow() {
        for (int i = 0; i < adsOrder.length; i++) {

            switch (adsOrder[i]) {
                case 1: // MobileCore stickee
                    if (MobileCore.isStickeeReady(MobileCore.AD_UNIT_TRIGGER.ACTION_START)
                            && !NativeAds.isNativeAdShowing()) {

                        MobileCore.setStickeezPosition(MobileCore.EStickeezPosition.TOP_LEFT);
                        MobileCore.setStickeezPositionBelowView(this, layoutStickezzMobilecore.getId());
                        MobileCore.showStickee(this, MobileCore.AD_UNIT_TRIGGER.ACTION_START);
                    }
                    break;

                case 2: // Native Ad
                    // size > 0 keeps the bound passed to nextInt positive; nextInt(0) would throw.
                    if (AdsWrapper.loadNativeAds().size() > 0 && !MobileCore.isStickeeShowing()) {
                        // Picks one loaded native ad at random. Its listener reports impressions
                        // and clicks back through the chosen container.
                        final NativeAdContainer nativeAd = AdsWrapper.loadNativeAds().get(
                                new Random().nextInt(AdsWrapper.loadNativeAds().size()));

                        nativeAdsListener = new NativeAdsListener() {

                            @Override
                            public void onShowAd() {
                                nativeAd.sendImpression(LockScreenActivity.this);
                            }

                            @Override
                            public void onCloseAd() {
                            }

                            @Override
                            public void onClickAd() {
                                nativeAd.sendClick(LockScreenActivity.this);
                            }

                        };

                        // Holding the lock while posting and then waiting blocks this thread until
                        // run has shown the ad and notified. An interrupt only prints the stack
                        // trace and moves on to the next ad type.
                        synchronized (myRunnableShowNativeAds) {
                            try {
                                runOnUiThread(myRunnableShowNativeAds);
                                myRunnableShowNativeAds.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                case 3: // Manage Cross Promotion Native Ad
                    if (!NativeAds.isNativeAdShowing()) {
                        final DownloadAdsTask updateAsyncTask = new DownloadAdsTask(LockScreenActivity.this,
                                AdLocations.native_ads);
                        // Reads ads already stored locally; the task is constructed for this read
                        // and is not executed here.
                        final List<LinkedAd> localAds = updateAsyncTask.loadLocalAds();

                        if (localAds.size() > 0) {
                            final LinkedAd linkedAd = localAds.get(
                                    new Random().nextInt(localAds.size()));

                            nativeAdsListener = new NativeAdsListener() {

                                @Override
                                public void onShowAd() {
                                }

                                @Override
                                public void onCloseAd() {
                                }

                                @Override
                                public void onClickAd() {
                                    // A click opens the ad's link in a browser, then records the
                                    // click with ClickAdsTask.
                                    final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedAd.getLink()));
                                    startActivity(browserIntent);
                                    (new ClickAdsTask(LockScreenActivity.this, linkedAd)).execute();
                                }

                            };

                            synchronized (myRunnableShowNativeAds) {
                                try {
                                    runOnUiThread(myRunnableShowNativeAds);
                                    myRunnableShowNativeAds.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        // AdsWrapper hooks run on start, stop and destroy alongside the activity's own lifecycle
        // calls.
        AdsWrapper.onStart(this);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        AdsWrapper.onDestroy(this);
        // Frees the loaded sounds; the pool must not be used after this.
        soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        AdsWrapper.onStop(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Outside preview nothing more happens, so the back key does not leave the lock screen. In
        // preview it closes only after the interstitial's onClick.
        EventTrackingWrapper.sendEventFunctionality("LockScreenActivity-exit", "");

        if (isPreview) {
            AdsWrapper.loadInterstitialEnd(LockScreenActivity.this, new EndAdListener() {

                @Override
                public void onClick() {
                    finish();
                }

            });
        }
    }
}
