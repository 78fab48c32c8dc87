/*
 * Reports whether this device or user blocks wallpapers, asking WallpaperManager only on API 24
 * and later.
 */
package com.mivorio.dev660614.app720089;

import android.app.WallpaperManager;
import android.os.Build;

final class WallpaperSupport {

    /**
     * True where this device has no wallpaper, or where its user may not set one. Both can be
     * asked from API 24.
     */
    static boolean isDisabled() {
        if (Build.VERSION.SDK_INT < 24) {
            // Older versions are always reported as allowing wallpapers.
            return false;
        }
        final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
