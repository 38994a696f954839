/*
 * Checks that the screen-off receiver starts the lock screen only once the lock-screen setting is
 * on, and how it starts it.
 */
package com.jalbeza.app.fingerprintlock;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalbeza.app.fingerprintlock.activities.LockScreenActivity;
import com.jalbeza.app.fingerprintlock.helpers.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    @Test
    public void screenOffOpensTheLockScreenOnlyWhileTheCheckboxIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // create registers the receiver; the start command only returns sticky.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it must be idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The setting is still unset here, so it reads as off and nothing starts.
        assertNull(shadowOf(app).getNextStartedActivity());

        Preferences.putBoolean(app, "checkBoxLockScreen", true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // Lock mode is the one without MODE, and the new-task flag is needed when starting from a
        // service.
        assertFalse(started.hasExtra(LockScreenActivity.MODE));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
