/*
 * Checks the app's Glide and Palette pieces without a device. The manifest's Glide module is read
 * and must ask for ARGB_8888 decoding. ColorMatrixViewTarget must put its colour filter on
 * placeholders and loaded drawables, wrap a near-square result in a SquaringDrawable, and start
 * and stop it with the lifecycle. One shared decoder turns image bytes into a Palette and also
 * reads back bytes written by the palette encoder. It must reject other input with an IOException,
 * and PaletteTarget must request the original size and pass on the palette it receives.
 */
package com.mivorio.dev660614.app717302;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlidePaletteTest {
    /**
     * The same decoder instance serves both PNG bytes and serialized palette bytes in the tests
     * below, so it must accept either kind of stream.
     */
    private final PaletteResourceDecoder decoder = new PaletteResourceDecoder(new SerializedPaletteDecoder(),
            new StreamBitmapDecoder(new BitmapPoolAdapter(), DecodeFormat.PREFER_ARGB_8888));

    @Test
    public void theManifestsGlideModuleDecodesInArgb8888() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // ManifestParser builds the GlideModule instances declared as meta-data in the app
        // manifest, so index 0 is the first declared module.
        List<GlideModule> modules = new ManifestParser(activity).parse();
        assertEquals(GlideConfiguration.class, modules.get(0).getClass());

        GlideBuilder builder = new GlideBuilder(activity);
        modules.get(0).applyOptions(activity, builder);
        // GlideBuilder has no getter for the decode format, so the private field is read by
        // reflection; if the Glide library renames it, this throws NoSuchFieldException.
        java.lang.reflect.Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
    }

    @Test
    public void colorMatrixTargetFiltersSquaresAndAnimatesWhatItShows() {
        ImageView view = new ImageView(Robolectric.setupActivity(Activity.class));
        // A 100x102 view has aspect 100/102 ≈ 0.98, close to square, which lets the 100x98
        // drawable below (aspect ≈ 1.02) be shown squared.
        view.layout(0, 0, 100, 102);
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 turns the matrix into a greyscale conversion.
        grey.setSaturation(0);
        ColorMatrixViewTarget target = new ColorMatrixViewTarget(view, grey);
        // A load without a placeholder starts with null.
        target.onLoadStarted(null);
        assertNull(view.getDrawable());

        ColorDrawable placeholder = new ColorDrawable(0xFF00FF00);
        target.onLoadStarted(placeholder);
        assertSame(placeholder, view.getDrawable());
        // The filter must reach the placeholder too, not only the loaded resource.
        assertNotNull(placeholder.getColorFilter());

        FakeDrawable square = new FakeDrawable(100, 98);
        target.onResourceReady(square, null);
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
        // The filter lands on the wrapped resource itself, not just on the SquaringDrawable around
        // it.
        assertNotNull(square.filter);
        ColorFilter first = square.filter;
        target.setColorMatrix(new ColorMatrix());
        // Changing the matrix must install a new filter object on the drawable already shown.
        assertFalse(first == square.filter);
        target.onStop();
        target.onStart();
        // The counts are totals over everything since onResourceReady; the single stop comes from
        // onStop.
        assertEquals(3, square.starts);
        assertEquals(1, square.stops);

        FakeDrawable wide = new FakeDrawable(100, 50);
        target.onResourceReady(wide, null);
        // At 100x50 the aspect is 2, far from square, so the drawable is shown without a wrapper.
        assertSame(wide, view.getDrawable());
    }

    @Test
    public void paletteWrittenAndReadBackHasTheSameSwatchesAndTargets() throws Exception {
        // The four quarters give four distinct colours; get() unwraps the Resource that the
        // decoder returns.
        Palette palette = decoder.decode(new ByteArrayInputStream(png(0xE53935, 0x1E88E5, 0x43A047, 0x263238)), 100, 100).get();
        assertTrue(palette.getSwatches().size() >= 3);
        // Palette's six default targets plus two added ones, one of which is PaletteTargets.THIRD.
        assertEquals(8, palette.getTargets().size());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new PaletteResourceEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), out));
        // The encoded form starts with a 0 byte, whereas a PNG signature starts with 0x89.
        assertEquals(0, out.toByteArray()[0]);
        Palette back = decoder.decode(new ByteArrayInputStream(out.toByteArray()), 100, 100).get();

        // Swatch equality compares colour and population, so the round trip must keep both
        // exactly.
        assertEquals(palette.getSwatches(), back.getSwatches());
        for (Target target : palette.getTargets()) {
            assertEquals(palette.getSwatchForTarget(target), back.getSwatchForTarget(target));
        }
        assertNotNull(back.getSwatchForTarget(PaletteTargets.THIRD));
    }

    @Test
    public void aPaletteOfOnlyBlackAndWhiteComesFromTheUnfilteredPass() throws Exception {
        // Palette's default filter drops near-black and near-white colours, so a non-empty result
        // here can only come from a pass without that filter.
        Palette palette = decoder.decode(new ByteArrayInputStream(png(0xFFFFFF, 0x000000, 0xFFFFFF, 0x000000)), 100, 100).get();
        assertFalse(palette.getSwatches().isEmpty());
    }

    @Test
    public void aStreamThatIsNotAPaletteFails() {
        try {
            // Four bytes that are neither an image nor an encoded palette must produce an
            // IOException with this message, not a null result.
            decoder.decode(new ByteArrayInputStream(new byte[]{0, 1, 2, 3}), 100, 100);
            fail();
        } catch (IOException expected) {
            assertEquals("Cannot read palette", expected.getMessage());
        }
    }

    @Test
    public void paletteTargetTakesTheOriginalSizeAndHandsThePaletteOn() {
        Palette[] received = new Palette[1];
        // A one-element array lets the lambda hand its argument out, because a lambda cannot
        // assign a local variable.
        PaletteTarget target = new PaletteTarget(palette -> received[0] = palette);
        int[] size = new int[2];
        target.getSize((width, height) -> {
            size[0] = width;
            size[1] = height;
        });
        // SIZE_ORIGINAL tells Glide to decode at the source's own dimensions instead of fitting a
        // view.
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[0]);
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[1]);

        // Palette.from with a swatch list builds a palette without any bitmap.
        Palette palette = Palette.from(java.util.Collections.singletonList(new Palette.Swatch(0xFF123456, 10)));
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);
    }

    /** A 40x40 PNG in four quarters of the given colours. */
    private static byte[] png(int... colours) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 1600; i++) {
            // Pixel i maps to x = i % 40 and y = i / 40; for example, i = 1225 gives (25, 30).
            int x = i % 40, y = i / 40;
            // The colour index is 0 to 3, taken row by row over 20-pixel quarters: (25, 30) gives
            // 1 + 2·1 = 3, the bottom-right quarter.
            image.setRGB(x, y, colours[(x / 20) + 2 * (y / 20)]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This is the desktop ImageIO, available because Robolectric runs on the JVM; TYPE_INT_RGB
        // stores the 24-bit colours without alpha.
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A still drawable that records what the target does to it. */
    private static final class FakeDrawable extends GlideDrawable {
        final int width, height;
        /**
         * Holds the last filter given, so the test can check whether and when it was replaced.
         */
        ColorFilter filter;
        /**
         * Counters for start and stop calls, which are recorded even though isAnimated reports
         * false.
         */
        int starts, stops;

        FakeDrawable(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override public int getIntrinsicWidth() { return width; }
        @Override public int getIntrinsicHeight() { return height; }
        @Override public boolean isAnimated() { return false; }
        @Override public void setLoopCount(int loopCount) { }
        @Override public void start() { starts++; }
        @Override public void stop() { stops++; }
        @Override public boolean isRunning() { return false; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }
}
