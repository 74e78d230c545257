/*
 * Builds a title bar with a left button, a centred title and a right button, and keeps references
 * so callers can later change the title, the right button and the click listeners. The standard
 * setView inflates the layout and decides each side from type, isInTab and whether the text or
 * image fields were filled. The other setView adopts a view the caller supplies. Listeners set
 * before setView are stored and attached when the bar is built, and listeners set afterwards are
 * attached at once.
 */
package com.galvevia.merchant.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * 标题栏: a left button, a centred title and a right button, built from layout_custom_title.
 * Subclasses fill leftButtonResource / rightButtonResource (image buttons) or str_left / str_right
 * (text buttons) and then call setView; the activity adds getLayout() above its content.
 */
public class CustomTitle {
    protected Activity context;
    /**
     * When true, the left button is never shown, whatever the type.
     */
    protected boolean isInTab;
    protected int leftButtonResource;
    protected int rightButtonResource;
    protected String str_left;
    protected String str_right;

    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    private View layout;
    private View left, right, center;
    private TextView tv_center, tv_left, tv_right;

    public CustomTitle(Activity context, boolean isInTab) {
        this.context = context;
        this.isInTab = isInTab;
    }

    /**
     * A title whose whole view is supplied by the caller.
     */
    public void setView(View view) {
        // Neither left nor right is assigned here; stored listeners reach only title_left and
        // title_right children, if the view has them.
        layout = view;
        center = view;
        if (leftListener != null && view.findViewById(R.id.title_left) != null) {
            view.findViewById(R.id.title_left).setOnClickListener(leftListener);
        }
        if (rightListener != null && view.findViewById(R.id.title_right) != null) {
            view.findViewById(R.id.title_right).setOnClickListener(rightListener);
        }
    }

    /**
     * Builds the standard bar.
     *
     * @param title        centre text
     * @param type         0 image buttons on both sides, 1 left only, 2 right only, 3 no buttons,
     *                     5 one image and one text button, 7 text buttons
     * @param textColor    colour resource of the text buttons, 0 keeps the default
     * @param marginTop    top padding (px) of the text buttons
     * @param marginBottom bottom padding (px) of the text buttons
     */
    public void setView(String title, int type, int textColor, int marginTop, int marginBottom) {
        layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_title, null);
        left = layout.findViewById(R.id.title_left);
        right = layout.findViewById(R.id.title_right);
        tv_center = (TextView) layout.findViewById(R.id.title_center);
        center = tv_center;
        tv_left = (TextView) layout.findViewById(R.id.title_left_text);
        tv_right = (TextView) layout.findViewById(R.id.title_right_text);
        ImageView iv_left = (ImageView) layout.findViewById(R.id.title_left_img);
        ImageView iv_right = (ImageView) layout.findViewById(R.id.title_right_img);
        tv_center.setText(title);

        // Type 1 shows only the left, type 2 only the right, type 3 neither, and the other types
        // both, with isInTab always hiding the left; on each side, text wins over an image.
        boolean showLeft = type != 2 && type != 3 && !isInTab;
        boolean showRight = type != 1 && type != 3;
        if (showLeft && str_left != null) {
            tv_left.setText(str_left);
            tv_left.setVisibility(View.VISIBLE);
        } else if (showLeft && leftButtonResource != 0) {
            iv_left.setImageResource(leftButtonResource);
            iv_left.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout.
            left.setVisibility(View.INVISIBLE);
        }
        if (showRight && str_right != null) {
            tv_right.setText(str_right);
            tv_right.setVisibility(View.VISIBLE);
        } else if (showRight && rightButtonResource != 0) {
            iv_right.setImageResource(rightButtonResource);
            iv_right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.INVISIBLE);
        }
        // textColor is a colour resource id, resolved to a colour here.
        if (textColor != 0) {
            int color = context.getResources().getColor(textColor);
            tv_left.setTextColor(color);
            tv_right.setTextColor(color);
        }
        // Padding goes on both text views whether or not they are shown.
        tv_left.setPadding(0, marginTop, 0, marginBottom);
        tv_right.setPadding(0, marginTop, 0, marginBottom);
        left.setOnClickListener(leftListener);
        right.setOnClickListener(rightListener);
        // The text view also gets the right listener, so a tap on the text reaches it.
        if (str_right != null) {
            tv_right.setOnClickListener(rightListener);
        }
    }

    public View getLayout() {
        return layout;
    }

    public View getCenter() {
        return center;
    }

    /** The right button: its TextView when it is a text button (callers change its text), else the whole button. */
    public View getRight() {
        // Before setView both candidates are null, so null is returned.
        return str_right != null && tv_right != null ? tv_right : right;
    }

    public void setCenterText(String text) {
        if (tv_center != null) {
            tv_center.setText(text);
        }
    }

    /**
     * Shows the right button as text (replacing an image button).
     */
    public void setRightText(String text) {
        str_right = text;
        if (tv_right != null) {
            tv_right.setText(text);
            tv_right.setVisibility(View.VISIBLE);
            // Assumes the standard setView has run; before that only str_right is stored, and
            // setView shows it as a text button later.
            layout.findViewById(R.id.title_right_img).setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
        }
    }

    public void setListenerLeft(View.OnClickListener listener) {
        leftListener = listener;
        if (left != null) {
            left.setOnClickListener(listener);
        }
    }

    public void setListenerRight(View.OnClickListener listener) {
        rightListener = listener;
        if (right != null) {
            right.setOnClickListener(listener);
        }
        // Mirrors setView: a text button needs the listener on its TextView as well.
        if (str_right != null && tv_right != null) {
            tv_right.setOnClickListener(listener);
        }
    }
}
