/*
 * Drives the photo grid in Robolectric at a fixed screen size and checks what it shows and does:
 * thumbnails against the assets, the image loader's cache and threading, the column layout, the
 * menus, sharing, and the wallpaper path with its storage permission, media store row and toast.
 * Each test launches a fresh grid through Launcher and reads the outcome from shadows: started
 * intents, requested permissions, dialogs and toasts. Recycler positions follow file order, so
 * position n shows photo_0(n+1).jpg.
 */
package com.mivorio.dev660614.app717302;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * w360dp-h640dp at xhdpi (twice mdpi) is a 720x1280 px screen; the first test expects every photo
 * to be a laid-out child at this size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryTest {
    private static final String FOLDER = "Gallery118004/gallery_717302_660614_118004/";

    @Test
    public void launcherShowsOneThumbnailPerPhoto() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        String[] files = grid.getResources().getStringArray(R.array.Gallery118004_photo_index_files);
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // Thumbnails load on the loader thread, so wait until the last one has its image before
        // comparing.
        Launcher.idleUntil(() -> thumbnail(recycler, files.length - 1).getDrawable() != null);

        assertEquals(files.length, recycler.getChildCount());
        for (int i = 0; i < files.length; i++) {
            Bitmap shown = ((BitmapDrawable) thumbnail(recycler, i).getDrawable()).getBitmap();
            Bitmap asset = BitmapFactory.decodeStream(grid.getAssets().open(FOLDER + files[i]));
            // One pixel of the shown bitmap against the decoded asset ties each cell to its own
            // file.
            assertEquals(asset.getPixel(10, 10), shown.getPixel(10, 10));
        }
        // Differing colours in the first two cells rule out every cell showing one image.
        assertNotEquals(colour(recycler, 0), colour(recycler, 1));
        assertEquals(View.GONE, grid.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void aCachedImageIsDrawnAtTheScreensDensity() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        ImageLoader loader = ImageLoader.create(grid);
        BitmapDrawable[] loaded = new BitmapDrawable[1];
        // An uncached path returns null and delivers the drawable through the callback later.
        assertNull(loader.load(FOLDER + "photo_01.jpg", drawable -> loaded[0] = drawable));
        Launcher.idleUntil(() -> loaded[0] != null);
        // A device's decoder gives the bitmap the screen's density; Robolectric's gives it none.
        Bitmap bitmap = loaded[0].getBitmap();
        bitmap.setDensity(grid.getResources().getDisplayMetrics().densityDpi);

        // A second load of the same path returns the cached drawable at once, with no callback.
        // With the bitmap at the screen's density, BitmapDrawable applies no scaling, so its
        // intrinsic width equals the bitmap's width; a density mismatch would scale it.
        assertEquals(bitmap.getWidth(), loader.load(FOLDER + "photo_01.jpg", null).getIntrinsicWidth());
    }

    @Test
    public void aRequestMadeWhileTheLoaderThreadEndsIsStillLoaded() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        // The timing window is narrow, so the race is tried 200 times on fresh loaders, each round
        // starting from an idle main looper.
        for (int round = 0; round < 200; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            ImageLoader loader = ImageLoader.create(grid);
            List<BitmapDrawable> loaded = new ArrayList<>();
            loader.load(FOLDER + "photo_01.jpg", loaded::add);
            // The first result is posted just before the loader thread looks for more work.
            while (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.onSpinWait();
            }
            // Queued in the window after the first result is posted, this second request must
            // still be picked up and not lost as the thread ends.
            loader.load(FOLDER + "photo_02.jpg", loaded::add);
            Launcher.idleUntil(() -> loaded.size() == 2);
            assertEquals("round " + round, 2, loaded.size());
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void columnsRoundUpToFillTheWidthAndAreSpaced() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        RecyclerView recycler = grid.findViewById(R.id.recycler);

        // 1280x720 px: a third of 720 is 240, 1280 / 240 = 5.33 rounds up to 6 columns of 213 px.
        assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(213, thumbnail(recycler, 0).getLayoutParams().width);
        assertEquals(4, recycler.getPaddingLeft());
    }

    @Test
    public void tapOpensThePhotoScreenAtThatPhoto() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2).performClick();

        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery118004_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position reaches the photo screen as index_position; the default of -1 would
        // show the extra was missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void aboutShowsTheAboutViewAndOtherItemsPassOn() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();

        assertTrue(grid.onOptionsItemSelected(new RoboMenuItem(R.id.about)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The grid has no parent screen, so Up is not handled.
        assertFalse(grid.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // Items the grid does not handle, such as captions, return false and pass on.
        assertFalse(grid.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
    }

    @Test
    public void longPressSharesThatPhotoThroughTheProvider() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        ContextMenuBuilder menu = longPress(grid, 4);

        // The long-press menu has two items: set as wallpaper first, share second.
        assertEquals(2, menu.size());
        assertEquals(grid.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
        grid.onContextItemSelected(menu.getItem(1));

        // Share starts a chooser wrapping an ACTION_SEND of image/jpeg whose stream is the
        // provider uri followed by the asset path; position 4 is photo_05.jpg.
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev660614.app717302.provider.FileAssetProvider/" + FOLDER + "photo_05.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksForStoragePermissionFirst() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        grid.onContextItemSelected(longPress(grid, 1).getItem(0));

        // Choosing wallpaper first asks for write access to external storage with request code 2,
        // the code the result handler is later called with.
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void afterARefusalTheRationaleComesFirstAndOnlyOkAsksAgain() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        // With the rationale flag set, picking wallpaper shows an explanation dialog instead of
        // asking.
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MenuItem wallpaper = longPress(grid, 1).getItem(0);

        grid.onContextItemSelected(wallpaper);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses it, and no permission is requested.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launcher.idleUntil(() -> !dialog.isShowing());
        assertNull(shadowOf(grid).getLastRequestedPermission());

        grid.onContextItemSelected(wallpaper);
        // button1 is the dialog's positive button; only it leads on to the request.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Launcher.idleUntil(() -> shadowOf(grid).getLastRequestedPermission() != null);
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedWallpaperIsCopiedAndOfferedToOtherApps() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        // The media store shadow has wallpaper1.jpg registered up front as row 1, so the second
        // copy later finds that row instead of inserting one.
        Launcher.PathMediaStore mediaStore = Launcher.PathMediaStore.install();
        File folder = Launcher.wallpaperFolder();
        mediaStore.paths.add(new File(folder, "wallpaper1.jpg").getAbsolutePath());
        grid.onContextItemSelected(longPress(grid, 2).getItem(0));
        // Drains whatever the wallpaper pick started, so the checks below see only what the
        // results start.
        shadowOf(grid).getNextStartedActivity();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // An empty result and a denial both start nothing.
        grid.onRequestPermissionsResult(2, permissions, new int[0]);
        grid.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());

        // Only a granted result copies photo_03 to wallpaper.jpg, inserts its row as 2 and offers
        // it through an ATTACH_DATA chooser.
        shadowOf(grid.getApplication()).grantPermissions(permissions);
        grid.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), attach.getData());
        assertArrayEquals(Launcher.assetBytes(FOLDER + "photo_03.jpg"), Launcher.fileBytes(new File(folder, "wallpaper.jpg")));

        // The second copy's row is already there, and is found.
        grid.onContextItemSelected(longPress(grid, 3).getItem(0));
        // wallpaper.jpg is taken, so photo_04 goes to wallpaper1.jpg and the uri ends in its
        // existing row, 1; no result call is needed, as the permission is now granted.
        attach = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());
        assertArrayEquals(Launcher.assetBytes(FOLDER + "photo_04.jpg"), Launcher.fileBytes(new File(folder, "wallpaper1.jpg")));
    }

    @Test
    @Config(shadows = Launcher.RecordingWallpaperManager.class)
    public void withoutAnAppToTakeItTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        Launcher.grantWallpaperWithNoAppToTakeIt();

        Launcher.wallpaperChanged();
        // A wallpaper change with no set pending shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        grid.onContextItemSelected(longPress(grid, 5).getItem(0));
        assertArrayEquals(Launcher.assetBytes(FOLDER + "photo_06.jpg"), Launcher.RecordingWallpaperManager.wallpaper);
        // The set streams photo_06's bytes to the wallpaper manager; two change notices after it
        // still give a single success toast.
        Launcher.wallpaperChanged();
        Launcher.wallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = Launcher.FailingWallpaperManager.class)
    public void aWallpaperThatCannotBeSetShowsTheFailureToast() throws Exception {
        Gallery118004 grid = Launcher.launchGrid();
        Launcher.grantWallpaperWithNoAppToTakeIt();

        // A failed set shows the failure text, as the only toast.
        grid.onContextItemSelected(longPress(grid, 0).getItem(0));
        Launcher.wallpaperChanged();
        assertEquals(grid.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Builds the context menu that a long press on that cell would show.
     */
    private static ContextMenuBuilder longPress(Gallery118004 grid, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        return menu;
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /**
     * Colour of one thumbnail's pixel at (10, 10), the same point the content check compares.
     */
    private static int colour(RecyclerView recycler, int position) {
        return ((BitmapDrawable) thumbnail(recycler, position).getDrawable()).getBitmap().getPixel(10, 10);
    }
}
