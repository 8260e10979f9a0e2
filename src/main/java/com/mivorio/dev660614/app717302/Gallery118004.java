/*
 * Shows the bundled images of one gallery as a grid of square thumbnails, each an asset under a
 * fixed folder that string-array resources name. Tapping a thumbnail opens a content activity with
 * the tapped position. A long press offers set-as-wallpaper, which first asks for write-storage
 * permission, and share, which hands out a content uri built from the asset path. On old platforms
 * the wallpaper is streamed straight into WallpaperManager. Otherwise the asset is copied into the
 * public Pictures folder, given a MediaStore entry and offered through an ACTION_ATTACH_DATA
 * chooser. wallpaperPending links the direct wallpaper calls to the receiver, so the success toast
 * appears only after the activity itself set the wallpaper.
 */
package com.mivorio.dev660614.app717302;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery118004 extends MivorioActivity {
    /**
     * Built in onCreate, and only when the layout has a recycler view.
     */
    PhotoAdapter photoAdapter;
    /**
     * Holds the chosen item across the permission request so that onRequestPermissionsResult
     * applies the wallpaper to the same position.
     */
    private int pendingPosition;
    /**
     * Set to 2 before each request; onRequestPermissionsResult acts only on 2.
     */
    int permissionRequestCode;
    /**
     * -1 means not looked up yet; onCreate fills it on its first run.
     */
    int activityIndex = -1;
    /**
     * Static, so every instance of this activity shares the same ad settings.
     */
    private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();
    private int pendingIndex = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * False when FeatureGate reports enabled. In that case the wallpaper menu entry is not added
     * and setAsWallpaper does nothing.
     */
    private boolean canSetWallpaper = !FeatureGate.isEnabled();
    private boolean canShare = true;
    /**
     * True only between a direct setStream call and either its failure or the next
     * wallpaper-changed broadcast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Computed in onCreate before the adapter exists; each ThumbnailHolder reads it for its square
     * size.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;

    private Uri copyAssetToPictures(int pos, boolean isWallpaper) {
        Uri photoUri = null;
        String path = getAssetPath(pos);
        if (path != "") {
            photoUri = Uri.parse(path);
            if (photoUri != null) {
                Uri destUri = null;
                File destFile = null;
                String fileName = photoUri.getLastPathSegment();
                // The extension keeps its dot, so "a.jpg" gives ".jpg".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                String baseName;
                // Wallpaper copies all use the base name "wallpaper", so repeated saves become
                // wallpaper.jpg, wallpaper1.jpg and so on.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        baseName = "wallpaper";
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        baseName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    baseName = "image";
                    fileExt = ".jpg";
                } else
                    baseName = fileName;
                File picturesDir;
                // The public Pictures directory call exists from this platform level on; older
                // devices build the same folder by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers for Naruto");
                else
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers for Naruto");
                if (!picturesDir.exists())
                    picturesDir.mkdirs();
                String destPath = picturesDir.getAbsolutePath();
                if (destPath != null)
                    destPath = uniqueFilePath(destPath, baseName, fileExt);
                if (destPath != null) {
                    destUri = Uri.parse(destPath);
                    if (destUri != null)
                        destFile = new File(destUri.getPath());
                }
                if (destFile != null) {
                    try {
                        AssetFileDescriptor fd = getResources().getAssets().openFd(path);
                        copyAsset(fd, destFile);
                        // The scan broadcast asks the media store to index the new file, which
                        // setAsWallpaper then looks up by path.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return destUri;
                }
            }
        }
        return null;
    }

    /**
     * Builds the relative asset path from entry pos of the photo-files array, or "" when that
     * entry is empty. pos must be a valid index into the array, and it is the same position the
     * thumbnail grid uses.
     */
    private String getAssetPath(int pos) {
        String assetPath = "";
        String[] photos = getResources().getStringArray(R.array.Gallery118004_photo_files);
        if (photos[pos] != "")
            assetPath = "Gallery118004/gallery_717302_660614_118004/" + photos[pos];
        return assetPath;
    }

    private static String uniqueFilePath(String basePath, String baseName, String ext) {
        int index = 0;
        String name = baseName + ext;
        File file = new File(basePath, name);
        while (file.exists()) {
            index++;
            name = baseName + index + ext;
            file = new File(basePath, name);
        }
        return "file://" + basePath + File.separator + name;
    }

    /**
     * Streams the asset's bytes into newFile in 8 KB chunks. Errors are logged and rethrown, and
     * both streams are closed in finally.
     */
    private static void copyAsset(AssetFileDescriptor af, File newFile) throws IOException {
        InputStream stream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            stream = new BufferedInputStream(af.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(newFile));
            int len;
            // read returns -1 at the end; only the len bytes filled by each read are written.
            while ((len = stream.read(buffer)) != -1)
                bufferedOutputStream.write(buffer, 0, len);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (stream != null)
                    stream.close();
                if (bufferedOutputStream != null)
                    bufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Does nothing unless canSetWallpaper is true. On old platforms it sets the wallpaper directly
     * from the asset. On newer ones it publishes a copy in MediaStore and lets the user pick an
     * app to apply it.
     */
    private void setAsWallpaper(int pos) {
        if (canSetWallpaper)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isFallbackBlocked()) {
                String path = getAssetPath(pos);
                if (path != "") {
                    // try-with-resources closes the asset stream once setStream returns or fails.
                    try (InputStream is = getResources().getAssets().open(path)) {
                        // Set before setStream so that the wallpaper-changed broadcast it triggers
                        // is recognised by the receiver.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(is);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (canSetWallpaper) {
                Uri contentUri = null;
                String path = getAssetPath(pos);
                if (path != "") {
                    // canSetWallpaper is true on this path, so the copy is named "wallpaper...".
                    Uri photoUri = copyAssetToPictures(pos, canSetWallpaper);
                    File file = new File(photoUri.getPath());
                    String absPath = file.getAbsolutePath();
                    // Looks for an image already indexed with DATA equal to the copy's absolute
                    // path.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{absPath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageID));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absPath);
                        contentUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null)
                        cursor.close();
                    if (contentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*") ;
                        // The chooser lets the user pick the app that applies the image; the
                        // new-task flag goes on the chooser intent itself.
                        intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // When no activity can take the chooser, the WallpaperFallback is
                            // shown if it has one; otherwise the wallpaper is set directly, as on
                            // old platforms.
                            if (WallpaperFallback.hasFallback())
                                WallpaperFallback.showFallback(this);
                            else
                                try {
                                    if (path != "") {
                                        try (InputStream is = getResources().getAssets().open(path)) {
                                            wallpaperPending = true;
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex) {
                                }
                        }
                    }
                }
            }
    }

    @Override
    protected final boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected final boolean isAdsEnabled() {
        // Ads are on or off by the shared settings, checked with the key "none".
        return adSettings.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery118004_activity_title);
    }

    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id the action, both set in
     * onCreateContextMenu. Group 1 sets the wallpaper, 3 shares, 2 does nothing, and other groups
     * or id -1 go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean r = true;
        int position = item.getItemId();
        if (position != -1)
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        // The wallpaper path writes a copy to shared storage, so write permission
                        // is checked first. When it is not granted the answer arrives in
                        // onRequestPermissionsResult, which reuses pendingPosition.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button requests the permission; cancel
                                        // just closes the dialog.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery118004.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else
                            setAsWallpaper(pendingPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent shareIntent = null;
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String path = getAssetPath(position);
                        if (path != "") {
                            // The uri's path is the asset path, so a provider that strips the
                            // leading slash, as FileAssetProvider does, can open it by name.
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev660614.app717302.provider.FileAssetProvider/" + path));
                            shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    break;
                default:
                    r = super.onContextItemSelected(item);
                    break;
            }
        else
            r = super.onContextItemSelected(item);
        return r;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
        if (activityIndex == -1)
            activityIndex = ActivityHelper.getActivityIndex(this);
        initializeActivity();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Cells start at a third of the shorter side. Example: 1000x1500 gives min(333, 500) =
            // 333 and 1000/333 = 3 columns. Since 3 < 3.003 this becomes 4, and the cell is
            // recomputed as 1000/4 = 250 so the columns fill the width.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // round the column count up when the width does not divide evenly
            if (spanCount < (double) display.getWidth() / thumbnailSize)
                spanCount++;
            thumbnailSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // Created after thumbnailSize is final, because each holder sizes itself from it.
            photoAdapter = new PhotoAdapter(this);
            if (layoutType == 1)
                recyclerView.addItemDecoration(new SpacingItemDecoration(this));
            recyclerView.setAdapter(photoAdapter);
        }

        AdManager.attachBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 2, used by the wallpaper menu item, is handled here. A cancelled request gives
        // empty results and leaves the wallpaper unchanged.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs on every wallpaper change, from any source, but shows the toast only while
     * wallpaperPending is true and then clears it.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one thumbnail per entry of the photo-index array. The array is read when the
     * adapter is created, using the activity's resources.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        int arrayId = R.array.Gallery118004_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(arrayId);
        private ImageLoader imageLoader = null;
        private Context context;
        private final LayoutInflater inflater;

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
        /**
         * Sizes its image to a thumbnailSize square and handles taps and long presses for one grid
         * cell.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its two actions is
                // allowed.
                if (canSetWallpaper || canShare)
                    itemView.setOnCreateContextMenuListener(this);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }

            @Override
            public final void onClick(View view) {
                int position = getAdapterPosition();
                Class<?> contentClass = null;
                try {
                    // The content activity is looked up by name at runtime. If the class is absent
                    // the exception is swallowed and the tap does nothing.
                    contentClass = Class.forName("com.mivorio.dev660614.app717302.Gallery118004_Content");
                    Intent intent = new Intent(Gallery118004.this, contentClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityNavigator.open(Gallery118004.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (canShare)
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Same folder prefix as getAssetPath, but the name comes from the photo-index
                // array.
                String path = "Gallery118004/gallery_717302_660614_118004/" + photoFiles[position];
                ImageViewTagCallback callback = new ImageViewTagCallback(thumbnailHolder.thumbnail, path);
                // The tag holds the path while the image may still be loading. When load returns a
                // drawable at once, it is shown and the tag is cleared.
                thumbnailHolder.thumbnail.setTag(path);
                BitmapDrawable bd = imageLoader.load(path, callback);
                if (bd != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bd);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Creates the ImageLoader that onBindViewHolder calls, so binding depends on this
         * constructor having run.
         */
        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.create(context);
        }
    }
}
