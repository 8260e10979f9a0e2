package com.mivorio.dev660614.app717302;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry callback that reports the app launch.
 *
 */
final class AnalyticsSessionListener implements FlurryAgentListener {
    /**
     * Sets the package name parameter and logs an app launch event.
     */
    @Override
    public final void onSessionStarted() {
    	// The package name is set as a standalone parameter before app_launch is logged, and the
    	// event also carries it in its own args map.
    	FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev660614.app717302");
    	
		Map<String, String> args = new HashMap<String, String>();
		args.put("package_name", "com.mivorio.dev660614.app717302");
		
		FlurryAgent.logEvent("app_launch", args);
    }
}
