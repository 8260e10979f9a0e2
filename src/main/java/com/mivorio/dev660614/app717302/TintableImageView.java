/*
 * ImageView that colours its drawable from a tint attribute holding a colour or a colour state
 * list. loadAttributes reads the attribute at construction. applyTint sets a colour filter for the
 * current drawable state, and drawableStateChanged repeats that when the list varies with state.
 */
package com.mivorio.dev660614.app717302;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView
{
    private ColorStateList tint;
    /**
     * SRC_IN keeps the drawable's alpha but replaces its colour with the tint.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
    }

    private void applyTint()
    {
        // When no state matches, the colour is 0, which under SRC_IN makes the drawable
        // transparent.
        if (this.tint != null)
            setColorFilter(this.tint.getColorForState(this.getDrawableState(), 0), this.tintMode);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

        if (this.tint != null && this.tint.isStateful())
            this.applyTint();
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        // A NotFoundException from resolving the tint is caught below, leaving the view without a
        // filter.
        try
        {
            if (context != null)
            {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, Styleables.Attrs.TintableImageView, defStyle, 0);

                int resourceId = a.getResourceId(R.styleable.TintableImageView_tint, 0);
                // A resource id is resolved through AppCompatResources, which also handles colour
                // state list resources on older platforms; otherwise the attribute is read as an
                // inline colour.
                if (resourceId != 0)
                    this.tint = AppCompatResources.getColorStateList(context, resourceId);
                else
                    this.tint = a.getColorStateList(R.styleable.TintableImageView_tint);
                a.recycle();

                applyTint();
            }
        } catch (Resources.NotFoundException ex) {
        }
    }
}
