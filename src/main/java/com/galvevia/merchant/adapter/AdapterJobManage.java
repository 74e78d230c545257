/*
 * Shows job positions in a refreshable, load-more list, each row giving the position name and a
 * text summary of its permissions. A flag fixed at construction picks the mode. With showSelect
 * on, rows show a selection icon and hide their bottom bar. With it off, the bar shows, and its
 * edit and delete buttons pass the row's JobBean to the registered OnEditJobListener.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.JobBean;
import com.galvevia.merchant.entity.ModelChildPermission;
import com.galvevia.merchant.entity.ModelJobPermission;
import com.galvevia.merchant.view.recyclerview.RecyclerViewBaseAdapter;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 岗位管理
 */
public class AdapterJobManage extends RecyclerViewBaseAdapter {

    /**
     * Receives edit and delete taps; it may stay null, in which case taps do nothing.
     */
    private OnEditJobListener onEditJobListener;
    /**
     * Set once in the constructor; true turns the list into a single-choice picker, since only one
     * selectPosition is held.
     */
    private boolean showSelect;

    /**
     * Rebinds every row, so the old row's icon resets and the new one shows; pass -1 to clear the
     * selection.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * -1 means no row is selected, because no adapter position ever equals it.
     */
    private int selectPosition = -1;

    public AdapterJobManage(Context mContext, RefreshLoadMoreRecyclerView refreshLoadMoreRecyclerView, List<JobBean> mData, boolean showSelect) {
        super(mContext, mData, refreshLoadMoreRecyclerView);
        this.showSelect = showSelect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_job_manage, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    protected void setEmptyImage(ImageView img_empty, TextView tv_empty_title, TextView tv_empty_des) {
        tv_empty_title.setText("还没有岗位，建一个试试~");
        img_empty.setImageResource(R.drawable.img_no_manager);
        img_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (NullUtil.isListEmpty(mData)) {
            return;
        }

        final JobBean jobBean = (JobBean) mData.get(position);
        if (jobBean == null) {
            return;
        }
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // Both visibilities are set on every bind because holders are recycled between rows and
        // would otherwise keep the previous row's state.
        contentViewHolder.rl_bottom.setVisibility(showSelect ? View.GONE : View.VISIBLE);
        contentViewHolder.iv_select_job.setVisibility(showSelect ? View.VISIBLE : View.GONE);
        // The selection is kept as an adapter position, not as a bean, so it follows whatever bean
        // sits at that index.
        contentViewHolder.iv_select_job.setImageResource(selectPosition == position ? R.drawable.icon_select_true : R.drawable.icon_select_false);
        contentViewHolder.tv_job_name.setText(jobBean.getPosition_name());
        contentViewHolder.tv_job_access.setText(getPermissionText(jobBean));
        // Listeners are replaced on each bind and capture this row's bean, so a recycled holder
        // reports the job now shown, not an earlier one.
        contentViewHolder.ll_edit_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onEditJobListener != null) {
                    onEditJobListener.editJob(jobBean);
                }
            }
        });
        contentViewHolder.ll_delete_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditJobListener != null) {
                    onEditJobListener.delJob(jobBean);
                }
            }
        });


        // The tag lets code that holds only the item view get its JobBean back.
        holder.itemView.setTag(jobBean);

    }

    /**
     * Builds "权限：" followed by each permission's name and, if it has children, their names in
     * full-width brackets joined by slashes, with nothing between permissions. Example: A with
     * children x, y, z, and B with child w, gives "权限：A（x/y/z）B（w）". An empty or null auth list
     * yields "", and a permission with no children adds only its name.
     */
    private String getPermissionText(JobBean jobBean) {
        String access_str = "";
        if (!NullUtil.isListEmpty(jobBean.getAuth_lists())) {
            access_str += "权限：";
            for (ModelJobPermission permission : jobBean.getAuth_lists()) {
                access_str += permission.getAuth_name();
                for (int i = 0; i < permission.getChild().size(); i++) {
                    ModelChildPermission p = permission.getChild().get(i);
                    // A lone child both opens and closes the bracket; otherwise the first child
                    // opens, the last closes and the middle ones add only a slash.
                    if (i == 0 && i == permission.getChild().size() - 1) {
                        access_str += "（" + p.getAuth_name() + "）";
                    } else if (i == 0) {
                        access_str += "（" + p.getAuth_name() + "/";
                    } else if (i == permission.getChild().size() - 1) {
                        access_str += p.getAuth_name() + "）";
                    } else {
                        access_str += p.getAuth_name() + "/";
                    }
                }
            }
        }
        return access_str;
    }

    private static final class ContentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_bottom;
        ImageView iv_select_job;
        TextView tv_job_name;
        TextView tv_job_access;
        LinearLayout ll_edit_job;
        LinearLayout ll_delete_job;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iv_select_job = itemView.findViewById(R.id.iv_select_job);
            tv_job_name = itemView.findViewById(R.id.tv_job_name);
            tv_job_access = itemView.findViewById(R.id.tv_job_access);
            ll_edit_job = itemView.findViewById(R.id.ll_edit_job);
            ll_delete_job = itemView.findViewById(R.id.ll_delete_job);
            rl_bottom = itemView.findViewById(R.id.rl_bottom);
        }
    }

    public void setOnEditJobListener(OnEditJobListener onEditJobListener) {
        this.onEditJobListener = onEditJobListener;
    }

    public interface OnEditJobListener {
        void editJob(JobBean jobBean);

        void delJob(JobBean jobBean);
    }
}
