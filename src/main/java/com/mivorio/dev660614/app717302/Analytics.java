package com.mivorio.dev660614.app717302;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides helper methods for Flurry.
 *
 */
public final class Analytics {
    /**
     * Tracks a page view analytics event.
     * @param pageView Page being viewed.
     */
    public static void trackPageView(String pageView) {
    	// Nothing is built or sent unless isSessionActive() returns true, which is the same test isEnabled
    	// reports.
    	if (FlurryAgent.isSessionActive()) {
    		Map<String, String> args = new HashMap<String, String>();
    		args.put("package_name", "com.mivorio.dev660614.app717302");

    		// A null or empty page name is left out, so the event then carries only package_name.
    		if (pageView != null && !pageView.equals("")) {
    			args.put("activity_type", pageView);
    		}

	        FlurryAgent.logEvent("page_view", args);
    	}

    }

    /**
     * Tests if we're tracking analytics.
     */
    public static boolean isEnabled()
    {
        return FlurryAgent.isSessionActive();
    }

    /**
     * Ends a session.
     */
    public static void endSession() {
    	// The session is ended only while one is active.
    	if (FlurryAgent.isSessionActive()) {
    		FlurryAgent.onEndSession(MivorioApplication.getInstance());
    	}
    }

    /**
     * Tracks a banner ad analytics event.
     */
    public static void trackBannerAd() {
    	if (FlurryAgent.isSessionActive()) {
            Map<String, String> args = new HashMap<String, String>();
            args.put("package_name", "com.mivorio.dev660614.app717302");
            
	        FlurryAgent.logEvent("banner_ad", args);
    	}
    }    
}
