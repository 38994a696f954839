/*
 * Exercises the ad wrapper and its three interstitial providers on one activity, where the shown
 * Facebook ad classes post their load and dismissal callbacks to the main looper. Each idle call
 * is therefore the point where loads complete, shows report dismissal and waiting actions run. A
 * counter, calls, is raised by every test action and by the MobileCore confirmation callback, and
 * the tests read its running total to tell which actions ran and when. AdsWrapper.init is called
 * again with different providers between steps to change the wrapper's behaviour.
 */
package com.tellato.android.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.ironsource.mobilcore.CallbackResponse;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.tellato.android.ads.interstitials.FBInterstitial;
import com.tellato.android.ads.interstitials.MobileCoreInterstitial;
import com.tellato.android.ads.interstitials.StartAppInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * JUnit builds a new instance for each test, so each test starts this tally at zero.
     */
    private int calls;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FBInterstitial facebook() {
        return new FBInterstitial(activity, new InterstitialAd(activity, "interstitial"), new NativeAd(activity, "native"));
    }

    private StartAppInterstitial startApp() {
        return new StartAppInterstitial(activity, new StartAppAd(activity), new StartAppNativeAd(activity));
    }

    private MobileCoreInterstitial mobileCore() {
        return new MobileCoreInterstitial(new CallbackResponse() {
            @Override
            public void onConfirmation(com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER trigger, TYPE type) {
                calls++;
            }
        });
    }

    @Test
    public void endInterstitialListenerRunsOnceWithOrWithoutAReadyProvider() {
        // With no providers the end listener runs at once, giving 1.
        AdsWrapper.init(null);
        AdsWrapper.loadInterstitialEnd(activity, () -> calls++);
        assertEquals(1, calls);

        // Once idle has loaded the Facebook interstitial, the listener waits for the ad: still 1
        // right after the call, and 2 once idle delivers the dismissal.
        AdsWrapper.init(null, facebook(), mobileCore());
        idle();
        AdsWrapper.loadInterstitialEnd(activity, () -> calls++);
        assertEquals(1, calls);
        idle();
        assertEquals(2, calls);

        AdsWrapper.init(null, mobileCore());
        idle();
        // With only MobileCore the listener has run by the next idle, making 3.
        AdsWrapper.loadInterstitialEnd(activity, () -> calls++);
        idle();
        assertEquals(3, calls);
    }

    @Test
    public void facebookShowsALoadedAdOnceAndRunsActionsOnDismissal() {
        FBInterstitial facebook = facebook();
        // The ad loads only when idle runs the posted load, so it is not available before.
        assertFalse(facebook.isAvailable());
        idle();
        assertTrue(facebook.showWithAction(activity, () -> calls++));
        // The action waits for the posted dismissal, hence 0 before idle and 1 after.
        assertEquals(0, calls);
        idle();
        assertEquals(1, calls);
        idle();
        assertTrue(facebook.show(activity));
        // A show clears the loaded flag, so a second show before the next load is refused.
        assertFalse(facebook.show(activity));
        idle();
        assertTrue(facebook.showEnd(activity, () -> calls++));
        idle();
        assertEquals(2, calls);
        // With no ad loaded, showEnd returns false but still runs its action at once, giving 3.
        assertFalse(facebook.showEnd(activity, () -> calls++));
        assertEquals(3, calls);
    }

    @Test
    public void mobileCoreShowsWhenReadyAndConfirms() {
        MobileCoreInterstitial mobileCore = mobileCore();
        idle();
        assertTrue(mobileCore.show(activity));
        assertFalse(mobileCore.isAvailable());
        // The total of 1 after idle can only come from the first show's confirmation, and the
        // later totals 101 and 111 never add this 10, so a refused showEnd does not run its
        // action.
        assertFalse(mobileCore.showEnd(activity, () -> calls += 10));
        idle();
        assertEquals(1, calls);
        assertTrue(mobileCore.showWithAction(activity, () -> calls += 100));
        idle();
        assertEquals(101, calls);
        assertTrue(mobileCore.showEnd(activity, () -> calls += 10));
        idle();
        assertEquals(111, calls);
    }

    @Test
    public void startAppShowsALoadedAdAndRunsActionsWhenHidden() {
        StartAppInterstitial startApp = startApp();
        // Before the load this call is refused and its action is not run: the total is 1 after the
        // accepted show below, not 2.
        assertFalse(startApp.showWithAction(activity, () -> calls++));
        idle();
        assertTrue(startApp.showWithAction(activity, () -> calls++));
        // While an ad is showing the provider reports unavailable; after idle it is available
        // again.
        assertFalse(startApp.isAvailable());
        idle();
        assertEquals(1, calls);
        assertTrue(startApp.isAvailable());
        assertTrue(startApp.show(activity));
        assertFalse(startApp.isAvailable());
        idle();
        assertTrue(startApp.isAvailable());
        assertTrue(startApp.showEnd(activity, () -> calls++));
        // Here the showEnd action is counted before any idle.
        assertEquals(2, calls);
    }

    @Test
    public void nativeAdsAreListedRenderedAndReportClicks() {
        FBInterstitial facebook = facebook();
        StartAppInterstitial startApp = startApp();
        AdsWrapper.init(null, facebook, startApp, mobileCore());
        // No native ads are listed until a provider has loaded them.
        assertTrue(AdsWrapper.loadNativeAds().isEmpty());
        startApp.render(activity, new LinearLayout(activity));
        idle();
        // Rendering StartApp and idling lists 16 native ads, while the StartApp layout rendered
        // below holds 15 rows.
        assertEquals(16, AdsWrapper.loadNativeAds().size());

        LinearLayout facebookLayout = new LinearLayout(activity);
        facebook.render(activity, facebookLayout);
        assertEquals(1, facebookLayout.getChildCount());
        // Facebook renders one child view and lists no native ads of its own.
        assertTrue(facebook.getNativeAds().isEmpty());

        LinearLayout startAppLayout = new LinearLayout(activity);
        startApp.render(activity, startAppLayout);
        LinearLayout ads = startAppLayout.findViewById(R.id.layoutAds);
        assertEquals(15, ads.getChildCount());
        assertEquals("Native ad 1", ((TextView) ads.getChildAt(0).findViewById(R.id.txtNativeAdTitle)).getText());
        ads.getChildAt(0).findViewById(R.id.imgNativeAd).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
