/*
 * Drives the photo screen as opened by tapping a grid thumbnail. The tests cover paging and
 * per-page colours, caption toggling kept across recreation, the options and long-press menus,
 * sharing through a content URI, up navigation and the about dialog. They also cover setting a
 * wallpaper, both through a permission rationale with an ATTACH_DATA copy and directly through
 * WallpaperManager with a single result toast. The helpers reach into the pager adapter's fragment
 * references to get each page's views; Launcher supplies the launch, the idling and the wallpaper
 * shadows.
 */
package com.mivorio.dev660614.app717302;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoScreenTest {
    /**
     * Share URIs are this prefix plus the file name; file names count from 1, so index 3 is
     * photo_04.jpg.
     */
    private static final String SHARED = "content://com.mivorio.dev660614.app717302.provider.FileAssetProvider/"
            + "Gallery118004/gallery_717302_660614_118004/";

    @Test
    public void opensAtTheTappedPhotoAndSwipesToTheNext() throws Exception {
        Gallery118004_Content screen = Launcher.openPhoto(2).get();

        // The pager must open at the tapped index, not at 0.
        assertEquals(2, screen.viewPager.getCurrentItem());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, screen.getThemeResId());
        // The ad area is hidden on this screen.
        assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
        View page = page(screen, 2);
        assertEquals("Yellow", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A placeholder in solid yellow.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // Captions start hidden.
        assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
        // The packed ARGB ints are compared as doubles with delta 0x030303 (197379), so the
        // tolerance applies to the whole number: red off by 3 alone uses 196608 of it.
        assertEquals(0xFFFDD835, photoColour(screen, 2), 0x030303);

        screen.viewPager.setCurrentItem(3);
        // photoColour idles until Glide has set the new page's bitmap, so the check does not race
        // the load.
        assertEquals(0xFF43A047, photoColour(screen, 3), 0x030303);
    }

    @Test
    public void captionsToggleOnAllPagesAndComeBackAfterRecreation() throws Exception {
        ActivityController<Gallery118004_Content> controller = Launcher.openPhoto(1);
        Gallery118004_Content screen = controller.get();

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(screen, 1).findViewById(R.id.caption_panel).getVisibility());
        // The page in view shows its caption at once, while page 2, off screen, gets an animation.
        assertNull(page(screen, 1).findViewById(R.id.caption_panel).getAnimation());
        assertNotNull(page(screen, 2).findViewById(R.id.caption_panel).getAnimation());

        screen = controller.recreate().get();
        // After recreation the captions-on state must come back.
        assertEquals(View.VISIBLE, page(screen, 1).findViewById(R.id.caption_panel).getVisibility());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.GONE, page(screen, 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void optionsMenuSharesTheShownPhoto() throws Exception {
        Gallery118004_Content screen = Launcher.openPhoto(3).get();
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);

        // The options menu has no captions item, although onOptionsItemSelected still handles that
        // id.
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.about));
        MenuItemImpl share = (MenuItemImpl) menu.findItem(R.id.share);
        // Share must always appear as an action button, with an icon.
        assertTrue(share.requiresActionButton());
        assertNotNull(share.getIcon());

        screen.onOptionsItemSelected(share);
        // The started activity is a chooser; its EXTRA_INTENT holds the actual send intent.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(SHARED + "photo_04.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void upGoesBackToTheGridAndAboutOpensTheAboutView() throws Exception {
        Gallery118004_Content screen = Launcher.openPhoto(0).get();

        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.about)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Gallery118004.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Up starts the grid explicitly and closes this screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void longPressOnThePhotoSharesIt() throws Exception {
        Gallery118004_Content screen = Launcher.openPhoto(4).get();
        ContextMenuBuilder menu = longPress(screen, 4);

        // Item 0 sets the wallpaper and item 1 shares, as the wallpaper tests rely on.
        assertEquals(2, menu.size());
        screen.onContextItemSelected(menu.getItem(1));
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(SHARED + "photo_05.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperAsksOnceRefusedThenCopiesTheShownPhotoWhenGranted() throws Exception {
        Gallery118004_Content screen = Launcher.openPhoto(2).get();
        Launcher.PathMediaStore.install();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Asking for a rationale makes the screen show a dialog before any permission request.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);

        screen.onContextItemSelected(longPress(screen, 2).getItem(0));
        // button2 is the negative button: declining must not request the permission.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        Launcher.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getLastRequestedPermission());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // button1 is the positive button: accepting leads to a request with code 2.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Launcher.idleUntil(() -> shadowOf(screen).getLastRequestedPermission() != null);
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Discards whatever was started so far, so the null check below sees only what follows a
        // denial.
        shadowOf(screen).getNextStartedActivity();

        screen.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The grant is set on the application as well, in case the code checks the permission
        // itself rather than relying on the result array.
        shadowOf(screen.getApplication()).grantPermissions(permissions);
        screen.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The shown photo, index 2 (photo_03.jpg), must be copied byte for byte to wallpaper.jpg
        // in the wallpaper folder.
        assertArrayEquals(Launcher.assetBytes("Gallery118004/gallery_717302_660614_118004/photo_03.jpg"),
                Launcher.fileBytes(new File(Launcher.wallpaperFolder(), "wallpaper.jpg")));
    }

    @Test
    @Config(shadows = Launcher.RecordingWallpaperManager.class)
    public void withoutAnAppToTakeItTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        Gallery118004_Content screen = Launcher.openPhoto(1).get();
        Launcher.grantWallpaperWithNoAppToTakeIt();

        // A wallpaper change that came before any request must not show a toast.
        Launcher.wallpaperChanged();
        assertEquals(0, ShadowToast.shownToastCount());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // With no app to take ATTACH_DATA, the bytes go straight to WallpaperManager.setStream,
        // which the shadow records.
        assertArrayEquals(Launcher.assetBytes("Gallery118004/gallery_717302_660614_118004/photo_02.jpg"),
                Launcher.RecordingWallpaperManager.wallpaper);
        Launcher.wallpaperChanged();
        Launcher.wallpaperChanged();
        // Two broadcasts still give one toast: only the first change after the request is
        // reported.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = Launcher.FailingWallpaperManager.class)
    public void aWallpaperThatCannotBeSetShowsTheFailureToast() throws Exception {
        Gallery118004_Content screen = Launcher.openPhoto(0).get();
        Launcher.grantWallpaperWithNoAppToTakeIt();

        // The failing shadow throws from setStream; after the next broadcast, one toast with the
        // failure text is counted.
        screen.onContextItemSelected(longPress(screen, 0).getItem(0));
        Launcher.wallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    private static View page(Gallery118004_Content screen, int index) {
        // Looks up the fragment held for that pager position and returns its root view.
        return screen.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    private static int photoColour(Gallery118004_Content screen, int index) throws InterruptedException {
        android.widget.ImageView photo = page(screen, index).findViewById(R.id.photo);
        // Waits until Glide has set a drawable, giving up after Launcher's time limit.
        Launcher.idleUntil(() -> photo.getDrawable() != null);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10);
    }

    private static ContextMenuBuilder longPress(Gallery118004_Content screen, int index) {
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        // Builds the context menu as a long press on the photo would, without touch events.
        page(screen, index).findViewById(R.id.photo).createContextMenu(menu);
        return menu;
    }
}
