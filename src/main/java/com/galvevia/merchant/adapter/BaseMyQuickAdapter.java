/*
 * Base for BaseQuickAdapter lists that adds one shared setup: a fade-in item animation, the header
 * kept alongside the empty view, a custom load-more layout, and an empty view built from
 * constructor arguments. Every constructor stores its fields and then calls init, which reads
 * showEmptyView and the empty-view fields, so they must be set before init runs.
 * setCustomEmptyView builds either a picture-and-text view with an optional reload link or a blank
 * layout, and installs it after a delay. Subclasses react to the reload link by overriding
 * onClickEmpty.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.galvevia.merchant.R;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public abstract class BaseMyQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private Context context;
    /**
     * Defaults to true; only the four-argument constructor can switch the empty view off.
     */
    private boolean showEmptyView = true;
    /**
     * A value of 0 selects the picture-and-text layout, and any other value selects
     * app_empty_view_null. Only the eight-argument constructor sets it, so the other constructors
     * use 0.
     */
    private int showEmptyType = 0;

    private int emptyResId;                //无数据时显示图片的资源id
    private String emptyMsg;               //无数据时的文本信息
    private String emptyClickMsg;          //无数据时的可点击的文本信息
    private boolean isClickEmpty;          //当前是否可以点击重新加载数据


    /**
     * Uses the default picture and message. emptyClickMsg stays null and isClickEmpty stays false,
     * so no reload link is shown.
     */
    public BaseMyQuickAdapter(Context context, int layoutResId, List<T> data) {
        super(layoutResId, data);
        this.context = context;

        //空数据显示的图片和文字
        this.emptyResId = R.drawable.img_no_weibo;
        this.emptyMsg = "暂无相关信息";

        init();
    }

    public BaseMyQuickAdapter(Context context, int layoutResId, List<T> data, int showEmptyType, int emptyResId, String emptyMsg, String emptyClickMsg, boolean isClickEmpty) {
        super(layoutResId, data);
        this.context = context;
        this.showEmptyType = showEmptyType;
        this.emptyResId = emptyResId;
        this.emptyMsg = emptyMsg;
        this.emptyClickMsg = emptyClickMsg;
        this.isClickEmpty = isClickEmpty;

        init();
    }

    public BaseMyQuickAdapter(Context context, int layoutResId, List<T> data, int emptyResId, String emptyMsg, String emptyClickMsg, boolean isClickEmpty) {
        super(layoutResId, data);
        this.context = context;
        this.emptyResId = emptyResId;
        this.emptyMsg = emptyMsg;
        this.emptyClickMsg = emptyClickMsg;
        this.isClickEmpty = isClickEmpty;

        init();
    }

    public BaseMyQuickAdapter(Context context, int layoutResId, List<T> data, boolean showEmptyView) {
        super(layoutResId, data);
        this.context = context;
        this.showEmptyView = showEmptyView;

        init();
    }

    /**
     * Because init is protected and called from the constructors, a subclass override runs before
     * the subclass's own constructor body has set any of its fields.
     */
    protected void init() {
        //设置显示动画
        this.openLoadAnimation(BaseQuickAdapter.ALPHAIN);          //设置为渐显动画

        //开启header和emptyView
        this.setHeaderAndEmpty(true);

        //自定义加载更多的View状态
        this.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.my_brvah_quick_view_load_more;          //加载更多布局
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.load_more_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.load_more_load_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.load_more_load_end_view;
            }
        });

        // When this is false, init installs no empty view, but setShowEmptyView can still install
        // one later.
        if (showEmptyView) {
            setCustomEmptyView(context, emptyResId, emptyMsg, emptyClickMsg, isClickEmpty, showEmptyType);
        }

    }

    private void setCustomEmptyView(Context context, int emptyResId, String emptyMsg, String emptyClickMsg, boolean isClickEmpty, int emptyType) {
        final View emptyView;

        switch (emptyType) {
            case 0:
                emptyView = LayoutInflater.from(context).inflate(R.layout.app_empty_view, getRecyclerView(), false);
                ImageView ivEmpty = emptyView.findViewById(R.id.ivEmpty);
                TextView tvEmptyText = emptyView.findViewById(R.id.tvEmptyText);
                TextView tvEmptyClickText = emptyView.findViewById(R.id.tvEmptyClickText);

                ivEmpty.setImageResource(emptyResId);
                tvEmptyText.setText(emptyMsg);
                if (NullUtil.isStringEmpty(emptyMsg)) {
                    tvEmptyText.setVisibility(View.GONE);
                }
                // The reload link shows only when isClickEmpty is true. Its tap goes to
                // onClickEmpty, which does nothing unless a subclass overrides it.
                if (isClickEmpty) {
                    tvEmptyClickText.setVisibility(View.VISIBLE);
                    tvEmptyClickText.setText(emptyClickMsg);
                    tvEmptyClickText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickEmpty();
                        }
                    });
                } else {
                    tvEmptyClickText.setVisibility(View.GONE);
                }
                break;

            default:
                emptyView = LayoutInflater.from(context).inflate(R.layout.app_empty_view_null, getRecyclerView(), false);

                break;
        }

        //设置延时设置是为了使第一次无数据默认不显示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setEmptyView(emptyView);
            }
        }, 800);

    }

    /**
     * Rebuilds the empty view with the stored picture, messages and click setting but with the
     * given type, ignoring showEmptyView. The change still lands after the 800 ms delay.
     */
    public void setShowEmptyView(int showEmptyType) {
        setCustomEmptyView(context, emptyResId, emptyMsg, emptyClickMsg, isClickEmpty, showEmptyType);
    }

    /**
     * Hook for the reload link; it does nothing by default.
     */
    public void onClickEmpty() {

    }


}
