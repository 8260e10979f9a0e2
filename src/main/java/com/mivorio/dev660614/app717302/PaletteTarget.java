package com.mivorio.dev660614.app717302;

import android.graphics.drawable.Drawable;

/**
 * Glide target that passes the loaded palette to the callback. With a null callback the result is
 * dropped.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {
    private final int width;
    private final int height;

    PaletteCallback callback;

    public PaletteTarget(PaletteCallback callback) {
        // Both sides are Integer.MIN_VALUE. The size check below must accept this pair, or every
        // load made through this constructor throws.
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private PaletteTarget(PaletteCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        // Assumes the load was typed to produce a palette; any other resource throws
        // ClassCastException.
        final android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        if (this.callback != null) {
            this.callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        // The size is fixed at construction and reported at once, without waiting for a layout.
        if (!com.bumptech.glide.h.h.a(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + this.width + " and height: " + this.height
                    + ", either provide dimensions in the constructor or call override()");
        }

        cb.a(this.width, this.height);
    }

    @Override
    public final void a(Drawable errorDrawable) {
        super.a(errorDrawable);
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }
}
