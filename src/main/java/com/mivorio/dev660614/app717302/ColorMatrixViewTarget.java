package com.mivorio.dev660614.app717302;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image view target that applies a ColorMatrix to the loaded drawable
 * and to the placeholder.
 */
public class ColorMatrixViewTarget extends com.bumptech.glide.f.b.c {
    private ColorMatrix colorMatrix;

    /**
     * Passed unchanged to resource.a(int) for every new resource and on every matrix change;
     * nothing here modifies it.
     */
    private int loopCount = -1;

    /**
     * Kept so a(), b() and setColorMatrix act on the last resource shown.
     */
    private com.bumptech.glide.load.resource.a.b resource;

    public ColorMatrixViewTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);

        this.colorMatrix = colorMatrix;
    }

    @Override
    protected final void a(Object resource) {
        applyResource((com.bumptech.glide.load.resource.a.b) resource);
    }

    private void applyResource(final com.bumptech.glide.load.resource.a.b resource) {
        final ImageView view = (ImageView) h;

        view.setImageDrawable(resource);
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void c(Drawable placeholder) {
        // With a null matrix the placeholder is shown without a filter.
        if (colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() first so the filter does not spread to other drawables that share the same
            // constant state.
            placeholder.mutate();
            placeholder.setColorFilter(filter);
        }

        ImageView view = (ImageView) h;
        view.setImageDrawable(placeholder);
    }

    @Override
    public final void b(Drawable errorDrawable) {
        super.b(errorDrawable);
    }

    public void a(final com.bumptech.glide.load.resource.a.b newResource, final com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
        com.bumptech.glide.load.resource.a.b resource = newResource;

        // The square check runs only when resource.a() returns false.
        if (!resource.a()) {
            final ImageView view = (ImageView) h;

            float viewRatio = (float)view.getWidth() / (float)view.getHeight();
            float drawableRatio = (float)resource.getIntrinsicWidth() / (float)resource.getIntrinsicHeight();
            // Both the view and the drawable must be square within 0.05: a 100x104 view has ratio
            // 0.96 and passes, while a 100x110 view has ratio 0.91 and fails.
            boolean circleCrop = ((Math.abs(viewRatio - 1.0f) <= 0.05f) && (Math.abs(drawableRatio - 1.0f) <= 0.05f));

            if (circleCrop) {
                // From here on the wrapper, not the original, is filtered, displayed and stored.
                resource = new com.bumptech.glide.f.b.h(resource, view.getWidth());
            }
        }

        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
        }

        super.a(resource, glideAnimation);

        // Stored only after super.a, so a(), b() and setColorMatrix later act on the drawable that
        // is actually displayed.
        this.resource = resource;
        resource.a(loopCount);
        resource.start();
    }

    @Override
    public final void a() {
        if (resource != null) {
            resource.start();
        }
    }

    @Override
    public final void b() {
        if (resource != null) {
            resource.stop();
        }
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        a((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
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
            resource.a(loopCount);

            // Set on the view again so the re-filtered drawable is displayed.
            applyResource(resource);
        }
    }
}
