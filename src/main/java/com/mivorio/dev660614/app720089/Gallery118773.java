/*
 * Shows a grid of photo thumbnails read from packaged assets and gives each one a context menu to
 * set it as wallpaper or to share it. onCreate derives the thumbnail size and column count from
 * the display, and ThumbnailAdapter loads each image through ImageCache, while a tap opens a
 * content activity with the tapped position. Setting wallpaper first checks the external storage
 * write permission, possibly through a rationale dialog and onRequestPermissionsResult, then
 * copies the asset into a public pictures folder, registers it in the MediaStore and offers it to
 * a "set as" chooser, with WallpaperManager as the direct route. Sharing hands out a
 * FileAssetProvider content URI for the asset. pendingItemId and requestCode carry the chosen
 * photo across the permission request, and wallpaperPending ties a direct wallpaper change to the
 * toast shown by the broadcast receiver.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery118773 extends MivorioActivity {

    /**
     * Static, so one helper serves every instance; consulted only by shouldShowAds.
     */
    private static MivorioActivity.AdvertHelper adHelper = new MivorioActivity.AdvertHelper();
    /**
     * -1 means not yet set; onCreate then fills it from NavigationHelper.getActivityIndex.
     */
    int themeId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;

    /**
     * Adapter position of the photo whose wallpaper action waits on the storage permission; read
     * again once the permission is granted.
     */
    private int pendingItemId;
    /**
     * Request code used by the rationale dialog's listener; set to 2 so the result reaches the
     * case handled in onRequestPermissionsResult.
     */
    int requestCode;

    private int unusedIndex = -1;

    /**
     * Evaluated once per instance; it gates the wallpaper menu entry, its handler and the export.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;

    /**
     * Set just before WallpaperManager.setStream so the receiver toasts only for a change made
     * here; cleared on failure or once the toast has been shown.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * The thumbnail size to use, calculated based on the size of the screen.
     */
    private int thumbnailSize = 0;
    /**
     * Computed in onCreate from the display width and used as the grid's span count.
     */
    private int columnCount = 0;
    /**
     * 1 selects the grid with spacing decoration; 0 or any other value gives a vertical list.
     */
    private int layoutType = 1;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; it shows
     * the success toast at most once per pending change and clears the flag, so changes not
     * started here stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Serves both buttons of the rationale dialog; only the positive button requests the
     * permission, using the activity's requestCode so the grant resumes the pending photo, and
     * cancel does nothing.
     */
    private static final class PermissionRationaleListener implements DialogInterface.OnClickListener {
        final Gallery118773 activity;

        PermissionRationaleListener(Gallery118773 activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: {
                    ActivityCompat.requestPermissions(activity, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, activity.requestCode);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private Uri exportPhoto(final int itemId, final boolean asWallpaper) {
        final String assetPath= getPhotoPath(itemId);
        // getPhotoPath returns this empty literal for an item without a file.
        if (assetPath == "")
            return null;

        Uri srcUri = Uri.parse(assetPath);
        if (srcUri == null)
            return null;
        File targetFile = null;
        Uri targetUri = null;

        // Establish a suitable file name and extension to use
        String filePrefix = srcUri.getLastPathSegment();
        // A name with no extension gets the standard ".jpg"
        final int dot = filePrefix == null ? -1 : filePrefix.lastIndexOf(".");
        // For "beach.png" the last dot is at index 5, giving ".png"; "beach" has no dot and gets
        // ".jpg".
        String fileExtension = dot < 0 ? ".jpg" : filePrefix.substring(dot);
        // A wallpaper export of "beach.png" becomes prefix "wallpaper" with ".png", so the first
        // copy is "wallpaper.png".
        if (asWallpaper) {
            // Use a standard wallpaper file name, keeping the source extension
            if (filePrefix == null || "".equals(filePrefix)) {
                filePrefix = "wallpaper";
                fileExtension = ".jpg";
            } else {
                filePrefix = "wallpaper";
            }
        } else {
            // Use the source file name, or a standard one if it has none
            if (filePrefix == null || "".equals(filePrefix)) {
                filePrefix = "image";
                fileExtension = ".jpg";
            }
        }

        // Get the base path for the photo export target path, based on the supported media locations
        File mediaPath;
        // getExternalStoragePublicDirectory exists from API 8; older versions build the Pictures
        // path by hand from the storage root.
        if (Build.VERSION.SDK_INT >= 8)
            mediaPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Doraemon Wallpaper");
        else
            mediaPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Doraemon Wallpaper");
        // The mkdirs result is not checked. If the folder still does not exist, the copy below
        // throws and the failure is shown.
        if (!mediaPath.exists())
            mediaPath.mkdirs();

        // Determine the destination path to store the photo. If the file already exists, create a unique name.
        final String exportPath = mediaPath.getAbsolutePath();
        String photoUriStr = null;
        if (exportPath != null) {
            photoUriStr  = buildUniqueFileUri(exportPath, filePrefix, fileExtension);
        }
        if (photoUriStr != null) {
            targetUri = Uri.parse(photoUriStr);
            if (targetUri != null)
                targetFile = new File(targetUri.getPath());
        }

        if (targetFile != null) {
            try {
                // A fresh descriptor is opened from the assets here; the copy helper reads it to
                // the end and closes both streams.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
                // Notify the media scanner so it detects the newly added image immediately
                final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                sendBroadcast(mediaScanIntent);
            } catch (final IOException e) {
                e.printStackTrace();
                // Drop a partial copy, so that it is neither registered nor offered
                targetFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return targetUri;
    }

    /**
     * Maps an item index to its asset path under the gallery folder through the photo_files array,
     * returning "" for an empty entry. The index comes from an adapter position over the
     * photo_index_files array, so both arrays must list photos in the same order and length, or an
     * out-of-range index throws.
     */
    private String getPhotoPath(final int index) {
        final String[] files = this.getResources().getStringArray(R.array.Gallery118773_photo_files);
        return !"".equals(files[index]) ? "Gallery118773/gallery_720089_660614_118773/" + files[index] : "";
    }

    private static String buildUniqueFileUri(final String path, final String prefix, final String extension) {
        String fileName = prefix + extension;
        File f = new File(path, fileName);
        int count = 0;
        while (f.exists()) {
            fileName = prefix + ++count + extension;
            f = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks, replacing any existing content. Each
     * IOException is printed and rethrown so the caller can remove the partial file. Closing the
     * buffered output in the finally block also flushes its last chunk, so a failure there is
     * propagated too.
     */
    private static void copyAssetToFile(
            final AssetFileDescriptor asset, final File file
    ) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            // read returns -1 at the end of the stream; only the bytes actually read are written,
            // so a short last chunk is copied exactly.
            for (int read = 0; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (final IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets a photo as wallpaper once the storage permission is held. On API 9 and later, or when
     * WallpaperFallback reports support, the photo is exported, found or registered in the
     * MediaStore and offered to a chooser. In every other case its asset is streamed straight into
     * WallpaperManager.
     */
    private void applyAsWallpaper(final int itemId) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= 9 || WallpaperFallback.isSupported()) {
                if (wallpaperEnabled) {
                    final String assetPath = getPhotoPath(itemId);
                    if (assetPath != "") {
                        // wallpaperEnabled is true at this point, so the export takes the
                        // "wallpaper" name.
                        final Uri destUri = exportPhoto(itemId, wallpaperEnabled);
                        final File destFile = new File(destUri.getPath());
                        final String absPath = destFile.getAbsolutePath();
                        Uri localUri = null;

                        // Lookup the file by absolute path in the MediaStore
                        final Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{absPath},
                                null
                        );
                        if (cursor != null && cursor.moveToFirst()) {
                            // The row id is appended to the images content URI, e.g. id 42 gives
                            // ".../images/media/42".
                            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            localUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (destFile.exists()) {
                            // File isn't in the MediaStore - add it there
                            final ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absPath);
                            // A null insert result leaves localUri null, and then no chooser is
                            // shown.
                            localUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null)
                            cursor.close();

                        if (localUri != null) {
                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(localUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooserIntent);
                            } catch (final ActivityNotFoundException e) {
                                // No activity can handle the chooser: WallpaperFallback takes over
                                // if it can show its own chooser; otherwise the asset is set
                                // directly.
                                if (WallpaperFallback.canShowChooser()) {
                                    WallpaperFallback.openFallback(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Raised before setStream so the wallpaper-changed
                                                // broadcast that follows finds it set.
                                                wallpaperPending = true;
                                                final InputStream in = getResources().getAssets().open(assetPath);
                                                // The raw asset is streamed in, not the exported
                                                // copy.
                                                WallpaperManager.getInstance(this).setStream(in);
                                                in.close();
                                            } catch (final IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (final NullPointerException ex) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Same direct route for versions without chooser support; no copy or MediaStore
                // entry is made.
                final String assetPath = getPhotoPath(itemId);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        final InputStream in = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(in);
                        in.close();
                    } catch (final IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected final boolean isNavigationHidden() {
        return false;
    }

    /**
     * List of activity classes.
     *
     * @return Array of activity class names
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    /**
     * Provide the title for the activity.
     *
     * @return Activity title
     */
    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery118773_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        // The decision is left to the shared helper with the placement key "none".
        return adHelper.shouldShow(this, "none");
    }

    /**
     * Set the layout used by the activity.
     */
    @Override
    protected final void inflateContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids follow onCreateContextMenu: 1 is wallpaper and 3 is share, while 2 is accepted and
     * ignored. The item id is the thumbnail's adapter position. An id of -1 or an unknown group
     * goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        final int itemId = item.getItemId();
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both values are stored before any permission request, so the dialog path
                        // and onRequestPermissionsResult resume with the same photo and request
                        // code.
                        requestCode = 2;
                        pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // On the rationale path the method stops after showing the dialog; the
                            // request itself is made from its OK button.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Explain why the permission is needed before asking again
                                final String message = getString(R.string.file_save_permission_request);
                                final PermissionRationaleListener listener = new PermissionRationaleListener(this);
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                                break;
                            }
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            break;
                        }
                        // The permission is already held, so the wallpaper is applied at once.
                        applyAsWallpaper(pendingItemId);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        final Intent chooserIntent;
                        if (shareEnabled) {
                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            final String assetPath = getPhotoPath(itemId);
                            if (assetPath != "") {
                                // The URI's path is the asset path, which FileAssetProvider opens
                                // after stripping the leading slash, e.g.
                                // ".../FileAssetProvider/Gallery118773/gallery_720089_660614_118773/beach.jpg".
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.mivorio.dev660614.app720089.provider.FileAssetProvider/"
                                        + assetPath));
                                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                chooserIntent = null;
                            }
                        } else {
                            chooserIntent = null;
                        }
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for confirmation that wallpaper has been successfully set
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Stays registered for the activity's whole life and is paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1)
            themeId = NavigationHelper.getActivityIndex(this);

        // Runs before the view lookups below, which expect the content view to be in place.
        setupViews();

        // Obtain the RecyclerView and configure its LayoutManager
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Calculate the display metrics to ensure the thumbnail size is appropriate for the display
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // On a 1080x1920 display this gives min(360, 640) = 360, three whole columns and a
            // size of 1080 / 3 = 360; on 1000x1920 it gives 333, then 4 columns because 3 < 3.003,
            // then 1000 / 4 = 250.
            thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));

            // Calculate the ideal column count based on the screen width and thumbnail size,
            // adjusting the thumbnail size after taking the rounding error into account.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (display.getWidth() / (double) thumbnailSize))
                columnCount++;
            thumbnailSize = display.getWidth() / columnCount;

            // Item changes do not alter the RecyclerView's own size, which lets it skip a
            // relayout.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Built after the thumbnail size is known, because each holder reads thumbnailSize
            // when it is created.
            adapter = new ThumbnailAdapter(this);
            // Spacing is added only for the grid layout.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAds(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 covers both the direct request and the rationale dialog's request. On a grant the
        // stored pendingItemId is resumed, while a denial or an empty result array does nothing.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyAsWallpaper(pendingItemId);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * Lists one thumbnail per entry of photo_index_files, and a thumbnail's position is the index
     * given to the context menu and to the content activity. The field initializers read the outer
     * activity's resources, so the adapter can only be built once the activity is created.
     */
    public final class ThumbnailAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        private Context context;
        private final LayoutInflater inflater;

        int itemsArrayId = R.array.Gallery118773_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(itemsArrayId);

        public ThumbnailAdapter(final Context ctx) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            imageLoader = ImageCache.getInstance(ctx);
        }

        @Override
        public final int getItemCount() {
            // The count comes from the index array, not from the photo_files array that
            // getPhotoPath reads.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

                final ThumbnailHolder viewHolder = ((ThumbnailHolder) holder);
                // A holder whose layout lacks the thumbnail view is left unbound.
                if (viewHolder == null || viewHolder.thumbnail == null)
                    return;
                final String imagePath = "Gallery118773/gallery_720089_660614_118773/" + photoFiles[position];
                final ImageTagCallback callback = new ImageTagCallback(viewHolder.thumbnail, imagePath);
                // The view is tagged with the path it expects before loading. When load returns a
                // drawable at once it is shown and the tag cleared; otherwise the tag stays and
                // the image is left to the callback, which holds the same view and path.
                viewHolder.thumbnail.setTag(imagePath);

                final BitmapDrawable loadedDrawable = imageLoader.load(imagePath, callback);
                if (loadedDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(loadedDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflated with the parent but not attached, so RecyclerView can add the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        /**
         * Sizes each thumbnail to the square thumbnailSize computed in onCreate. It always handles
         * taps, and registers the context menu only when wallpaper or sharing is enabled.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            public ThumbnailHolder(final View view) {
                super(view);
                view.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            Gallery118773.this.thumbnailSize,
                            Gallery118773.this.thumbnailSize
                    ));
                }
            }

            @Override
            public final void onClick(final View view) {
                // The current adapter position is passed as the "index_position" extra to the
                // content activity.
                final int index = getAdapterPosition();
                try {
                    // The content activity class is looked up by name at run time, and a tap does
                    // nothing if it is absent. CLEAR_TOP clears any activities above an existing
                    // instance in the task.
                    final Class<?> activityClass = Class.forName("com.mivorio.dev660614.app720089.Gallery118773_Content");
                    Intent intent = new Intent(Gallery118773.this, activityClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", index);
                    ActivityLauncher.launch(Gallery118773.this, intent);
                } catch (final ClassNotFoundException e) {
                    /* do nothing */
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo info) {
                // The position becomes each entry's item id, and the group id (1 wallpaper, 3
                // share) selects the action in onContextItemSelected.
                final int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
