package com.mivorio.dev660614.app717302;

import android.support.v7.graphics.Target;

/**
 * The eight palette targets that PaletteResourceDecoder asks for: four lightness bands, each
 * vibrant and muted. Their weights already sum to 1, so Palette's normalising leaves them as they
 * are and SerializedPalette finds them again by their values.
 */
final class PaletteTargets {
    static final Target FIRST = target(0.85f, 0.7f, 1f, true);
    static final Target SECOND = target(0.85f, 0.7f, 1f, false);
    static final Target THIRD = target(0.6f, 0.45f, 0.75f, true);
    static final Target FOURTH = target(0.6f, 0.45f, 0.75f, false);
    static final Target FIFTH = target(0.35f, 0.2f, 0.5f, true);
    static final Target SIXTH = target(0.35f, 0.2f, 0.5f, false);
    static final Target SEVENTH = target(0.12f, 0f, 0.25f, true);
    static final Target EIGHTH = target(0.12f, 0f, 0.25f, false);

    private static Target target(float lightness, float minLightness, float maxLightness, boolean vibrant) {
        return new Target.Builder()
                .setTargetLightness(lightness)
                .setMinimumLightness(minLightness)
                .setMaximumLightness(maxLightness)
                .setTargetSaturation(vibrant ? 1f : 0.3f)
                .setMinimumSaturation(vibrant ? 0.35f : 0f)
                .setMaximumSaturation(vibrant ? 1f : 0.4f)
                .setSaturationWeight(0.25f)
                .setLightnessWeight(0.5f)
                .setPopulationWeight(0.25f)
                .build();
    }
}
