/*
 * Runs as a Runnable that starts a stored animation on a view, holding the view only weakly so a
 * pending run does not keep it alive.
 */
package com.mivorio.dev660614.app717302;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Starts an animation on a view.
 */
final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
    	View view = this.viewRef.get();
        // Skips a collected view, a null animation and a GONE view.
        if (view != null && animation != null && view.getVisibility() != View.GONE) {
            view.startAnimation(animation);
        }
    }
}
