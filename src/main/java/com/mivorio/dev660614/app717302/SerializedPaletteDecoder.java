package com.mivorio.dev660614.app717302;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> {
    @Override
    public final String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

    /**
     * Reads one Java-serialized SerializedPalette, the form that SerializedPaletteEncoder writes.
     */
    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> decodeSerialized(InputStream data) throws IOException {

        try {
            ObjectInputStream is = new ObjectInputStream(data);
            SerializedPalette sp = (SerializedPalette) is.readObject();
            return new c_2<>(sp.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final com.bumptech.glide.load.b.l<android.support.v7.d.b> a(final InputStream data, final int targetWidth, final int targetHeight) throws IOException {
        return decodeSerialized(data);
    }
}
