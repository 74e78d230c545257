/*
 * Base RecyclerView adapter that lays out rows as headers first, then data items, then footers,
 * and collapses the list to one state row when mMode is loading, error or empty. getItemCount,
 * getItemViewType and onBindViewHolder all derive positions from mMode and the sizes of mHeaders,
 * mData and mFooters, so every change to these must be followed by a notify call, as the mutators
 * here do. onCreateViewHolder sends each view type to an overridable factory and wires click
 * listeners that fire 200 ms later. setCanPullToRefresh adds a touch-driven pull-to-refresh header
 * whose state machine moves the header by changing its top padding and calls OnRefreshListener.
 */
package com.galvevia.merchant.view.recyclerview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

/**
 * Use RecyclerViewBaseAdapter like the BaseAdapter, it supports setting headers,
 * footers, setEmptyImage(ImageView,TextView,TextView) and an empty list.
 * <p>
 * In order to support Headers, Footers and empty list the ViewHolder subclass,
 * it is necessary to use the method {@link #getItemRealViewType(int)} method to
 * return your Item ViewHolder type. Adapter type must begin with 0, so
 * normally, it will do subclass constant.
 * <p>
 * Modes and view types: 0 data, 1 loading, 2 error, 3 empty, 4 pull-to-refresh
 * header, 5 load-more footer, 6 plain header, 7 plain footer.
 */

