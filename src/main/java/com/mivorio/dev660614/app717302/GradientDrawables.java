/*
 * Builds a rectangle drawable painted with a vertical gradient, transparent at the top and
 * reaching the alpha of 0xE5000000 at the bottom, and caches it under one fixed key. The twelve
 * colour stops go to GradientShaderFactory, which makes a LinearGradient for each size the
 * drawable takes.
 */
package com.mivorio.dev660614.app717302;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawables {
    /**
     * Holds up to ten entries, but only the one key below is used, so the same drawable is
     * returned to every caller after the first build.
     */
    private static final LruCache<Integer, Drawable> drawableCache = new LruCache<Integer, Drawable>(10);

    public static Drawable getGradientDrawable() {
        final int colorFrom = 0xE5000000;

        // fixed cache key for this gradient
        final int cacheKey = -1526726204;

        Drawable drawable = drawableCache.get(cacheKey);
        if (drawable == null) {
            final int steps = 12; // must be at least 2
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            final int[] colors = new int[steps];
            final int red = Color.red(colorFrom), green = Color.green(colorFrom), blue = Color.blue(colorFrom), alpha = Color.alpha(colorFrom);
            for (int i = 0; i < colors.length; i++) {
                // Alpha grows with the cube of the stop's position. Stop 0 gets 0, stop 6 gets 229
                // × (6/11)³ ≈ 37, and stop 11 gets the full 229.
                float alphaMultiplier = Math.max(0, Math.min(1,
                        (float) Math.pow(1f * i / (colors.length - 1), 3)
                ));
                colors[i] = Color.argb(
                        (int) (alpha * alphaMultiplier),
                        red, green, blue);
            }
            paintDrawable.setShaderFactory(new GradientShaderFactory(colors));
            drawableCache.put(cacheKey, paintDrawable);

            drawable = paintDrawable;
        }
        return drawable;
    }
}
