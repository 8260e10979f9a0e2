package com.mivorio.dev660614.app717302;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class SerializedPalette implements Serializable {
    private static final Map<String, android.support.v7.d.c> swatchByKey;

    /**
     * Joins ten swatch fields with "_" in a fixed order. Two swatches with equal values give the
     * same key, and the later put replaces the earlier one.
     */
    private static String describeSwatch(final android.support.v7.d.c swatch) {
        final StringBuilder builder = new StringBuilder();
        builder.append(swatch.j);
        builder.append("_").append(swatch.i[2]);
        builder.append("_").append(swatch.i[1]);
        builder.append("_").append(swatch.h[0]);
        builder.append("_").append(swatch.h[1]);
        builder.append("_").append(swatch.h[2]);
        builder.append("_").append(swatch.i[0]);
        builder.append("_").append(swatch.g[0]);
        builder.append("_").append(swatch.g[1]);
        builder.append("_").append(swatch.g[2]);
        return builder.toString();
    }

    static {
        // Built once when the class loads and read-only after that.
        swatchByKey = new HashMap<>();
        swatchByKey.put(describeSwatch(android.support.v7.d.c.b), android.support.v7.d.c.b);
        swatchByKey.put(describeSwatch(android.support.v7.d.c.a), android.support.v7.d.c.a);
        swatchByKey.put(describeSwatch(android.support.v7.d.c.c), android.support.v7.d.c.c);
        swatchByKey.put(describeSwatch(android.support.v7.d.c.e), android.support.v7.d.c.e);
        swatchByKey.put(describeSwatch(android.support.v7.d.c.f), android.support.v7.d.c.f);
        swatchByKey.put(describeSwatch(android.support.v7.d.c.d), android.support.v7.d.c.d);

        // These eight are added after the six above, so any of them with an equal key replaces the
        // earlier entry.
        swatchByKey.put(describeSwatch(PaletteTargets.FIRST), PaletteTargets.FIRST);
        swatchByKey.put(describeSwatch(PaletteTargets.SECOND), PaletteTargets.SECOND);
        swatchByKey.put(describeSwatch(PaletteTargets.THIRD), PaletteTargets.THIRD);
        swatchByKey.put(describeSwatch(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        swatchByKey.put(describeSwatch(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        swatchByKey.put(describeSwatch(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        swatchByKey.put(describeSwatch(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        swatchByKey.put(describeSwatch(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }

    android.support.v7.d.b palette;

    public SerializedPalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }
}
