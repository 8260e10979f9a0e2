/*
 * Decodes a stream in two passes. A bounds-only pass reads the image size, and calculateSampleSize
 * picks a power-of-two downscale that fits within 1024 pixels, or within smaller static maxWidth
 * and maxHeight values. A full pass then decodes at that scale.
 */
package com.mivorio.dev660614.app717302;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapSampler {
    static int maxHeight;
    static int maxWidth;

    private static int calculateSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;

        // A limit of zero or less falls back to 1024.
        final int widthLimit = (BitmapSampler.maxWidth > 0) ? BitmapSampler.maxWidth : 1024;
        final int heightLimit = (BitmapSampler.maxHeight > 0) ? BitmapSampler.maxHeight : 1024;
        int boundedWidth = requiredWidth;
        if (boundedWidth > widthLimit) {
            boundedWidth = widthLimit;
        }
        int boundedHeight = requiredHeight;
        if (boundedHeight > heightLimit) {
            boundedHeight = heightLimit;
        }

        // Doubles until both divided dimensions fit. For example, 4000x3000 within 1024: 1 leaves
        // 3000, 2 leaves 1500, and 4 gives 1000 and 750, so 4 is returned.
        while ((height / sampleSize) > boundedHeight ||
                (width / sampleSize) > boundedWidth) {
            sampleSize *= 2;
        }

        return sampleSize;
    }

    public static Bitmap decodeSampled(final InputStream inputStream) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);

        options.inSampleSize = calculateSampleSize(options, 1024, 1024);

        options.inJustDecodeBounds = false;

        try {
            // Rewinds to the caller's mark so the second pass starts at the image header; an
            // IOException here is ignored.
            inputStream.reset();
        } catch (IOException ignored) {
        }

        return BitmapFactory.decodeStream(inputStream, null, options);
    }
}
