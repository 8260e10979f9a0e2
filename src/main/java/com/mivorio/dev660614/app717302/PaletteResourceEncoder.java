package com.mivorio.dev660614.app717302;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encoder that writes a zero byte before the delegate's output. PaletteResourceDecoder uses that
 * byte to tell a cached palette from image data.
 */
public class PaletteResourceEncoder implements com.bumptech.glide.load.f<android.support.v7.d.b> {
    private final com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder;

    public PaletteResourceEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public final String a() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
        boolean result = false;

        try {
            // Must come before the delegate writes anything. Any other first byte is decoded as an
            // image.
            os.write(0);
            result = paletteEncoder.a(data, os);
        } catch (IOException ignored) {
        }

        return result;
    }

    @Override
    public final boolean a(final com.bumptech.glide.load.b.l<android.support.v7.d.b> data, final OutputStream os) {
        return this.encodePalette(data, os);
    }
}
