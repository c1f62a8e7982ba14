/*
 * Reads one image from the app's assets on a background thread, decodes it and stores it in the
 * ImageLoader passed to execute. Back on the main thread, it shows the image only if the view
 * still waits for the same path. The view is held weakly, so a pending task does not keep a closed
 * screen's views alive. Resources are taken in the constructor, while the view is surely there.
 */
package com.mivorio.dev893257.app1031276;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset into the loader's cache. The image is set on the view only while the view's
 * tag is still this path, since a recycled view may have been bound to another photo meanwhile;
 * the tag is then cleared.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {
    private final WeakReference<ImageView> viewRef;
    private final String path;
    private final Resources resources;

    public ImageLoadTask(ImageView view, String path) {
        this.viewRef = new WeakReference<>(view);
        this.path = path;
        this.resources = view.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(ImageLoader... loaders) {
        try (InputStream in = resources.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // execute must be given the loader as its first argument. The drawable is cached even
            // when the view has moved on, so a later request for this path is a hit.
            loaders[0].put(path, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // A null drawable means the file failed to open or decode; the view then keeps whatever it
        // shows.
        if (drawable != null && view != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
