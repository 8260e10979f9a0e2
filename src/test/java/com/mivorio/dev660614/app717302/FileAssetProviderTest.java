/*
 * Reads the uri that the grid's share action hands out through a ContentResolver, as a receiving
 * app would. It checks that the provider serves the asset's bytes and MIME type and answers a
 * one-row query with name, size and type. It also checks that writes change nothing, and that a
 * missing asset is not found while its name is still reported.
 */
package com.mivorio.dev660614.app717302;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /** The uri that the grid shares, read back as another app would. */
    private static Uri sharedUri(int position) throws Exception {
        // Share is the context menu's second entry; the grid starts a chooser, so the send intent
        // sits in its EXTRA_INTENT and the uri in that intent's EXTRA_STREAM.
        Gallery118004 grid = Launcher.launchGrid();
        android.view.ContextMenu menu = new com.android.internal.view.menu.ContextMenuBuilder(grid);
        ((android.support.v7.widget.RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        grid.onContextItemSelected(menu.getItem(1));
        Intent send = shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void anotherAppReadsTheSharedPhoto() throws Exception {
        // Position 1 is the second thumbnail, so the file read back is photo_02.jpg.
        Uri uri = sharedUri(1);
        ContentResolver resolver = MivorioApplication.getInstance().getContentResolver();
        byte[] asset = Launcher.assetBytes("Gallery118004/gallery_717302_660614_118004/photo_02.jpg");

        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(asset, in.readAllBytes());
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(asset, fd.createInputStream().readAllBytes());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_02.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        // Insert, update and delete change nothing: they give null, 0 and 0, and the bytes read
        // afterwards are the same.
        assertNull(resolver.insert(uri, new ContentValues()));
        assertEquals(0, resolver.update(uri, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(uri, null, null));
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(asset, in.readAllBytes());
        }
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() throws Exception {
        Uri uri = Uri.parse("content://com.mivorio.dev660614.app717302.provider.FileAssetProvider/Gallery118004/none.jpg");
        ContentResolver resolver = MivorioApplication.getInstance().getContentResolver();
        try {
            // Opening throws FileNotFoundException naming the uri rather than returning null.
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + uri, e.getMessage());
        }
        // A query still returns one row naming the file in column 0, but with no size column, as
        // there is no asset whose length could be reported.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            assertEquals("none.jpg", cursor.getString(0));
        }
    }
}
