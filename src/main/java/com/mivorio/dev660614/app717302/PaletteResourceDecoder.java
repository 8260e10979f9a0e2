package com.mivorio.dev660614.app717302;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Glide decoder for a palette. Its input is either a cached palette, which starts with a zero
 * byte, or raw image data.
 */
public class PaletteResourceDecoder implements com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> {
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;
    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;

    public PaletteResourceDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
                                  com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public final String a() {
        return PaletteResourceDecoder.class.getSimpleName();
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream data, int width, int height) throws IOException {
        InputStream inputStream;
        // Wrapping the stream allows the first byte to be peeked and then put back.
        if (!data.markSupported()) {
            inputStream = new BufferedInputStream(data);
        }
        else {
            inputStream = data;
        }
        if (!inputStream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A read limit of 1 covers the single peeked byte.
        inputStream.mark(1);
        // a leading zero byte marks a cached palette, anything else is image data
        boolean isBitmap = inputStream.read() != 0;
        // Rewinds so that the image decoder also sees the first byte.
        inputStream.reset();

        if (isBitmap) {
            // The bitmap is decoded at the requested width and height.
            com.bumptech.glide.load.b.l<Bitmap> bitmapResource = bitmapDecoder.a(inputStream, width, height);
            try {
                android.support.v7.d.b palette = new android.support.v7.d.b.a(bitmapResource.a())
                        .a()
                        .a(PaletteTargets.FIRST)
                        .a(PaletteTargets.SECOND)
                        .a(PaletteTargets.THIRD)
                        .a(PaletteTargets.FOURTH)
                        .a(PaletteTargets.FIFTH)
                        .a(PaletteTargets.SIXTH)
                        .a(PaletteTargets.SEVENTH)
                        .a(PaletteTargets.EIGHTH)
                        .b();

                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    // no swatches, retry without the builder's filters
                    android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmapResource.a())
                            .a()
                            .a(PaletteTargets.FIRST)
                            .a(PaletteTargets.SECOND)
                            .a(PaletteTargets.THIRD)
                            .a(PaletteTargets.FOURTH)
                            .a(PaletteTargets.FIFTH)
                            .a(PaletteTargets.SIXTH)
                            .a(PaletteTargets.SEVENTH)
                            .a(PaletteTargets.EIGHTH);
                    // This clear is the only difference from the first pass.
                    builder.a.clear();
                    palette = builder.b();
                }

                return new c_2<>(palette);
            } finally {
                // Releases the bitmap whether the palette was built or an exception was thrown.
                bitmapResource.c();
            }
        } else {
            // Consumes the zero marker written by PaletteResourceEncoder, so the palette decoder
            // starts at its own data.
            if (inputStream.read() != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            return paletteDecoder.a(inputStream, width, height);
        }
    }

    @Override
    public final com.bumptech.glide.load.b.l<android.support.v7.d.b> a(final InputStream data, final int targetWidth, final int targetHeight) throws IOException {
        return this.decodePalette(data, targetWidth, targetHeight);
    }
}
