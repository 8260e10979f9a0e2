/*
 * Animation listener that sets a view to GONE when the animation ends. It holds the view weakly so
 * the view can still be collected; start and repeat do nothing.
 */
package com.mivorio.dev660614.app717302;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final WeakReference<View> viewRef;
    final int visibilityOnEnd;

    public HideOnAnimationEndListener(View view) {
        this.viewRef = new WeakReference<>(view);
        this.visibilityOnEnd = View.GONE;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = this.viewRef.get();
        // Nothing happens if the view was already collected.
        if (view != null) {
            view.setVisibility(this.visibilityOnEnd);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
