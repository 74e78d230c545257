/*
 * Shows the merchant's coupons as single-choice rows for sending. Each row shows the price,
 * validity period, remaining count, a scene badge, and either a full-reduction or goods-only rule
 * text. Selection lives in each ModelCoupon's is_check flag. Tapping a row sets that flag on the
 * tapped coupon, clears it on the others and refreshes, so getView redraws the checkbox from the
 * flags rather than from the CheckBox's own state.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelCoupon;
import com.galvevia.merchant.util.TimeHelper;

import java.util.List;

public class AdapterSendCoupon extends BaseAdapter {

    private Context context;
    private List<ModelCoupon> list;


    public AdapterSendCoupon(Context context, List<ModelCoupon> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final viewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new viewHolder();
            convertView = View.inflate(context, R.layout.list_itemsend_coupon, null);
            initViewHolder(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();

        }
        // The background is set again on every bind because a recycled row would otherwise keep
        // whatever an earlier position left on it.
        viewHolder.lin_right.setBackgroundResource(R.drawable.icon_seller_coupon_right);
        // Scene 1 and scene 3 each get their own corner badge. Any other scene hides the badge so
        // a recycled row does not show a stale one.
        if(list.get(position).getScene()==1){
            viewHolder.iv_new_people.setVisibility(View.VISIBLE);
            viewHolder.iv_new_people.setImageResource(R.drawable.ic_coupon_new_people_right_red);
        }else if(list.get(position).getScene()==3){
            viewHolder.iv_new_people.setVisibility(View.VISIBLE);
            viewHolder.iv_new_people.setImageResource(R.drawable.ic_coupon_fans_right_red);
        }else{
            viewHolder.iv_new_people.setVisibility(View.GONE);
        }
        // The checkbox only mirrors the model flag; the row's click listener changes the flag and
        // triggers a redraw.
        viewHolder.ck_coupon.setChecked(list.get(position).isIs_check());
        String starttime = TimeHelper.getNoSecondTime(list.get(position).getStarttime());
        String endtime = TimeHelper.getNoSecondTime(list.get(position).getEndtime());
        // getPrice is parsed as an integer in hundredths and divided with integer division, so
        // "1550" shows 15 and "99" shows 0. A non-numeric price throws NumberFormatException
        // during binding.
        int price = Integer.parseInt(list.get(position).getPrice()) / 100;
        viewHolder.tv_price.setText(price+"");
        viewHolder.tv_startandend_time.setText(starttime + "至" + endtime);
        viewHolder.tv_unget.setText("剩" + list.get(position).getUnget_amount() + "张");
        // Type 1 is a full-reduction coupon, e.g. a full price format of 100 and a price format of
        // 10 give "满100减10（限领1张）". Every other type shows the goods-restricted text.
        if (list.get(position).getType() == 1) {
            viewHolder.tv_type.setText("满减");
            viewHolder.tv_limit_amout.setText("满" + list.get(position).getFull_price_format()
                    + "减" + list.get(position).getPrice_format() + "（限领"
                    + list.get(position).getLimit_amount() + "张）");
        } else {
            viewHolder.tv_type.setText("商品");
            viewHolder.tv_limit_amout.setText("限部分商品（限领" + list.get(position).getLimit_amount() + "张）");
        }
       // A new listener is set on each bind so it holds the position the recycled row now shows.
       convertView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Sets the tapped coupon first and then clears every other index. After
               // notifyDataSetChanged exactly one coupon is checked.
               list.get(position).setIs_check(true);
               for (int i = 0; i < list.size(); i++) {
                   if (i != position) {
                       if (list.size()>position)
                       list.get(i).setIs_check(false);
                   }
           }
               notifyDataSetChanged();

           }
       });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class viewHolder {
        private TextView tv_rmb;
        private TextView tv_price;
        private TextView tv_limit_amout;
        private TextView tv_startandend_time;
        private TextView tv_unget;
        private LinearLayout lin_right;
        private TextView tv_type;
        private ImageView iv_new_people;
        private CheckBox ck_coupon;
    }

    private void initViewHolder(viewHolder viewHolder, View convertView) {
        viewHolder.tv_rmb = convertView.findViewById(R.id.tv_rmb);
        viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
        viewHolder.tv_limit_amout = convertView.findViewById(R.id.tv_limit_amout);
        viewHolder.tv_startandend_time = convertView.findViewById(R.id.tv_startandend_time);
        viewHolder.tv_unget = convertView.findViewById(R.id.tv_unget);
        viewHolder.lin_right = convertView.findViewById(R.id.lin_right);
        viewHolder.tv_type = convertView.findViewById(R.id.tv_type);
        viewHolder.iv_new_people = convertView.findViewById(R.id.iv_new_people);
        viewHolder.ck_coupon = convertView.findViewById(R.id.ck_coupon);
    }

}
