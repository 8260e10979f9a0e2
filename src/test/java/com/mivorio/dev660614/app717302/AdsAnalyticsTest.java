/*
 * Checks when an interstitial's pending action runs for each AdState, that the shared done counter
 * rises with the ad events, and that analytics are on only once a Flurry session is built with the
 * app's listener. The interstitial subclass lets each test set the state and whether an ad is
 * available, and the action just counts its runs.
 */
package com.mivorio.dev660614.app717302;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {
    /** An interstitial whose state and availability the test sets. */
    private static final class Interstitial extends InterstitialHelperBase {
        int state;
        boolean available = true;

        @Override protected boolean isAvailable() { return available; }
        @Override protected int getState() { return state; }
        @Override protected boolean isLoaded() { return available; }
        @Override protected void load() { }
        @Override protected boolean showForActivity(Activity activity) { return available; }
    }

    /**
     * JUnit makes a new test instance for each method, so this count starts at zero in every test;
     * the done counter is static, so each test reads it first and compares differences.
     */
    private int runs;
    private final Runnable action = () -> runs++;

    @Test
    public void theActionRunsAtOnceBeforeOrOnShowOrWhenNoAdIsThere() {
        Interstitial ad = new Interstitial();
        ad.state = AdState.BEFORE_SHOW;
        int done = AdManager.interstitialsDone;
        assertTrue(ad.show(action));
        ad.onShowFinished();
        assertEquals(1, runs);

        ad.state = AdState.ON_SHOW;
        ad.show(action);
        assertEquals(2, runs);

        ad.state = AdState.ON_FINISH;
        ad.available = false;
        // With no ad available, even an ON_FINISH action runs at once, and show reports false.
        assertFalse(ad.show(action));
        assertEquals(3, runs);
        assertEquals(done + 4, AdManager.interstitialsDone);
    }

    @Test
    public void theActionWaitsForTheEndOfTheAdAndRunsOnce() {
        Interstitial ad = new Interstitial();
        ad.state = AdState.ON_FINISH;
        int done = AdManager.interstitialsDone;
        ad.show(action);
        // A failure does not release an ON_FINISH action; the first finish runs it and the second
        // does not run it again.
        ad.onShowFailed();
        assertEquals(0, runs);
        ad.onShowFinished();
        ad.onShowFinished();
        assertEquals(1, runs);
        assertEquals(done + 3, AdManager.interstitialsDone);

        ad.state = AdState.ON_FINISH_OR_FAIL;
        ad.show(action);
        // ON_FINISH_OR_FAIL runs on the failure, so the finish that follows adds no second run.
        ad.onShowFailed();
        ad.onShowFinished();
        assertEquals(2, runs);
    }

    @Test
    public void analyticsFollowTheFlurrySessionThatTheAppStarts() throws Exception {
        Launcher.launchGrid();
        // No key is set, so the app starts no session and nothing is tracked.
        assertFalse(Analytics.isEnabled());
        Analytics.trackPageView("Photo Index");

        new FlurryAgent.Builder().withListener(new AnalyticsSessionListener()).build(MivorioApplication.getInstance(), "KEY");
        assertTrue(Analytics.isEnabled());
        Analytics.trackPageView("Photo Index");
        Analytics.trackBannerAd();
        Analytics.endSession();
    }
}
