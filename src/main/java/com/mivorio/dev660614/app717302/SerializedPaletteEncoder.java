/*
 * Glide encoder that writes a Palette to the output stream as a Java-serialized SerializedPalette,
 * returning false if writing fails.
 */
package com.mivorio.dev660614.app717302;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder<Palette> {
    @Override
    public final String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    private static boolean encodeSerialized(Resource<Palette> data, OutputStream os) {
        SerializedPalette sp = new SerializedPalette(data.get());
        boolean result = false;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(sp);
            // Flush pushes the object stream's buffered bytes into os. The object stream is not
            // closed, so os stays open for its owner.
            oos.flush();
            result = true;
        } catch (IOException ignored) {
        }
        return result;
    }

    @Override
    public final boolean encode(final Resource<Palette> data, final OutputStream os) {
        return encodeSerialized(data, os);
    }
}
