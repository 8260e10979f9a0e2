/*
 * Glide target that hands the loaded resource, cast to Palette, to a PaletteCallback. The public
 * constructor sets both dimensions to Integer.MIN_VALUE, Glide's Target.SIZE_ORIGINAL, so getSize
 * requests the source at its original size.
 */
package com.mivorio.dev660614.app717302;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget {
    private final int width;
    private final int height;

    /**
     * Package-private and not final; the null check below means a cleared callback simply drops
     * the result.
     */
    PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private PaletteTarget(PaletteCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // A resource that is not a Palette throws ClassCastException here.
        final Palette palette = (Palette) resource;
        if (this.callback != null) {
            this.callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Each dimension must be positive or SIZE_ORIGINAL; only the private constructor can pass
        // other values.
        if (!Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + this.width + " and height: " + this.height
                    + ", either provide dimensions in the constructor or call override()");
        }

        cb.onSizeReady(this.width, this.height);
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }
}
