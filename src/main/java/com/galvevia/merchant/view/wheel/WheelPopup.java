/*
 * Base for the wheel pickers. The constructor inflates the subclass's layout, wraps it in a
 * focusable full-screen PopupWindow that uses the AnimBottom style, and wires the dismiss area and
 * buttons. Subclasses fill the wheels and implement onConfirm to read them. The layout has to
 * contain popup_top_dismiss, picker_cancel and picker_confirm, and picker_title for setTitle,
 * because each is looked up by id and used directly.
 */
package com.galvevia.merchant.view.wheel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * Full-screen popup with a row of wheels at the bottom under a cancel / title / confirm bar;
 * tapping the dimmed area above or cancel closes it, confirm calls onConfirm() and closes it.
 */
abstract class WheelPopup {
    protected final Context context;
    protected final View contentView;
    private final PopupWindow popupWindow;

    WheelPopup(Context context, int layoutRes) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background, here fully transparent, lets outside touches and Back close the
        // window on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        contentView.findViewById(R.id.popup_top_dismiss).setOnClickListener(dismiss);
        contentView.findViewById(R.id.picker_cancel).setOnClickListener(dismiss);
        contentView.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes before onConfirm runs, so anything the listener opens appears
                // after the popup is gone.
                popupWindow.dismiss();
                onConfirm();
            }
        });
    }

    protected abstract void onConfirm();

    protected void setTitle(String title) {
        ((TextView) contentView.findViewById(R.id.picker_title)).setText(title);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
