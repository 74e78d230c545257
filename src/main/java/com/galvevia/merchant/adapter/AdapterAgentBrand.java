/*
 * Shows a merchant's agent brands in a RecyclerView and lets them be deleted in edit mode. A
 * ModelWeiba with isSimulation true shows a placeholder add entry, and any other shows the brand's
 * logo and name; brands with verify 10 get a mask and a verifying label. The delete icon opens a
 * confirmation dialog whose positive button sends the brand id to the server through delBrand,
 * which drops the row on success. A tap on the row at position 0 is passed to the listener set
 * through setClickLisener.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.ModelWeiba;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.recyclerview.RecyclerViewBaseAdapter;
import com.galvevia.merchant.view.recyclerview.RefreshLoadMoreRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdapterAgentBrand extends RecyclerViewBaseAdapter<ModelWeiba>{
    /**
     * Set only through setEdit; while false the delete icon stays hidden.
     */
    private boolean isEdit;
    private OnCallbackClickLisener onCallbackClickLisener;
    private LoadingDialog smallDialog;
    public AdapterAgentBrand(Context context, List list, RefreshLoadMoreRecyclerView rvPublic) {
        super(context, list, rvPublic);
    }

    /**
     * Also creates the loading dialog used by delBrand; since the delete icon can only show after
     * setEdit(true), the dialog exists whenever a delete can start.
     */
    public void setEdit(boolean isEdit){
        this.isEdit = isEdit;
        smallDialog=new LoadingDialog(mContext);
        notifyDataSetChanged();
    }


    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // position is captured by the click listeners below and used again when the delete reply
        // arrives.
        final ModelWeiba bean = mData.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;

        if (bean.isSimulation()){
            holder.iv_brand_logo.setImageResource(R.drawable.ic_add_gary);
            holder.tv_brand_name.setText("添加品牌");
        }else {
            FrescoUtils.getInstance().setImageUri(holder.iv_brand_logo,bean.getLogo(),0);
            holder.tv_brand_name.setText(bean.getWeiba_name());
        }

        // Verify 10 takes precedence over edit mode: the mask and label show and the delete icon
        // is hidden.
        if (bean.getVerify() == 10) {
            holder.iv_del.setVisibility(View.GONE);
            holder.iv_mask.setVisibility(View.VISIBLE);
            holder.tv_verifing.setVisibility(View.VISIBLE);
        } else{
            holder.iv_del.setVisibility(isEdit?View.VISIBLE:View.GONE);
            holder.iv_mask.setVisibility(View.GONE);
            holder.tv_verifing.setVisibility(View.GONE);
            // 模拟的“添加品牌”项不显示删除按钮
            if (bean.isSimulation()) {
                holder.iv_del.setVisibility(View.GONE);
            }
        }

        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs confirmation first; the cancel button only closes the dialog.
                PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(mContext);
                builder.setMessage("您确定删除吗？", 14);
                builder.setTitle(null, 0);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        delBrand(bean,position);
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create();
            }
        });

        holder.rl_agent_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row at position 0 forwards taps, and nothing happens if no listener is
                // set.
                if (position==0){
                    if (onCallbackClickLisener!=null){
                        onCallbackClickLisener.ClickCallBack();
                    }
                }
            }
        });
    }

    /**
     * 删除品牌
     */
    private void delBrand(final ModelWeiba bean, final int position) {
        // The dialog is dismissed in both the success and the failure callback.
        smallDialog.show();
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("weiba_id", bean.getWeiba_id()+"");
        OKhttpUtils.getInstance().doPost(mContext, "https://apib.shop.example/api/v5.brandStore/ownerCancel", mapParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, JSONObject jsonObject) {
                smallDialog.dismiss();
                // JsonUtil decides success; otherwise the server's message is toasted, falling
                // back to the default delete-failed text.
                if (JsonUtil.getInstance().isSuccess(jsonObject)){
                    // Removes the row at the position captured when it was bound, then refreshes
                    // the whole list so later rows are rebound with their new positions.
                    mData.remove(position);
                    notifyItemRemoved(position);
                    AdapterAgentBrand.this.notifyDataSetChanged();
                }else {
                    ToastUtil.showToastWithImg(mContext,JsonUtil.getInstance().getMsgFromResponse(jsonObject,"删除失败"),30);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // A network failure only closes the dialog, and the row stays.
                smallDialog.dismiss();
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_agent_brand, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Looks up the row's views once per inflated item.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView iv_brand_logo;
        ImageView iv_del,iv_mask;
        TextView tv_brand_name,tv_verifing;
        RelativeLayout rl_agent_brand;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_brand_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_brand_logo);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
            iv_mask = (ImageView)itemView.findViewById(R.id.iv_mask);
            tv_brand_name = (TextView) itemView.findViewById(R.id.tv_brand_name);
            tv_verifing = (TextView)itemView.findViewById(R.id.tv_verifing);
            rl_agent_brand = (RelativeLayout) itemView.findViewById(R.id.rl_agent_brand);
        }
    }

    /**
     * Implemented by the screen to handle the tap on the first row.
     */
    public interface OnCallbackClickLisener {
        void ClickCallBack();
    }

    public void setClickLisener(OnCallbackClickLisener onCallbackClickLisener) {
        this.onCallbackClickLisener = onCallbackClickLisener;
    }

}
