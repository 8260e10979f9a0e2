package com.mivorio.dev660614.app717302;

import android.app.Application;

import com.flurry.android.FlurryAgent;

/**
 * The app's Application: a handle for code without a context, and the start of Flurry analytics
 * with the key set in R.string.flurry_api_key (no session starts while it is empty).
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String apiKey = getString(R.string.flurry_api_key);
        if (!apiKey.isEmpty()) {
            new FlurryAgent.Builder().withListener(new AnalyticsSessionListener()).build(this, apiKey);
        }
    }
}
