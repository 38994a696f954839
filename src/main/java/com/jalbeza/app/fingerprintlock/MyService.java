/*
 * Keeps a screen-off receiver registered from onCreate to onDestroy of a sticky service that no
 * client binds to.
 */
package com.jalbeza.app.fingerprintlock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jalbeza.app.fingerprintlock.activities.LockScreenActivity;
import com.jalbeza.app.fingerprintlock.helpers.Preferences;

/**
 * Listens for the screen turning off and, while the lock screen setting is on, opens
 * LockScreenActivity in lock mode (without the MODE extra).
 */
public class MyService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read again on each broadcast, so switching the setting takes effect at the next
            // screen-off without restarting the service; an unset key reads as off.
            if (Preferences.getBoolean(MyService.this, "checkBoxLockScreen", false)) {
                Intent lockIntent = new Intent(MyService.this, LockScreenActivity.class);
                // Needed because the activity is started from a service, which has no task of its
                // own.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(lockIntent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off is delivered only to receivers registered in code, so the receiver lives and
        // dies with this service.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: after the system kills the service it recreates it, and onCreate registers the
        // receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
