/*
 * Checks through the package manager whether any activity takes ACTION_SET_WALLPAPER, and opens
 * that action in a titled chooser.
 */
package com.mivorio.dev660614.app720089;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, for when no app takes the photo through "set as".
 */
final class WallpaperFallback {

    /**
     * Below API 9 the photo is always set directly, without the "set as" chooser.
     */
    static boolean isSupported() {
        return false;
    }

    /**
     * Whether an app on this device offers the wallpaper picker.
     */
    static boolean canShowChooser() {
        // Uses the application instance, so MivorioApplication.onCreate must have run first.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void openFallback(final Activity activity) {
        // The chooser lets the user pick among several pickers and is titled with
        // set_as_chooser_title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
