/* Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): only the members this app calls. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.galvevia.merchant.R;

import java.util.List;

/**
 * Bottom dialog with a cancel / title / confirm bar and up to three linked wheels: the second
 * wheel lists the children of the first wheel's item, the third those of the second. Confirm
 * hands the three selected indexes to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> {
    private final PickerOptions options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions pickerOptions) {
        this.options = pickerOptions;
        Context context = options.context;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColorWheel);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.bgColorTitle);
        final TextView cancel = barText(context, context.getString(R.string.libs_picker_cancel), options.textSizeSubmitCancel, options.textColorCancel, density);
        TextView title = barText(context, options.textContentTitle, options.textSizeTitle, options.textColorTitle, density);
        title.setGravity(Gravity.CENTER);
        final TextView submit = barText(context, context.getString(R.string.libs_picker_submit), options.textSizeSubmitCancel, options.textColorConfirm, density);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Wheel text colour and size are set only on Android 10 (API 29) and later, where
            // NumberPicker has these setters, so setTextColorCenter and setContentTextSize have no
            // effect on older devices here; the library's own wheels apply them on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(options.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent, context.getResources().getDisplayMetrics()));
            }
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(options.isRestoreItem ? 0 : wheels[1].getValue(), options.isRestoreItem ? 0 : wheels[2].getValue());
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird(options.isRestoreItem ? 0 : wheels[2].getValue());
            }
        });

        // The picker is shown as a Dialog anchored to the bottom of the screen, whereas the
        // library by default attaches it to the activity's decor view and uses a dialog only when
        // asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.optionsSelectListener != null) {
                    options.optionsSelectListener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
                }
                dialog.dismiss();
            }
        });
    }

    private static TextView barText(Context context, String text, int sizeSp, int color, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (15 * density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    /** Three levels: options2.get(i) are the children of options1.get(i), options3.get(i).get(j) those of options2.get(i).get(j). */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        fill(wheels[0], items1, 0, options.cyclic1);
        fillSecond(0, 0);
    }

    private void fillSecond(int selected2, int selected3) {
        int i = wheels[0].getValue();
        fill(wheels[1], items2 != null && i < items2.size() ? items2.get(i) : null, selected2, options.cyclic2);
        fillThird(selected3);
    }

    private void fillThird(int selected3) {
        int i = wheels[0].getValue(), j = wheels[1].getValue();
        List<T> list = null;
        if (items3 != null && i < items3.size() && items3.get(i) != null && j < items3.get(i).size()) list = items3.get(i).get(j);
        fill(wheels[2], list, selected3, options.cyclic3);
    }

    private void fill(NumberPicker wheel, List<T> items, int selected, boolean cyclic) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return;
        }
        String[] names = new String[items.size()];
        for (int k = 0; k < names.length; k++) {
            T item = items.get(k);
            names[k] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setVisibility(View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.min(selected, names.length - 1));
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void show() {
        dialog.show();
    }
}
