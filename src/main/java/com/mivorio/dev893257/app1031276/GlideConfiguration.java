package com.mivorio.dev893257.app1031276;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    /**
     * Asks Glide to prefer ARGB_8888 decoding, keeping full colour and alpha.
     */
    @Override
    public void a(f_2 builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
