/*
 * Robolectric tests of the content provider that serves app assets under content URIs. Each test
 * resolves a URI built from the provider authority and an asset path. The first checks the bytes
 * from plain and typed opens, the reported type, and a one-row query with name, size and
 * mime_type. The second checks that a missing asset throws on open yet still answers a query with
 * its name.
 */
package com.mivorio.dev660614.app720089;

import static com.mivorio.dev660614.app720089.GalleryTest.FOLDER;
import static com.mivorio.dev660614.app720089.GalleryTest.asset;
import static com.mivorio.dev660614.app720089.GalleryTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/** What an app that receives a shared photo reads through the provider. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String BASE = "content://com.mivorio.dev660614.app720089.provider.FileAssetProvider/";

    @Test
    public void servesTheAssetWithItsNameSizeAndType() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The URI path after the authority is the asset path, here the shared folder plus a file
        // name.
        final Uri uri = Uri.parse(BASE + FOLDER + "photo_blue.jpg");
        final byte[] photo = asset(FOLDER + "photo_blue.jpg");

        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_blue.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri uri = Uri.parse(BASE + FOLDER + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (final FileNotFoundException e) {
            // The message carries the full URI, so it is compared exactly.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // A missing asset has no size, so the row leaves out the SIZE column entirely rather
            // than holding zero.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
