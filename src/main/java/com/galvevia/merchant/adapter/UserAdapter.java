/*
 * Binds customer rows with an optional selection mode. isSelectAll, set through setChooseStatus,
 * decides whether the edit icon or the checkbox shows; customers who already got a coupon get a
 * non-selectable marker and cannot be toggled. Row clicks flip the customer's select flag and
 * report it, and edit-icon clicks report the customer for remark editing, both through
 * MyChooseOnClick. The main text is the remark, with the nickname in brackets beside it, or the
 * nickname alone when there is no remark.
 */
package com.galvevia.merchant.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.Customer;

public class UserAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {

    protected static final String TAG = UserAdapter.class.getSimpleName();

    public UserAdapter(int layoutResId) {
        super(layoutResId);
    }

    private MyChooseOnClick myChooseOnClick;
    private int isSelectAll = 0;//0隐藏复选框，其他值显示复选框

    @Override
    protected void convert(final BaseViewHolder helper, final Customer customer) {
        ImageView iv_header = helper.getView(R.id.item_iv_icon);

        // setGone's boolean is the visibility: true shows the view, false hides it.
        if (isSelectAll == 0) {
            //隐藏复选框
            helper.setGone(R.id.item_iv_choose, false);
            helper.setGone(R.id.view_no_choose, false);
            helper.setGone(R.id.item_iv_edit, true);
        } else {
            helper.setGone(R.id.item_iv_edit, false);
            //显示复选框
            helper.setGone(R.id.item_iv_choose, true);
            //已领取优惠券的会员显示不可选的复选框
            if (customer.isIs_coupon_get()) {
                helper.setGone(R.id.view_no_choose, true);
                helper.setGone(R.id.item_iv_choose, true);
                // The isSelect check below runs afterwards and sets this state again from the
                // customer's flag.
                helper.getView(R.id.item_iv_choose).setSelected(false);
            } else {
                helper.setGone(R.id.view_no_choose, false);
            }
        }

        //选择
        if (customer.isSelect()) {
            helper.getView(R.id.item_iv_choose).setSelected(true);
        } else {
            helper.getView(R.id.item_iv_choose).setSelected(false);
        }
        // A non-empty remark becomes the main text and the nickname moves to tv_name in brackets,
        // e.g. remark "Regular" and nickname "Nick" show "Regular" and "(Nick)"; otherwise the
        // nickname is the main text and tv_name is hidden.
        if (customer.getRemarks() != null && !customer.getRemarks().isEmpty()) {
            helper.setText(R.id.tv_beizhu, customer.getRemarks());
            helper.setText(R.id.tv_name, "(" + customer.getNick_name() + ")");
            helper.setGone(R.id.tv_name,true);
        } else {
            helper.setText(R.id.tv_beizhu, customer.getNick_name());
            helper.setGone(R.id.tv_name,false);
        }
        /**
         * 编辑备注
         */
        helper.setOnClickListener(R.id.item_iv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myChooseOnClick != null) {
                    // getLayoutPosition is read when the click happens, not at bind time, so it
                    // reflects moves since binding.
                    myChooseOnClick.onMyEditRemarks(customer, helper.getLayoutPosition());
                }
            }
        });

        //加载头像
        RequestOptions options =
                new RequestOptions()
                        .placeholder(R.mipmap.icon_default_avatar)
                        .error(R.mipmap.icon_default_avatar);
        RequestOptions options1 = RequestOptions.circleCropTransform();

        // A non-empty URL is loaded with a circle crop; an empty one shows the static default
        // avatar.
        if (!customer.getAvatar_url().isEmpty()) {
            Glide.with(mContext).load(customer.getAvatar_url())
                    .apply(options1).into(iv_header);
        } else {
            iv_header.setImageResource(R.mipmap.icon_default_avatar);
        }

        helper.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on coupon holders, or with no listener set, do nothing. Otherwise the
                // flag flips before the listener runs, so the callback sees the new value; the
                // checkbox itself only changes when the row is bound again.
                if (myChooseOnClick != null && !customer.isIs_coupon_get()) {
                    customer.setSelect(!customer.isSelect());
                    myChooseOnClick.onMyChooseOnClick(customer, helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * 选择是否显示复选框
     */
    public void setChooseStatus(int status) {
        // No refresh happens here; rows show the new mode on their next bind.
        isSelectAll = status;
    }


    /**
     * 选择对象
     */
    public void setMyChooseOnClick(MyChooseOnClick myChooseOnClick) {
        this.myChooseOnClick = myChooseOnClick;
    }

    /**
     * Both callbacks get the customer and its layout position at click time.
     */
    public interface MyChooseOnClick {
        void onMyChooseOnClick(Customer customer, int position);

        void onMyEditRemarks(Customer customer, int position);
    }
}
