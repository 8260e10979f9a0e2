/*
 * Holds shared state-set arrays for state lists and three static color utilities: a CIEDE2000
 * difference between L*a*b* colors, darkening by HSV value, and a darkness test on weighted
 * squared RGB channels.
 */
package com.mivorio.dev660614.app717302;

import android.graphics.Color;

public final class ColorHelper {
    /**
     * A negative attribute id means the state must be absent, so this set matches only disabled
     * views.
     */
    static final int[] STATE_NOT_ENABLED = new int[] { -android.R.attr.state_enabled };
    static final int[] STATE_FOCUSED = new int[] { android.R.attr.state_focused };
    static final int[] STATE_ACTIVATED = new int[] { android.R.attr.state_activated };
    static final int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed };
    static final int[] STATE_CHECKED = new int[] { android.R.attr.state_checked };
    static final int[] STATE_SELECTED = new int[] { android.R.attr.state_selected };
    static final int[] STATE_NOT_PRESSED_NOT_FOCUSED = new int[] { -android.R.attr.state_pressed, -android.R.attr.state_focused };

    /**
     * An empty set matches any state.
     */
    static final int[] EMPTY_STATE = new int[] { };

    static final int[] PRESSED_ENABLED = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
    static final int[] FOCUSED_ENABLED = new int[] { android.R.attr.state_focused, android.R.attr.state_enabled };
    static final int[] CHECKED_ENABLED = new int[] { android.R.attr.state_checked, android.R.attr.state_enabled };
    static final int[] SELECTED_ENABLED = new int[] { android.R.attr.state_selected, android.R.attr.state_enabled };

    /**
     * Computes the CIEDE2000 color difference between two L*a*b* colors.
     */
    public static double deltaE2000(double[] lab1, double[] lab2) {
        double deltaL2000, deltaC2000, deltaH2000;
        double a1p, a2p, c1p, c2p;
        double h1p, h2p, H_p, sl, sc, sh, Rt;
        // Arrays are read as L, a, b at indexes 0, 1, 2, so each needs three elements.
        double L_ = (lab1[0] + lab2[0]) / 2;
        double c1 = Math.sqrt(lab1[1] * lab1[1] + lab1[2] * lab1[2]);
        double c2 = Math.sqrt(lab2[1] * lab2[1] + lab2[2] * lab2[2]);
        double C_ = (c1 + c2) / 2;
        double C_7 = Math.pow(C_, 7);
        // G boosts a values by up to half for low mean chroma: C_ of 0 gives G 0.5, falling toward
        // 0 as C_ grows well past 25.
        double G = (1 - Math.sqrt(C_7 / (C_7 + Math.pow(25, 7)))) / 2;
        a1p = lab1[1] * (1 + G);
        a2p = lab2[1] * (1 + G);
        c1p = Math.sqrt(a1p * a1p + lab1[2] * lab1[2]);
        c2p = Math.sqrt(a2p * a2p + lab2[2] * lab2[2]);
        double C_p = (c1p + c2p) / 2;
        // Hue angles are in radians; negative atan2 results get 2π added so both lie in [0, 2π).
        h1p = Math.atan2(lab1[2], a1p) + (Math.atan2(lab1[2], a1p) < 0? 1 : 0) * Math.PI * 2;
        h2p = Math.atan2(lab2[2], a2p) + (Math.atan2(lab2[2], a2p) < 0? 1 : 0) * Math.PI * 2;
        if (Math.abs(h1p - h2p) > Math.PI) {
            H_p = (h1p + h2p + Math.PI * 2) / 2;
        } else {
            H_p = (h1p + h2p) / 2;
        }
        double T = 1 - 0.17 * Math.cos(H_p - Math.PI / 6) + 
                0.24 * Math.cos(2 * H_p) + 
                0.32 * Math.cos(3 * H_p + Math.PI / 30) - 
                0.20 * Math.cos(4 * H_p - 63 * Math.PI / 180);
        // Signed hue difference wrapped to at most π in size: h1p 0.1 and h2p 6.2 give 6.1 − 2π,
        // about −0.18.
        double delhP = Math.abs(h1p - h2p) <= Math.PI? h2p - h1p : h2p <= h1p? h2p - h1p + Math.PI * 2 : h2p - h1p - Math.PI * 2;
        double delL = lab2[0] - lab1[0];
        double delC = c2p - c1p;
        double delHP = 2 * Math.sqrt(c1p * c2p) * Math.sin(delhP / 2);
        sl = 1 + (0.015 * (L_ - 50) * (L_ - 50)/Math.sqrt(20 + (L_ - 50) * (L_ - 50)));
        sc = 1 + .045 * C_p;
        sh = 1 + (0.015 * C_p * T);
        // Rotation term: H_p in degrees feeds a bell curve centred at 275 with width 25, peaking
        // at π/6.
        double delThetaRad = (Math.PI / 6) * Math.exp(-((180 / Math.PI * H_p - 275) / 25) * ((180 / Math.PI * H_p - 275) / 25));
        Rt = -(2 * Math.sqrt((Math.pow(C_p, 7)) / (Math.pow(C_p, 7) + Math.pow(25, 7)))) * Math.sin(2 * delThetaRad);
        deltaL2000 = delL / (sl * 1);
        deltaC2000 = delC / (1 * sc);
        deltaH2000 = delHP / (1 * sh);
        return Math.sqrt(Rt * (deltaC2000) * (deltaH2000) + 
                ((deltaL2000) * (deltaL2000) + 
                (deltaC2000) * (deltaC2000) + 
                (deltaH2000) * (deltaH2000)));
    }

    /**
     * Darkens a color by scaling its HSV value by 0.8.
     */
    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Hue and saturation stay; V 1.0 becomes 0.8, and HSVToColor(float[]) returns an opaque
        // color.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Tests if a color is considered to be dark.
     */
    public static boolean isDark(int color) 
    { 
        int red = Color.red( color );
        int green = Color.green( color );
        int blue = Color.blue( color );
        // Weights sum to 1, so white gives 65025 and is not dark, while pure blue gives about
        // 4421, under 130 squared (16900), and counts as dark.
        int brightness = ( int ) ( 0.691 * ( green * green ) + 0.241 * ( red * red ) + 0.068 * ( blue * blue ) ); 
    	return ( brightness < 130 * 130 );
    }

}
