/*
 * Loads image file paths from the MediaStore into a three-column grid and tracks the user's picks
 * in resultList. onCreate reads the mode, limit and preselection from the intent, sets up the back
 * and commit buttons, then queries the images synchronously before attaching the adapter. Taps go
 * through onImageClick: single mode returns the tapped path at once, and multi mode toggles the
 * path within maxCount and refreshes that cell and the commit button. returnResult is the only
 * place RESULT_OK is set.
 */
package me.nereo.multi_image_selector;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures from the device's media store, newest first.
 * Extras: "select_count_mode" (0 single: a tap returns the picture; 1 multiple, the default),
 * "max_select_count" (default 9), "default_list" (paths selected at start), "show_gif" (GIFs are
 * left out unless set). The chosen paths come back in the String list extra "select_result".
 */
public class MultiImageSelectorActivity extends AppCompatActivity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_SHOW_GIF = "show_gif";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int COLUMNS = 3;

    /**
     * Paths shown in the grid, newest first. loadImages fills it once, and the adapter reads it by
     * position.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Selected paths in the order they were chosen. This is also the list returned to the caller.
     */
    private final ArrayList<String> resultList = new ArrayList<>();
    private int mode;
    private int maxCount;
    private Button btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        Intent intent = getIntent();
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        boolean showGif = intent.getBooleanExtra(EXTRA_SHOW_GIF, false);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Preselection is ignored in single mode. In multi mode, the default paths count toward
        // maxCount even when they are not in the grid.
        if (mode == MODE_MULTI && defaults != null) {
            resultList.addAll(defaults);
        }

        findViewById(R.id.iv_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves the caller with RESULT_CANCELED and no data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        btnCommit = findViewById(R.id.btn_selector_commit);
        btnCommit.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!resultList.isEmpty()) {
                    returnResult();
                }
            }
        });
        // Has to follow the btnCommit assignment, because updateCommit dereferences it.
        updateCommit();

        // The query runs on the main thread during onCreate. images has to be filled before the
        // empty text and the adapter are set up.
        loadImages(showGif);
        findViewById(R.id.tv_selector_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.rv_selector_images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        recyclerView.setAdapter(new ImageAdapter());
    }

    private void loadImages(boolean showGif) {
        // Without show_gif, rows whose MIME type equals image/gif are excluded through a bound
        // argument. With it, no filter is applied.
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] args = showGif ? null : new String[]{"image/gif"};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose DATA path is null, or whose file no longer exists on disk, are
                // skipped.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            // The finally block releases the cursor even if reading throws.
            cursor.close();
        }
    }

    private void updateCommit() {
        // With 3 of 9 chosen, the label reads "完成(3/9)". With none chosen, it shows the bare label
        // and the button is disabled.
        btnCommit.setText(resultList.isEmpty() ? "完成" : "完成(" + resultList.size() + "/" + maxCount + ")");
        btnCommit.setEnabled(!resultList.isEmpty());
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    private void onImageClick(String path, int position, RecyclerView.Adapter adapter) {
        // Single mode replaces any earlier pick with the tapped path and finishes immediately.
        if (mode == MODE_SINGLE) {
            resultList.clear();
            resultList.add(path);
            returnResult();
            return;
        }
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            resultList.add(path);
        }
        // Only the tapped cell is rebound, which redraws its check mark from resultList.
        adapter.notifyItemChanged(position);
        updateCommit();
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final ImageView check;

            Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_selector_image);
                check = itemView.findViewById(R.id.iv_selector_check);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_image_selector, parent, false);
            // The image height is set to a third of the screen width, one column's share, e.g.
            // 360px on a 1080px-wide screen.
            int side = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            view.findViewById(R.id.iv_selector_image).getLayoutParams().height = side;
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            final String path = images.get(position);
            Glide.with(MultiImageSelectorActivity.this).load(new File(path))
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_image))
                    .into(holder.image);
            if (mode == MODE_MULTI) {
                holder.check.setVisibility(View.VISIBLE);
                // The check state is read from resultList on every bind, so recycled cells show
                // the right mark.
                holder.check.setImageResource(resultList.contains(path) ? R.drawable.icon_select_true : R.drawable.icon_select_false);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken from the holder at click time rather than from the
                    // bind argument. The path was captured at bind.
                    onImageClick(path, holder.getAdapterPosition(), ImageAdapter.this);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
