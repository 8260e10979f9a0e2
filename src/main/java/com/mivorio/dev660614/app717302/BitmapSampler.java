package com.mivorio.dev660614.app717302;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapSampler {
    static int maxHeight;
    static int maxWidth;

    /**
     * Doubles the sample size until both sides fit. For example, a 3000x2000 image with a 1024
     * bound gives 2 (1500x1000, still too wide) and then 4 (750x500).
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int requiredWidth, int requiredHeight) {
        final int _h = options.outHeight;
        final int _w = options.outWidth;
        int retVal = 1;

        // A limit of 0 or less falls back to 1024.
        final int max_w = (BitmapSampler.maxWidth > 0) ? BitmapSampler.maxWidth : 1024;
        final int max_h = (BitmapSampler.maxHeight > 0) ? BitmapSampler.maxHeight : 1024;
        int req_w = requiredWidth;
        if (req_w > max_w) {
            req_w = max_w;
        }
        int req_h = requiredHeight;
        if (req_h > max_h) {
            req_h = max_h;
        }

        while ((_h / retVal) > req_h ||
                (_w / retVal) > req_w) {
            retVal *= 2;
        }

        return retVal;
    }

    /**
     * The stream must reset to the start of the image. If reset fails, the second decode reads
     * from where the bounds pass stopped.
     */
    public static Bitmap decodeSampled(final InputStream inputStream) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);

        options.inSampleSize = calculateSampleSize(options, 1024, 1024);

        options.inJustDecodeBounds = false;

        try {
            inputStream.reset();
        } catch (IOException ignored) {
        }

        return BitmapFactory.decodeStream(inputStream, null, options);
    }
}
