/*
 * SlideHandler whose overrides do nothing. isEnabled, setUp and attach all return false, and
 * getSize returns 0, whatever arguments they receive; it keeps no state.
 */
package com.mivorio.dev660614.app717302;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullDragHandler extends SlideHandler {
    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final boolean setUp(Activity activity, View view) {
        return false;
    }

    @Override
    public final boolean attach(Activity activity, ViewGroup viewGroup, int index) {
        return false;
    }

    @Override
    protected final int getSize() {
        return 0;
    }
}
