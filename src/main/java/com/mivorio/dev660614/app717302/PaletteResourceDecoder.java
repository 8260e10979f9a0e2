/*
 * Glide decoder that turns a stream into a Palette, reading either image data or a palette cached
 * earlier. It peeks at the first byte. A zero, which PaletteResourceEncoder writes ahead of its
 * delegate's output, sends the rest of the stream to paletteDecoder. Any other byte means the
 * whole stream is an image: bitmapDecoder turns it into a bitmap, and Palette scores that bitmap
 * against the eight PaletteTargets.
 */
package com.mivorio.dev660614.app717302;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteResourceDecoder implements ResourceDecoder<InputStream, Palette> {
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;

    public PaletteResourceDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
                                  ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public final String getId() {
        return PaletteResourceDecoder.class.getSimpleName();
    }

    private Resource<Palette> decodePalette(InputStream data, int width, int height) throws IOException {
        InputStream inputStream;
        // Peeking needs mark and reset; a BufferedInputStream supplies them for streams that lack
        // them.
        if (!data.markSupported()) {
            inputStream = new BufferedInputStream(data);
        }
        else {
            inputStream = data;
        }
        if (!inputStream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A read limit of 1 is enough because only one byte is read before reset.
        inputStream.mark(1);
        // a leading zero byte marks a cached palette, anything else is image data
        boolean isBitmap = inputStream.read() != 0;
        // Puts the peeked byte back, so the bitmap decoder sees the image from its first byte.
        inputStream.reset();

        // An empty stream reads -1 and so takes this branch.
        if (isBitmap) {
            Resource<Bitmap> bitmapResource = bitmapDecoder.decode(inputStream, width, height);
            try {
                // clearTargets drops Palette's default targets, so only these eight are scored.
                Palette palette = new Palette.Builder(bitmapResource.get())
                        .clearTargets()
                        .addTarget(PaletteTargets.FIRST)
                        .addTarget(PaletteTargets.SECOND)
                        .addTarget(PaletteTargets.THIRD)
                        .addTarget(PaletteTargets.FOURTH)
                        .addTarget(PaletteTargets.FIFTH)
                        .addTarget(PaletteTargets.SIXTH)
                        .addTarget(PaletteTargets.SEVENTH)
                        .addTarget(PaletteTargets.EIGHTH)
                        .generate();

                if (palette.getSwatches().isEmpty()) {
                    // no swatches, retry without the builder's filters
                    Palette.Builder builder = new Palette.Builder(bitmapResource.get())
                            .clearTargets()
                            .addTarget(PaletteTargets.FIRST)
                            .addTarget(PaletteTargets.SECOND)
                            .addTarget(PaletteTargets.THIRD)
                            .addTarget(PaletteTargets.FOURTH)
                            .addTarget(PaletteTargets.FIFTH)
                            .addTarget(PaletteTargets.SIXTH)
                            .addTarget(PaletteTargets.SEVENTH)
                            .addTarget(PaletteTargets.EIGHTH);
                    // The default filter can reject every colour, for example in an image that is
                    // almost entirely black or white, which leaves no swatches.
                    builder.clearFilters();
                    palette = builder.generate();
                }

                return new SimpleResource<>(palette);
            } finally {
                // Releases the bitmap resource once the palette is built or generation throws.
                bitmapResource.recycle();
            }
        } else {
            // Consumes the zero marker so that paletteDecoder starts at its own data.
            if (inputStream.read() != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            return paletteDecoder.decode(inputStream, width, height);
        }
    }

    @Override
    public final Resource<Palette> decode(final InputStream data, final int targetWidth, final int targetHeight) throws IOException {
        return this.decodePalette(data, targetWidth, targetHeight);
    }
}
