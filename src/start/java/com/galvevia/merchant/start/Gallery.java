package com.galvevia.merchant.start;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvevia.merchant.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The device's photo gallery for a test: JPEG files on the external storage, listed by the media
 * store ("media" provider), newest first, as the image pickers query it.
 */
public final class Gallery {
    private static final List<String> photos = new ArrayList<>();
    private static final List<Object[]> videos = new ArrayList<>();
    private static Object application;

    private Gallery() {
    }

    /** Puts this many photos (distinct colours, 400 x 300) into the gallery and returns their paths. */
    public static List<String> photos(int count) throws IOException {
        // A new Robolectric application means a new test. The static lists are cleared so that
        // photos and videos from an earlier test are not listed. The provider is also registered
        // again, for the new application.
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            photos.clear();
            videos.clear();
            Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        }
        // Both photos and videos go under the external storage's DCIM/Camera folder.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        List<String> added = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // Each photo's hue moves on by 0.17 from the one before, wrapping at 1. For example,
            // the third photo in the gallery gets hue 0.34 and the seventh gets 1.02 % 1 = 0.02,
            // so neighbouring photos differ in colour.
            g.setColor(java.awt.Color.getHSBColor((photos.size() * 0.17f) % 1f, 0.6f, 0.9f));
            g.fillRect(0, 0, 400, 300);
            g.dispose();
            // The number in the name grows with the gallery's size, so photos added one after
            // another get distinct names.
            File file = new File(dir, "IMG_" + (20260101 + photos.size()) + ".jpg");
            ImageIO.write(image, "jpg", file);
            // Photos are put in front so that the list, and each query, stays newest first.
            photos.add(0, file.getPath());
            // The result only holds this call's photos, oldest of them first.
            added.add(file.getPath());
        }
        return added;
    }

    /**
     * Puts a video of this length (an MP4 file, 480 x 270, with the frames and the metadata that
     * the platform's MediaMetadataRetriever reports for it) into the gallery; returns its path.
     */
    public static String video(int seconds) throws IOException {
        if (application != RuntimeEnvironment.getApplication()) {
            // With a count of 0 this only resets the gallery and registers the provider for the
            // new test.
            photos(0);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, "VID_" + (20260101 + videos.size()) + ".mp4");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // Only a short placeholder body is written. What the retriever reports comes from the
            // metadata and frames registered below for this path.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'});
            out.write(new byte[]{0, 0, 4, 8, 'm', 'd', 'a', 't'});
            out.write(new byte[1024]);
        }
        String path = file.getPath();
        // The duration is kept in milliseconds: 15 seconds gives 15000. It is the same value that
        // the query's duration column returns.
        videos.add(0, new Object[]{path, seconds * 1000});
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "270");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // One dark grey bitmap stands for every frame time below.
        Bitmap frame = Bitmap.createBitmap(480, 270, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        // The first frame, and the middle one that thumbnails are made of (times in microseconds).
        for (long t : new long[]{-1, 0, seconds * 500_000L}) {
            ShadowMediaMetadataRetriever.addFrame(path, t, frame);
        }
        return path;
    }

    /**
     * Taps the view that opens the image selector on this screen, picks the photos at these
     * positions of its grid (newest first), confirms a multiple choice, and returns to the screen
     * with the choice.
     */
    public static void pick(Driver d, Activity screen, View opener, int... positions) {
        d.current = screen;
        d.click(opener);
        Activity selector = d.follow();
        RecyclerView grid = selector.findViewById(R.id.rv_selector_images);
        // RecyclerView only has view holders for rows that have been laid out. Without this
        // measure and layout, findViewHolderForAdapterPosition returns null and the click fails.
        // Positions must fall within the rows that fit in 1080 x 1920.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int position : positions) {
            d.click(grid.findViewHolderForAdapterPosition(position).itemView);
        }
        // If the taps already closed the selector, there is nothing left to confirm.
        if (!selector.isFinishing()) {
            d.click(selector.findViewById(R.id.btn_selector_commit));
        }
        d.back(screen);
    }

    /** Answers image queries with the gallery's photos (column _data), newest first. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With no projection, the cursor has the _data column alone.
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            // Video queries get _data and duration; any other column is null.
            if (uri.getPath().contains("/video/")) {
                for (Object[] video : videos) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = MediaStore.Video.Media.DATA.equals(columns[i]) ? video[0]
                                : MediaStore.Video.Media.DURATION.equals(columns[i]) ? video[1] : null;
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }
            // Ids count down from the number of photos, so the newest photo has the largest id.
            // With 3 photos the rows get ids 3, 2, 1.
            long id = photos.size();
            for (String path : photos) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = MediaStore.Images.Media.DATA.equals(columns[i]) ? path
                            : MediaStore.Images.Media.MIME_TYPE.equals(columns[i]) ? "image/jpeg"
                            : MediaStore.Images.Media._ID.equals(columns[i]) ? id : null;
                }
                cursor.addRow(row);
                id--;
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri, video ones included, is typed as a JPEG.
            return "image/jpeg";
        }

        /** As the media store of an app of target 28 (legacy storage): the file that _data names joins the gallery. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The inserted file goes in front, so it becomes the newest photo.
            photos.add(0, values.getAsString(MediaStore.Images.Media.DATA));
            // The id returned is the new size, which is the id the next query gives this photo as
            // its first row.
            return ContentUris.withAppendedId(uri, photos.size());
        }

        /**
         * Nothing is ever removed; no row counts as deleted.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        /**
         * Rows never change; no row counts as updated.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
