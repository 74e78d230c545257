/*
 * Two-wheel picker built on WheelPopup. setData fills both wheels and the title, and
 * setDefaultSelected moves them. On confirm, the listener, if one is set, receives the two
 * selected indexes rather than the label strings.
 */
package com.galvevia.merchant.view.wheel;

import android.content.Context;

import com.galvevia.merchant.R;
import com.galvevia.merchant.view.PickerView;

import java.util.Arrays;

/**
 * Popup with two wheels side by side (e.g. year and month); confirm reports the two selected
 * indexes.
 */
public class WheelWindow2 extends WheelPopup {
    private final PickerView picker1, picker2;
    private OnSelectedListener2 onSelectedListener;

    public interface OnSelectedListener2 {
        void onSelected(int position1, int position2);
    }

    public WheelWindow2(Context context) {
        super(context, R.layout.popup_wheel_window2);
        picker1 = (PickerView) contentView.findViewById(R.id.wheel_picker1);
        picker2 = (PickerView) contentView.findViewById(R.id.wheel_picker2);
        // Only the first wheel stops at its ends. The second keeps whatever looping PickerView
        // uses by default.
        picker1.setCanScrollLoop(false);
    }

    public void setData(String title, String[] data1, String[] data2) {
        setTitle(title);
        // Arrays.asList gives a fixed-size list backed by the caller's array.
        picker1.setDataList(Arrays.asList(data1));
        picker2.setDataList(Arrays.asList(data2));
    }

    public void setDefaultSelected(int position1, int position2) {
        picker1.setSelected(position1);
        picker2.setSelected(position2);
    }

    public void setOnSelectedListener(OnSelectedListener2 onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    protected void onConfirm() {
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(picker1.getSelectedIndex(), picker2.getSelectedIndex());
        }
    }
}
