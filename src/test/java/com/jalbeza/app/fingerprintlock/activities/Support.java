package com.jalbeza.app.fingerprintlock.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalbeza.app.fingerprintlock.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import crosspromoserver.CrossPromoServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in server, waiting on the real threads of AsyncTasks and the lock
 * screen's ad worker, and lock screens that are closed after each test.
 */
public class Support {
    static final List<ActivityController<LockScreenActivity>> opened = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void startServer() throws Exception {
        CrossPromoServer.start(app().getString(R.string.crosspromo_server_url));
    }

    /**
     * Runs the main looper until the condition holds; false after 5 s.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Waits until no lock screen ad worker runs, running what they post to the UI thread.
     */
    public static void settleAds() throws InterruptedException {
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(LockScreenActivity.class.getName() + "$"))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A created and started lock screen; the ad SDKs' loads have run, so that onResume finds
     * their ads.
     */
    public static ActivityController<LockScreenActivity> lockScreen(boolean preview) {
        Intent intent = new Intent(app(), LockScreenActivity.class);
        if (preview) {
            intent.putExtra(LockScreenActivity.MODE, true);
        }
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class, intent)
                .create().start();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static LockScreenActivity openLockScreen(boolean preview) throws InterruptedException {
        LockScreenActivity activity = lockScreen(preview).resume().visible().get();
        settleAds();
        return activity;
    }

    /**
     * Pauses and destroys the lock screens a test opened, so no ad stays showing.
     */
    public static void closeLockScreens() throws InterruptedException {
        settleAds();
        for (ActivityController<LockScreenActivity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }
}
