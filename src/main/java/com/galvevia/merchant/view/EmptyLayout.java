/*
 * Shows one of four states over a list area: a loading spinner, a network-error picture, a no-data
 * message, or nothing. setErrorType is the one place that switches the child views. The image and
 * no-data setters store their value first and re-apply the current state only when that value is
 * on screen. A tap in the error or no-data state switches to loading and hands the click to the
 * listener set by setOnLayoutClickListener.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * Full-area state view laid over a list: network error (tap to retry), loading, no data, or
 * hidden.
 */
public class EmptyLayout extends LinearLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private View loading;
    private ImageView img;
    private TextView tv;
    private int errorType = NETWORK_LOADING;
    private int imgRes;
    private String noDataContent;
    private View.OnClickListener layoutClickListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_empty_layout, this, true);
        loading = findViewById(R.id.empty_layout_loading);
        img = (ImageView) findViewById(R.id.empty_layout_img);
        tv = (TextView) findViewById(R.id.empty_layout_text);
        noDataContent = context.getString(R.string.empty_layout_no_data);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the error and no-data states retry; the layout then shows loading.
                if ((errorType == NETWORK_ERROR || errorType == NODATA) && layoutClickListener != null) {
                    // Switching to loading before calling the listener lets the listener set
                    // another state itself without it being overwritten, for example error again
                    // when a retry fails at once.
                    setErrorType(NETWORK_LOADING);
                    layoutClickListener.onClick(v);
                }
            }
        });
        setErrorType(NETWORK_LOADING);
    }

    public void setErrorType(int type) {
        errorType = type;
        // Only HIDE_LAYOUT hides the view; any other value, even one outside 1 to 4, shows it.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        loading.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        switch (type) {
            case NETWORK_ERROR:
                // With no image set, the error state falls back to the built-in no-network
                // picture; the no-data state instead hides the image.
                img.setImageResource(imgRes != 0 ? imgRes : R.drawable.img_no_network);
                img.setVisibility(VISIBLE);
                tv.setText(R.string.empty_layout_error);
                break;
            case NETWORK_LOADING:
                img.setVisibility(GONE);
                tv.setText(R.string.empty_layout_loading);
                break;
            case NODATA:
                img.setImageResource(imgRes);
                img.setVisibility(imgRes != 0 ? VISIBLE : GONE);
                tv.setText(noDataContent);
                break;
            // HIDE_LAYOUT and unknown values leave the image and text as they were.
            default:
                break;
        }
    }

    /**
     * Image of the error and no-data states.
     */
    public void setErrorImag(int resId) {
        imgRes = resId;
        // Re-applies the state only when it shows the image; in loading or hidden the id is just
        // stored for later.
        if (errorType == NETWORK_ERROR || errorType == NODATA) {
            setErrorType(errorType);
        }
    }

    public void setNoDataContent(String content) {
        noDataContent = content;
        if (errorType == NODATA) {
            tv.setText(content);
        }
    }

    /**
     * Sets the no-data text and shows it at once when the layout is in the no-data state.
     */
    public void showTvNoData(String content) {
        setNoDataContent(content);
        tv.setVisibility(VISIBLE);
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        layoutClickListener = listener;
    }
}
