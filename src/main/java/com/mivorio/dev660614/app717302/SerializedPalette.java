package com.mivorio.dev660614.app717302;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializedPalette implements Serializable {
    private static final Map<String, Target> swatchByKey;

    /**
     * Joins ten swatch fields with "_" in a fixed order. Two swatches with equal values give the
     * same key, and the later put replaces the earlier one.
     */
    private static String describeSwatch(final Target swatch) {
        final StringBuilder builder = new StringBuilder();
        builder.append(swatch.isExclusive());
        builder.append("_").append(swatch.getPopulationWeight());
        builder.append("_").append(swatch.getLightnessWeight());
        builder.append("_").append(swatch.getMinimumLightness());
        builder.append("_").append(swatch.getTargetLightness());
        builder.append("_").append(swatch.getMaximumLightness());
        builder.append("_").append(swatch.getSaturationWeight());
        builder.append("_").append(swatch.getMinimumSaturation());
        builder.append("_").append(swatch.getTargetSaturation());
        builder.append("_").append(swatch.getMaximumSaturation());
        return builder.toString();
    }

    static {
        // Built once when the class loads and read-only after that.
        swatchByKey = new HashMap<>();
        swatchByKey.put(describeSwatch(Target.VIBRANT), Target.VIBRANT);
        swatchByKey.put(describeSwatch(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        swatchByKey.put(describeSwatch(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        swatchByKey.put(describeSwatch(Target.MUTED), Target.MUTED);
        swatchByKey.put(describeSwatch(Target.DARK_MUTED), Target.DARK_MUTED);
        swatchByKey.put(describeSwatch(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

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

    transient Palette palette;

    public SerializedPalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Palette is not Serializable: its swatches are written as colour and population, and its
     * targets by their describeSwatch keys.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<Palette.Swatch> swatches = palette.getSwatches();
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(describeSwatch(target));
        }
    }

    /**
     * Rebuilds the palette from the same swatches and targets, so each target gets the same swatch.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        int swatchCount = in.readInt();
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int i = 0; i < swatchCount; i++) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        int targetCount = in.readInt();
        for (int i = 0; i < targetCount; i++) {
            Target target = swatchByKey.get(in.readUTF());
            if (target == null) {
                throw new InvalidObjectException("Unknown palette target");
            }
            builder.addTarget(target);
        }
        palette = builder.generate();
    }
}
