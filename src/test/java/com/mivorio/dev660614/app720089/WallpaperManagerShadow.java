/*
 * Lets the pager's wallpaper flow run on Robolectric: both capability checks report true, and
 * setStream keeps what it reads for the tests to compare with the asset.
 */
package com.mivorio.dev660614.app720089;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.io.InputStream;

/**
 * The device's wallpaper service. Robolectric 4.18.1's own shadow of WallpaperManager names an
 * API 36 class and cannot load on SDK 35; this one replaces it (robolectric.properties) and keeps
 * the bytes of the wallpaper last set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    /**
     * Static, so it outlives each shadow instance; null until setStream runs and again after every
     * reset.
     */
    static byte[] wallpaper;

    @Implementation
    protected boolean isWallpaperSupported() {
        return true;
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

    @Implementation
    protected int setStream(final InputStream data, final Rect visibleCropHint, final boolean allowBackup,
            final int which) throws IOException {
        // Reads the whole stream through GalleryTest.read; the crop hint, backup flag and which
        // are ignored, and 1 is always returned.
        wallpaper = GalleryTest.read(data);
        return 1;
    }

    /**
     * Robolectric runs this between tests, so one test's wallpaper cannot satisfy another's check.
     */
    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
