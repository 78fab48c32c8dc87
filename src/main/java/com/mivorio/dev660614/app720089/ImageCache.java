/*
 * Memory cache of drawables decoded from app assets, shared through one lazily built instance.
 * load answers from the LruCache at once. On a miss it queues the decode on a single background
 * thread, then posts to the main looper. That post both stores the drawable and calls the
 * listener, so cache writes and callbacks happen on the main thread in request order.
 */
package com.mivorio.dev660614.app720089;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one memory cache of decoded assets. Assets that are not in it yet are decoded off the
 * main thread and handed to their listener on it.
 */
public final class ImageCache {

    public interface BitmapListener {
        void onBitmapLoaded(BitmapDrawable drawable);
    }

    private static ImageCache instance;

    private final Context context;
    /**
     * A single thread, so decodes run one after another in the order load was called.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Sized in KiB, to an eighth of the memory this process may use.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(final String key, final BitmapDrawable value) {
                    // Measured in KiB to match the cache's maximum size. A 1000 by 800 ARGB_8888
                    // bitmap of 3,200,000 bytes counts as 3125, and one under 1 KiB counts as 0.
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageCache(final Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(final Context context) {
        if (instance == null) {
            // Keeps the application context, so the instance never holds on to the first caller's
            // activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null while the asset is decoded for the listener.
     */
    public BitmapDrawable load(final String assetPath, final BitmapListener listener) {
        final BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two misses for the same path before the first decode ends queue two decodes, and the
        // later put replaces the earlier entry.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    final InputStream in = context.getAssets().open(assetPath);
                    try {
                        bitmap = BitmapSampler.decodeSampledBitmap(in);
                    } finally {
                        in.close();
                    }
                } catch (final IOException e) {
                    // When the read fails, or the bitmap below is null, the listener is never
                    // called and nothing is cached.
                    e.printStackTrace();
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(assetPath, drawable);
                        listener.onBitmapLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
