/*
 * Exposes the app's bundled assets as a read-only content provider whose uri path, minus its
 * leading slash, names the asset. The asset manager is fetched in onCreate, and the open methods
 * and query rely on that having run first. Both openAssetFile and openTypedAssetFile open the
 * asset through it and turn any failure into a FileNotFoundException with a localized message.
 * query reports a one-row cursor with the file name, its size when it can be read, and a fixed
 * image type. Insert, update and delete change nothing.
 */
package com.mivorio.dev660614.app717302;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider
{
    /**
     * Read by every open and by query, so these depend on onCreate having set it.
     */
    private AssetManager assets;

    private static String createErrorMessage(Uri uri)
    {
        // The localized text carried by both FileNotFoundException throws in the open methods.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /** The uri's path minus its leading "/", or null for a uri with no path. */
    private static String assetPath(Uri uri)
    {
        String path = uri.getPath();
        return (path == null || path.isEmpty()) ? null : path.substring(1);
    }

    public FileAssetProvider()
    {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // The same type is reported for any uri, whatever the asset's real format.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        // A null name means the uri has no path, which is reported as a missing file rather than
        // passed to openFd.
        String filePath = assetPath(uri);
        if (filePath == null)
            throw new FileNotFoundException(createErrorMessage(uri));
        try
        {
            // openFd works only for assets stored uncompressed in the package; a compressed or
            // absent asset throws IOException and is reported as not found below.
            return assets.openFd(filePath);
        } catch (IOException e)
        {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
    {
        String filePath = assetPath(uri);
        if (filePath == null)
            throw new FileNotFoundException(createErrorMessage(uri));
        try
        {
            // Opens the asset the same way as openAssetFile. The type filter and options are not
            // consulted.
            return assets.openFd(filePath);
        } catch (IOException e)
        {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String filePath = assetPath(uri);

        // Zero stands for "size unknown". No path, an openFd failure and an empty asset all lead
        // here and leave the SIZE column out.
        long fileSize = 0;
        if (filePath != null)
        {
            try
            {
                // The descriptor is opened only to read its length, then closed at once.
                AssetFileDescriptor fd = assets.openFd(filePath);
                if (fd != null)
                {
                    fileSize = fd.getLength();
                    fd.close();
                }
            } catch (IOException e)
            {
            }
        }

        String[] columns;
        // The column list and the row added below must stay in step: four values with SIZE, three
        // without.
        if (fileSize == 0)
            columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        else
            columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

        MatrixCursor cursor = new MatrixCursor(columns);
        if (fileSize == 0)
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        else
            cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
