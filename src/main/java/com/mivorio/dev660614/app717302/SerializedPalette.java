/*
 * Java-serializable wrapper used to store a Palette. writeObject saves its swatches and target
 * keys, and readObject rebuilds a Palette from them. A target is written as the describeTarget
 * string of its ten settings and read back through targetByKey. That map holds the six standard
 * Palette targets and the eight PaletteTargets, so only targets whose key is in it can be read
 * back.
 */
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
    /**
     * Filled once at class initialisation; afterwards only readObject reads it.
     */
    private static final Map<String, Target> targetByKey;

    /**
     * Joins ten target fields with "_" in a fixed order. Two targets with equal values give the
     * same key, and the later put replaces the earlier one.
     */
    private static String describeTarget(final Target target) {
        final StringBuilder builder = new StringBuilder();
        builder.append(target.isExclusive());
        builder.append("_").append(target.getPopulationWeight());
        builder.append("_").append(target.getLightnessWeight());
        builder.append("_").append(target.getMinimumLightness());
        builder.append("_").append(target.getTargetLightness());
        builder.append("_").append(target.getMaximumLightness());
        builder.append("_").append(target.getSaturationWeight());
        builder.append("_").append(target.getMinimumSaturation());
        builder.append("_").append(target.getTargetSaturation());
        builder.append("_").append(target.getMaximumSaturation());
        return builder.toString();
    }

    static {
        // As a static initialiser this runs when the class loads, so the map is complete before
        // any readObject call.
        targetByKey = new HashMap<>();
        targetByKey.put(describeTarget(Target.VIBRANT), Target.VIBRANT);
        targetByKey.put(describeTarget(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        targetByKey.put(describeTarget(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        targetByKey.put(describeTarget(Target.MUTED), Target.MUTED);
        targetByKey.put(describeTarget(Target.DARK_MUTED), Target.DARK_MUTED);
        targetByKey.put(describeTarget(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

        targetByKey.put(describeTarget(PaletteTargets.FIRST), PaletteTargets.FIRST);
        targetByKey.put(describeTarget(PaletteTargets.SECOND), PaletteTargets.SECOND);
        targetByKey.put(describeTarget(PaletteTargets.THIRD), PaletteTargets.THIRD);
        targetByKey.put(describeTarget(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        targetByKey.put(describeTarget(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        targetByKey.put(describeTarget(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        targetByKey.put(describeTarget(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        targetByKey.put(describeTarget(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    }

    /**
     * Set by the constructor before writing and by readObject after reading. Default serialization
     * skips it, and the class has no other instance field.
     */
    transient Palette palette;

    public SerializedPalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Palette is not Serializable: its swatches are written as colour and population, and its
     * targets by their describeTarget keys.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Stream layout: swatch count, then rgb and population per swatch, then target count, then
        // one UTF key per target. readObject must read in exactly this order.
        List<Palette.Swatch> swatches = palette.getSwatches();
        // For example, 3 swatches and 8 targets give 4 + 3×8 + 4 = 32 bytes of ints, followed by 8
        // UTF strings.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(describeTarget(target));
        }
    }

    /**
     * Rebuilds the palette from the same swatches and targets, so each target gets the same swatch.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        int swatchCount = in.readInt();
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int i = 0; i < swatchCount; i++) {
            // Arguments evaluate left to right, so the first int is the rgb and the second the
            // population, matching the write order.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
        int targetCount = in.readInt();
        for (int i = 0; i < targetCount; i++) {
            // A key missing from targetByKey fails the whole read instead of dropping that target.
            Target target = targetByKey.get(in.readUTF());
            if (target == null) {
                throw new InvalidObjectException("Unknown palette target");
            }
            builder.addTarget(target);
        }
        // No bitmap is needed here: the builder works from the swatch list alone.
        palette = builder.generate();
    }
}
