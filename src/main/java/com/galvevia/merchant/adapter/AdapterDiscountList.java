/*
 * Lists discount activities with title, time range, a state label and a stop or remove button. The
 * is_record flag given to the constructor decides whether the button area appears at all.
 * Confirming the button sends the MallDiscount del request with the activity's id. Only a
 * successful reply removes the activity from the shared list and redraws, and no owner callback is
 * involved.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.ModelDiscountList;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.TimeHelper;
import com.galvevia.merchant.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdapterDiscountList extends BaseAdapter {
    private Context context;
    private List<ModelDiscountList> list;
    /**
     * Fixed at construction; true hides the stop area on every row.
     */
    private boolean is_record;

    public AdapterDiscountList(Context context, List<ModelDiscountList> list,boolean is_record) {
        this.context = context;
        this.list = list;
        this.is_record = is_record;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        if (null == convertView) {
            holder = new viewHolder();
            convertView = View.inflate(context, R.layout.list_item_discount, null);
            initViewHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        // Set in both branches because a recycled row keeps the visibility of its last bind.
        if(is_record){
            holder.lin_stop.setVisibility(View.GONE);
        }else{
            holder.lin_stop.setVisibility(View.VISIBLE);
        }

        // Start and end times are each formatted by TimeHelper and joined into one line.
        String time_start = TimeHelper.getNoSecondTime(list.get(position).getLive_starttime());
        String time_end = TimeHelper.getNoSecondTime(list.get(position).getLive_endtime());
        holder.tv_time.setText("活动时间：" + time_start + "至" + time_end);
        holder.tv_title.setText(list.get(position).getTitle());
        // An is_start of 1 gives the terminate label and the in-progress state; any other value
        // gives the remove label and the not-started state. The same button and request serve both
        // cases.
        if(list.get(position).getIs_start()==1){
            holder.tv_stop.setText("终止活动");
            holder.tv_state.setText("进行中");
        }else{
            holder.tv_stop.setText("移除活动");
            holder.tv_state.setText("未开始");
        }

        // Rebound on each bind so a recycled row acts on the item it now shows.
        holder.tv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ModelDiscountList item = list.get(position);
                PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(context);
                builder.setMessage("活动一旦移除，将不可恢复",15);
                builder.setTitle("温馨提示",18);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item was captured when the row was tapped, so the id is that of the
                        // row the user chose even if the list shifted while the dialog was open.
                        String discount_id = item.getDiscount_id()+"";
                        Map<String, String> map = new HashMap<>();
                        map.put("discount_id", discount_id);
                        // The request runs only after confirmation; cancelling just dismisses the
                        // dialog.
                        OKhttpUtils.getInstance().doGet(context, new String[]{"MallDiscount", "del"}, map, new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, JSONObject response) {
                                if (JsonUtil.getInstance().isSuccess(response)) {

                                    ToastUtil.showToastWithImg(context,JsonUtil.getInstance().getMsgFromResponse(response, "移除成功"), 10);
                                    // The confirmed item is removed by reference, so a list that
                                    // changed before the server replied still loses the right row.
                                    if (list.contains(item)) {
                                        list.remove(item);
                                    }
                                    // The list is redrawn on every successful reply, even when the
                                    // item was already gone and nothing was removed.
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToastWithImg(context,JsonUtil.getInstance().getMsgFromResponse(response, "移除失败"), 20);
                                }
                            }

                            // Network failures are ignored, leaving the list as it was.
                            @Override
                            public void onFailure(int statusCode, String error_msg) {

                            }
                        });
                    }
                });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create();
            }
        });

        return convertView;
    }

    class viewHolder {
        private TextView tv_title;
        private TextView tv_stop;
        private TextView tv_time;
        private TextView tv_state;
        private LinearLayout lin_stop;
    }

    /**
     * Called once per newly inflated row; recycled rows take the holder from their tag instead.
     */
    private void initViewHolder(viewHolder holder, View view) {
        holder.tv_stop = (TextView) view.findViewById(R.id.tv_stop);
        holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
        // This id resolves through the R class of the tencent uikit library rather than the app's
        // own R, so the lookup finds a view only if list_item_discount carries that library id.
        holder.tv_title = (TextView) view.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
        holder.lin_stop = view.findViewById(R.id.lin_stop);
    }

}
