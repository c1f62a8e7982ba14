/*
 * Holds decoded thumbnails in an LRU cache weighed in bitmap bytes and starts an ImageLoadTask for
 * each miss. The task writes its result back through put. A miss returns null at once, so the
 * caller shows nothing until the task sets the image on its view.
 */
package com.mivorio.dev893257.app1031276;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * Keeps the decoded thumbnails in memory and hands each missing one to its ImageLoadTask.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(int maxBytes) {
        this.cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Sizes are counted in bytes to match the byte budget given to the constructor, so
                // eviction begins once the bitmaps together exceed it.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /** One loader for the app, its cache an eighth of the memory the app may use. */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // With a 256 MB heap limit, the cache may hold 32 MB of bitmaps.
            instance = new ImageLoader((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return instance;
    }

    /**
     * The cached drawable for path, or null while task decodes it off the main thread.
     */
    public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // An AsyncTask runs only once, so each miss needs a fresh task; the thread pool lets
            // several thumbnails decode in parallel.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
