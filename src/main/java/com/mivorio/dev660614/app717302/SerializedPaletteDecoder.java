/*
 * Glide decoder that reads one Java-serialized SerializedPalette from the stream and returns its
 * rebuilt Palette. The requested width and height are ignored.
 */
package com.mivorio.dev660614.app717302;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder<InputStream, Palette> {
    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

    private static Resource<Palette> decodeSerialized(InputStream data) throws IOException {

        try {
            // The ObjectInputStream constructor reads the serialization header at once, so the
            // stream must be positioned at data written by ObjectOutputStream.
            ObjectInputStream is = new ObjectInputStream(data);
            SerializedPalette sp = (SerializedPalette) is.readObject();
            return new SimpleResource<>(sp.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final Resource<Palette> decode(final InputStream data, final int targetWidth, final int targetHeight) throws IOException {
        return decodeSerialized(data);
    }
}
