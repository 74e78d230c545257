/*
 * Shows a full-window dialog that lists strings and reports the tapped row. The Builder holds the
 * context and the item listener. create() inflates the list layout into a PopUpWindowAlertDialog,
 * binds an ArrayAdapter over the given strings, and shows the dialog itself before returning it.
 * Touching the outer frame or tapping a row closes the dialog and plays a zoom-out animation on
 * the touched view. A tapped row is then forwarded to the listener.
 */
package com.galvevia.merchant.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galvevia.merchant.R;

import java.util.List;

import me.nereo.multi_image_selector.util.ToolUtil;

/**
 * <p>
 * Description:    弹出底部提示——列表框对话框
 * </p>
 **/
public class PopupWindowListDialog extends Dialog {

    public PopupWindowListDialog(Context context) {
        super(context);
    }

    public PopupWindowListDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private Context context;
        private AdapterView.OnItemClickListener itemClickListener;
        /**
         * Assigned by create() and used by show() and both dismiss methods, so those methods must
         * only be called after create().
         */
        private PopUpWindowAlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must be set before any row is tapped, because the row handler calls it without a null
         * check.
         */
        public void setOnItemClickListener(AdapterView.OnItemClickListener dialogListListener) {
            this.itemClickListener = dialogListListener;
        }

        @SuppressLint("WrongConstant")
        public PopUpWindowAlertDialog create(final List<String> prams) {
            // Any exception while building is printed and swallowed, and the dialog field is
            // returned as it stands, which is null if construction failed first.
            try {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                dialog = new PopUpWindowAlertDialog(context, R.style.my_dialog);

                View layout = inflater.inflate(R.layout.popup_list_dialog, null);
                dialog.addContentView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                dialog.setCanceledOnTouchOutside(true);

                FrameLayout ll_popup = (FrameLayout) layout.findViewById(R.id.ll_popup);
                // Any touch event on this frame closes the dialog; returning false leaves the
                // event unconsumed.
                ll_popup.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dismiss(v);
                        return false;
                    }
                });

                ListView listView = (ListView) layout.findViewById(R.id.listView);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Closes the dialog first, then hands the original click on to the
                        // caller's listener.
                        dismiss(view);
                        itemClickListener.onItemClick(parent, view, position, id);
                    }
                });

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                        R.layout.list_item_dialog_textview, prams);
                listView.setAdapter(adapter);

                dialog.setContentView(layout);
                // create() shows the dialog itself, so the caller does not need to call show().
                show();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return dialog;
        }


        /**
         * 对话框显示
         */
        public void show() {
            // Acts only while the dialog is hidden; after showing, the window is sized to the full
            // window width and height.
            if (!dialog.isShowing()) {
                dialog.show();
                Window window = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = ToolUtil.getWindowWidth(context);
                layoutParams.height = ToolUtil.getWindowHeight(context);
                window.setAttributes(layoutParams);
            }
        }

        /**
         * 对话框消失
         */
        public void dismiss() {
            dialog.dismiss();
        }

        /**
         * Closes the dialog, then starts the zoom-out animation on the given view.
         */
        public void dismiss(View view) {
            dialog.dismiss();
            Animation animationOut = AnimationUtils.loadAnimation(context, R.anim.umeng_xp_zoom_out);
            view.startAnimation(animationOut);
        }
    }

}
