/*
 * Sets a loaded bitmap on a PhotoView only when the view's String tag still equals the expected
 * tag, ignoring case. A view since retagged for another image keeps that image. The view is held
 * softly and skipped once cleared.
 */
package com.mivorio.dev660614.app717302;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewTagCallback implements ImageLoader.BitmapLoadListener {
    private final SoftReference<PhotoView> imageRef;
    private final String expectedTag;

    public PhotoViewTagCallback(PhotoView imageView, String tag) {
        this.imageRef = new SoftReference<>(imageView);
        this.expectedTag = tag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable drawable) {
        PhotoView imageView = this.imageRef.get();
        if (imageView != null) {
            Object tag = imageView.getTag();
            if (tag instanceof String) {
                String imageTag = (String) tag;
                if (imageTag.equalsIgnoreCase(expectedTag)) {
                    imageView.setImageDrawable(drawable);
                    // Clearing the tag stops repeat deliveries for the same tag.
                    imageView.setTag(null);
                }
            }
        }
    }
}
