package com.mivorio.dev660614.app717302;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this app: no ad is fetched or shown. The
 * banner slot is shown only on screens whose ads are on, and then stays empty.
 */
final class AdManager {
    /**
     * How many interstitials have been done with (shown, failed or skipped).
     */
    static int interstitialsDone;

    static void attachBanner(MivorioActivity activity, LinearLayout bannerLayout) {
        boolean enabled = activity.isAdsEnabled();
        bannerLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled) {
            Analytics.trackBannerAd();
        }
    }

    static void onInterstitialDone() {
        interstitialsDone++;
    }
}
