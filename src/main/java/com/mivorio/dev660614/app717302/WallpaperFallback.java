package com.mivorio.dev660614.app717302;

import android.app.Activity;
import android.content.Intent;

/**
 * Decides what the wallpaper actions do where the ATTACH_DATA chooser can't be used. Nothing is
 * blocked and no fallback screen is offered, so the asset is streamed to WallpaperManager instead.
 */
final class WallpaperFallback {
    /**
     * True keeps systems before API 9 on the ATTACH_DATA route instead of the direct one.
     */
    static boolean isFallbackBlocked() {
        return false;
    }

    /**
     * True shows the fallback screen when no app takes ATTACH_DATA.
     */
    static boolean hasFallback() {
        return false;
    }

    /**
     * The fallback screen: the system's wallpaper picker.
     */
    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
