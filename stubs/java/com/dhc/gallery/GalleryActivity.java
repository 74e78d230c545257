/* Stand-in for the com.dhc.gallery picker/recorder library: only the members this app calls. */
package com.dhc.gallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Invisible relay started by GalleryHelper: opens the camera's video capture with the time and
 * size limits, then returns the recorded file's path as the "video_path" extra (RESULT_OK), or
 * RESULT_CANCELED when nothing was recorded.
 */
public class GalleryActivity extends Activity {
    static final String EXTRA_TYPE = "gallery_type";
    static final String EXTRA_LIMIT_TIME = "gallery_limit_time";
    static final String EXTRA_LIMIT_SIZE = "gallery_limit_size";
    private static final int TYPE_RECORD_VIDEO = 2;
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) != TYPE_RECORD_VIDEO) {
            finishWith(null);
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        int seconds = getIntent().getIntExtra(EXTRA_LIMIT_TIME, 0);
        int megabytes = getIntent().getIntExtra(EXTRA_LIMIT_SIZE, 0);
        if (seconds > 0) capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, seconds);
        if (megabytes > 0) capture.putExtra(MediaStore.EXTRA_SIZE_LIMIT, megabytes * 1024L * 1024L);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            finishWith(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = pathOf(data.getData());
        }
        finishWith(path);
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void finishWith(String path) {
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra("video_path", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
