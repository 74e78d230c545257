/* Stand-in for the com.dhc.gallery picker/recorder library: only the members this app calls. */
package com.dhc.gallery;

import android.app.Activity;
import android.content.Intent;

/**
 * Fluent launcher. Type 2 records a video with the device camera within the given limits; the
 * caller receives the file path as the "video_path" extra in onActivityResult(requestCode, ...).
 */
public class GalleryHelper {
    private final Activity activity;
    private int type;
    private int requestCode;
    private int limitRecordTime;
    private int limitRecordSize;

    private GalleryHelper(Activity activity) {
        this.activity = activity;
    }

    public static GalleryHelper with(Activity activity) {
        return new GalleryHelper(activity);
    }

    /** 2 = record a video. */
    public GalleryHelper type(int type) {
        this.type = type;
        return this;
    }

    public GalleryHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Longest recording, in seconds. */
    public GalleryHelper limitRecordTime(int seconds) {
        this.limitRecordTime = seconds;
        return this;
    }

    /** Largest recording, in MB. */
    public GalleryHelper limitRecordSize(int megabytes) {
        this.limitRecordSize = megabytes;
        return this;
    }

    public void execute() {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(GalleryActivity.EXTRA_TYPE, type);
        intent.putExtra(GalleryActivity.EXTRA_LIMIT_TIME, limitRecordTime);
        intent.putExtra(GalleryActivity.EXTRA_LIMIT_SIZE, limitRecordSize);
        activity.startActivityForResult(intent, requestCode);
    }
}
