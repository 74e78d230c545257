/*
 * Builds a title bar from the hosting activity, which every constructor casts to
 * ThinksnsAbscractActivity, so any other Activity fails. Each constructor stores the left and
 * right content it needs, as image resource ids or text, and registers the activity's listeners
 * for those sides. It then calls setView with the activity's title centre and numeric arguments
 * that are passed straight to the parent. In most constructors, an image id of 0 falls back to the
 * activity's own resource for that side.
 */
package com.galvevia.merchant.view;

import android.app.Activity;
import android.view.View;

import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;

/**
 * 自定义标题栏
 */
public class LeftAndRightTitle extends CustomTitle {

    public LeftAndRightTitle(Activity context) {
        super(context, ((ThinksnsAbscractActivity) context).isInTab());
        setView(((ThinksnsAbscractActivity) context).getTitleCenter(),
                3, 0, 0, 0);
    }

    /**
     * Takes both images and both listeners from the activity and uses the given view instead of
     * the title centre.
     */
    public LeftAndRightTitle(Activity context, View inflate) {
        super(context, ((ThinksnsAbscractActivity) context).isInTab());
        this.leftButtonResource = ((ThinksnsAbscractActivity) context).getLeftRes();
        this.rightButtonResource = ((ThinksnsAbscractActivity) context).getRightRes();
        setListenerLeft(((ThinksnsAbscractActivity) context).getLeftListener());
        setListenerRight(((ThinksnsAbscractActivity) context).getRightListener());
        setView(inflate);
    }

    //左侧文字，右侧图片按钮
    public LeftAndRightTitle(Activity context, String str_left, int str_right) {
        super(context, ((ThinksnsAbscractActivity) context).isInTab());
        this.str_left = str_left;
        // A right id of 0 falls back to the activity's right resource; the left side is text, not
        // an image.
        this.rightButtonResource = str_right != 0 ? str_right : ((ThinksnsAbscractActivity) context).getRightRes();
        setListenerLeft(((ThinksnsAbscractActivity) context).getLeftListener());
        setListenerRight(((ThinksnsAbscractActivity) context).getRightListener());
        setView(((ThinksnsAbscractActivity) context).getTitleCenter(), 5, 0, 0, 0);
    }

    //只加一个右侧文字按钮
    public LeftAndRightTitle(Activity context, String str_right) {
        // Right text only: no left content or left listener is set.
        super(context, ((ThinksnsAbscractActivity) context).isInTab());
        this.str_right = str_right;
        setListenerRight(((ThinksnsAbscractActivity) context).getRightListener());
        setView(((ThinksnsAbscractActivity) context).getTitleCenter(), 7, 0, 0, 15);
    }

    //左右都是文字按钮
    public LeftAndRightTitle(Activity context, String str_left, String str_right) {
        super(context, ((ThinksnsAbscractActivity) context).isInTab());
        this.str_left = str_left;
        this.str_right = str_right;
        setListenerLeft(((ThinksnsAbscractActivity) context).getLeftListener());
        setListenerRight(((ThinksnsAbscractActivity) context).getRightListener());
        // The only variant that passes a colour resource; every other one passes 0.
        setView(((ThinksnsAbscractActivity) context).getTitleCenter(), 7, R.color.text_333, 0, 17);
    }

    //只加一个左侧按钮
    public LeftAndRightTitle(int str_left, Activity context) {
        // Putting the id first distinguishes this left-only form from the right-only (Activity,
        // int) form; a 0 id uses the activity's left resource, and no right listener is attached.
        super(context, ((ThinksnsAbscractActivity) context).isInTab());
        this.leftButtonResource = str_left != 0 ? str_left : ((ThinksnsAbscractActivity) context).getLeftRes();
        setListenerLeft(((ThinksnsAbscractActivity) context).getLeftListener());
        setView(((ThinksnsAbscractActivity) context).getTitleCenter(), 1, 0, 0, 0);
    }

    //只加一个右侧按钮
    public LeftAndRightTitle(Activity context, int str_right) {
        super(context, ((ThinksnsAbscractActivity) context).isInTab());
        // A zero id falls back to the activity's left resource, not the right one, and only the
        // right listener is attached.
        this.rightButtonResource = str_right != 0 ? str_right : ((ThinksnsAbscractActivity) context).getLeftRes();
        setListenerRight(((ThinksnsAbscractActivity) context).getRightListener());
        setView(((ThinksnsAbscractActivity) context).getTitleCenter(), 2, 0, 0, 0);
    }


    //左右都是图片按钮
    public LeftAndRightTitle(Activity context, int str_left, int str_right) {
        super(context, ((ThinksnsAbscractActivity) context).isInTab());
        // Each side falls back to its own activity resource independently when given 0.
        this.leftButtonResource = str_left != 0 ? str_left : ((ThinksnsAbscractActivity) context).getLeftRes();
        this.rightButtonResource = str_right != 0 ? str_right : ((ThinksnsAbscractActivity) context).getRightRes();
        setListenerLeft(((ThinksnsAbscractActivity) context).getLeftListener());
        setListenerRight(((ThinksnsAbscractActivity) context).getRightListener());
        setView(((ThinksnsAbscractActivity) context).getTitleCenter(),
                0, 0, 0, 0);
    }


    //左侧图片按钮，右侧文字按钮
    public LeftAndRightTitle(Activity context, int str_left, String str_right) {
        super(context, ((ThinksnsAbscractActivity) context).isInTab());
        this.leftButtonResource = str_left != 0 ? str_left : ((ThinksnsAbscractActivity) context).getLeftRes();
        this.str_right = str_right;
        setListenerLeft(((ThinksnsAbscractActivity) context).getLeftListener());
        setListenerRight(((ThinksnsAbscractActivity) context).getRightListener());
        setView(((ThinksnsAbscractActivity) context).getTitleCenter(), 5, 0, 0, 15);
    }


    //左侧图片按钮，右侧文字按钮，可指定边距
    public LeftAndRightTitle(Activity context, int str_left, String str_right, int margin_top, int margin_bottom) {
        super(context, ((ThinksnsAbscractActivity) context).isInTab());
        this.leftButtonResource = str_left != 0 ? str_left : ((ThinksnsAbscractActivity) context).getLeftRes();
        this.str_right = str_right;
        setListenerLeft(((ThinksnsAbscractActivity) context).getLeftListener());
        setListenerRight(((ThinksnsAbscractActivity) context).getRightListener());
        // Same as the previous form except that the caller's margins replace the fixed 0 and 15.
        setView(((ThinksnsAbscractActivity) context).getTitleCenter(), 5, 0, margin_top, margin_bottom);
    }
}
