package com.mivorio.dev660614.app717302;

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
    	// Nothing is built or sent unless a() returns true, which is the same test isEnabled
    	// reports.
    	if (com.flurry.android.a.a()) {
    		Map<String, String> args = new HashMap<String, String>();
    		args.put("package_name", "com.mivorio.dev660614.app717302");

    		// A null or empty page name is left out, so the event then carries only package_name.
    		if (pageView != null && !pageView.equals("")) {
    			args.put("activity_type", pageView);
    		}

	        com.flurry.android.a.a("page_view", args);
    	}

    }

    /**
     * Tests if we're tracking analytics.
     */
    public static boolean isEnabled()
    {
        return com.flurry.android.a.a();
    }

    /**
     * Ends a session.
     */
    public static void endSession() {
    	// b() is called only while a() returns true.
    	if (com.flurry.android.a.a()) {
    		com.flurry.android.a.b();
    	}
    }

    /**
     * Tracks a banner ad analytics event.
     */
    public static void trackBannerAd() {
    	if (com.flurry.android.a.a()) {
            Map<String, String> args = new HashMap<String, String>();
            args.put("package_name", "com.mivorio.dev660614.app717302");
            
	        com.flurry.android.a.a("banner_ad", args);
    	}
    }    
}
