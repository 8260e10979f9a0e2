/*
 * LinearLayout that slides in and out at the bottom of a RelativeLayout. setExpanded either pins
 * it to the parent's bottom and slides it up into view, or slides it down with a fade and hides it
 * through hideListener. The animation length comes from the slideDuration attribute.
 */
package com.mivorio.dev660614.app717302;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {
    private int duration = 300;
    /**
     * Starts collapsed; setExpanded does nothing when asked for the state the panel already has.
     */
    private boolean expanded = false;

    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Attrs.SlidingPanel, 0, 0);

        // The animation length in milliseconds; 300 is used when the attribute is absent.
        duration = a.getInt(R.styleable.SlidingPanel_slideDuration, 300);

        a.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setExpanded(boolean expanded, boolean animation) {
        if (expanded != this.expanded) {
            Rect rect = new Rect();
            boolean currentlyVisible = getLocalVisibleRect(rect);

            Animation anim = null;
            // The set shares its interpolator and duration with its children, so the fade and the
            // slide accelerate together.
            AnimationSet set = new AnimationSet(true);

            this.expanded = expanded;
            if (this.expanded) {
                // These params take effect only when the parent is a RelativeLayout, and they
                // replace any params set earlier.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(lp);
                setVisibility(View.VISIBLE);
                if (animation) {
                    // Starts one panel height below its place and ends at it. If the panel has not
                    // been laid out yet, getHeight() is 0 and nothing visibly moves.
                    anim = new TranslateAnimation(0, 0, getHeight(), 0);
                }
            } else {
                if (animation && currentlyVisible) {
                    anim = new TranslateAnimation(0, 0, 0, getHeight());
                    // The panel must stay VISIBLE while it slides out, so GONE is set from this
                    // listener rather than here.
                    anim.setAnimationListener(hideListener);
                    set.addAnimation(fadeAnimation);
                } else {
                    setVisibility(View.GONE);
                }
            }

            // Nothing starts when animation is false; an unanimated collapse has already hidden
            // the panel above.
            if (animation && anim != null) {
                set.addAnimation(anim);
                set.setDuration(duration);
                set.setInterpolator(new AccelerateInterpolator(1));
                this.startAnimation(set);
            }
        }
    }

    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
        }
    };

    /**
     * Parcelable state holding one int, read back after the superclass state in the same order
     * that writeToParcel writes it.
     */
    static class SavedState extends BaseSavedState {
        int value;

        private SavedState(Parcel in) {
            super(in);
            value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }

        /**
         * Parcelable requires a static CREATOR, and it is the only caller of the private Parcel
         * constructor.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
