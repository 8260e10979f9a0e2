/*
 * Tints a menu item's icon in place; a null item or a null icon is skipped.
 */
package com.mivorio.dev660614.app717302;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {
    public static void tintIcon(MenuItem menuItem, int color) {
        if (menuItem != null) {
            Drawable icon = menuItem.getIcon();
            if (icon != null) {
                Drawable tintedIcon = DrawableCompat.wrap(icon);
                // mutate gives the wrapped icon its own state, so the tint does not spread to
                // other users of the same drawable.
                DrawableCompat.setTint(tintedIcon.mutate(), color);
                menuItem.setIcon(tintedIcon);
            }
        }
    }
}
