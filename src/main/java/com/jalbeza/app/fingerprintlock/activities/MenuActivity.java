/*
 * Settings screen for the fingerprint lock: it builds its preferences from XML, binds the banner
 * view, starts MyService when it is not running, and shows a banner plus cross-promo items. Each
 * setting is mirrored into the Preferences helper store. Checkboxes do this through change
 * listeners, and list settings through onSharedPreferenceChanged, which is registered only between
 * onResume and onPause. Choosing the background value held in GaleryItem enables the gallery entry
 * and calls getPhoto, which may first ask for storage permission. The picked image comes back in
 * onActivityResult, is saved as a JPEG file, and its path is stored under photo_file. Background
 * resource ids stored under background are taken from listBackgrounds, which init builds once.
 */
package com.jalbeza.app.fingerprintlock.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tellato.android.ads.AdsWrapper;
import com.tellato.android.ads.BannerAdListener;
import com.tellato.android.ads.EndAdListener;
import com.tellato.android.ads.banner.BannerPosition;
import com.tellato.android.common.gtm.analytics.EventTrackingWrapper;
import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.DownloadAdsTask;
import com.tellato.android.crosspromo.OnCrossClickListener;
import com.tellato.android.crosspromo.OnCrossViewListener;
import com.tellato.android.crosspromo.domain.LinkedAd;
import com.jalbeza.app.fingerprintlock.Const;
import com.jalbeza.app.fingerprintlock.Element;
import com.jalbeza.app.fingerprintlock.GridViewAdapter;
import com.jalbeza.app.fingerprintlock.MyService;
import com.jalbeza.app.fingerprintlock.R;
import com.jalbeza.app.fingerprintlock.helpers.Preferences;
import com.jalbeza.app.fingerprintlock.helpers.StorageHelper;
import com.jalbeza.app.fingerprintlock.preferences.CustomListPreference;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MenuActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,Const
{
    private Context mContext;
    int REQUEST_INVITE = 2344; //code for GoogleServices
    /**
     * Value the background list held when it was last clicked, set by the click listener in
     * initializeBackgroundPrefs.
     */
    protected String currentValue;
    protected boolean update = true;
    /**
     * Numeric scan count parsed from the spinnerScanningCount text in loadFromPreferences, for
     * example "5 scans" gives 5.
     */
    private int scanningCount;
    SharedPreferences prefs;
    /**
     * Request code shared by every storage permission request here; onRequestPermissionsResult
     * matches it to relaunch the image chooser.
     */
    final private int REQUEST_CODE_ASK_PERMISSIONS = 123;
    // background value that uses a photo picked from the gallery
    private String GaleryItem = "background7";
    /**
     * Filled in init from two resource arrays and indexed by background number, so index 0 is the
     * fallback background.
     */
    private List<Element> listBackgrounds = new ArrayList<>();
    @InjectView(R.id.bannerContainer)
    RelativeLayout bannerContainer;
    CustomListPreference scanningCountPreference;

    CheckBoxPreference checkboxPreferenceSetLockScreen,
            checkboxPreferenceSound,checkboxPreferenceVibration;
    Preference preferenceButtonPreview,preferenceButtonInvite,preferenceGalleryBackground;
    CustomListPreference backgroundPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: preferences must be inflated before any findPreference call,
        // and the view must be injected before enableAdmob uses bannerContainer.
        super.onCreate(savedInstanceState);
        mContext = this;


        addPreferencesFromResource(R.xml.wallpapper_settings);
        setContentView(R.layout.list_preferences);
        ButterKnife.inject(this);
        // init must run before loadFromPreferences, because it assigns scanningCountPreference,
        // whose summary loadFromPreferences sets.
        init();
        enableAdmob();
        // Starts the service only when no running service has MyService's class name, so reopening
        // the screen does not issue a second start.
        if (!isServiceRunnng(MyService.class)) {
            mContext.startService(new Intent(mContext, MyService.class));
        }
        loadFromPreferences();
        // initializeBackgroundPrefs runs before initializeGalleryPrefs inside this call, because
        // the gallery setup reads backgroundPreference.
        initializePreferences();
        // The recommendedApps category is the container the cross-promo task fills for the
        // wallpaper settings location.
        PreferenceCategory category = (PreferenceCategory) getPreferenceScreen().findPreference("recommendedApps");

        DownloadAdsTask downloadAdsTask = new DownloadAdsTask(category, this, AdLocations.wallapaper_settings);
        // Clicks and views on the promoted items are forwarded as tracking events, each using the
        // event name the ad carries.
        downloadAdsTask.setOnCrossClickListener(new OnCrossClickListener() {
            @Override
            public void onItemClick(LinkedAd ad) {
                EventTrackingWrapper.sendEventAdOurCrossClick(ad.getAdEventClicled());
            }
        });
        downloadAdsTask.setOnCrossViewListener(new OnCrossViewListener() {
            @Override
            public void onItemView(LinkedAd ad) {
                EventTrackingWrapper.sendEventAdOurCrossView(ad.getAdEventView());
            }
        });
        downloadAdsTask.execute();
    }

    private void initializePreferences() {
        initializeButtonPreview();
        initializeLockScreenPrefs();
        initializeButtonInvite();
        initializeBackgroundPrefs();
        initializeGalleryPrefs();
        initializeSoundPrefs();
        initializeVibrationPrefs();
    }

    /**
     * Same cross-promo loading as in onCreate, but it fills the given ListView for the launcher
     * location instead of a preference category.
     */
    protected void loadCrossPromo(ListView lv) {
        DownloadAdsTask downloadAdsTask = new DownloadAdsTask(lv, this, AdLocations.launcher);
        downloadAdsTask.setOnCrossClickListener(new OnCrossClickListener() {
            @Override
            public void onItemClick(LinkedAd ad) {
                EventTrackingWrapper.sendEventAdOurCrossClick(ad.getAdEventClicled());
            }
        });
        downloadAdsTask.setOnCrossViewListener(new OnCrossViewListener() {
            @Override
            public void onItemView(LinkedAd ad) {
                EventTrackingWrapper.sendEventAdOurCrossView(ad.getAdEventView());
            }
        });
        downloadAdsTask.execute();
    }

    private void init() {
        // Each Element pairs, by position, an id from iconBackgrounds with an id from backgrounds.
        // The position is also the number used by the background settings.
        listBackgrounds = getList(R.array.iconBackgrounds, R.array.backgrounds);

        scanningCountPreference = (CustomListPreference) getPreferenceScreen().findPreference("spinnerScanningCount");
        // Stores "2 scans" when nothing is stored yet; a stored pick is kept.
        Preferences.putString(mContext, "spinnerScanningCount" , Preferences.getString(mContext, "spinnerScanningCount", "2 scans"));
        // The summary shows the stored text, which after the line above is never empty.
        scanningCountPreference.setSummary(Preferences.getString(mContext, "spinnerScanningCount", "2 scans"));
    }

    /**
     * The gallery entry opens the image picker when clicked. It stays enabled only while the
     * background list holds the gallery value.
     */
    private void initializeGalleryPrefs() {
        preferenceGalleryBackground = getPreferenceScreen().findPreference( "prefs_gallery" );
        preferenceGalleryBackground.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                getPhoto();
                return true;
            }
        });
        // Reads backgroundPreference, so initializeBackgroundPrefs must have run first.
        if(backgroundPreference.getValue().equals(GaleryItem)) {
            preferenceGalleryBackground.setEnabled(true);
        }else {
            preferenceGalleryBackground.setEnabled(false);
        }
    }

    /**
     * Fills the background list from two resource arrays. The entries are labels and the entry
     * values are keys such as background3. Both arrays must be the same length, because the list
     * preference pairs them by index.
     */
    private void initializeBackgroundPrefs() {
        List<String> entries = new ArrayList<>();
        List<String> entryValues = new ArrayList<>();

        backgroundPreference
                = (CustomListPreference) getPreferenceScreen().findPreference( "prefs_background" );

        String[] items = getResources().getStringArray(R.array.backgroundEntries);
        for (String item : items) {
            entries.add(item);
        }
        String[] itemsValue = getResources().getStringArray(R.array.backgroundValues);
        for (String itemValue : itemsValue) {
            entryValues.add(itemValue);
        }

        // Runs when the list is clicked, before the user picks anything, so it records the value
        // held at that moment.
        backgroundPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                CustomListPreference pref = (CustomListPreference) findPreference(
                        preference.getKey());
                currentValue = pref.getValue();
                int number = 1;
                Log.d("Value back: ", " " + currentValue);
                Preferences.putString(mContext, "prefs_background", currentValue);
                // Maps the value name to its number, for example background5 to 5. Any value not
                // listed falls to 0, the first element of listBackgrounds.
                switch (currentValue) {
                    case "background1":
                        number = 1; break;
                    case "background2":
                        number = 2;break;
                    case "background3":
                        number = 3;break;
                    case "background4":
                        number = 4;break;
                    case "background5":
                        number = 5;   break;
                    case  "background6":
                        number = 6;break;
                    case  "background7":
                        number = 7;break;
                    case  "background0":
                        number = 0;break;

                    default:
                    number = 0;
                }
                // Stores the drawable id of the chosen element under the integer key background,
                // which is separate from the string key prefs_background.
                Preferences.putInteger(mContext, "background", listBackgrounds.get(number).getResourceId());
                Log.d("value", " " + listBackgrounds.get(number).getResourceId());
                // Returning false lets the list preference go on to open its choice dialog; the
                // new pick is handled in updateCustomListPreference.
                return false;
            }
        });

        // Builds the arrays to the exact list sizes, so no null slots are passed to the
        // preference.
        backgroundPreference.setEntries(entries.toArray(new CharSequence[entries.size()]));
        backgroundPreference.setEntryValues(entryValues.toArray(new CharSequence[entryValues.size()]));

        // Called from onCreate on the UI thread, so the runnable runs at once. The summary becomes
        // the label matching the current value.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backgroundPreference.setSummary(backgroundPreference.getEntry());
            }
        });
    }

    private void initializeScanningCountPrefs() {
        scanningCountPreference
                = (CustomListPreference) getPreferenceScreen().findPreference("spinnerScanningCount");
        scanningCountPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return false;
            }
        });
    }

    /**
     * Parses the stored scan-count text into scanningCount, then writes the same text back. For
     * example "8 scans" gives 8, while an unknown text such as "12 scans" gives 2 but leaves the
     * stored text unchanged.
     */
    private void loadFromPreferences() {

        String scanningCountValue = Preferences.getString(mContext, "spinnerScanningCount", "2 scans");
        switch (scanningCountValue) {
            case "2 scans":
                scanningCount = 2; break;
            case "3 scans":
                scanningCount = 3;break;
            case "4 scans":
                scanningCount = 4;break;
            case "5 scans":
                scanningCount = 5;   break;
            case  "6 scans":
                scanningCount = 6;break;
            case  "7 scans":
                scanningCount= 7;break;
            case "8 scans":
                scanningCount = 8; break;
            case "9 scans":
                scanningCount = 9;break;
            case "10 scans":
                scanningCount = 10;break;
            case "11 scans":
                scanningCount = 11;   break;

            default:scanningCount = 2;
        }
        // Uses scanningCountPreference, so it fails if init has not assigned it yet.
        scanningCountPreference.setSummary(Preferences.getString(mContext, "spinnerScanningCount", "2 scans"));

        Preferences.putString(mContext, "spinnerScanningCount" , scanningCountValue);
    }




    /**
     * Builds one Element per entry of the first array, with its index, its id, and the id at the
     * same index in the second array. An entry that is not a resource reads as 0.
     */
    private List<Element> getList(int arrayBgId, int arrayIconId) {

        List<Element> list = new ArrayList<>();

        TypedArray bgResId = getResources().obtainTypedArray(arrayBgId);
        TypedArray iconResId = getResources().obtainTypedArray(arrayIconId);


        // The loop runs over the first array's length, so the second array needs at least as many
        // entries.
        for (int i = 0; i < bgResId.length(); i++) {
            int id = bgResId.getResourceId(i, 0);
            int icon = iconResId.getResourceId(i, 0);
            list.add(new Element(i, id, icon));
        }

        // Both typed arrays are released once read, and they are not touched afterwards.
        bgResId.recycle();
        iconResId.recycle();

        return list;
    }

    private void showSelectDialog(final List<Element> list, final String key, final View viewIcon) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_grid_view);

        GridView gridView = (GridView) dialog.findViewById(R.id.dialogGridView);

        GridViewAdapter adapter = new GridViewAdapter(mContext, list);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Preferences.putInteger(mContext, "background_number", position);

                Preferences.putInteger(mContext, key, list.get(position).getResourceId());
                viewIcon.setBackgroundResource(list.get(position).getIconResourceId());
                if( position == 7){
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    REQUEST_CODE_ASK_PERMISSIONS);
                            return;
                        }
                    }

                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent,"Select a Picture"), 12233);
                }
                dialog.dismiss();
            }


        });
        dialog.show();
    }

    /**
     * Handles the answer to the storage request made in getPhoto. When it is granted, it launches
     * the same image chooser that getPhoto would have opened.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, "Select a Picture"), 12233);

                } else {
                    // On denial nothing is picked, so the stored photo_file path, if any, is left
                    // unchanged.
                    Toast.makeText(this, "Cannot select photo without permission.", Toast.LENGTH_SHORT).show();
                }
                return;

            default:
                // Request codes other than the storage one are handed to the framework.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Scans the running services and compares full class names. The first match returns true; an
     * empty list returns false.
     */
    private boolean isServiceRunnng(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);// get ActivityManager
        // Integer.MAX_VALUE asks for as many entries as the system will report.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only RESULT_OK results for code 12233 (the image chooser) are handled. Cancelled picks and
     * other codes, such as REQUEST_INVITE, do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12233:
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        Bitmap bitmap = null;
                        try {
                            // A read error leaves bitmap null, which leads to the failure toast
                            // below.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (bitmap != null) {
                            // Save image
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            // Encodes the image as JPEG at quality 70 into memory before any file
                            // is opened.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);

                            // The name comes from the time down to the second, so two picks within
                            // the same second get the same name from StorageHelper.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            String filename = formatter.format(new Date());
                            File f = StorageHelper.getFile(mContext, filename);
                            boolean saved = false;
                            try (FileOutputStream fos = new FileOutputStream(f)) {
                                fos.write(bytes.toByteArray());
                                saved = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The bitmap is released once its bytes are in memory, whether or not
                            // the file write succeeded.
                            bitmap.recycle();

                            // The path is stored only when the write above succeeded.
                            if (saved) {
                                Preferences.putString(mContext, "photo_file", f.getAbsolutePath());
                                Log.d("PAth", f.getAbsolutePath());
                            }
                        }
                        else {
                            Toast.makeText(this, getString(R.string.failed_to_read_photo), Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(this, getString(R.string.failed_to_read_photo), Toast.LENGTH_LONG).show();

                        Preferences.putInteger(mContext, "background_number", 0);
                        Preferences.putInteger(mContext, "background", listBackgrounds.get(0).getResourceId());
                    }
                    break;

            }
        }
    }

    /**
     * The preview entry opens LockScreenActivity with the extra mode set to true, after sending a
     * tracking event.
     */
    private void initializeButtonPreview() {
        preferenceButtonPreview = getPreferenceScreen().findPreference( "buttonStart" );

        preferenceButtonPreview.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                                                             {
                                                                 @Override
                                                                 public boolean onPreferenceClick(Preference preference) {
                                                                     EventTrackingWrapper.sendEventFunctionality("buttonStart", "");

                                                                     Intent intent = new Intent(MenuActivity.this.mContext, LockScreenActivity.class);
                                                                     intent.putExtra("mode", true);
                                                                     startActivity(intent);
                                                                     return true;
                                                                 }
                                                             }

        );
    }


    /**
     * The invite entry launches the app-invite flow with REQUEST_INVITE. The entry is removed from
     * prefs_general when isGoogleServicesAvailable reports false.
     */
    private void initializeButtonInvite() {
        preferenceButtonInvite = getPreferenceScreen().findPreference( "buttonInvite" );

        preferenceButtonInvite.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                                                             {
                                                                 @Override
                                                                 public boolean onPreferenceClick(Preference preference) {
                                                                     Intent intent = new AppInviteInvitation.IntentBuilder(getResources().getString(R.string.app_name))
                                                                             .setMessage("Great lock screen with moving spiders 3D. Try it!")
                                                                             .build();
                                                                     startActivityForResult(intent, REQUEST_INVITE);
                                                                     return true;
                                                                 }
                                                             }

        );

        if (!isGoogleServicesAvailable(this)) {
            PreferenceCategory prefsGeneral = (PreferenceCategory) findPreference("prefs_general");
            prefsGeneral.removePreference(preferenceButtonInvite);
        }
    }

    public static boolean isGoogleServicesAvailable(Context context) {
        return false;
    }

    /**
     * The checkbox starts from the helper store (default false), and each change is written back
     * there.
     */
    private void initializeLockScreenPrefs() {
        checkboxPreferenceSetLockScreen
                = (CheckBoxPreference) getPreferenceScreen().findPreference( "checkBoxLockScreen" );

        checkboxPreferenceSetLockScreen.setChecked(Preferences.getBoolean(mContext, "checkBoxLockScreen", false));

        checkboxPreferenceSetLockScreen.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Preferences.putBoolean(mContext, "checkBoxLockScreen", (Boolean) newValue);
                // Returning true lets the checkbox accept and show the new state.
                return true;
            }
        });
    }

    /**
     * Same pattern as the lock-screen checkbox, keyed checkBoxSound with a default of false.
     */
    private void initializeSoundPrefs() {
        checkboxPreferenceSound = (CheckBoxPreference) getPreferenceScreen().findPreference( "checkBoxSound" );
        checkboxPreferenceSound.setChecked(Preferences.getBoolean(mContext, "checkBoxSound", false));
        checkboxPreferenceSound.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Preferences.putBoolean(mContext, "checkBoxSound", (Boolean) newValue);
                return true;
            }
        });
    }

    /**
     * Same pattern keyed vibration, but the default is true, so vibration is on until turned off.
     */
    private void initializeVibrationPrefs() {
        checkboxPreferenceVibration = (CheckBoxPreference) getPreferenceScreen().findPreference( "vibration" );
        checkboxPreferenceVibration.setChecked(Preferences.getBoolean(mContext, "vibration", true));
        checkboxPreferenceVibration.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Preferences.putBoolean(mContext, "vibration", (Boolean) newValue);
                return true;
            }
        });
    }

    /**
     * super is not called, so the back press does not close the screen by itself. finish runs only
     * when the ads wrapper calls the listener's onClick.
     */
    @Override
    public void onBackPressed() {
        EventTrackingWrapper.sendEventFunctionality("MenuActivity-exit", "");

        AdsWrapper.loadInterstitialEnd(this, new EndAdListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }


    /**
     * The banner container is shown only after an ad has loaded.
     */
    protected void enableAdmob() {
        AdsWrapper.loadBanner(this, bannerContainer, BannerPosition.BANNER_TOP, new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("fingerprintlock", "loadBannerFB loaded");
                bannerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The listener is registered here and removed in onPause, so preference changes are handled
     * only while the screen is in the foreground.
     */
    protected void onResume() {
        super.onResume();
        AdsWrapper.onResume(this);

        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    protected void onPause() {
        AdsWrapper.onPause(this);
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    protected void onStart() {
        super.onStart();
        AdsWrapper.onStart(this);
    }

    @Override
    public void onDestroy() {
        AdsWrapper.onDestroy(this);
        super.onDestroy();
    }

    protected void onStop() {
        AdsWrapper.onStop(this);
        super.onStop();
    }

    /**
     * findPreference returns null for keys that have no preference on this screen, and instanceof
     * is false for null. So only list preferences are refreshed, and checkbox keys are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        Preference pref = findPreference(key);

        if (pref instanceof CustomListPreference) {
            updateCustomListPreference(key);
        }
    }

    /** PreferenceActivity based on ListPreference
     ***/
    private void updateCustomListPreference(String key) {
        final CustomListPreference dialogPref = (CustomListPreference) findPreference(key);
        String value = dialogPref.getValue();
        dialogPref.getEntry().toString();
        // The trimmed value is the one stored and looked up below.
        value = value.trim();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogPref.setSummary(dialogPref.getEntry());
            }
        });

        if (key.equals("prefs_background")) {
            Preferences.putString(mContext, "prefs_background", value);
            // The index is the value's position in the entry values, not the number in its name. A
            // missing value gives -1, which the range check skips.
            int index = dialogPref.findIndexOfValue(value);
            if (index < listBackgrounds.size()&& index>-1) {
                Preferences.putInteger(mContext, "background", listBackgrounds.get(index).getResourceId());
            }

            if (key != null && value != null) {
                EventTrackingWrapper.sendEventFunctionality(key, value);
            }

            // Picking the gallery value both enables the gallery entry and opens the picker at
            // once; any other value disables the entry.
            if(backgroundPreference.getValue().equals(GaleryItem)) {
                getPhoto();
                preferenceGalleryBackground.setEnabled(true);
            }else {
                preferenceGalleryBackground.setEnabled(false);
            }
        }
    }

    /**
     * On Android 6 and later without read permission, it only requests the permission and returns;
     * the chooser is then opened from onRequestPermissionsResult.
     */
    private void getPhoto() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return;
            }
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Asks for any openable image. The pick is delivered to onActivityResult with code 12233.
        startActivityForResult(Intent.createChooser(intent,"Select a Picture"), 12233);
    }
}
