package com.mivorio.dev660614.app717302;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encoder that writes a zero byte before the delegate's output. PaletteResourceDecoder uses that
 * byte to tell a cached palette from image data.
 */
public class PaletteResourceEncoder implements com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> {
    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder;

    public PaletteResourceEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public final String getId() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    private boolean encodePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, OutputStream os) {
        boolean result = false;

        try {
            // Must come before the delegate writes anything. Any other first byte is decoded as an
            // image.
            os.write(0);
            result = paletteEncoder.encode(data, os);
        } catch (IOException ignored) {
        }

        return result;
    }

    @Override
    public final boolean encode(final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data, final OutputStream os) {
        return this.encodePalette(data, os);
    }
}
