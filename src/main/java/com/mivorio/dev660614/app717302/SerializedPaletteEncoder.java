package com.mivorio.dev660614.app717302;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements com.bumptech.glide.load.f<android.support.v7.d.b> {
    @Override
    public final String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    /**
     * The stream is flushed but not closed, so buffered bytes reach os and os stays open for the
     * caller.
     */
    private static boolean encodeSerialized(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
        SerializedPalette sp = new SerializedPalette(data.a());
        boolean result = false;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(sp);
            oos.flush();
            result = true;
        } catch (IOException ignored) {
        }
        return result;
    }

    @Override
    public final boolean a(final com.bumptech.glide.load.b.l<android.support.v7.d.b> data, final OutputStream os) {
        return encodeSerialized(data, os);
    }
}
