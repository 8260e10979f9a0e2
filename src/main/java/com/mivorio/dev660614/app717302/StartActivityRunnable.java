/*
 * Holds a context and an intent and starts that activity only when run() is called, so the launch
 * can be handed to anything that takes a Runnable.
 */
package com.mivorio.dev660614.app717302;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {
    private final Intent intent;
    private final Context context;

    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        this.context.startActivity(this.intent);
    }
}
