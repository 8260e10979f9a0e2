/*
 * Receives a Palette once one is ready; PaletteTarget delivers it.
 */
package com.mivorio.dev660614.app717302;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteReady(Palette palette);
}
