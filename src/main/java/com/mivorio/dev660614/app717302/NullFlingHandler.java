/*
 * SlideHandler whose four overrides ignore their arguments. isEnabled, setUp and attach each
 * return false, getSize returns 0, and no state is kept.
 */
package com.mivorio.dev660614.app717302;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullFlingHandler extends SlideHandler {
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
