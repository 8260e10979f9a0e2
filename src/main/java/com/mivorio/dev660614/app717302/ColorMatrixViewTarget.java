package com.mivorio.dev660614.app717302;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * An image view target that applies a ColorMatrix to the loaded drawable
 * and to the placeholder.
 */
public class ColorMatrixViewTarget extends GlideDrawableImageViewTarget {
    private ColorMatrix colorMatrix;

    /**
     * Passed unchanged to resource.setLoopCount(int) for every new resource and on every matrix change;
     * nothing here modifies it.
     */
    private int loopCount = -1;

    /**
     * Kept so onStart, onStop and setColorMatrix act on the last resource shown.
     */
    private GlideDrawable resource;

    public ColorMatrixViewTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);

        this.colorMatrix = colorMatrix;
    }

    @Override
    protected final void setResource(GlideDrawable resource) {
        applyResource(resource);
    }

    private void applyResource(final GlideDrawable resource) {
        view.setImageDrawable(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // With a null matrix the placeholder is shown without a filter; a load may have none.
        if (colorMatrix != null && placeholder != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() first so the filter does not spread to other drawables that share the same
            // constant state.
            placeholder.mutate();
            placeholder.setColorFilter(filter);
        }

        view.setImageDrawable(placeholder);
    }

    @Override
    public final void setDrawable(Drawable errorDrawable) {
        super.setDrawable(errorDrawable);
    }

    public void onResourceReady(final GlideDrawable newResource, final GlideAnimation<? super GlideDrawable> glideAnimation) {
        GlideDrawable resource = newResource;

        // The square check runs only when resource.isAnimated() returns false.
        if (!resource.isAnimated()) {
            float viewRatio = (float)view.getWidth() / (float)view.getHeight();
            float drawableRatio = (float)resource.getIntrinsicWidth() / (float)resource.getIntrinsicHeight();
            // Both the view and the drawable must be square within 0.05: a 100x104 view has ratio
            // 0.96 and passes, while a 100x110 view has ratio 0.91 and fails.
            boolean bothSquare = ((Math.abs(viewRatio - 1.0f) <= 0.05f) && (Math.abs(drawableRatio - 1.0f) <= 0.05f));

            if (bothSquare) {
                // From here on the wrapper, not the original, is filtered, displayed and stored.
                resource = new SquaringDrawable(resource, view.getWidth());
            }
        }

        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
        }

        super.onResourceReady(resource, glideAnimation);

        // Stored only after super.onResourceReady, so onStart, onStop and setColorMatrix later act on the drawable that
        // is actually displayed.
        this.resource = resource;
        resource.setLoopCount(loopCount);
        resource.start();
    }

    @Override
    public final void onStart() {
        if (resource != null) {
            resource.start();
        }
    }

    @Override
    public final void onStop() {
        if (resource != null) {
            resource.stop();
        }
    }

    /**
     * Sets a new color matrix to apply.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;

        // Passing null only clears the field, and a filter already set on the shown resource stays
        // in place.
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
            resource.setLoopCount(loopCount);

            // Set on the view again so the re-filtered drawable is displayed.
            applyResource(resource);
        }
    }
}
