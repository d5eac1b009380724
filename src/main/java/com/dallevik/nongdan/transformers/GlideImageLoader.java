/*
 * Lets the GalleryPick picker load its pictures through Glide, centre-cropped, with a placeholder
 * while loading and an error picture on failure.
 */
package com.dallevik.nongdan.transformers;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.dallevik.nongdan.R;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

/**
 * GalleryPick 图片加载（Glide）
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, GalleryImageView galleryImageView, int width, int height) {
        Glide.with(context)
                .load(path)
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.error_loading_pic)
                .centerCrop()
                .into(galleryImageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
