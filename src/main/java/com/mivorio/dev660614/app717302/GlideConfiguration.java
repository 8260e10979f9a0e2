package com.mivorio.dev660614.app717302;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(f_2 builder)
    {
        // Prefer ARGB_8888 decoding, 4 bytes per pixel with full alpha, over lower-precision
        // formats.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
