/*
 * Starts the local cross-promotion server at the app's configured URL, so the screen's ad download
 * has something to reach. It then resolves and builds the launcher activity, waits for the
 * recommendedApps group to fill and prints the screen as text.
 */
package com.jalbeza.app.fingerprintlock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import crosspromoserver.CrossPromoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part (launches the manifest's launcher activity) and prints the
 * settings screen. Not a test; run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        CrossPromoServer.start(app.getString(R.string.crosspromo_server_url));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that answers MAIN with the launcher category inside this
        // package; the cast below assumes it is a PreferenceActivity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible before
        // the screen is read.
        PreferenceActivity screen = (PreferenceActivity) Robolectric.buildActivity(type, main).setup().get();
        PreferenceGroup apps = (PreferenceGroup) screen.findPreference("recommendedApps");
        // At most 50 rounds of 100 ms, about five seconds. The real sleep lets the download's
        // background thread finish and the looper step delivers its onPostExecute. The loop stops
        // as soon as the group has a child.
        for (int i = 0; i < 50 && apps.getPreferenceCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== " + screen.getTitle() + " (" + type.getSimpleName() + ")");
        ViewGroup banner = screen.findViewById(R.id.bannerContainer);
        // The banner counts as shown only when it is visible and has a child; that first child's
        // text is printed, so it must be a TextView.
        System.out.println("banner: " + (banner.getVisibility() == View.VISIBLE && banner.getChildCount() > 0
                ? "shown, \"" + ((TextView) banner.getChildAt(0)).getText() + "\"" : "not shown"));
        print(screen.getPreferenceScreen(), "");
    }

    /**
     * Prints each group as its bracketed title and indents its children by four more spaces. A
     * leaf prints its title, then " | " and its summary if it has one, a checkbox mark and
     * "(disabled)" when off; a checked, disabled checkbox titled Sound with no summary prints
     * Sound [x] (disabled).
     */
    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (p instanceof PreferenceGroup) {
                System.out.println(indent + "[" + p.getTitle() + "]");
                print((PreferenceGroup) p, indent + "    ");
            } else {
                System.out.println(indent + p.getTitle() + (p.getSummary() != null ? " | " + p.getSummary() : "")
                        + (p instanceof CheckBoxPreference ? (((CheckBoxPreference) p).isChecked() ? " [x]" : " [ ]") : "")
                        + (p.isEnabled() ? "" : " (disabled)"));
            }
        }
    }
}
