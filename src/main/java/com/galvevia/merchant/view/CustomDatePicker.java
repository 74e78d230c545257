/*
 * Wheels 0..4 stand for year, month, day, hour and minute and map through FIELDS to Calendar
 * fields; selected holds the current choice, and begin, end and selected all have seconds and
 * milliseconds zeroed. show clamps selected into the range, hides unused wheels and calls refresh
 * from the year down, which narrows each wheel to what the units above allow, clamps selected and
 * rebuilds the labels. A scrolled wheel writes its value with setField and refreshes only the
 * wheels below it. The show flags, loop and animation settings take effect at the next show.
 */
package com.galvevia.merchant.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvevia.merchant.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog for picking a date (optionally with hour, or hour and minute) between a begin and
 * an end time. Each wheel offers only the values that keep the choice inside that range; confirm
 * hands the chosen time, in milliseconds, to the Callback.
 */
public class CustomDatePicker {
    /**
     * Coarsest to finest; refresh and sameAbove rely on this order, since a wheel's range depends
     * only on the wheels before it.
     */
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final String[] UNITS = {"年", "月", "日", "时", "分"};

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Callback callback;
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final Dialog dialog;
    private final PickerView[] pickers = new PickerView[5];
    /**
     * Lowest shown value of each wheel, so index i on a wheel means minValues[level] + i; e.g. a
     * month wheel starting at 3 with index 2 means month 5.
     */
    private final int[] minValues = new int[5];
    private boolean showHour, showMinute;
    private boolean scrollLoop = true;
    private boolean showAnim = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        this.callback = callback;
        begin.setTimeInMillis(beginTimestamp);
        end.setTimeInMillis(endTimestamp);
        // Zeroing sub-minute parts lets a chosen minute equal to a bound's minute compare as equal
        // instead of just before or after it.
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        dialog = new Dialog(context, R.style.my_dialog);
        dialog.setContentView(R.layout.dialog_custom_date_picker);
        pickers[YEAR] = (PickerView) dialog.findViewById(R.id.dp_year);
        pickers[MONTH] = (PickerView) dialog.findViewById(R.id.dp_month);
        pickers[DAY] = (PickerView) dialog.findViewById(R.id.dp_day);
        pickers[HOUR] = (PickerView) dialog.findViewById(R.id.dp_hour);
        pickers[MINUTE] = (PickerView) dialog.findViewById(R.id.dp_minute);
        ((TextView) dialog.findViewById(R.id.picker_title)).setText(R.string.picker_date_title);
        for (int i = 0; i < pickers.length; i++) {
            final int level = i;
            pickers[i].setOnSelectListener(new PickerView.OnSelectListener() {
                @Override
                public void onSelect(View view, String value) {
                    // Index plus the wheel's minimum gives the shown value, converted to
                    // Calendar's form (month minus one); then only the lower wheels are rebuilt,
                    // and for the minute wheel that loop runs zero times.
                    setField(level, toCalendarValue(level, minValues[level] + pickers[level].getSelectedIndex()));
                    refresh(level + 1);
                }
            });
        }
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh has kept selected inside begin..end, so the callback gets an in-range
                // time in milliseconds with seconds zeroed.
                dialog.dismiss();
                callback.onTimeSelected(selected.getTimeInMillis());
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * true: hour and minute wheels as well; false: date only.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        // This and setCanShowHour write the same two flags, so the last call wins;
        // setCanShowHour(false) hides both wheels.
        showHour = canShowPreciseTime;
        showMinute = canShowPreciseTime;
    }

    /**
     * true: an hour wheel but no minute wheel.
     */
    public void setCanShowHour(boolean canShowHour) {
        showHour = canShowHour;
        showMinute = false;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.showAnim = canShowAnim;
    }

    /**
     * Opens the picker at the given time (moved into the begin..end range).
     */
    public void show(long timestamp) {
        selected.setTimeInMillis(timestamp);
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        // Hidden units are zeroed before the range check, so a date-only pick starts at midnight.
        if (!showHour) {
            selected.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (!showMinute) {
            selected.set(Calendar.MINUTE, 0);
        }
        // e.g. a time before begin opens the picker at begin itself.
        if (selected.before(begin)) {
            selected.setTimeInMillis(begin.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        pickers[HOUR].setVisibility(showHour ? View.VISIBLE : View.GONE);
        pickers[MINUTE].setVisibility(showMinute ? View.VISIBLE : View.GONE);
        refresh(YEAR);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // 0 means no window animation.
        window.setWindowAnimations(showAnim ? R.style.AnimBottom : 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Dropping the decor padding together with MATCH_PARENT lets the dialog span the full
        // screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    /**
     * Opens the picker at a time written as "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH" or "yyyy-MM-dd";
     * anything else opens it at the current time.
     */
    public void show(String dateStr) {
        // Most specific pattern first: parse(String) stops where the pattern ends and ignores
        // trailing text, so "yyyy-MM-dd" alone would also accept "2024-05-12 14:30" and drop the
        // time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd"}) {
            try {
                show(new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr).getTime());
                return;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        show(System.currentTimeMillis());
    }

    /**
     * Sets one unit; a year or month change keeps the day inside the new month (31 Jan -> Feb
     * gives 28/29 Feb, not early March).
     */
    private void setField(int level, int calendarValue) {
        // Remembered before the change so it can be restored afterwards.
        int day = selected.get(Calendar.DAY_OF_MONTH);
        if (level < DAY) {
            // With the day at 1, a month or year change cannot roll over; otherwise 31 January set
            // to February would become early March.
            selected.set(Calendar.DAY_OF_MONTH, 1);
        }
        selected.set(FIELDS[level], calendarValue);
        if (level < DAY) {
            // The old day, capped at the new month's length, e.g. 31 becomes 29 in February 2024.
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    private static int toCalendarValue(int level, int shown) {
        // Calendar months run 0..11 while the wheel shows 1..12.
        return level == MONTH ? shown - 1 : shown;
    }

    private static int toShownValue(int level, int calendarValue) {
        return level == MONTH ? calendarValue + 1 : calendarValue;
    }

    /**
     * True when every unit above level equals the same unit of the bound.
     */
    private boolean sameAbove(int level, Calendar bound) {
        // Compares only the wheels before level, so for level 0 it is always true.
        for (int i = 0; i < level; i++) {
            if (selected.get(FIELDS[i]) != bound.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the wheels from level down: each gets the range allowed by the units chosen above
     * it, and its value is kept inside that range.
     */
    private void refresh(int fromLevel) {
        for (int level = fromLevel; level < pickers.length; level++) {
            int min, max;
            // Starts from the limits Calendar gives for the current choice, e.g. day 1..30 in
            // April, hour 0..23, month 1..12.
            min = toShownValue(level, selected.getActualMinimum(FIELDS[level]));
            max = toShownValue(level, selected.getActualMaximum(FIELDS[level]));
            if (level == YEAR) {
                // Years span the whole range; the edge years are narrowed by the month and lower
                // wheels.
                min = begin.get(Calendar.YEAR);
                max = end.get(Calendar.YEAR);
            } else {
                // The bound only limits this wheel while all coarser units equal the bound's; e.g.
                // with begin 2024-05-12, May 2024 gives days from 12, June 2024 from 1.
                if (sameAbove(level, begin)) {
                    min = Math.max(min, toShownValue(level, begin.get(FIELDS[level])));
                }
                if (sameAbove(level, end)) {
                    max = Math.min(max, toShownValue(level, end.get(FIELDS[level])));
                }
            }
            // A hidden wheel takes its minimum, so a date-only pick on begin's day takes begin's
            // hour and minute and stays not earlier than begin.
            boolean hidden = (level == HOUR && !showHour) || (level == MINUTE && !showMinute);
            int value = hidden ? min : toShownValue(level, selected.get(FIELDS[level]));
            // e.g. day 31 with a maximum of 15 becomes 15.
            value = Math.max(min, Math.min(max, value));
            // Written before the next wheel is computed, because lower wheels read selected
            // through getActualMaximum and sameAbove.
            setField(level, toCalendarValue(level, value));
            minValues[level] = min;
            List<String> labels = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                // Years show as e.g. "2024年", other units zero-padded, e.g. "05月".
                labels.add(level == YEAR ? v + UNITS[level] : String.format(Locale.CHINA, "%02d%s", v, UNITS[level]));
            }
            PickerView picker = pickers[level];
            picker.setDataList(labels);
            // The wheel index is the value's offset from the wheel's minimum.
            picker.setSelected(value - min);
            // Looping needs more than two entries, and a single entry cannot scroll at all.
            picker.setCanScrollLoop(scrollLoop && labels.size() > 2);
            picker.setCanScroll(labels.size() > 1);
        }
    }
}
