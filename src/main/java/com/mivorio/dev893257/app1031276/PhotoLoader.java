/*
 * Loads full-size photos from the app's assets into image views through Glide, using one shared
 * instance.
 */
package com.mivorio.dev893257.app1031276;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the full-size photos with Glide, which GlideConfiguration sets up.
 */
public final class PhotoLoader {
    private static PhotoLoader instance;

    private PhotoLoader() {
    }

    /** Glide keeps its requests per screen, so one loader serves every screen. */
    public static synchronized PhotoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoLoader();
        }
        return instance;
    }

    /** Loads the asset at assetPath into view, tied to the view's screen. */
    public void load(String assetPath, ImageView view) {
        Glide.with(view.getContext()).load(Uri.parse("file:///android_asset/" + assetPath)).into(view);
    }
}
