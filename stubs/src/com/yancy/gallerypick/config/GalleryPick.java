/* Stand-in for GalleryPick (not served by any registry): only the members this app calls. No picker screen is shown. */
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.os.Environment;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * open() "picks" the pictures found in the configured folder (external storage root + filePath,
 * or the app's external Pictures folder when none is set): the first maxSize of them in name
 * order (one when not multi-select). The callback gets onStart, then onSuccess with their paths
 * (onCancel when the folder has none), then onFinish.
 */
public class GalleryPick {

    private static final GalleryPick INSTANCE = new GalleryPick();

    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public void open(Activity activity) {
        GalleryConfig.Builder config = galleryConfig.getBuilder();
        IHandlerCallBack callBack = config.iHandlerCallBack;
        if (callBack == null) {
            return;
        }
        callBack.onStart();
        File dir = config.filePath == null
                ? activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                : new File(Environment.getExternalStorageDirectory(), config.filePath);
        File[] files = dir == null ? null : dir.listFiles();
        List<String> photos = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            int max = config.multiSelect ? config.maxSize : 1;
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (photos.size() < max && file.isFile() && name.matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                    photos.add(file.getAbsolutePath());
                }
            }
        }
        if (photos.isEmpty()) {
            callBack.onCancel();
        } else {
            callBack.onSuccess(photos);
        }
        callBack.onFinish();
    }
}
