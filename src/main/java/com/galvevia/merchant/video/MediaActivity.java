/*
 * Lists local videos from the media store, filtered by minimum duration and ordered by date added,
 * and returns the tapped one to the caller. onCreate reads the extras and fills the videos list
 * through loadVideos before the grid is built, then shows the empty label if nothing was found.
 * VideoAdapter renders that same list, and a tap hands the item to returnVideo, which sets
 * RESULT_OK with the path and duration and finishes; the back button finishes with RESULT_CANCELED
 * and no data.
 */
package com.galvevia.merchant.video;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a local video from the media store in a four-column grid.
 * Extras: "min_video_duration" (ms; shorter videos are left out), "sort_mode" (0 newest first,
 * otherwise oldest first). The result carries "video_path", "duration" (ms) and
 * "oritation_flag" (true: the stored width and height are used as they are).
 */
public class MediaActivity extends AppCompatActivity {
    private static final int COLUMNS = 4;

    /**
     * One query row: the file path from DATA and the duration in milliseconds.
     */
    private static class Video {
        String path;
        int duration;
    }

    /**
     * Filled once in onCreate and not changed afterwards, which is why the adapter never needs
     * notify calls.
     */
    private final List<Video> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        findViewById(R.id.iv_media_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The default 0 lets every video through the duration filter.
        int minDuration = getIntent().getIntExtra("min_video_duration", 0);
        int sortMode = getIntent().getIntExtra("sort_mode", 0);
        // Must run before the empty check below, which reads the list it fills.
        loadVideos(minDuration, sortMode);
        findViewById(R.id.tv_media_empty).setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = findViewById(R.id.rv_media);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        recyclerView.addItemDecoration(new GalleryItemDecoration());
        recyclerView.setAdapter(new VideoAdapter());
    }

    private void loadVideos(int minDuration, int sortMode) {
        // Keeps rows with DURATION at or above minDuration and orders them by DATE_ADDED,
        // descending for sort mode 0 and ascending for any other value, e.g. 1 gives oldest first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                MediaStore.Video.Media.DURATION + ">=?", new String[]{String.valueOf(minDuration)},
                MediaStore.Video.Media.DATE_ADDED + (sortMode == 0 ? " DESC" : " ASC"));
        // A null cursor leaves the list empty, so the empty label is shown.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone from disk, are skipped, so each listed
                // entry points at an existing file.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                Video video = new Video();
                video.path = path;
                video.duration = cursor.getInt(1);
                videos.add(video);
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            cursor.close();
        }
    }

    private void returnVideo(Video video) {
        Intent data = new Intent();
        data.putExtra("video_path", video.path);
        data.putExtra("duration", video.duration);
        data.putExtra("oritation_flag", true);
        setResult(RESULT_OK, data);
        finish();
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView thumb;
            final TextView duration;

            Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.iv_media_thumb);
                duration = itemView.findViewById(R.id.tv_media_duration);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_video, parent, false);
            // Each thumbnail is as tall as the screen width divided by COLUMNS, e.g. 1080 px gives
            // 270 px, so cells come out about as tall as a column is wide.
            view.findViewById(R.id.iv_media_thumb).getLayoutParams().height =
                    parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final Video video = videos.get(position);
            // Glide is bound to this activity's lifecycle; centerCrop fills the cell with the
            // middle of the frame.
            Glide.with(MediaActivity.this).load(new File(video.path))
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_image))
                    .into(holder.thumb);
            // Integer division drops the milliseconds: 125400 ms is 125 s, shown as "02:05"; an
            // hour or more keeps counting minutes, e.g. 3725 s shows "62:05".
            int seconds = video.duration / 1000;
            holder.duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            // The listener captures this bind's video, and rebinding a recycled holder replaces
            // it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnVideo(video);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
