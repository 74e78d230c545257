/*
 * Binds one staff member per row: the name, an enabled or not-enabled label coloured by is_use,
 * and the member's position names joined into one line. A null item leaves the row's views as they
 * were.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.JobBean;
import com.galvevia.merchant.entity.UserInfoBean;

import me.nereo.multi_image_selector.util.NullUtil;

public class StaffManageAdapter extends BaseQuickAdapter<UserInfoBean, BaseViewHolder> {

    protected static final String TAG = StaffManageAdapter.class.getSimpleName();
    private Context context;

    public StaffManageAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_type = helper.getView(R.id.tv_type);
        TextView tv_switch = helper.getView(R.id.tv_switch);

        if (item != null) {
            tv_name.setText(item.getUname());

            // Only is_use == 1 counts as enabled; any other value, such as 0 or 2, shows the
            // not-enabled text in the lighter text_bbb colour.
            tv_switch.setText(item.getIs_use() == 1 ? "已启用" : "未启用");
            tv_switch.setTextColor(item.getIs_use() == 1 ? context.getResources().getColor(R.color.text_666) : context.getResources().getColor(R.color.text_bbb));

            if (!NullUtil.isListEmpty(item.getPosition_lists())) {
                String typeName = "";
                // Each element is cast to JobBean and its name is followed by a space, so
                // positions A and B give "A B " with a trailing space.
                for (int i = 0, lenth = item.getPosition_lists().size(); i < lenth; i++) {
                    typeName = typeName + ((JobBean) item.getPosition_lists().get(i)).getPosition_name() + " ";
                }
                tv_type.setText(typeName);
                tv_type.setTextColor(context.getResources().getColor(R.color.text_999));
            } else {
                // An empty position list shows the prompt text in text_red instead of names.
                tv_type.setText("待选择岗位");
                tv_type.setTextColor(context.getResources().getColor(R.color.text_red));
            }
        }
    }
}
