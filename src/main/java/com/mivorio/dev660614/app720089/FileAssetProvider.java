/*
 * Serves files packaged in the app's assets through content URIs, taking the URI path without its
 * leading slash as the asset path. Both open methods hand back a descriptor opened with the
 * AssetManager captured in onCreate and turn any read failure into FileNotFoundException. query
 * answers with a single row of display name, size when known, a fixed JPEG MIME type and a data
 * column. getType always reports image/jpeg, while insert, delete, update and openFile change
 * nothing.
 */
package com.mivorio.dev660614.app720089;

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
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate; every open and query call reads assets through it.
     */
    private AssetManager assetManager;

    /**
     * Builds the text for the FileNotFoundException thrown on a failed open by formatting the URI
     * into a string resource fetched through the application singleton.
     */
    private static String errorMessage(final Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        // Dropping the leading slash turns a URI path such as "/dir/photo.jpg" into the asset path
        // "dir/photo.jpg".
        final String assetPath = uri.getPath().substring(1);
        if (assetPath == null)
            throw new FileNotFoundException(errorMessage(uri));

        try {
            // An IOException from openFd, such as for a missing asset, is rethrown as
            // FileNotFoundException, the only checked exception this method declares.
            return assetManager.openFd(assetPath);
        } catch (final IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
        // Resolves the asset exactly as openAssetFile does; the MIME filter and options are not
        // consulted.
        final String assetPath = uri.getPath().substring(1);
        if (assetPath == null)
            throw new FileNotFoundException(errorMessage(uri));

        try {
            return assetManager.openFd(assetPath);
        } catch (final IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Cursor query(final Uri uri, final String projection[], final String selection, final String[] selectionArgs, final String sortOrder) {
        // Stays zero when the asset cannot be opened, and a zero size then removes the size column
        // below.
        long fileSize = 0;

        final String assetPath = uri.getPath().substring(1);
        if (assetPath != null)
            try {
                final AssetFileDescriptor afd = assetManager.openFd(assetPath);
                if(afd != null) {
                    fileSize = afd.getLength();
                    // Only the length is needed, so the descriptor is closed at once.
                    afd.close();
                }
            } catch (final IOException e) {
                // File not found - file size defaults to zero.
            }

        final String[] columns;
        // With a zero size the SIZE column is left out entirely, so an unopenable or empty asset
        // reports no size rather than 0.
        if(fileSize == 0)
            columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        else
            columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };

        // Display name and data both carry the URI's last path segment, e.g. "photo.jpg" for
        // ".../dir/photo.jpg"; projection, selection and sort order are ignored.
        final MatrixCursor cursor = new MatrixCursor(columns);
        if(fileSize == 0)
            cursor.addRow(new Object[] {
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
            });
        else
            cursor.addRow(new Object[] {
                uri.getLastPathSegment(),
                fileSize,
                "image/jpeg",
                uri.getLastPathSegment()
            });
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }

}
