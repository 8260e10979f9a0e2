package com.mivorio.dev660614.app717302;

/**
 * Switch that withholds the wallpaper actions while it is on. It is off.
 */
final class FeatureGate {
    static boolean isEnabled() {
        return false;
    }
}
