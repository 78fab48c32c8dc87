/*
 * Drives Gallery118773_Content, the full-screen photo pager, through Robolectric. open starts it
 * on a chosen photo through the "index_position" extra. page, panel and photo reach through
 * pagerAdapter.fragmentRefs to a page's view, its caption panel and its PhotoView, the last
 * waiting until the image has loaded. The tests cover the starting page and paging, the caption
 * gradient, the options menu, the captions toggle across live pages and recreation, Up, sharing,
 * and the wallpaper flow with its export, fallback, failure and permission request. Shared checks
 * come from GalleryTest, and a wallpaper set directly is read back from WallpaperManagerShadow.
 */
package com.mivorio.dev660614.app720089;

import static com.mivorio.dev660614.app720089.GalleryTest.FOLDER;
import static com.mivorio.dev660614.app720089.GalleryTest.asset;
import static com.mivorio.dev660614.app720089.GalleryTest.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    /**
     * setup runs the activity through create, start and resume, so its pages are built before a
     * test looks at them.
     */
    private static ActivityController<Gallery118773_Content> open(final int index) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery118773_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery118773_Content.class, intent).setup();
    }

    private static View page(final Gallery118773_Content pager, final int index) {
        // The index must be a page the adapter has already built; after opening on photo 1, the
        // tests read pages 0 to 2.
        return pager.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    private static SlidingPanel panel(final Gallery118773_Content pager, final int index) {
        return (SlidingPanel) page(pager, index).findViewById(R.id.caption_panel);
    }

    private static PhotoView photo(final Gallery118773_Content pager, final int index) throws InterruptedException {
        final PhotoView photo = (PhotoView) page(pager, index).findViewById(R.id.photo);
        // The drawable arrives asynchronously, so callers always get a PhotoView with its image in
        // place.
        idleUntil(() -> photo.getDrawable() != null);
        return photo;
    }

    @Test
    public void opensOnTheGivenPhotoWithItsTitleAndCaptionHiddenAndPagesOn() throws Exception {
        final Gallery118773_Content pager = open(1).get();
        final PhotoViewPager viewPager = (PhotoViewPager) pager.findViewById(R.id.pager);
        assertEquals(1, viewPager.getCurrentItem());
        // assertSame shows that the page shows the very drawable ImageCache holds for the asset,
        // not a second decode of the file.
        assertSame(ImageCache.getInstance(pager).load(FOLDER + "photo_green.jpg", null), photo(pager, 1).getDrawable());
        assertEquals("Green", ((TextView) page(pager, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("A green placeholder photo.", ((TextView) page(pager, 1).findViewById(R.id.caption)).getText().toString());
        assertEquals(View.GONE, panel(pager, 1).getVisibility());
        // Tests the DISPLAY_HOME_AS_UP bit, which shows the Up arrow.
        assertTrue((pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        viewPager.setCurrentItem(2);
        // Running the main looper's queued work lets the pager settle on page 2 and build it
        // before its photo is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, viewPager.getCurrentItem());
        assertSame(ImageCache.getInstance(pager).load(FOLDER + "photo_orange.jpg", null), photo(pager, 2).getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCaptionGradientDarkensAlongACubeFromTheTop() {
        final Bitmap bitmap = Bitmap.createBitmap(10, 110, Bitmap.Config.ARGB_8888);
        final Drawable gradient = GradientDrawables.getGradientDrawable();
        gradient.setBounds(0, 0, 10, 110);
        gradient.draw(new Canvas(bitmap));
        // The top row must be fully transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(5, 0)));
        // half way down: 0.5 cubed of the 0xE5 alpha
        assertEquals(0.125 * 0xE5, Color.alpha(bitmap.getPixel(5, 55)), 6);
        // Row 109 is the last, where the gradient reaches its full 0xE5 alpha; the row-55 check
        // expects 0.125 * 229, about 29, both within 6.
        assertEquals(0xE5, Color.alpha(bitmap.getPixel(5, 109)), 6);
    }

    @Test
    public void optionsMenuOffersShareWallpaperAndAboutButNoCaptionsToggle() {
        final Menu menu = shadowOf(open(0).get()).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.about));
        // Captions has no menu entry, yet the next test selects its id through
        // onOptionsItemSelected, so the toggle is handled without one.
        assertNull(menu.findItem(R.id.captions));
    }

    @Test
    public void captionsToggleOpensAndClosesEveryLivePanelAndSurvivesRecreation() throws Exception {
        final ActivityController<Gallery118773_Content> controller = open(1);
        Gallery118773_Content pager = controller.get();
        // The captions item must be reported as handled, and it opens the panel on every page
        // built so far, 0 to 2 after opening on 1.
        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, panel(pager, i).getVisibility());
        }

        // Closing hides the off-screen panels 0 and 2 at once, but the current page 1 is GONE only
        // after a second of main-looper time.
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.GONE, panel(pager, 0).getVisibility());
        assertEquals(View.GONE, panel(pager, 2).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel(pager, 1).getVisibility());

        // Captions are opened again before recreate, and the check below shows the open state
        // carries over to the new activity.
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate replaces the activity, so the controller must be asked again; the old reference
        // points at the destroyed instance.
        pager = controller.get();
        assertEquals(View.VISIBLE, panel(pager, 1).getVisibility());
        pager.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.GONE, panel(pager, 0).getVisibility());
    }

    @Test
    public void upFinishesThePagerBackToTheGrid() {
        final Gallery118773_Content pager = open(0).get();
        assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void shareFromTheActionBarAndTheLongPressMenuSendsTheCurrentPhoto() throws Exception {
        final Gallery118773_Content pager = open(1).get();
        // clickMenuItem returns true when the activity handled the item; the shared photo must be
        // the current page's, photo_green.jpg.
        assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
        GalleryTest.assertSharedPhoto(pager, "photo_green.jpg");

        // The same share from the long-press menu on the page's photo, with the third argument
        // picking the entry.
        GalleryTest.selectContextItem(pager, photo(pager, 1), 3);
        GalleryTest.assertSharedPhoto(pager, "photo_green.jpg");
    }

    @Test
    public void wallpaperFromTheMenusExportsThePhotoOrSetsItWhenNoAppTakesIt() throws Exception {
        // Granting write access lets the export go ahead without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery118773_Content pager = open(2).get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        final File exported = new File(GalleryTest.wallpaperFolder(), "wallpaper.jpg");
        assertArrayEquals(asset(FOLDER + "photo_orange.jpg"), Files.readAllBytes(exported.toPath()));
        // Robolectric does not yet require intents to resolve, so the attach chooser for the
        // exported file is started.
        GalleryTest.assertAttachChooserFor(pager, exported);

        // Now intents must resolve and none takes the attach intent, so the long-press entry sets
        // the wallpaper through WallpaperManager instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GalleryTest.selectContextItem(pager, photo(pager, 2), 1);
        // wallpaper.jpg already exists, so the second export is named wallpaper1.jpg.
        assertTrue(new File(GalleryTest.wallpaperFolder(), "wallpaper1.jpg").exists());
        assertArrayEquals(asset(FOLDER + "photo_orange.jpg"), WallpaperManagerShadow.wallpaper);
        // Two wallpaper-changed broadcasts must give a single toast.
        pager.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        pager.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void wallpaperWhoseFolderCannotBeMadeOffersNothingAndSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final File folder = GalleryTest.wallpaperFolder();
        // Only the parent is created, and a plain file then takes the wallpaper folder's name, so
        // the folder cannot be made.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        final Gallery118773_Content pager = open(0).get();
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        // The failure is only a toast: no chooser or other activity is started.
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void wallpaperWithoutPermissionExportsNothingAndTheRationaleAsksAgain() throws Exception {
        final Gallery118773_Content pager = open(0).get();
        final String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        // Without the grant, the item asks for the permission under request code 2 instead of
        // exporting.
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED, so the refusal must leave the wallpaper folder
        // missing or empty.
        pager.onRequestPermissionsResult(2, write, new int[]{-1});
        assertFalse(GalleryTest.wallpaperFolder().exists() && GalleryTest.wallpaperFolder().list().length > 0);

        shadowOf(pager.getPackageManager()).setShouldShowRequestPermissionRationale(write[0], true);
        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        // The last request before the dialog is answered; comparing it below shows whether a new
        // request was made.
        final Object refused = shadowOf(pager).getLastRequestedPermission();
        final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must not ask again, so the last request stays the same object.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(refused, shadowOf(pager).getLastRequestedPermission());
        // The positive button asks again, with the same request code 2.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(refused, shadowOf(pager).getLastRequestedPermission());
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
    }
}
