package com.mivorio.dev660614.app717302;

/**
 * When an interstitial's pending action runs: before the ad, as it shows, when it finishes, or
 * when it finishes or fails.
 */
final class AdState {
    static final int BEFORE_SHOW = 0;
    static final int ON_SHOW = 1;
    static final int ON_FINISH = 2;
    static final int ON_FINISH_OR_FAIL = 3;
}
