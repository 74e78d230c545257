/*
 * Four-wheel date and time picker that starts at the next 10-minute mark. The constructor builds
 * the year, month and time labels, selects the current month and the rounded time, and fills the
 * day wheel through updateDays. updateDays runs again whenever the year or month wheel changes, so
 * the day count fits the chosen month. On confirm, the listener receives the label strings at the
 * four selected indexes.
 */
package com.galvevia.merchant.view.wheel;

import android.content.Context;
import android.view.View;

import com.galvevia.merchant.R;
import com.galvevia.merchant.view.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Popup with year / month / day / time wheels for a date and time from now on. Confirm reports
 * the four labels, e.g. "2024年", "03月", "05日", "14:30", which concatenate to
 * "2024年03月05日14:30". Times run in 10-minute steps; the day wheel follows the chosen month.
 */
public class WheelWindowDateAndTimePicker extends WheelPopup {
    private static final int YEARS = 5;
    private static final int MINUTE_STEP = 10;

    private final PickerView pvYear, pvMonth, pvDay, pvTime;
    private final List<String> years = new ArrayList<>(), months = new ArrayList<>(), times = new ArrayList<>();
    private final List<String> days = new ArrayList<>();
    private final int baseYear;
    private OnSelectedListener onSelectedListener;

    public interface OnSelectedListener {
        void onSelected(String year, String month, String day, String time);
    }

    public WheelWindowDateAndTimePicker(Context context) {
        super(context, R.layout.popup_wheel_date_time);
        setTitle(context.getString(R.string.picker_date_title));
        pvYear = (PickerView) contentView.findViewById(R.id.wheel_year);
        pvMonth = (PickerView) contentView.findViewById(R.id.wheel_month);
        pvDay = (PickerView) contentView.findViewById(R.id.wheel_day);
        pvTime = (PickerView) contentView.findViewById(R.id.wheel_time);
        pvYear.setCanScrollLoop(false);

        Calendar now = Calendar.getInstance();
        // The first offered time is the next 10-minute mark after now.
        now.add(Calendar.MINUTE, MINUTE_STEP - now.get(Calendar.MINUTE) % MINUTE_STEP);
        // The add above moves 14:37 by 3 minutes to 14:40, and 14:30 by a full 10 to 14:40. The
        // year is read after that add, so 23:55 on the last day of a year already counts as the
        // next year.
        baseYear = now.get(Calendar.YEAR);
        for (int i = 0; i < YEARS; i++) {
            years.add((baseYear + i) + "年");
        }
        for (int m = 1; m <= 12; m++) {
            months.add(String.format(Locale.CHINA, "%02d月", m));
        }
        for (int h = 0; h < 24; h++) {
            for (int m = 0; m < 60; m += MINUTE_STEP) {
                times.add(String.format(Locale.CHINA, "%02d:%02d", h, m));
            }
        }
        pvYear.setDataList(years);
        pvMonth.setDataList(months);
        pvTime.setDataList(times);
        // Calendar.MONTH is zero-based, which matches the month list's first entry at index 0.
        pvMonth.setSelected(now.get(Calendar.MONTH));
        // There are six slots per hour, so 14:40 maps to 14 × 6 + 40 / 10 = 88, the index of
        // "14:40" in times.
        pvTime.setSelected(now.get(Calendar.HOUR_OF_DAY) * (60 / MINUTE_STEP) + now.get(Calendar.MINUTE) / MINUTE_STEP);
        // Year and month have to be selected first, because updateDays reads them. The current day
        // is passed as a zero-based index.
        updateDays(now.get(Calendar.DAY_OF_MONTH) - 1);

        PickerView.OnSelectListener monthChanged = new PickerView.OnSelectListener() {
            @Override
            public void onSelect(View view, String selected) {
                // The year wheel shares this listener because February's length depends on the
                // year. The current day index is kept when it still fits.
                updateDays(pvDay.getSelectedIndex());
            }
        };
        pvYear.setOnSelectListener(monthChanged);
        pvMonth.setOnSelectListener(monthChanged);
    }

    private void updateDays(int selectedDay) {
        Calendar c = Calendar.getInstance();
        // clear() leaves day 1 and a zeroed time, so only year and month decide the maximum.
        // February of a leap year, for example, gives 29.
        c.clear();
        c.set(Calendar.YEAR, baseYear + pvYear.getSelectedIndex());
        c.set(Calendar.MONTH, pvMonth.getSelectedIndex());
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        days.clear();
        for (int d = 1; d <= max; d++) {
            days.add(String.format(Locale.CHINA, "%02d日", d));
        }
        pvDay.setDataList(days);
        // A day beyond the new month's end is clamped to its last day. Index 30 (the 31st) becomes
        // 29 in a 30-day month.
        pvDay.setSelected(Math.min(selectedDay, max - 1));
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    protected void onConfirm() {
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(years.get(pvYear.getSelectedIndex()), months.get(pvMonth.getSelectedIndex()),
                    days.get(pvDay.getSelectedIndex()), times.get(pvTime.getSelectedIndex()));
        }
    }
}
