/*
 * Shows a gallery's photos one per page in a swipeable pager and lets the user share the current
 * photo or set it as wallpaper. PhotoPagerAdapter builds each page's PhotoViewerFragment from
 * three parallel resource string arrays (file names, titles, captions). The activity keeps one
 * caption-visibility flag, saves and restores it with the instance state, and pushes it to the
 * pages on scroll, on page change and on the captions toggle. Wallpaper requests pass through a
 * storage-permission check, then either copy the asset to public storage and hand it to another
 * app, or stream it to WallpaperManager. A receiver registered in onCreate and unregistered in
 * onDestroy shows a toast when a wallpaper change arrives while wallpaperPending is set.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery118004_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this screen shares one settings object; isAdsEnabled queries it
     * with the key "none".
     */
    private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();

    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;

    int currentIndex = -1;

    /**
     * When true, onCreate opens the pager at the "index_position" extra of the starting intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed when the activity is constructed, as the inverse of FeatureGate.isEnabled(). It hides
     * the wallpaper menu entries, blocks setWallpaper, and is passed to saveWallpaperFile as
     * isWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureGate.isEnabled();
    private boolean shareEnabled = true;
    /**
     * Gives the caption state on a fresh start; when false, onCreateOptionsMenu also removes the
     * captions toggle, so the user cannot turn captions on.
     */
    private boolean captionsByDefault = false;

    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or after the toast, so the
     * receiver reports only changes this screen started.
     */
    private boolean wallpaperPending = false;

    private boolean captionsVisible = captionsByDefault;
    /**
     * Created in onCreate before the adapter exists, because getItem hands this same loader to
     * every fragment.
     */
    private ImageLoader imageLoader = null;

    private Uri saveWallpaperFile(int index, boolean isWallpaper)
    {
        Uri uri = null;

        String assetPath = getPhotoPath(index);
        if (assetPath != "")
        {
            uri = Uri.parse(assetPath);

            if (uri != null)
            {
                // The extension keeps its dot: "photo3.png" gives ".png".
                String name = uri.getLastPathSegment();
                String ext = name.substring(name.lastIndexOf("."));

                // defaults...
                String base = "image";

                // With isWallpaper the base becomes "wallpaper" and the asset's own
                // extension is kept. "photo3.png" is saved as "wallpaper.png", or as
                // "wallpaper1.png" if that exists.
                if (isWallpaper)
                {
                    if ((name == null) || "".equals(name))
                    {
                        base = "wallpaper";
                        ext = ".jpg";
                    }
                    else
                    {
                        base = "wallpaper";
                        ext = name.substring(name.lastIndexOf("."));
                    }
                }
                else if ((name != null) && !"".equals(name))
                {
                    base = name;
                }
                else
                {
                    ext = ".jpg";
                }

                File mediaStorageDir = null;

                // From API 8 the platform's public Pictures directory is used; older builds
                // assemble the same location from the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    mediaStorageDir = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),  File.separator + "Wallpapers for Naruto");
                }
                else
                {
                    mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers for Naruto");
                }

                // The folder is created on the first save, so later saves only need the
                // unique-name check.
                if (!mediaStorageDir.exists())
                {
                    mediaStorageDir.mkdirs();
                }

                String newName = mediaStorageDir.getAbsolutePath();
                if (newName != null)
                {
                    newName = buildUniqueFileUri(newName, base, ext);
                }
                if (newName != null)
                {
                    uri = Uri.parse(newName);
                }
                else
                {
                    uri = null;
                }
                File dest = null;
                if (uri != null)
                {
                    dest = new File(uri.getPath());
                }
                if (dest != null)
                {
                    try
                    {
                        // AssetFileDescriptor works only for assets stored uncompressed in the
                        // APK; otherwise openFd throws a FileNotFoundException, which lands in the
                        // catch below.
                        AssetFileDescriptor srcFd = getResources().getAssets().openFd(assetPath);
                        copyStream(srcFd, dest);

                        // make sure to tell android about the new file...
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        // Once the scanner has run, the MediaStore query in setWallpaper can find
                        // a row for this path.
                        sendBroadcast(intent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return uri;
    }

    private static String buildUniqueFileUri(String path, String nameBase, String extension)
    {
        String currentName = nameBase + extension;
        File file = new File(path, currentName);

        int count = 0;
        while (file.exists())
        {
            count++;
            currentName = nameBase + count + extension;
            file = new File(path, currentName);
        }

        return "file://" + path + File.separator + currentName;
    }

    /**
     * Runs on every ACTION_WALLPAPER_CHANGED broadcast while registered, but toasts only for a
     * change this screen marked as pending.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent) {

            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * One page per entry of the file-name array. FragmentStatePagerAdapter may destroy off-screen
     * fragments and rebuild them later. fragmentRefs maps each position to a weak reference to the
     * last fragment instantiated there, so the captions toggle can reach live pages without
     * keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The array is read again on each call, so the page count always matches the resource.
            return getResources().getStringArray(R.array.Gallery118004_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Fragment result = null;


            // load resources
            Resources res = getResources();
            if (res != null) {
                // The three arrays are indexed in parallel: position i must exist in titles and
                // captions as well, or the lookup throws ArrayIndexOutOfBoundsException. The
                // folder prefix must match the one in getPhotoPath.
                String[] fileNameArray = res.getStringArray(R.array.Gallery118004_photo_files);
                String[] titleArray = res.getStringArray(R.array.Gallery118004_photo_titles);
                String[] captionArray = res.getStringArray(R.array.Gallery118004_photo_captions);

                if (fileNameArray != null && titleArray != null && captionArray != null) {
                    result = PhotoViewerFragment.newInstance("Gallery118004/gallery_717302_660614_118004/" + fileNameArray[i],
                                                   titleArray[i], captionArray[i], captionsVisible, imageLoader);
                }
            }

            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The reference is cleared but its map entry stays, so later lookups get null from
            // ref.get() until the position is instantiated again.
            WeakReference<Fragment> oldWeakRef = fragmentRefs.get(position);
            if (oldWeakRef != null)
            {
                oldWeakRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the FragmentManager already holds for this
            // position, or builds a new one through getItem. The weak reference is refreshed on
            // each call, and applyCaptionState depends on this method to get the fragment for an
            // index.
            PhotoViewerFragment fragment = (PhotoViewerFragment) super.instantiateItem(container, position);
            if (fragment != null) {
                WeakReference<Fragment> oldWeakRef = fragmentRefs.get(position);
                if (oldWeakRef != null) {
                    oldWeakRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return fragment;
        }
    }

    /**
     * The bounds check turns an index past the last page, such as position + 1 on the final page,
     * into a no-op. immediate is true only from the captions toggle, and false from scrolling and
     * page selection.
     */
    private void applyCaptionState(int index, boolean captionsVisible, boolean immediate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, immediate);
            }
        }
    }

    /**
     * Copies through an 8 KiB buffer, writing only the c bytes each read returned, so a 20000-byte
     * asset goes out as 8192, 8192 and 3616 bytes. The streams are closed in finally, and any
     * IOException is printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor sourceFd, File destination)
            throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(sourceFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));
            int c;
            while ((c = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, c);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Intent createShareIntent(int index) {
        Intent result = null;
        if (shareEnabled)
        {
            Intent shareIntent = null;
            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                String assetPath = getPhotoPath(index);
                if (assetPath != "") {
                    Uri uri = Uri.parse("content://com.mivorio.dev660614.app717302.provider.FileAssetProvider/" + assetPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                else
                {
                    shareIntent = null;
                }
            }

            if (shareIntent != null) {
                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return result;
    }

    /**
     * Maps a page index to its asset path under the gallery folder: with files[2] equal to
     * "c.jpg", index 2 gives "Gallery118004/gallery_717302_660614_118004/c.jpg". An index outside
     * the array gives "", which callers test for to skip their work.
     */
    private String getPhotoPath(int index)
    {
        String result = "";

        String files[] = getResources().getStringArray(R.array.Gallery118004_photo_files);
        if (index >= 0 && index < files.length) {
            String assetPath = files[index];
            if (assetPath != "") {
                result = "Gallery118004/gallery_717302_660614_118004/" + assetPath;
            }
        }

        return result;
    }

    /**
     * Two routes. From API 9, or when WallpaperFallback.isFallbackBlocked() is true, the photo is
     * copied to public storage and offered to other apps through an ACTION_ATTACH_DATA chooser.
     * Otherwise the asset stream goes straight to WallpaperManager.
     */
    private void setWallpaper(int index)
    {
        Uri uri = null;

        if (wallpaperEnabled)
        {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperFallback.isFallbackBlocked()))
            {
                if (wallpaperEnabled)
                {
                    String assetPath = getPhotoPath(index);
                    if (assetPath != "")
                    {
                        // wallpaperEnabled is true on this path, so the copy is named wallpaper
                        // plus the asset's extension.
                        Uri savedUri = saveWallpaperFile(index, wallpaperEnabled);
                        File file = new File(savedUri.getPath());
                        String filePath = file.getAbsolutePath();

                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] { filePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null)
                        {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try
                            {
                                startActivity(intent);
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // When no activity can handle the chooser, WallpaperFallback is
                                // shown if it has one; otherwise the asset is streamed straight to
                                // WallpaperManager, as in the pre-API-9 branch.
                                if (WallpaperFallback.hasFallback())
                                {
                                    WallpaperFallback.showFallback(this);
                                }
                                else
                                {
                                    try
                                    {
                                        assetPath = getPhotoPath(index);
                                        if (assetPath != "")
                                        {
                                            try (InputStream in = getResources().getAssets().open(assetPath))
                                            {
                                                // The flag must be set before setStream, because the
                                                // change broadcast that the receiver waits for can
                                                // follow the call.
                                                wallpaperPending = true;

                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery118004_Content.this);

                                                wallpaperManager.setStream(in);
                                            }
                                            catch (IOException ex)
                                            {
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery118004_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException ex)
                                    {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                if (wallpaperEnabled)
                {
                    // This branch runs below API 9 when the fallback is not blocked;
                    // try-with-resources closes the asset stream after setStream or a failure.
                    String assetPath = getPhotoPath(index);
                    if (assetPath != "")
                    {
                        try (InputStream in = getResources().getAssets().open(assetPath))
                        {
                            wallpaperPending = true;

                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                            wallpaperManager.setStream(in);
                        }
                        catch (IOException ex)
                        {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Set to 2 before each request; onRequestPermissionsResult matches the literal 2, so the two
     * values must stay the same.
     */
    private int permissionRequestCode;

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, the current page goes straight to
     * setWallpaper. Otherwise the user sees a rationale dialog, where OK requests the permission
     * and Cancel does nothing, or the permission is requested directly. The outcome arrives later
     * in onRequestPermissionsResult.
     */
    private void setWallpaperWithPermission()
    {
        permissionRequestCode = 2;

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery118004_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);


                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                // Otherwise, ask for permissions on the user's behalf
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }
        else
        {
            setWallpaper(viewPager.getCurrentItem());
        }
    }


    @Override
    protected final boolean shouldShowTitle() {
        return true;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * The page at position and the page after it both get the current caption state; an index past
     * the last page is ignored by applyCaptionState.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.activeView = null;
        applyCaptionState(position, captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery118004_activity_title);
    }

    @Override
    protected final boolean isAdsEnabled() {
        return adSettings.isEnabled(this, "none");
    }

    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle() {
        int ret = super.getThemeStyle();

        // Maps each of the two Unpinned detail styles to its Pinned counterpart; any other style
        // from the superclass is returned unchanged.
        if (ret == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            ret = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (ret == R.style.DetailOverrides_UnpinnedNoImage) {
            ret = R.style.DetailOverrides_PinnedNoImage;
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on group id, matching the groups added in onCreateContextMenu: 1 sets the
     * wallpaper and 3 shares. Group 2 is consumed with no action, and any other group goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        int pos = viewPager.getCurrentItem();
        if (pos != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                }
                break;
                case 2: {
                }
                break;
                case 3: {
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(pos);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                }
                break;
                default:
                    result = super.onContextItemSelected(item);
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeActivity();

        if (savedInstanceState != null) {
            // A restored bundle without the key turns captions on, while a fresh start uses
            // captionsByDefault.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsByDefault;
        }

        imageLoader = ImageLoader.create(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperChangedReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        // Sets a 16 dp gap between pages, converted to pixels for the display: at density 2.0 the
        // margin is 32 px.
        viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            // A missing extra reads as -1 and leaves the pager on its first page.
            if (index != -1) {
                viewPager.setCurrentPage(index, false);
            }
        }

        // ad layout
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);

        AdManager.attachBanner(this, contentAdLayout);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Group ids 1 and 3 are the values onContextItemSelected switches on; changing one means
        // changing both.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // The captions toggle and the wallpaper item come from the XML menu and are removed
            // when their features are off; the share item is added in code and always shown as an
            // action with its icon.
            if (!captionsByDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // add share menu if enabled
        if (shareEnabled) {
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.captions :
                // The current page is updated with immediate set to true, and other pages still
                // reachable through weak references get the new state without it. Pages whose
                // references were cleared read captionsVisible again in getItem when they are
                // rebuilt.
                captionsVisible = !captionsVisible;
                int currentIndex = viewPager.getCurrentItem();
                applyCaptionState(currentIndex, captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = (PhotoViewerFragment)ref.get();
                    }
                    if (i != currentIndex) {
                        if (fragment != null) {
                            fragment.setCaptionsVisible(captionsVisible, false);
                        }
                    }
                }
                break;
            case R.id.set_as_wallpaper : {
                setWallpaperWithPermission();
            }
            break;
            case R.id.share : {
                int pos = viewPager.getCurrentItem();
                Intent shareIntent = createShareIntent(pos);
                startActivity(shareIntent);
            }
            break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 comes from setWallpaperWithPermission. On a grant, the wallpaper is taken
            // from the page current when the result arrives, which may differ from the page
            // current when it was requested.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate, so the flag is read from the same bundle a second time before
            // the superclass restores view state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key "CaptionState" must match the one read in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
