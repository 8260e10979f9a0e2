/*
 * Puts a loaded bitmap into an ImageView only if the view's tag still equals the construction tag,
 * ignoring case. A view since retagged for another image keeps that image.
 */
package com.mivorio.dev660614.app717302;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewTagCallback implements ImageLoader.BitmapLoadListener {
    private final SoftReference<ImageView> imageRef;
    private final String expectedTag;

    public ImageViewTagCallback(ImageView imageView, String tag) {
        this.imageRef = new SoftReference<>(imageView);
        this.expectedTag = tag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable drawable) {
        ImageView imageView = this.imageRef.get();
        if (imageView != null) {
            Object tag = imageView.getTag();
            // A null or non-String tag means the bitmap is dropped.
            if (tag instanceof String) {
                String imageTag = (String) tag;
                if (imageTag.equalsIgnoreCase(expectedTag)) {
                    imageView.setImageDrawable(drawable);
                    // Clearing the tag makes later deliveries for the same tag skip this view.
                    imageView.setTag(null);
                }
            }
        }
    }
}
