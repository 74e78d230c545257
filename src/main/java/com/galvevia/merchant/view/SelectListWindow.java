/*
 * A full-screen popup that lists items chosen by the caller and reports the tapped row's position.
 * Subclasses supply each row's label through getText, and the constructor fills the list with one
 * row per element of the given data. Tapping a row or the top dismiss area closes the popup, and a
 * row tap then passes its index to the registered OnSelectedListener.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.galvevia.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SelectListWindow<T> {
    private PopupWindow popupWindow;

    private View popContentView;
    private View popup_top_dismiss;
    private ListView lv_select;

    private Context context;
    private String title;

    private OnSelectedListener onSelectedListener;

    public SelectListWindow(final Context context, List<T> datas) {
        this.context = context;

        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        popContentView = mLayoutInflater.inflate(R.layout.popup_windows_select_list, null);
        // The popup fills the screen and is created focusable, so it takes key and touch input
        // while shown.
        popupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's own views instead of being
        // consumed here.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return false;
            }
        });
        // A background drawable together with outside touchability lets touches outside the
        // content close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        popContentView.setFocusable(true);
        popContentView.setFocusableInTouchMode(true);

        popup_top_dismiss = popContentView.findViewById(R.id.popup_top_dismiss);
        popup_top_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        lv_select = (ListView) popContentView.findViewById(R.id.lv_select);
        // A null or empty list leaves the ListView without an adapter, so it shows no rows.
        if (datas != null && datas.size() > 0) {
            setData(datas);
        }
    }

    public void showAsDropDown(View view) {
        popupWindow.showAsDropDown(view);
    }

    public void showAsDropDown(View view, int x, int y) {
        popupWindow.showAsDropDown(view, x, y);
    }

    public void showAtLocation(View rootview, int gravity, int x, int y) {
        popupWindow.showAtLocation(rootview, gravity, 0, 0);
    }

    /**
     * Only the indices of the list are used: each row's label comes from getText(i), so row
     * positions match indices in datas. Because this runs from the constructor, a subclass's
     * getText executes before that subclass's own field initializers.
     */
    private void setData(List<T> datas) {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int i = 0; i < datas.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("text", getText(i));
            data.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(context,
                data, R.layout.layout_select_text,
                new String[]{"text"},
                new int[]{R.id.tv_text});
        lv_select.setAdapter(adapter);

        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The popup is dismissed before the listener runs, so the callback sees it already
                // closed.
                popupWindow.dismiss();
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(position);
                }
            }
        });
    }

    /**
     * Returns the label for the item at this index; it is called once for every index from 0 to
     * size-1 when the list is built.
     */
    public abstract String getText(int position);

    /**
     * 选中回调
     */
    public interface OnSelectedListener {
        void onSelected(int position);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public ListView getListView() {
        return lv_select;
    }
}
