/*
 * Shows the photos listed in the Gallery118773_photo_files array as swipeable pages, each a
 * PhotoViewerFragment built from the matching file, title and caption entries and read from the
 * app's assets. Caption visibility lives in captionsVisible, survives recreation through the
 * "CaptionState" bundle key, and reaches pages through refreshFragment and the adapter's weak
 * fragment map. Setting a wallpaper runs checkPermissionThenSetWallpaper, then setAsWallpaper,
 * which copies the asset into a Pictures subfolder with prepareImageUri, finds or adds its
 * MediaStore row and offers a "set as" chooser, falling back to WallpaperManager. Sharing sends a
 * content Uri for the asset through a chooser. The options and context menus start these actions
 * for the current page.
 */
package com.mivorio.dev660614.app720089;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery118773_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this activity; shouldShowAds asks it with the "none" placement
     * key.
     */
    private static MivorioActivity.AdvertHelper adManager = new MivorioActivity.AdvertHelper();
    int lastIndex = -1;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set to 2 just before a permission request; onRequestPermissionsResult matches that same
     * value in its case 2.
     */
    private int permissionRequestCode;
    PhotoViewPager viewPager;
    /**
     * When true, onCreate opens on the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed once per instance from WallpaperSupport; when false no wallpaper menu items appear and
     * setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    /**
     * Starting caption state for a fresh launch; onCreateOptionsMenu also removes the captions
     * toggle while this is false.
     */
    private boolean captionsDefault = false;
    /**
     * Registered in onCreate for wallpaper-changed broadcasts and unregistered in onDestroy, so
     * the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast; a change made through the chooser leaves it false and shows no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state, read by getItem for new pages and by refreshFragment for existing
     * ones.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Filled in onCreate before the adapter exists and handed to every fragment getItem builds.
     */
    private ImageCache imageCache = null;

    /**
     * Reports success only for changes this activity started with setStream, then clears the flag
     * so a later change from elsewhere shows nothing.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery118773_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery118773_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Copies the asset at index into the Pictures subfolder and returns a file Uri for the copy,
     * after asking the media scanner to index it. It returns null when getPhotoPath gives an empty
     * path or parsing fails; after a failed copy it deletes the file, shows a toast and still
     * returns the Uri. Example with forWallpaper true: an asset ending in sunset.png yields
     * extension ".png", name "wallpaper", and wallpaper.png or the next free numbered name.
     */
    private Uri prepareImageUri(final int index, final boolean forWallpaper) {
        final String assetPath = getPhotoPath(index);

        if (assetPath != "") {
            final Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // A name with no extension gets the standard ".jpg".
                final int dot = fileName == null ? -1 : fileName.lastIndexOf(".");
                // The extension keeps its dot, so "sunset.png" gives ".png".
                String extension = dot < 0 ? ".jpg" : fileName.substring(dot);

                // Wallpaper copies always use the base name "wallpaper", so repeated sets give
                // wallpaper.jpg, wallpaper1.jpg and so on rather than overwriting.
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                // Determine and create relevant app folder in external storage.
                File imageStorageLocation;
                // getExternalStoragePublicDirectory exists from API 8; older systems get the same
                // Pictures subfolder built from the storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    imageStorageLocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Doraemon Wallpaper");
                } else {
                    imageStorageLocation = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Doraemon Wallpaper");
                }
                // mkdirs also creates a missing Pictures parent.
                if (!imageStorageLocation.exists()) {
                    imageStorageLocation.mkdirs();
                }

                // Determine unique Uri of image in application storage folder.
                String imageOutputLocation = imageStorageLocation.getAbsolutePath();
                if (imageOutputLocation != null) {
                    imageOutputLocation = uniqueFileUri(imageOutputLocation, fileName, extension);
                }

                // Create File object from Uri.
                Uri imageOutputUri = null;
                File imageOutputFile = null;
                if (imageOutputLocation != null) {
                    imageOutputUri = Uri.parse(imageOutputLocation);
                    if (imageOutputUri != null)
                        imageOutputFile = new File(imageOutputUri.getPath());
                }

                // If we have File object then write image contents to it and return Uri.
                if (imageOutputFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; otherwise it throws and control goes to the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), imageOutputFile);
                        // Asks the media scanner to index the new file so galleries and the
                        // MediaStore query in setAsWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageOutputUri));
                        return imageOutputUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is dropped, so that it is neither registered nor offered.
                        imageOutputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        // Returning the Uri of the deleted file lets setAsWallpaper continue; its
                        // exists() check then skips adding a MediaStore row.
                        return imageOutputUri;
                    }
                }

                return imageOutputUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String filePath, String fileName, String fileExtension) {
        String finalFileName = fileName + fileExtension;
        File finalFilePath = new File(filePath, finalFileName);

        for (int i = 1; finalFilePath.exists(); i++) {
            finalFileName = fileName + i + fileExtension;
            finalFilePath = new File(filePath, finalFileName);
        }

        return "file://" + filePath + File.separator + finalFileName;
    }

    /**
     * Applies caption visibility to the fragment at position, ignoring positions outside 0 to
     * getCount()-1, such as the one past the last page from onPageScrolled. instantiateItem
     * returns the pager's existing fragment when it has one, otherwise builds one through getItem,
     * and in both cases records it in fragmentRefs.
     */
    private void refreshFragment(int position, final boolean withCaptions, final boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            Object item = pagerAdapter.instantiateItem(this.viewPager, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                fragment.setCaptionVisibility(withCaptions, animate);
            }
        }
    }

    /**
     * Streams the asset into destinationFile in 8 KB chunks until read returns -1. Failures are
     * logged and rethrown to prepareImageUri; the finally block closes both streams, and closing
     * the buffered output writes any bytes still held in its buffer.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] copyBuffer = new byte[8192];

            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int readBufferSize;
            while ((readBufferSize = in.read(copyBuffer)) != -1) {
                out.write(copyBuffer, 0, readBufferSize);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns null when sharing is off or getPhotoPath gives an empty path; otherwise an
     * ACTION_SEND intent carrying a content Uri made of the app's FileAssetProvider authority plus
     * the asset path, wrapped in a chooser titled share_using.
     */
    private Intent createShareIntent(int index) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String photoAssetPath = getPhotoPath(index);
            if (photoAssetPath != "") {
                Uri photoUri = Uri.parse("content://com.mivorio.dev660614.app720089.provider.FileAssetProvider/" + photoAssetPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            } else {
                shareIntent = null;
            }
        }

        if (shareIntent != null) {
            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }

        return shareIntent;
    }

    /**
     * Maps a page index to its asset path, or to an empty string when the index falls outside the
     * files array or the entry is blank; callers treat the empty string as no photo. Example:
     * index 0 with entry "a.jpg" gives "Gallery118773/gallery_720089_660614_118773/a.jpg".
     */
    private String getPhotoPath(int position) {
        String[] photo_files = getResources().getStringArray(R.array.Gallery118773_photo_files);

        if (position >= 0 && position < photo_files.length) {
            if (!"".equals(photo_files[position])) {
                return "Gallery118773/gallery_720089_660614_118773/" + photo_files[position];
            }
        }

        return "";
    }

    /**
     * Writes the photo to shared storage and hands its MediaStore Uri to a "set as" chooser.
     * setStream is called directly from the asset in two cases: when no activity takes the
     * chooser, or below API 9 unless WallpaperFallback.isSupported().
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= 9 || WallpaperFallback.isSupported()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(index);
                    if (photoPath != "") {
                        // With wallpaperEnabled true here, prepareImageUri always takes its
                        // wallpaper naming branch.
                        Uri newImageUri = prepareImageUri(index, wallpaperEnabled);
                        Uri mediaStoreUri = null;

                        File newImageFileObject = new File(newImageUri.getPath());
                        String newImagePath = newImageFileObject.getAbsolutePath();

                        // Looks up an existing MediaStore row whose _data column holds this file
                        // path, so a file already indexed by the scanner is reused instead of
                        // being inserted twice.
                        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{newImagePath}, null);
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                            mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (newImageFileObject.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, newImagePath);

                            mediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (imageCursor != null) {
                            imageCursor.close();
                        }

                        if (mediaStoreUri != null) {
                            // ACTION_ATTACH_DATA on the MediaStore Uri asks the system for apps
                            // that can use the image, such as a wallpaper picker.
                            Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                            i.setDataAndType(mediaStoreUri, "image/*");
                            i.putExtra("mimeType", "image/*");

                            String title = getString(R.string.set_as_chooser_title);
                            Intent chooser = Intent.createChooser(i, title);
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // No activity handles the chooser, so set the wallpaper another way.
                                if (WallpaperFallback.canShowChooser()) {
                                    WallpaperFallback.openFallback(this);
                                } else {
                                    try {
                                        String assetPath = getPhotoPath(index);
                                        if (assetPath != "") {
                                            try {
                                                // Raised before setStream so the resulting
                                                // wallpaper-changed broadcast triggers the success
                                                // toast; lowered again if opening or setting fails.
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(assetPath);
                                                WallpaperManager.getInstance(this).setStream(stream);
                                                stream.close();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex2) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String assetPath = getPhotoPath(index);
                    if (assetPath != "") {
                        try {
                            // Same direct path as the chooser fallback above, taken when the
                            // chooser route is unavailable.
                            wallpaperPending = true;
                            InputStream stream = getResources().getAssets().open(assetPath);
                            WallpaperManager.getInstance(this).setStream(stream);
                            stream.close();
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs setAsWallpaper for the current page at once when storage write permission is held.
     * Otherwise it requests the permission, first through an explanatory dialog when the platform
     * asks for a rationale; OK requests it, Cancel drops the action, and a grant resumes in
     * onRequestPermissionsResult.
     */
    private void checkPermissionThenSetWallpaper() {
        // Writing the image to external storage needs this permission.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        switch (i) {
                            case AlertDialog.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery118773_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            case AlertDialog.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener);
                alertBuilder.create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe the current page and the one to its right are both on screen, so both get
        // the current caption state.
        refreshFragment(position, captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    @Override
    protected final boolean isNavigationHidden() {
        return true;
    }

    @Override
    public final void onPageSelected(int index) {
        this.viewPager.activeView = null;
        refreshFragment(index, captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery118773_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adManager.shouldShow(this, "none");
    }

    @Override
    protected final void inflateContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle() {
        int style = super.getThemeStyle();
        // The photo viewer always uses the pinned variant of the detail style.
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group IDs match onCreateContextMenu: 1 is the wallpaper item, 3 is share, and 2 is consumed
     * without any action; any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        int imageIndex = viewPager.getCurrentItem();
        if (imageIndex != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkPermissionThenSetWallpaper();
                    }
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(imageIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
            }
        }

        if (!handled) {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * captionsVisible and imageCache are set before the adapter is attached, because getItem
     * passes both to each new fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        // Restore caption visibility.
        if (savedInstanceState != null) {
            // A bundle lacking the key shows captions, unlike the false default on a fresh launch.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }

        imageCache = ImageCache.getInstance(this);

        // Register for wallpaper change events.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        // The layout must contain a PhotoViewPager with the id pager.
        viewPager = (PhotoViewPager) findViewById(R.id.pager);

        // A 16 dp page gap converted to pixels for this screen; at a density of 2.0 that is 32 px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // -1 means the extra was absent, and the pager stays on page 0; the jump is unanimated.
        if (useIntentIndex) {
            int imageIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                imageIndex = extras.getInt("index_position", -1);
            }

            if (imageIndex != -1) {
                viewPager.setCurrentItem(imageIndex, false);
            }
        }

        // Load the ads for the content ad layout.
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAds(this, contentLayout, AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // The group ID, not the item ID, tells onContextItemSelected which action was picked.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the base viewer options menu and remove any items that we don't need.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added in code as an always-visible action with its own icon, only when sharing
        // is enabled.
        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        final int startIndex = viewPager.getCurrentItem();
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates its change; every other live page held in fragmentRefs
                // switches instantly, and entries whose fragment was cleared or collected are
                // skipped.
                captionsVisible = !captionsVisible;

                refreshFragment(startIndex, captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
                    if (weakRef != null) {
                        fragment = (PhotoViewerFragment) weakRef.get();
                    }

                    if (i != startIndex && fragment != null) {
                        fragment.setCaptionVisibility(captionsVisible, false);
                    }
                }

                handled = true;
                break;

            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                handled = true;
                break;

            case R.id.share:
                Intent shareIntent = createShareIntent(this.viewPager.getCurrentItem());
                startActivity(shareIntent);

                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the code set in checkPermissionThenSetWallpaper; a denial or an empty result
            // array does nothing.
            case 2: {
                // If request is granted then perform action straight away.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore current state from savedInstanceState. This bundle has
        // also been passed to onCreate.
        if (savedInstanceState != null) {
            // Uses the same key and true default as onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Save away the caption visibility.
        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Pages are FragmentStatePagerAdapter fragments, so off-screen ones may be destroyed and
     * rebuilt; fragmentRefs maps each position to a weak reference to its latest fragment, so the
     * captions toggle can reach live pages without holding destroyed ones.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the reference but keeps the map entry; a cleared reference reads as null in
            // onOptionsItemSelected.
            WeakReference<Fragment> fragment = fragmentRefs.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the files array, so titles and captions need at
            // least that many entries for getItem's indexing.
            return getResources().getStringArray(R.array.Gallery118773_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment returnItem = null;

            Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery118773_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery118773_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery118773_photo_captions);

                if (files != null && titles != null && captions != null) {
                    // Same asset prefix as getPhotoPath, so a page and the wallpaper and share
                    // actions refer to the same file.
                    String photoPath = "Gallery118773/gallery_720089_660614_118773/" + files[position];

                    PhotoViewerFragment fragment = PhotoViewerFragment.newInstance(photoPath,
                            titles[position], captions[position],
                            captionsVisible, imageCache);

                    returnItem = fragment;
                }
            }

            return returnItem;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);

            if (item != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                // A position instantiated again gets a fresh reference; the old one is cleared
                // first.
                WeakReference<Fragment> oldFragment = fragmentRefs.get(position);
                if (oldFragment != null) {
                    oldFragment.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }
    }
}
