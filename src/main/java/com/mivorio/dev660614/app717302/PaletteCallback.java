package com.mivorio.dev660614.app717302;

/**
 * Receives the palette once the load finishes.
 */
public interface PaletteCallback {
    void onPaletteReady(android.support.v7.graphics.Palette palette);
}
