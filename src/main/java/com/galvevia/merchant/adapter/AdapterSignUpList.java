/*
 * Lists goods signed up for a seckill event, with image, name and a single price or price range,
 * plus per-row delete and edit actions. Which actions show depends on the status passed in. Delete
 * posts MallSeckill/remove_goods with seckill_id and goods_commonid, shows a loading dialog until
 * the reply, and on success removes the row and refreshes. Edit opens ActivityAddSeckillSetting in
 * edit mode for a result on the hosting ActivityMySignUpList, so the adapter must be created with
 * that activity as its context.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.entity.CommonBean;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.marketing.seckill.ActivityAddSeckillSetting;
import com.galvevia.merchant.ui.mall.marketing.seckill.ActivityMySignUpList;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdapterSignUpList extends CShawnAdapter<CommonBean> {

    /**
     * 0 hides delete and edit, and 1 shows delete only. Any other value shows delete, and shows
     * edit when the seckill's is_edit is 1.
     */
    private int mStatus;
    private LoadingDialog smallDialog;
    private ActivityMySignUpList mActivity;
    private int seckill_id;

    public AdapterSignUpList(Context context, List<CommonBean> list, int status, int seckill_id) {
        super(context, list);
        mStatus = status;
        smallDialog = new LoadingDialog(context);
        // The cast throws ClassCastException for any other context; the activity is needed for
        // startActivityForResult and the toasts.
        mActivity = (ActivityMySignUpList) context;
        this.seckill_id = seckill_id;
    }

    @Override
    protected void initView(CShawnViewHolder holder, final int position, final CommonBean bean) {
        FrescoUtils.getInstance()
                .setImageUri((SimpleDraweeView) holder.getView(R.id.goods_pic), bean.getGoods_image(),
                        R.drawable.default_error);
        // Every branch sets all three views so recycled holders never keep visibility from another
        // row.
        if (mStatus == 0) {
            holder.getView(R.id.v_line).setVisibility(View.GONE);
            holder.getView(R.id.delete).setVisibility(View.GONE);
            holder.getView(R.id.edit).setVisibility(View.GONE);
        } else if (mStatus == 1) {
            holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.delete).setVisibility(View.VISIBLE);
            holder.getView(R.id.edit).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.delete).setVisibility(View.VISIBLE);
            holder.getView(R.id.edit).setVisibility(bean.getSeckill().getIs_edit() == 1 ? View.VISIBLE :
                    View.GONE);
        }
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goods_commonid is a string in the bean and must parse as an int, or the click
                // throws NumberFormatException.
                deleteGoods(Integer.parseInt(bean.getGoods_commonid()), position);
            }
        });
        holder.getView(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ActivityAddSeckillSetting.class);
                // Sends the seckill id, the goods id as a string and edit=1. Request code 1 lets
                // the activity recognise this result in onActivityResult.
                intent.putExtra("seckill_id", seckill_id);
                intent.putExtra("goods_commonid", bean.getGoods_commonid());
                intent.putExtra("edit", 1);
                mActivity.startActivityForResult(intent, 1);
            }
        });
        ((TextView) holder.getView(R.id.tv_title)).setText(bean.getGoods_name());
        // Equal min and max formats show one price, e.g. "¥9.90"; otherwise a range is shown, e.g.
        // "¥9.90-19.90".
        if (bean.getSeckill().getSeckill_price_min_format().equals(bean.getSeckill().getSeckill_price_max_format())) {
            ((TextView) holder.getView(R.id.price)).setText("¥" + bean.getSeckill().getSeckill_price_min_format
                    ());
        } else {
            ((TextView) holder.getView(R.id.price)).setText("¥" + bean.getSeckill().getSeckill_price_min_format() +
                    "-" + bean.getSeckill().getSeckill_price_max_format());
        }
    }

    private void deleteGoods(int goods_commonid, final int position) {
        // Shown before the request and dismissed in both the success and failure callbacks, so it
        // closes whatever the outcome.
        smallDialog.show();
        Map<String, String> objectMap = new HashMap<>();
        objectMap.put("seckill_id", seckill_id + "");
        objectMap.put("goods_commonid", goods_commonid + "");
        OKhttpUtils.getInstance()
                .doPost(mContext, new String[]{"MallSeckill", "remove_goods"}, objectMap, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        smallDialog.dismiss();
                        // isSuccess checks the JSON reply; on failure the server's message is
                        // shown, with an empty string as the default.
                        if (JsonUtil.getInstance().isSuccess(response)) {
                            Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                            // Removes by the position captured at bind time, so the list must not
                            // have changed since then or a different row goes.
                            mDatas.remove(position);
                            notifyDataSetChanged();
                        } else {
                            String msg = JsonUtil.getInstance().getMsgFromResponse(response, "");
                            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mActivity, "网络走丢了", Toast.LENGTH_SHORT).show();
                        smallDialog.dismiss();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_signup_list;
    }

}
