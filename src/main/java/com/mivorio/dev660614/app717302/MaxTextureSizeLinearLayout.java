package com.mivorio.dev660614.app717302;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that, on its first draw with a hardware-accelerated canvas on API 14 and up,
 * records the canvas's maximum bitmap width and height in BitmapSampler's static fields.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Views of this type skip onDraw by default; clearing the flag makes the first draw reach
        // onDraw and read the limits.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                BitmapSampler.maxWidth = canvas.getMaximumBitmapWidth();
                BitmapSampler.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }

        // The flag is turned back on after the first pass, whether or not that canvas was
        // hardware-accelerated, so later draws can skip onDraw.
        setWillNotDraw(true);
    }
}
