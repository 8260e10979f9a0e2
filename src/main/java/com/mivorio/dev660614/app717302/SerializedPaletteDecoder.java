package com.mivorio.dev660614.app717302;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, android.support.v7.graphics.Palette> {
    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

    /**
     * Reads one Java-serialized SerializedPalette, the form that SerializedPaletteEncoder writes.
     */
    private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decodeSerialized(InputStream data) throws IOException {

        try {
            ObjectInputStream is = new ObjectInputStream(data);
            SerializedPalette sp = (SerializedPalette) is.readObject();
            return new SimpleResource<>(sp.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> decode(final InputStream data, final int targetWidth, final int targetHeight) throws IOException {
        return decodeSerialized(data);
    }
}
