package com.mivorio.dev660614.app717302;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * Vertical gradient over the shape's bounds. Colors are spaced evenly because positions are null,
 * and CLAMP repeats the end colors outside the line.
 */
final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    final float startX = 0f; //where to start on horizontal axis
    final float startY = 0f; //where to start on vertical axis
    final float endX = 0f; //where to end on horizontal axis
    final float endY = 1f; //where to end on vertical axis
    final int[] colors;

    GradientShaderFactory(int[] colors) {
        super();
        this.colors = colors;
    }

    @Override
    public final Shader resize(int width, int height) {
        // Rebuilt on each resize so that the gradient always spans the full current height.
        return new LinearGradient(
                width * startX, height * startY, width * endX, height * endY,
                colors,
                null,
                Shader.TileMode.CLAMP);
    }
}
