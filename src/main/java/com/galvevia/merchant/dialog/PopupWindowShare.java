/*
 * Shows a bottom-anchored PopupWindow with a cancel button and a row of action items built from a
 * list of ModelShareFunMore entries. The constructor inflates the layout, fills the row and
 * configures the popup once. showBottom() then displays the popup and dims the host activity, and
 * the dismiss listener restores full opacity on each close. Each item shows its entry's drawable
 * and description, carries the entry as its tag, and uses the entry's click listener. The icon
 * size is derived from the screen width.
 */
package com.galvevia.merchant.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelShareFunMore;
import com.galvevia.merchant.interfaces.ListenerShareButtomFunOnClick;

import java.util.List;

import me.nereo.multi_image_selector.util.DensityUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

/**
 * <p>
 * Description:     底部弹出
 * </p>
 **/
public class PopupWindowShare implements View.OnClickListener {

    /**
     * Host context; the dimming in backgroundAlpha takes effect only when this is an Activity.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * PopupWindow
     */
    private PopupWindow mPopupWindow;

    private Button btn_pop_cancel;
    /**
     * Row that holds one inflated item view per list entry; it is hidden when the list is null or
     * empty.
     */
    private LinearLayout ll_fun;


    public PopupWindowShare(Context context, List<ModelShareFunMore> listModelShareFun) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        initShareAndFunctionPopup(context, listModelShareFun, false);
    }

    /**
     * 初始化分享和功能popupwindow（带列表item，如果是多个功能的进入该pop）
     *
     * @param context
     * @param listModelShareFun
     */
    private void initShareAndFunctionPopup(Context context, List<ModelShareFunMore> listModelShareFun, boolean isVideo) {
        View pop_layout = inflater.inflate(R.layout.share_app_popupwindow_horizontalscroll, null);

        // Must run before ll_fun is used below, since it binds that field from the new layout.
        initView(pop_layout);

        // Clears the row so items are not added twice.
        ll_fun.removeAllViews();
        int width = ToolUtil.getWindowWidth(context);
        int padding = DensityUtil.dip2px(context, 25);
        // Items are sized from the full screen width, with a 25 dp right gap after each one.
        isShowAddChildView(context, width, listModelShareFun, ll_fun, padding);

        // 创建一个PopuWidow对象
        mPopupWindow = new PopupWindow(pop_layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 使其聚集
        mPopupWindow.setFocusable(true);

        // 设置允许在外点击消失
        ColorDrawable dw = new ColorDrawable(0);
        // Fully transparent, so only the layout's own background is visible.
        mPopupWindow.setBackgroundDrawable(dw);

        // 设置显示和隐藏动画
        mPopupWindow.setAnimationStyle(R.style.popUpwindow_anim);
        // 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every close, including the cancel button and outside touches, undoing
                // the dim set in showBottom.
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * 初始化视图
     *
     * @param pop_layout
     */
    private void initView(View pop_layout) {
        btn_pop_cancel = (Button) pop_layout.findViewById(R.id.btn_pop_cancel);

        ll_fun = pop_layout.findViewById(R.id.ll_fun);

        // This class is the click listener, and onClick tells the buttons apart by id.
        btn_pop_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pop_cancel:
                // Dismissing here also fires the dismiss listener that restores the background.
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showBottom(View parent) {
        // Repeat calls while the popup is showing do nothing, so the background is dimmed once per
        // show.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // 设置显示的位置为底部居中
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // 设置背景透明度
            backgroundAlpha(0.4f);
        }
    }

    /**
     * 关闭ppw
     */
    public void dismiss() {
        if (mPopupWindow == null) return;
        mPopupWindow.dismiss();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Non-Activity contexts are ignored; lp is the activity window's attribute object, changed
        // here and applied on the UI thread.
        if (context instanceof Activity) {
            final Window window = ((Activity) context).getWindow();//得到当前activity
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = bgAlpha;//设置透明度
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An exact comparison: only 1f, as passed by the dismiss listener, clears the
                    // dim flag, and any other value sets it.
                    if (bgAlpha == 1) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//取消设置
                    } else {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                    window.setAttributes(lp);
                }
            });
        }
    }


    /**
     * 是否显示功能项的布局，没有则不显示
     *
     * @param context
     * @param windowMeasuredWidth   屏幕宽度
     * @param listModelShareFun
     * @param ll_fun
     * @param libraryShareTVPading 除去分享item所占的空间，剩下的空间一般是要均分的，如果是四个分享item，需要
     *                             间隙也是均分
     */
    private void isShowAddChildView(Context context, int windowMeasuredWidth, List<ModelShareFunMore> listModelShareFun,
                                    LinearLayout ll_fun, int libraryShareTVPading) {

        // A null or empty list hides the row and adds nothing.
        if (listModelShareFun == null || listModelShareFun.size() <= 0) {
            ll_fun.setVisibility(View.GONE);
            return;
        }

        // Icon side length is a quarter of the width left after 140 dp; for example, with a 1080
        // px screen and 140 dp = 420 px, (1080 - 420) / 4 = 165 px.
        int TVWidth = (windowMeasuredWidth - DensityUtil.dip2px(context, 140)) / 4;
        // One LayoutParams instance is shared by every item view, so each gets the same width and
        // right margin.
        LinearLayout.LayoutParams layoutParamsTV = new LinearLayout.LayoutParams(TVWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < listModelShareFun.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_fun_popwindow, null);

            TextView tv_fun_icon = (TextView) v.findViewById(R.id.tv_fun_icon);
            TextView tv_fun = (TextView) v.findViewById(R.id.tv_fun);

            ModelShareFunMore modelShareFun = listModelShareFun.get(i);
            int imageDrawbleId = modelShareFun.getImageDrawbleId();
            String desc = modelShareFun.getDesc();
            // The entry's drawable is set as the icon's background, and the icon is resized to a
            // TVWidth square below.
            tv_fun_icon.setBackgroundResource(imageDrawbleId);
            tv_fun.setText(desc);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_fun_icon.getLayoutParams();
            layoutParams.height = TVWidth;
            layoutParams.width = TVWidth;
            tv_fun_icon.setLayoutParams(layoutParams);
            layoutParamsTV.setMargins(0, 0, libraryShareTVPading, 0);
            v.setLayoutParams(layoutParamsTV);
            // The entry is stored as the view's tag so a click handler can get it back from the
            // view.
            v.setTag(modelShareFun);
            ListenerShareButtomFunOnClick listenerShareButtomFunOnClick = modelShareFun.getListenerShareButtomFunOnClick();
            // An entry without a listener is still shown but does nothing when tapped.
            if (listenerShareButtomFunOnClick != null) {
                v.setOnClickListener(listenerShareButtomFunOnClick);
            }

            ll_fun.addView(v);
        }
        ll_fun.setVisibility(View.VISIBLE);
    }


    /**
     * 根据屏幕宽度重新设置各子项的大小
     *
     * @param context
     * @param windowMeasuredWidth 屏幕宽度
     * @param ll_fun
     * @param libraryShareTVPading 除去分享item所占的空间，剩下的空间一般是要均分的，如果是四个分享item，需要
     *                             间隙也是均分
     */
    private void setChildViewSize(Context context, int windowMeasuredWidth, LinearLayout ll_fun, int libraryShareTVPading) {
        // Resizes the items already in the row for a new width, using the same formula as
        // isShowAddChildView.
        if (ll_fun == null) return;

        int TVWidth = (windowMeasuredWidth - DensityUtil.dip2px(context, 140)) / 4;
        int childCount = ll_fun.getChildCount();

        LinearLayout.LayoutParams layoutParamsTV = new LinearLayout.LayoutParams(TVWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean isShowFun = false;
        for (int i = 0; i < childCount; i++) {
            // Each child must be a LinearLayout whose first child is the icon TextView, or these
            // casts fail.
            LinearLayout ll_item = (LinearLayout) ll_fun.getChildAt(i);
            if (ll_item != null && ll_item.getChildCount() > 0) {
                TextView tv_fun_icon = (TextView) ll_item.getChildAt(0);
                if (tv_fun_icon != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_fun_icon.getLayoutParams();
                    layoutParams.height = TVWidth;
                    layoutParams.width = TVWidth;
                    tv_fun_icon.setLayoutParams(layoutParams);
                }
            }

            // As in isShowAddChildView, one shared LayoutParams sets the width and right margin of
            // every item.
            layoutParamsTV.setMargins(0, 0, libraryShareTVPading, 0);
            ll_item.setLayoutParams(layoutParamsTV);

            // The row stays visible if at least one item is visible, and it is hidden when none
            // are, including when there are no children.
            if (ll_item.getVisibility() == View.VISIBLE) {
                isShowFun = true;
            }
        }
        if (isShowFun) {
            ll_fun.setVisibility(View.VISIBLE);
        } else {
            ll_fun.setVisibility(View.GONE);
        }
    }

}
