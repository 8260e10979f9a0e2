/*
 * Unit checks for the app's small helpers. They cover colour maths (CIEDE2000 distance, darkening,
 * darkness test), a bit-flag test, the cached fade gradient, menu icon tinting, SlidingPanel's
 * slide and hide, TintableImageView's state tint, the canvas-derived limits of BitmapSampler and
 * the start-and-hide pair of animation helpers. BitmapSampler keeps its limits in static fields
 * shared across tests, so the test that sets them resets both to 0 when it finishes.
 */
package com.mivorio.dev660614.app717302;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void deltaE2000MatchesPublishedPairs() {
        // Sharma, Wu and Dalal's CIEDE2000 test data, pairs 1 and 10 (hues across the wrap).
        assertEquals(2.0425, ColorHelper.deltaE2000(new double[]{50, 2.6772, -79.7751}, new double[]{50, 0, -82.7485}), 1e-4);
        assertEquals(7.2195, ColorHelper.deltaE2000(new double[]{50, 2.49, -0.001}, new double[]{50, -2.49, 0.0011}), 1e-4);
        // Identical Lab colours must give a distance of exactly zero, within rounding.
        assertEquals(0, ColorHelper.deltaE2000(new double[]{60, 20, -30}, new double[]{60, 20, -30}), 1e-12);
    }

    @Test
    public void darkenScalesTheValueAndIsDarkWeighsTheChannels() {
        // 0xCC is 204, which is 255 × 0.8: white's brightness is scaled down by that factor while
        // hue and saturation stay unchanged.
        assertEquals(0xFFCCCCCC, ColorHelper.darken(Color.WHITE));
        assertTrue(ColorHelper.isDark(Color.RED));
        // Pure red falls below the darkness threshold, but red plus full green rises above it, so
        // the channels are not weighted equally.
        assertFalse(ColorHelper.isDark(Color.YELLOW));
        assertTrue(BitFlags.hasFlag(12));
        // 12 is binary 1100 and 7 is 0111, so the bit of value 8 is set only in 12.
        assertFalse(BitFlags.hasFlag(7));
    }

    @Test
    public void gradientFadesInWithTheCubeOfItsPosition() {
        PaintDrawable drawable = (PaintDrawable) GradientDrawables.getGradientDrawable();
        // A second call must return the cached drawable instead of building a new one.
        assertSame(drawable, GradientDrawables.getGradientDrawable());
        GradientShaderFactory factory = (GradientShaderFactory) drawable.getShaderFactory();
        assertEquals(0, Color.alpha(factory.colors[0]));
        // The values fit alpha = 229 × (i/11)³: i = 6 gives 229 × 0.162 ≈ 37, i = 11 gives 229 and
        // i = 0 gives 0.
        assertEquals(37, Color.alpha(factory.colors[6]));
        assertEquals(229, Color.alpha(factory.colors[11]));
        // The shader is rebuilt for each size the drawable is given.
        assertTrue(factory.resize(100, 200) instanceof LinearGradient);
    }

    @Test
    public void menuIconIsTintedAndAnItemWithoutIconIsLeftAlone() {
        ColorStateList[] tint = new ColorStateList[1];
        RoboMenuItem item = new RoboMenuItem();
        // Overriding setTintList records the tint that is applied to the icon.
        item.setIcon(new ColorDrawable(Color.BLACK) {
            @Override
            public void setTintList(ColorStateList list) {
                tint[0] = list;
            }
        });
        MenuIconTinter.tintIcon(item, Color.BLUE);
        assertEquals(Color.BLUE, tint[0].getDefaultColor());

        RoboMenuItem plain = new RoboMenuItem();
        MenuIconTinter.tintIcon(plain, Color.BLUE);
        // An item without an icon must not fail and must not be given an icon.
        assertNull(plain.getIcon());
    }

    @Test
    public void slidingPanelSlidesInAndIsGoneWhenItHasSlidOut() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        SlidingPanel panel = new SlidingPanel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.slideDuration, "120").build());
        // The panel starts GONE, so expanding it must make it visible first.
        panel.setVisibility(View.GONE);
        panel.addView(new View(activity), 100, 50);
        parent.addView(panel);
        activity.setContentView(parent);

        panel.setExpanded(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(120, panel.getAnimation().getDuration());
        panel.clearAnimation();
        // Clearing the opening slide and idling the looper keeps it from mixing with the closing
        // one.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        panel.setExpanded(false, true);
        Animation slide = panel.getAnimation();
        // While the slide-out runs, the panel stays visible.
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The test drives the animation by hand: initialize sets the sizes, then a time of 1000
        // ms, past the 120 ms duration, ends it and runs its end handling.
        slide.initialize(100, 50, 100, 100);
        slide.getTransformation(0, new Transformation());
        slide.getTransformation(1000, new Transformation());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tintableImageViewTintsForItsState() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TintableImageView view = new TintableImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tint, "@color/abc_primary_text_material_light").build());
        int enabled = ((PorterDuffColorFilter) view.getColorFilter()).getColor();

        view.setEnabled(false);
        int disabled = ((PorterDuffColorFilter) view.getColorFilter()).getColor();
        assertNotEquals(enabled, disabled);
        // The disabled colour is checked against the list's entry for an empty state set.
        assertEquals(activity.getColorStateList(R.color.abc_primary_text_material_light)
                .getColorForState(new int[0], 0), disabled);
    }

    @Test
    public void aHardwareCanvasBoundsTheBitmapSampler() throws Exception {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(Robolectric.setupActivity(Activity.class), null);
        // A software canvas leaves the sampler's limits at 0, which the sampler reads as having no
        // bound.
        layout.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, BitmapSampler.maxWidth);
        try {
            // The stub reports hardware acceleration and a 100-pixel texture limit in each
            // direction.
            layout.onDraw(new Canvas() {
                @Override
                public boolean isHardwareAccelerated() {
                    return true;
                }

                @Override
                public int getMaximumBitmapWidth() {
                    return 100;
                }

                @Override
                public int getMaximumBitmapHeight() {
                    return 100;
                }
            });
            // Once it has taken the limits, the layout asks not to be drawn again.
            assertTrue(layout.willNotDraw());
            // 240x320 is halved until both sides fit in 100: 60x80.
            Bitmap bitmap = BitmapSampler.decodeSampled(layout.getContext().getAssets()
                    .open("Gallery118004/gallery_717302_660614_118004/photo_01.jpg"));
            assertEquals(60, bitmap.getWidth());
            assertEquals(80, bitmap.getHeight());
        } finally {
            // The limits are static, so they are reset even on failure; otherwise later tests
            // would sample against 100x100.
            BitmapSampler.maxWidth = 0;
            BitmapSampler.maxHeight = 0;
        }
    }

    @Test
    public void animationStartsOnlyOnAShownViewAndHidesItWhenDone() {
        View view = new View(Robolectric.setupActivity(Activity.class));
        Animation animation = new AlphaAnimation(0, 1);
        view.setVisibility(View.GONE);
        // A GONE view must not be given the animation.
        new AnimationStarter(view, animation).run();
        assertNull(view.getAnimation());

        view.setVisibility(View.INVISIBLE);
        // INVISIBLE does not block the start; of the two states tried, only GONE does.
        new AnimationStarter(view, animation).run();
        assertSame(animation, view.getAnimation());
        new HideOnAnimationEndListener(view).onAnimationEnd(animation);
        // The end listener hides the view completely, so it takes no layout space.
        assertEquals(View.GONE, view.getVisibility());
    }
}
