/*
 * Runs the launcher activity under Robolectric with native graphics. It polls the main looper
 * until the grid's thumbnails have drawables or ten seconds pass. It then prints the screen's
 * class, title and each thumbnail's size, and draws the decor view into a PNG. It asserts nothing,
 * so it reports rather than fails when images never arrive.
 */
package com.mivorio.dev660614.app720089;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as the device: launches the MAIN/LAUNCHER activity, waits for
 * its thumbnails, prints what the screen shows and saves target/screen.png. Run it with
 * mvn -q test -Dtest=GalleryStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryStart {

    @Test
    public void start() throws Exception {
        // The activity class comes from the manifest's launch intent, so the test follows
        // whichever activity is declared as the launcher.
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        final long deadline = System.currentTimeMillis() + 10000;
        while (!allLoaded(grid) && System.currentTimeMillis() < deadline) {
            // Sleeping gives the decode thread time to work, and idling runs what it posted to the
            // main looper, such as setting thumbnails.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\"");
        final String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery118773_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Child i is matched to index entry i, which holds while the grid shows its first rows
            // unscrolled.
            System.out.println("Thumbnail " + (i + 1) + ": " + thumbnails[i] + (thumbnail.getDrawable() != null
                    ? ", " + thumbnail.getDrawable().getIntrinsicWidth() + "x" + thumbnail.getDrawable().getIntrinsicHeight()
                    : ", not loaded"));
        }

        final View window = activity.getWindow().getDecorView();
        // The window must have been laid out, since createBitmap throws when the width or height
        // is zero.
        final Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect. The target folder must already
            // exist relative to the working directory.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/screen.png");
    }

    private static boolean allLoaded(final RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not loaded, so the loop keeps waiting until the deadline.
        return grid.getChildCount() > 0;
    }
}
