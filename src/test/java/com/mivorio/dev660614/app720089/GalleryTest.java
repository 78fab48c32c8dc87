/*
 * End-to-end Robolectric tests of the gallery app. They cover starting the launcher grid, opening
 * the pager, the About dialog, sharing through the provider, and the wallpaper flow with and
 * without a set-as handler, with odd entries, and with the storage permission. Shared helpers
 * start the grid and wait for its thumbnails, drive long-press menus by group id, and check the
 * choosers the activity started last. FileAssetProviderTest reuses FOLDER, asset and read.
 */
package com.mivorio.dev660614.app720089;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Asset folder of the photos; appended to the provider authority, it forms a shared photo's
     * URI.
     */
    static final String FOLDER = "Gallery118773/gallery_720089_660614_118773/";

    static void idleUntil(final BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of a 10 ms sleep plus a main-looper idle, about five seconds.
        // The final assertion fails if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static byte[] read(final InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        // Copies in 8 KiB chunks until read returns -1, then closes the stream, so callers hand
        // over ownership of it.
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        in.close();
        return bytes.toByteArray();
    }

    static byte[] asset(final String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /** Builds the context menu that a long-press on view opens, and selects the item of group. */
    static void selectContextItem(final Activity activity, final View view, final int group) {
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu fills the menu as a long-press would, through the activity's
        // onCreateContextMenu. In these tests group 1 is the wallpaper entry and group 3 the share
        // entry.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                // Only the first item of the group is selected.
                activity.onContextItemSelected(item);
                return;
            }
        }
        // Thrown when the menu has no item in that group, so a missing menu entry fails loudly.
        throw new AssertionError("no item of group " + group);
    }

    static File wallpaperFolder() {
        // A named subfolder of the public Pictures directory, where exported wallpapers are
        // written.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Doraemon Wallpaper");
    }

    /** The ACTION_ATTACH_DATA chooser started last: its target is the MediaStore row of file. */
    static void assertAttachChooserFor(final Activity activity, final File file) {
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach target must be a MediaStore images row, not the file path itself.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        final List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The newest insert recorded by the shadow resolver is the row for this file, checked
        // through its DATA column.
        assertEquals(file.getAbsolutePath(),
                inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    /** The share chooser started last carries ACTION_SEND of the photo, readable through its URI. */
    static void assertSharedPhoto(final Activity activity, final String photo) throws IOException {
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        final Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider authority plus FOLDER and the photo name.
        assertEquals("content://com.mivorio.dev660614.app720089.provider.FileAssetProvider/" + FOLDER + photo, uri.toString());
        // Reading the URI back through the resolver proves the provider serves the exact asset
        // bytes.
        assertArrayEquals(asset(FOLDER + photo), read(activity.getContentResolver().openInputStream(uri)));
    }

    private static Gallery118773 startGrid() throws InterruptedException {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is not Gallery118773.
        assertEquals(Gallery118773.class.getName(), launch.getComponent().getClassName());
        final Gallery118773 grid = Robolectric.buildActivity(Gallery118773.class, launch).setup().get();
        final RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Waits until all three grid children have drawables, so later steps act on a fully loaded
        // grid.
        idleUntil(() -> recycler.getChildCount() == 3
                && thumbnail(recycler, 0).getDrawable() != null
                && thumbnail(recycler, 1).getDrawable() != null
                && thumbnail(recycler, 2).getDrawable() != null);
        return grid;
    }

    /** The grid over photo_files entries that name no photo file: an empty one and one with no extension. */
    public static class OddEntriesGallery extends Gallery118773 {
        /**
         * Built once and reused, so every getResources call sees the same override.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                final Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(final int id) {
                        // new String(): an entry read from resources is not the interned literal
                        return id == R.array.Gallery118773_photo_files
                                ? new String[]{new String(), "photo", "photo_orange.jpg"} : super.getStringArray(id);
                    }
                };
            }
            return resources;
        }
    }

    private static ImageView thumbnail(final RecyclerView recycler, final int position) {
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void startShowsEveryThumbnailThroughTheImageCache() throws Exception {
        final Gallery118773 grid = startGrid();
        assertEquals("Photo Gallery", grid.getSupportActionBar().getTitle());
        // The first screen shows no Up arrow.
        assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
        final RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        final String[] thumbnails = grid.getResources().getStringArray(R.array.Gallery118773_photo_index_files);
        for (int i = 0; i < thumbnails.length; i++) {
            // Getting the same instance the cache returns proves the thumbnail came from
            // ImageCache. The null listener is never reached because the entry is already cached.
            assertSame(ImageCache.getInstance(grid).load(FOLDER + thumbnails[i], null), thumbnail(recycler, i).getDrawable());
            // The tag is cleared once the drawable is in place.
            assertNull(thumbnail(recycler, i).getTag());
        }
    }

    @Test
    public void tapOnTheSecondThumbnailOpensThePagerOnTheSecondPhoto() throws Exception {
        final Gallery118773 grid = startGrid();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performClick();

        // The click's intent is taken from the grid's started-activity queue and then used to
        // build the pager activity, so the pager's position comes from that intent.
        final Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery118773_Content.class.getName(), started.getComponent().getClassName());
        final Gallery118773_Content pager = Robolectric.buildActivity(Gallery118773_Content.class, started).setup().get();
        // Index 1 is the second photo, the one that was clicked.
        assertEquals(1, ((PhotoViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        final Gallery118773 grid = startGrid();
        // clickMenuItem returns true when the about item is handled.
        assertTrue(shadowOf(grid).clickMenuItem(R.id.about));
        final AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void shareFromTheLongPressMenuSendsThePhotoThroughTheProvider() throws Exception {
        final Gallery118773 grid = startGrid();
        // Child 2 is photo_orange.jpg, and group 3 is the share entry.
        selectContextItem(grid, ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2), 3);
        assertSharedPhoto(grid, "photo_orange.jpg");
    }

    @Test
    public void wallpaperFromTheLongPressMenuExportsThePhotoAndOffersSetAs() throws Exception {
        final Gallery118773 grid = startGrid();
        // Granted beforehand, so the export runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final View first = ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0);

        selectContextItem(grid, first, 1);
        final File exported = new File(wallpaperFolder(), "wallpaper.jpg");
        assertArrayEquals(asset(FOLDER + "photo_blue.jpg"), Files.readAllBytes(exported.toPath()));
        assertAttachChooserFor(grid, exported);

        // A second export of the same photo finds wallpaper.jpg taken and writes wallpaper1.jpg,
        // keeping the first file.
        selectContextItem(grid, first, 1);
        final File second = new File(wallpaperFolder(), "wallpaper1.jpg");
        assertArrayEquals(asset(FOLDER + "photo_blue.jpg"), Files.readAllBytes(second.toPath()));
        assertAttachChooserFor(grid, second);
    }

    @Test
    public void withNoSetAsActivityTheWallpaperIsSetFromTheAssetAndToastedOnce() throws Exception {
        final Gallery118773 grid = startGrid();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes Robolectric resolve started intents against known activities, so no set-as handler
        // exists and the app sets the wallpaper straight from the asset bytes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        selectContextItem(grid, ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1), 1);
        // Child 1 is photo_green.jpg, and WallpaperManagerShadow.wallpaper holds the bytes that
        // were set.
        assertArrayEquals(asset(FOLDER + "photo_green.jpg"), WallpaperManagerShadow.wallpaper);
        // the system announces the change, and later an unrelated one
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts produce one toast: only the change that follows the app's own set is
        // announced.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperOfAnEmptyOrExtensionlessEntryExportsNothingAndAFailedCopySaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built without startGrid because entries that name no photo may never get thumbnails, so
        // only the three children are awaited.
        final Gallery118773 grid = Robolectric.buildActivity(OddEntriesGallery.class).setup().get();
        final RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        idleUntil(() -> recycler.getChildCount() == 3);

        selectContextItem(grid, recycler.getChildAt(0), 1);
        // The empty entry exports nothing and shows no toast, leaving the folder absent or empty.
        assertFalse(wallpaperFolder().exists() && wallpaperFolder().list().length > 0);
        assertEquals(0, ShadowToast.shownToastCount());

        // "photo" names no asset: the copy fails, leaves no file and offers nothing
        selectContextItem(grid, recycler.getChildAt(1), 1);
        // list() is called without an exists check, so the folder must exist by this point.
        assertEquals(0, wallpaperFolder().list().length);
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void wallpaperWaitsForThePermissionAndTheRationaleAsksAgain() throws Exception {
        final Gallery118773 grid = startGrid();
        final View first = ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0);
        final String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        selectContextItem(grid, first, 1);
        // Without the permission, the first selection only requests it, with request code 2.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // The denial is fed back by hand with the same code, and no file appears.
        grid.onRequestPermissionsResult(2, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(wallpaperFolder().exists() && wallpaperFolder().list().length > 0);

        // From here the app shows its rationale dialog before asking again.
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(write[0], true);
        selectContextItem(grid, first, 1);
        final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(grid.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Kept to prove that the positive button makes a fresh request, distinct from the one that
        // was denied.
        final Object refused = shadowOf(grid).getLastRequestedPermission();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(refused, shadowOf(grid).getLastRequestedPermission());
        assertArrayEquals(write, shadowOf(grid).getLastRequestedPermission().requestedPermissions);

        // Granting with code 2 resumes the pending export, which writes wallpaper.jpg.
        grid.onRequestPermissionsResult(2, write, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(wallpaperFolder(), "wallpaper.jpg").exists());
    }
}
