package com.mivorio.dev660614.app717302;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A handler that can be set up on a view and attached to a screen's layout.
 */
public abstract class SlideHandler {
    protected abstract boolean isEnabled();

    protected abstract boolean setUp(Activity activity, View view);

    public abstract boolean attach(Activity activity, ViewGroup viewGroup, int index);

    protected abstract int getSize();
}