public abstract class RecyclerViewBaseAdapter<T>
        extends RecyclerView.Adapter {

    /**
     * Subtracted from the parent's height when sizing the loading, error and empty rows, so they
     * fill the area below a toolbar.
     */
    protected int mToolBarHeight = 0;
    /**
     * Each listener stays null until its setter is called; a click on a row whose listener is null
     * does nothing.
     */
    private YfListInterface.OnItemClickListener mOnItemClickListener;
    private YfListInterface.OnItemLongClickListener mOnItemLongClickListener;
    private YfListInterface.OnEmptyViewClickListener mOnEmptyViewClickListener;
    private YfListInterface.OnErrorViewClickListener mOnErrorViewClickListener;

    /**
     * Listeners for the pull-to-refresh header (type 4) and the load-more footer (type 5).
     */
    private YfListInterface.OnHeaderViewClickListener mOnHeaderViewClickListener;
    private YfListInterface.OnFooterViewClickListener mOnFooterViewClickListener;

    /**
     * Listeners for plain headers (type 6) and plain footers (type 7).
     */
    private YfListInterface.OnHeader1ViewClickListener mOnHeader1ViewClickListener;
    private YfListInterface.OnFooter1ViewClickListener mOnFooter1ViewClickListener;

    /**
     * Current state, can be changed by calling changeMode method.
     */
    public int mMode;
    /**
     * Header and footer entries are tags. Index 0 of each list is cast to int when its type is
     * decided, so it must be an Integer: header 4 means the pull-to-refresh header and footer 5
     * means the load-more footer.
     */
    public List<Object> mHeaders;
    public List<Object> mFooters;
    public List<T> mData;
    protected Context mContext;

    /**
     * Null lists are replaced with new empty ArrayLists, so none of the three lists is null after
     * construction.
     */
    public RecyclerViewBaseAdapter(Context context, List<T> data, List<Object> headers, List<Object> footers, int mode, int toolBarHeight) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mHeaders = headers == null ? new ArrayList<Object>() : headers;
        this.mFooters = footers == null ? new ArrayList<Object>() : footers;
        this.mMode = mode;
        mToolBarHeight = toolBarHeight;
    }

    /**
     * Set only by the constructor below. setPullToRefresh installs its touch listener on this
     * view, so pull-to-refresh needs an adapter built with that constructor.
     */
    private RefreshLoadMoreRecyclerView mLoadMoreRecyclerView;

    /**
     * Starts in mode 0 (data) with no toolbar offset.
     */
    public RecyclerViewBaseAdapter(Context context, List<T> datas, RefreshLoadMoreRecyclerView recyclerView) {
        this(context, datas, 0, 0);
        mLoadMoreRecyclerView = recyclerView;
    }

    public RecyclerViewBaseAdapter(Context context, List<T> data, int mode) {
        this(context, data, mode, 0);
    }

    public RecyclerViewBaseAdapter(Context context, List<T> data, int mode, int toolBarHeight) {
        this(context, data, null, null, mode, toolBarHeight);
    }

    /**
     * Always requests mode 0; setData(data, mode) turns that into 3 when the list ends up empty.
     */
    public void setData(List<T> data) {
        setData(data, 0);
    }

    /**
     * A null or empty argument does not clear mData: the previous items are kept and only the mode
     * changes. For example, after setData(a list of 5) a call to setData(empty) still shows those
     * 5 rows in mode 0.
     */
    public void setData(List<T> data, int mode) {
        if (mData == null)
            mData = new ArrayList<T>();
        if (!NullUtil.isListEmpty(data)) {
            mData.clear();
            mData.addAll(data);

        }

        // An empty list forces the empty state unless mode 6 was asked for. getItemCount counts
        // every row only in mode 0, so mode 6 still reports a single row.
        if (mData.isEmpty() && mode != 6) {
            mode = 3;
        }
        this.mMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Appends instead of replacing, then derives the mode from the result. This overrides any
     * loading or error mode: 0 when items exist, 3 when the list is still empty.
     */
    public void addData(List<T> data) {
        if (mData == null)
            mData = new ArrayList<T>();
        if (!NullUtil.isListEmpty(data)) {
            mData.addAll(data);
        }
        if (mData.isEmpty()) {
            mMode = 3;
        } else {
            mMode = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Sends no notification and leaves mMode unchanged, so the list changes on screen only after a
     * later notify or mode change.
     */
    public void clear() {
        mData.clear();
    }

    public List<T> getData() {
        return mData;
    }

    public List<Object> getHeaders() {
        return mHeaders;
    }

    public List<Object> getFooters() {
        return mFooters;
    }

    /**
     * Values outside 0..7 fall back to 0, the data mode.
     */
    public void changeMode(int mode) {
        if (mode < 0 || mode > 7) {
            mode = 0;
        }
        this.mMode = mode;
        notifyDataSetChanged();
    }

    /** {@inheritDoc} */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            final ViewGroup parent, int viewType) {
        // Each branch builds its holder through an overridable factory. The loading, error and
        // empty rows get height parent.getHeight() - mToolBarHeight, for example 1920 - 168 = 1752
        // px. Every click reaches its listener 200 ms later through a Handler posted on the
        // clicking thread. The listener receives the item view's tag, which this class never sets,
        // so it is null unless a subclass sets it.
        if (viewType == 1) {
            final RecyclerView.ViewHolder holder = onCreateLoadingViewHolder(parent);
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight() - mToolBarHeight));
            return holder;
        } else if (viewType == 2) {
            // The default error factory returns null, so the layout params and the click wiring
            // are skipped and null is returned.
            final RecyclerView.ViewHolder holder = onCreateErrorViewHolder(parent);
            if (holder != null) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight() - mToolBarHeight));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (mOnErrorViewClickListener != null) {
                            // The listener is read again when the delayed runnable runs, 200 ms
                            // after the click, not at click time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mOnErrorViewClickListener.onErrorViewClick(v);
                                }
                            }, 200);

                        }
                    }
                });
            }
            return holder;
        } else if (viewType == 4) {
            // Type 4 is produced only for header index 0 holding the tag 4.
            final RecyclerView.ViewHolder holder = onCreateRefreshHeaderViewHolder(parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mOnHeaderViewClickListener != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOnHeaderViewClickListener.onHeaderViewClick(v, v.getTag());
                            }
                        }, 200);
                    }
                }
            });
            return holder;
        } else if (viewType == 6) {
            // An overriding factory may return null, so the click wiring is skipped in that case.
            final RecyclerView.ViewHolder holder = onCreateHeader1ViewHolder(parent);
            if (holder != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (mOnHeader1ViewClickListener != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mOnHeader1ViewClickListener.onHeader1ViewClick(v, v.getTag());
                                }
                            }, 200);
                        }
                    }
                });
            }
            return holder;
        } else if (viewType == 3) {
            // The empty row is sized like the loading row and forwards its clicks to the
            // empty-view listener.
            final RecyclerView.ViewHolder holder = onCreateEmptyViewHolder(parent);
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight() - mToolBarHeight));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mOnEmptyViewClickListener != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOnEmptyViewClickListener.onEmptyViewClick(v);
                            }
                        }, 200);
                    }
                }
            });
            return holder;
        } else if (viewType == 5) {
            // Type 5 is produced only for the first footer slot when mFooters.get(0) is 5.
            final RecyclerView.ViewHolder holder = onCreateFooterViewHolder(parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mOnFooterViewClickListener != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOnFooterViewClickListener.onFooterViewClick(v, v.getTag());
                            }
                        }, 200);
                    }
                }
            });
            return holder;
        } else if (viewType == 7) {
            final RecyclerView.ViewHolder holder = onCreateFooter1ViewHolder(parent);
            if (holder != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (mOnFooter1ViewClickListener != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mOnFooter1ViewClickListener.onFooter1ViewClick(v, v.getTag());
                                }
                            }, 200);
                        }
                    }
                });
            }
            return holder;
        } else {
            // Every type other than 1 through 7 reaches this branch, including the default 0 from
            // getItemRealViewType. A data type in 1..7 would be built by a state, header or footer
            // factory instead.
            final RecyclerView.ViewHolder holder = onCreateDataViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mOnItemClickListener != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOnItemClickListener.onItemClick(v, v.getTag());
                            }
                        }, 200);

                    }
                }
            });

            // Returning true consumes the long press only when a listener is set; the return value
            // is immediate even though the listener runs 200 ms later.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    if (mOnItemLongClickListener != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mOnItemLongClickListener.onItemLongClick(v, v.getTag());
                            }
                        }, 200);
                        return true;
                    }
                    return false;
                }
            });

            return holder;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // State types are checked first. After that, position ranges decide the hook: [0, H) are
        // headers, [H + D, end) are footers and the rest are data at index position - H. With 1
        // header, 3 items and 1 footer, position 0 is the header, positions 1 to 3 are items 0 to
        // 2 and position 4 is footer 0.
        if (getItemViewType(position) == 1) {
            onBindLoadingViewHolder(holder, position);
        } else if (getItemViewType(position) == 2) {
            onBindErrorViewHolder(holder, position);
        } else if (getItemViewType(position) == 3) {
            onBindEmptyViewHolder(holder, position);
        } else if (position < mHeaders.size()) {
            // Only header index 0 with the tag 4 uses the refresh-header hook. All other headers
            // use the plain-header hook with an index equal to their adapter position.
            if (mHeaders.size() > 0) {
                if (position == 0) {
                    if (4 == (int) mHeaders.get(position)) {
                        onBindHeaderViewHolder(holder, position);
                    } else {
                        int headerPos = position;
                        onBindHeader1ViewHolder(holder, headerPos);
                    }
                } else {
                    int headerPos = position;
                    onBindHeader1ViewHolder(holder, headerPos);
                }

            }
        } else if (position >= mHeaders.size() + mData.size()) {
            if (mFooters.size() > 0) {
                // Footers after the first slot are always plain. The first slot is the load-more
                // footer when mFooters.get(0) is 5. The hook receives the footer index position -
                // H - D.
                if (position > mHeaders.size() + mData.size()) {
                    onBindFooter1ViewHolder(holder, position - mHeaders.size() - mData.size());
                } else {
                    if (5 == (int) mFooters.get(0)) {
                        onBindFooterViewHolder(holder, position - mHeaders.size() - mData.size());
                    } else {
                        onBindFooter1ViewHolder(holder, position - mHeaders.size() - mData.size());
                    }
                }

            }
        } else {
            onBindDataViewHolder(holder, position - mHeaders.size());
        }

    }

    /** {@inheritDoc} */
    @Override
    public int getItemCount() {
        // In mode 0 the count is 2 headers + 10 items + 1 footer = 13 rows. Every other mode shows
        // exactly one row.
        if (mMode == 0) {
            return mData.size() + mHeaders.size() + mFooters.size();
        }
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if the layout manager is already set when the adapter
        // is attached.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Empty, header and footer rows span the whole row, for example 3 columns out
                    // of 3. Data, loading and error rows take one span.
                    return (getItemViewType(position) == 3
                            || getItemViewType(position) == 4
                            || getItemViewType(position) == 6
                            || getItemViewType(position) == 5
                            || getItemViewType(position) == 7
                    ) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // For StaggeredGridLayoutManager the same types are made full-span each time their view is
        // attached, using the holder's layout position.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            int position = holder.getLayoutPosition();
            if (getItemViewType(position) == 3
                    || getItemViewType(position) == 4
                    || getItemViewType(position) == 6
                    || getItemViewType(position) == 5
                    || getItemViewType(position) == 7
                    ) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getItemViewType(int position) {
        // Loading and error modes return their own type for any position.
        if (mMode == 1) {
            return 1;
        }
        if (mMode == 2) {
            return 2;
        }
        if (mMode == 3) {

            // In the empty mode the single row can still be a header. With exactly two headers,
            // position 0 is 4 or 6 depending on its tag and position 1 is 6. With one header, a
            // tag 4 at index 0 still yields the empty row 3, and any other tag yields 6. No
            // headers, or three or more, give 3.
            if (position < mHeaders.size()) {
                if (mHeaders.size() == 2) {
                    if (position == 0) {
                        if (4 == (int) mHeaders.get(position)) {
                            return 4;
                        } else {
                            return 6;
                        }
                    } else {
                        return 6;
                    }
                } else if (mHeaders.size() == 1) {
                    if (position == 0) {
                        if (4 == (int) mHeaders.get(position)) {
                            return 3;
                        } else {
                            return 6;
                        }
                    }
                }
            }
            return 3;
        }

        // Data mode follows the same ranges as onBindViewHolder: header 0 with tag 4 gives 4 and
        // other headers give 6. The first footer slot gives 5 when mFooters.get(0) is 5, and later
        // footers give 7.
        if (position < mHeaders.size()) {
            if (position == 0) {
                if (4 == (int) mHeaders.get(position)) {
                    return 4;
                } else {
                    return 6;
                }
            } else {
                return 6;
            }
        } else if (position >= mHeaders.size() + mData.size()) {
            if (position > mHeaders.size() + mData.size()) {
                return 7;
            } else {
                if (5 == (int) mFooters.get(0)) {
                    return 5;
                } else {
                    return 7;
                }
            }
        } else {
            // Receives the adapter position, which includes the header count, not the index into
            // mData.
            return getItemRealViewType(position);
        }
    }

    /**
     * Adapter type must begin with 0, so normally, it will do subclass
     * constant, like this:
     *
     * <pre>
     * static final int TYPE_HEADER = 1;
     * static final int TYPE_ITEM = 2;
     * static final int TYPE_FOOTER = 3;
     *
     * public int getItemRealViewType(int position) {
     *     if (position == 0) {
     *         return TYPE_HEADER;
     *     } else if (position == getItemCount() - 1) {
     *         return TYPE_FOOTER;
     *     } else {
     *         return TYPE_ITEM;
     *     }
     * }
     * </pre>
     *
     * @param position the data position.
     * @return The type of Item view corresponding to the index position data.
     */
    public int getItemRealViewType(int position) {
        // Default: every data row shares type 0.
        return 0;
    }

    /**
     * When the current list is in the process of loading, the method will be
     * called to create loading state ViewHolder.
     * @param parent ViewGroup
     * @return A new loading state ViewHolder, or a holder with an empty view by default.
     */
    public RecyclerView.ViewHolder onCreateLoadingViewHolder(ViewGroup parent) {
        // A blank View; onCreateViewHolder stretches it to the full state-row height.
        return new BaseRecyclerViewHolder(new View(parent.getContext()));
    }

    /**
     * When the list fails to load, the method will be called to create error
     * state ViewHolder.
     * @param parent ViewGroup
     * @return A new error state ViewHolder, or null by default.
     */
    public RecyclerView.ViewHolder onCreateErrorViewHolder(ViewGroup parent) {
        // Null here makes onCreateViewHolder skip sizing and click wiring for the error row.
        return null;
    }

    /**
     * Inflates the empty layout, hands its image, text and action views to setEmptyImage for
     * customization, then wraps the root in a holder.
     */
    public RecyclerView.ViewHolder onCreateEmptyViewHolder(ViewGroup parent) {
        final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
        ImageView ivEmpty = (ImageView) root.findViewById(R.id.iv_img);
        TextView tvText = (TextView) root.findViewById(R.id.tv_text);
        TextView tvEmptyAction = (TextView) root.findViewById(R.id.tv_empty_action);
        setEmptyImage(ivEmpty, tvText, tvEmptyAction);
        return new BaseRecyclerViewHolder(root);
    }

    /**
     * These fields describe the most recently created refresh header; a later call to
     * onCreateRefreshHeaderViewHolder replaces them. headView and iv_loading are always assigned
     * together.
     */
    private RelativeLayout headView;
    private ImageView iv_loading;
    private int headContentWidth;
    private int headContentHeight;
    private int refreshState = DONE;

    /**
     * The header is measured before it is attached to learn its height, then hidden with a
     * negative top padding of that height. For a 150 px header the top padding becomes -150.
     */
    public RecyclerView.ViewHolder onCreateRefreshHeaderViewHolder(ViewGroup parent) {
        LogUtil.i(TAG, "init()...");
        // Inflated with no parent, so measureView falls back to default layout params.
        headView = (RelativeLayout) View.inflate(parent.getContext(), R.layout.head_pull_to_refresh, null);
        iv_loading = (ImageView) headView.findViewById(R.id.pull_to_refresh_image);
        iv_loading.animate().setInterpolator(new LinearInterpolator());
        measureView(headView);
        // Resets the pull state even when an earlier drag had left it in another state.
        refreshState = DONE;
        headContentWidth = headView.getMeasuredWidth();
        headContentHeight = headView.getMeasuredHeight();
        LogUtil.i(TAG, "headView宽:[" + headContentWidth + "],高:[" + headContentHeight + "]");
        // header starts hidden above the list
        headView.setPadding(0, -1 * headContentHeight, 0, 0);
        headView.invalidate();
        return new BaseRecyclerViewHolder(headView);
    }

    /**
     * The default plain header is a blank View with no content.
     */
    public RecyclerView.ViewHolder onCreateHeader1ViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        return new BaseRecyclerViewHolder(view);
    }

    /**
     * When the list is at the bottom, the method will be called to create the
     * load-more footer ViewHolder.
     * @param parent ViewGroup
     * @return A new ViewHolder holding the load-more footer layout.
     */
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        // Inflated with no parent, so the layout's own root params do not apply until RecyclerView
        // assigns params.
        RelativeLayout mFootView = (RelativeLayout) View.inflate(parent.getContext(), R.layout.footer_load_more, null);
        return new BaseRecyclerViewHolder(mFootView);
    }

    /**
     * A centered, fixed end-of-list message as wide as the window and 50 dp tall, in the text_999
     * color.
     */
    public RecyclerView.ViewHolder onCreateFooter1ViewHolder(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        ToolUtil.setLayoutParams(view, ToolUtil.getWindowWidth(parent.getContext()), DensityUtil.dip2px(parent.getContext(), 50f));
        view.setText("没有更多了");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(parent.getContext().getResources().getColor(R.color.text_999));
        return new BaseRecyclerViewHolder(view);
    }

    /**
     * Customizes the empty state view. You can override the method to achieve
     * a variety of forms; by default it does nothing.
     *
     * @param ivEmpty ImageView for empty data state
     * @param tvText TextView for empty text
     * @param tvEmptyAction TextView for empty text action
     */
    protected void setEmptyImage(ImageView ivEmpty, TextView tvText, TextView tvEmptyAction) {

    }

    /**
     * Each setter replaces the previous listener; passing null disables that click.
     */
    public void setOnItemClickListener(YfListInterface.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(
            YfListInterface.OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnEmptyViewClickListener(
            YfListInterface.OnEmptyViewClickListener onEmptyViewClickListener) {
        mOnEmptyViewClickListener = onEmptyViewClickListener;
    }

    public void setOnErrorViewClickListener(
            YfListInterface.OnErrorViewClickListener onErrorViewClickListener) {
        mOnErrorViewClickListener = onErrorViewClickListener;
    }

    public void setOnHeaderViewClickListener(
            YfListInterface.OnHeaderViewClickListener onHeaderViewClickListener) {
        mOnHeaderViewClickListener = onHeaderViewClickListener;
    }

    public void setOnFooterViewClickListener(
            YfListInterface.OnFooterViewClickListener onFooterViewClickListener) {
        mOnFooterViewClickListener = onFooterViewClickListener;
    }

    public void setOnHeader1ViewClickListener(
            YfListInterface.OnHeader1ViewClickListener onHeader1ViewClickListener) {
        mOnHeader1ViewClickListener = onHeader1ViewClickListener;
    }

    public void setOnFooter1ViewClickListener(
            YfListInterface.OnFooter1ViewClickListener onFooter1ViewClickListener) {
        mOnFooter1ViewClickListener = onFooter1ViewClickListener;
    }

    /**
     * The height is applied in onCreateViewHolder, so only state rows created after this call use
     * the new value.
     */
    public void setToolBarHeight(int toolBarHeight) {
        mToolBarHeight = toolBarHeight;
        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    /**
     * Inserted at index 0 because getItemViewType treats tag 4 as the refresh header only there.
     * The contains check uses equals, so a second Integer 4 is ignored.
     */
    private void addPullToRefreshHeader(Object loadingTag) {
        if (!mHeaders.contains(loadingTag)) {
            mHeaders.add(0, loadingTag);
            notifyItemInserted(0);
        }
    }

    /**
     * Add header
     *
     * @param refreshTag TAG.
     */
    public void addHeader(Object refreshTag) {
        // Appended after existing headers, so a tag of 4 added here is not a refresh header unless
        // it is the first header. The notify position is the new last header index.
        if (!mHeaders.contains(refreshTag)) {
            mHeaders.add(refreshTag);
            notifyItemInserted(mHeaders.size() - 1);
        }
    }

    /**
     * Remove header.
     *
     * @param refreshTag
     */
    public void removeHeader(Object refreshTag) {
        // Removes the first equal tag, and its list index is also its adapter position because
        // headers start at 0.
        if (mHeaders.contains(refreshTag)) {
            int index = mHeaders.indexOf(refreshTag);
            mHeaders.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Range removal is announced before clearing, then the full refresh redraws every remaining
     * row.
     */
    public void removeAllHeader() {
        if (mHeaders.size() > 0) {
            notifyItemRangeRemoved(0, mHeaders.size());
            mHeaders.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * @param refreshTag Add footer.
     */
    public void addFooter(Object refreshTag) {
        // The new footer's adapter position is H + D + F - 1. With 1 header, 5 items and this
        // first footer, that is 1 + 5 + 1 - 1 = 6.
        if (!mFooters.contains(refreshTag)) {
            mFooters.add(refreshTag);
            notifyItemInserted(mHeaders.size() + mData.size() + mFooters.size() - 1);
        }
    }

    /**
     * @param refreshTag Remove footer.
     */
    public void removeFooter(Object refreshTag) {
        // Converts the footer index to an adapter position by adding the header and item counts.
        if (mFooters.contains(refreshTag)) {
            int index = mFooters.indexOf(refreshTag);
            mFooters.remove(index);
            notifyItemRemoved(mHeaders.size() + mData.size() + index);
        }
    }

    /**
     * The notifyDataSetChanged after clearing redraws every row, so positions recompute without
     * the footers.
     */
    public void removeAllFooters() {
        if (mFooters.size() > 0) {
            notifyItemRangeChanged(0, mFooters.size());
            mFooters.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The bind hooks do nothing by default. State rows and headers get their adapter position and
     * footers get their footer index.
     */
    public void onBindErrorViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindLoadingViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindHeader1ViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindFooter1ViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * position here is the index into mData, already reduced by the header count.
     */
    public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Called for every view type outside 1 through 7.
     */
    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    /**
     * RecyclerView.ViewHolder is abstract, so this minimal subclass wraps the default views.
     */
    private static final class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static final String TAG = "YfListAdapter";

    /**
     * Pull states, in gesture order: DONE -> PULL_TO_REFRESH -> RELEASE_TO_REFRESH -> REFRESHING.
     * RATIO halves the finger travel before it is applied to the header padding.
     */
    private static final int DONE = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int PULL_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    private static final int RATIO = 2;
    /**
     * Top of the first visible child as seen on the last move event, or -1 before any move with
     * children.
     */
    private int mFirstViewTop = -1;

    /**
     * startY is the finger y where tracking began; isRecored is true while a drag is being tracked
     * and is reset on ACTION_UP.
     */
    private int startY;
    private boolean isRecored = false;

    private void measureView(View child) {
        LogUtil.i(TAG, "measureView()...");
        // An unattached view may have no layout params, so MATCH_PARENT by WRAP_CONTENT is
        // assumed.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0, which is UNSPECIFIED with size 0, the width is left
        // unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; otherwise UNSPECIFIED lets the header
        // report its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void setPullToRefresh() {
        // The listener always returns false, so the RecyclerView still receives every event and
        // keeps scrolling normally.
        mLoadMoreRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Before the header holder is created there is nothing to move, so touches pass
                // straight through.
                if (headView == null) {
                    return false;
                }
                // 是否处于顶部或刚刚脱离顶部
                int firstVisiblePosition = mLoadMoreRecyclerView.getFirstVisiblePosition();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Positions 0 to 2 count as being at the top, so a drag that starts there
                        // begins tracking.
                        if (firstVisiblePosition == 0 || firstVisiblePosition == 1 || firstVisiblePosition == 2) {
                            isRecored = true;
                            startY = (int) event.getY();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (refreshState == REFRESHING) { // 正在刷新状态， 不累计
                            break;
                        }
                        int tempY = (int) event.getY();
                        // Records the first child's top so a drag that began mid-list can start
                        // tracking once the list reaches the top with that child at exactly 0.
                        if (mLoadMoreRecyclerView.getChildCount() > 0) {
                            View childView = mLoadMoreRecyclerView.getChildAt(0);

                            LogUtil.i("childTop", childView.getTop());
                            if (childView != null) {
                                mFirstViewTop = childView.getTop();
                            }
                        }

                        if (!isRecored && (firstVisiblePosition == 0 || firstVisiblePosition == 1 || firstVisiblePosition == 2) && mFirstViewTop == 0) {
                            isRecored = true;
                            startY = tempY;
                        }
                        // 是否第一次按下
                        if (isRecored) {
                            // The following ifs are not else-ifs, so a state set in one block is
                            // handled by the next block in the same event. changeHeadView hides
                            // the header on each transition, and the next setPadding restores the
                            // dragged position.
                            if (refreshState == DONE) {
                                if (tempY - startY > 0) {
                                    refreshState = PULL_TO_REFRESH;
                                    changeHeadView();
                                }

                            }
                            if (refreshState == PULL_TO_REFRESH) {
                                // Padding equals travel / 2 - height. With a 150 px header and a
                                // 200 px drag it is 100 - 150 = -50, showing 100 px of header. The
                                // release threshold is travel / 2 >= 225, that is a drag of at
                                // least 450 px.
                                headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
                                if ((tempY - startY) / RATIO >= 1.5 * headContentHeight) {
                                    refreshState = RELEASE_TO_REFRESH;
                                    changeHeadView();
                                } else if (tempY - startY <= 0) {
                                    // 下拉布局回复到无状态
                                    refreshState = DONE;
                                    changeHeadView();
                                }
                            }
                            if (refreshState == RELEASE_TO_REFRESH) {
                                headView.setPadding(0, (tempY - startY) / RATIO - headContentHeight, 0, 0);
                                // 下拉到可以进入刷新状态,但是还没有松开手指刷新
                                if ((tempY - startY) / RATIO < 1.5 * headContentHeight) {
                                    refreshState = PULL_TO_REFRESH;
                                    changeHeadView();
                                }
                            }
                            if (refreshState == REFRESHING) {
                                if ((tempY - startY) > 0) {
                                    headView.setPadding(0, (tempY - startY) / RATIO, 0, 0);
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Tracking always stops on release. A short pull hides the header, while a
                        // pull past the threshold enters refreshing and calls the listener.
                        isRecored = false;
                        if (refreshState == PULL_TO_REFRESH) {
                            // 下拉刷新状态，松手后完全隐藏
                            refreshState = DONE;
                            changeHeadView();

                        } else if (refreshState == RELEASE_TO_REFRESH) {
                            // 松手后正在刷新
                            refreshState = REFRESHING;
                            changeHeadView();
                            onRefreshing();

                        } else if (refreshState == REFRESHING) {
                            // Only when the top rows are visible is the header pinned fully open
                            // again.
                            if (firstVisiblePosition == 0 || firstVisiblePosition == 1 || firstVisiblePosition == 2) {
                                headView.setPadding(0, 0, 0, 0);
                            }
                        }

                        break;
                } // end of switch
                return false;
            } // end of onTouch
        });
    }

    /**
     * 当状态改变时候，调用该方法，以更新界面
     */
    private void changeHeadView() {
        // Before the header exists, state changes update refreshState only. Every state except
        // REFRESHING hides the header and stops the spinner.
        if (headView == null) {
            return;
        }
        switch (refreshState) {
            case DONE:
                headView.setPadding(0, -1 * headContentHeight, 0, 0);
                refreshAnimationEnd();
                break;
            case PULL_TO_REFRESH://拉动小于1.5倍刷新高度
                LogUtil.i(TAG, "当前状态:PULL_TO_REFRESH");
                headView.setPadding(0, -1 * headContentHeight, 0, 0);
                refreshAnimationEnd();
                break;
            case RELEASE_TO_REFRESH://大于1.5倍刷新高度时
                LogUtil.i(TAG, "当前状态:RELEASE_TO_REFRESH");
                headView.setPadding(0, -1 * headContentHeight, 0, 0);
                refreshAnimationEnd();
                break;
            case REFRESHING://刷新中
                // Zero padding shows the whole header while the refresh runs.
                headView.setPadding(0, 0, 0, 0);
                refreshAnimationStart();
                LogUtil.i(TAG, "当前状态:REFRESHING");
                break;
            default:
                break;
        }
    }

    /**
     * Refreshing without a listener only shows the header; nothing calls onRefreshFinished then.
     */
    private void onRefreshing() {
        if (refreshListener != null) {
            refreshListener.toRefresh();
        }
    }

    /**
     * 定义刷新事件接口
     *
     */
    public interface OnRefreshListener {
        /**
         * Called once each time the refreshing state is entered, from a release past the threshold
         * or from doAutoRefresh.
         */
        void toRefresh();
    }

    /**
     * 刷新事件接口
     */
    private OnRefreshListener refreshListener;

    /**
     * 刷新动画开始
     */
    private void refreshAnimationStart() {
        // Only a background drawable that implements Animatable is animated; iv_loading is
        // non-null here because changeHeadView returns early until the header exists.
        Drawable mDrawable = iv_loading.getBackground();
        if (mDrawable instanceof Animatable) {
            Animatable mAnimatable = (Animatable) mDrawable;
            if (!mAnimatable.isRunning()) {
                mAnimatable.start();
            }
        }
    }

    /**
     * 刷新动画结束
     */
    private void refreshAnimationEnd() {
        // Stopping an Animatable that is not running is skipped, so repeated hide calls do
        // nothing.
        ImageView mView = iv_loading;
        Drawable mDrawable = mView.getBackground();
        if (mDrawable instanceof Animatable) {
            Animatable mAnimatable = (Animatable) mDrawable;
            if (mAnimatable.isRunning()) {
                mAnimatable.stop();
            }
        }
    }

    /**
     * Puts Integer 4 at header index 0, then installs the touch listener on mLoadMoreRecyclerView.
     */
    public void setCanPullToRefresh() {
        addPullToRefreshHeader(4);
        setPullToRefresh();
    }

    /**
     * Callers must call this when the refresh work ends; it hides the header and stops the
     * spinner.
     */
    public void onRefreshFinished() {
        refreshState = DONE;
        changeHeadView();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.refreshListener = onRefreshListener;
    }

    /**
     * Scans every item and keeps the last index whose element equals object. It returns 0 both
     * when nothing matches and when the only match is at index 0; an empty list also gives 0.
     */
    public int getItemForPosition(Object object) {
        int item = 0;
        boolean isEmpty = NullUtil.isListEmpty(mData);
        if (!isEmpty) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).equals(object)) {
                    item = i;
                }
            }
        }
        return item;
    }

    /**
     * List.set throws for a position outside 0..size-1. The whole list is redrawn instead of a
     * single row.
     */
    public void setItem(int position, T object) {
        if (mData != null)
            mData.set(position, object);
        notifyDataSetChanged();
    }

    /**
     * Enters refreshing without a gesture. The listener is called even when the header has not
     * been created, in which case changeHeadView changes nothing on screen.
     */
    public void doAutoRefresh() {
        refreshState = REFRESHING;
        changeHeadView();
        onRefreshing();
    }
}
