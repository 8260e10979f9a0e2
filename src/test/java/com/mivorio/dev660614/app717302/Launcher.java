package com.mivorio.dev660614.app717302;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Starts the app as a launcher would, and waits for work handed to background threads.
 */
final class Launcher {
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    static Gallery118004 launchGrid() throws Exception {
        Gallery118004 grid = (Gallery118004) launch().get();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        idleUntil(() -> recycler.getChildCount() > 0);
        return grid;
    }

    /** Taps the grid's thumbnail at index and opens the screen that the tap asks for. */
    static ActivityController<Gallery118004_Content> openPhoto(int index) throws Exception {
        Gallery118004 grid = launchGrid();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(index).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(Gallery118004_Content.class, intent).setup();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Storage may be written, and no app takes ATTACH_DATA. */
    static void grantWallpaperWithNoAppToTakeIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PathMediaStore.install();
    }

    static File wallpaperFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers for Naruto");
    }

    static byte[] assetBytes(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    static byte[] fileBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** The broadcast that the system sends after any wallpaper change. */
    static void wallpaperChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's own wallpaper shadow can't load on SDK 35 (it names a class of SDK 36): this one
     * keeps the last stream it was given.
     */
    @Implements(android.app.WallpaperManager.class)
    public static class RecordingWallpaperManager {
        static byte[] wallpaper;

        @Implementation
        protected int setStream(InputStream stream, android.graphics.Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            wallpaper = stream.readAllBytes();
            return 1;
        }
    }

    /** A wallpaper manager that can't take the stream. */
    @Implements(android.app.WallpaperManager.class)
    public static class FailingWallpaperManager {
        @Implementation
        protected int setStream(InputStream stream, android.graphics.Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            throw new IOException("no wallpaper");
        }
    }

    /**
     * The media store of a device from before scoped storage, where an app may name a file by its
     * path: the rows are paths, found by "_data=?".
     */
    public static class PathMediaStore extends android.content.ContentProvider {
        final java.util.List<String> paths = new java.util.ArrayList<>();

        static PathMediaStore install() {
            return Robolectric.setupContentProvider(PathMediaStore.class, android.provider.MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id"});
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            paths.add(values.getAsString("_data"));
            return android.content.ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
