/*
 * Glide encoder that writes a zero byte before its delegate's palette output.
 * PaletteResourceDecoder checks this marker to tell a cached palette from image data.
 */
package com.mivorio.dev660614.app717302;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder<Palette> {
    private final ResourceEncoder<Palette> paletteEncoder;

    public PaletteResourceEncoder(ResourceEncoder<Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    @Override
    public final String getId() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    private boolean encodePalette(Resource<Palette> data, OutputStream os) {
        boolean result = false;

        try {
            os.write(0);
            // An IOException from the marker write or from the delegate is swallowed and reported
            // as false, as is a false from the delegate.
            result = paletteEncoder.encode(data, os);
        } catch (IOException ignored) {
        }

        return result;
    }

    @Override
    public final boolean encode(final Resource<Palette> data, final OutputStream os) {
        return this.encodePalette(data, os);
    }
}
