package com.mivorio.dev660614.app717302;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base for interstitial ad helpers: subclasses report the ad state and availability, and this
 * class decides when to run the action queued by show. That action runs at most once, because
 * runPendingAction clears it after running it. Each of show, onShowFinished and onShowFailed
 * notifies AdManager.onInterstitialDone. The static audio fields are shared by all helpers and
 * updated by AudioServiceReceiver.
 */
public abstract class InterstitialHelperBase {
    static Context appContext;
    static AudioItem currentAudio;
    static boolean audioPlaying;
    static AudioServiceReceiver audioReceiver;
    private Runnable pendingAction;
    boolean canShow = true;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an intent whose action matches the key is handled, and its state extra must be
            // the exact name of an Audio.AudioState constant, since valueOf throws for any other
            // string. On Paused while audioPlaying is set, currentAudio takes the parcelable extra
            // and playback is marked stopped.
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    action = intent.getStringExtra("");
                    Audio.AudioState state = Audio.AudioState.valueOf(action);
                    switch (state) {
                        case Paused:
                            if (audioPlaying) {
                                currentAudio = intent.getParcelableExtra("");
                                audioPlaying = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * In BEFORE_SHOW the action runs before any ad. If no ad is available, or the state is
     * ON_SHOW, it runs now as well. Otherwise it waits for onShowFinished or onShowFailed. Returns
     * isAvailable().
     */
    public final boolean show(Runnable pendingAction) {
        this.pendingAction = pendingAction;

        if (getState() == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }

        boolean ret = isAvailable();
        if (!ret || getState() == AdState.ON_SHOW) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }

        return ret;
    }


    protected abstract boolean isAvailable();
    protected abstract int getState();
    protected abstract boolean isLoaded();
    protected abstract void load();
    protected abstract boolean showForActivity(Activity activity);

    protected void onClosed()
    {
    }

    protected final void onShowFinished()
    {
        // In ON_FINISH the action runs only after a completed show; in ON_FINISH_OR_FAIL it also
        // runs after a failure, through onShowFailed.
        if (getState() == AdState.ON_FINISH || getState() == AdState.ON_FINISH_OR_FAIL) {
            runPendingAction();
        }

        AdManager.onInterstitialDone();
    }

    protected final void onShowFailed()
    {
        if (getState() == AdState.ON_FINISH_OR_FAIL) {
            runPendingAction();
        }

        AdManager.onInterstitialDone();
    }
}
