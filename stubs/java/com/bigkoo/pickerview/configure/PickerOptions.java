/* Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): only the members this app calls. */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/** Settings collected by the builder and read by the picker. Sizes are in sp. */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentTitle = "";
    public int textSizeSubmitCancel = 17;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public int textColorTitle = Color.BLACK;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = Color.WHITE;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public boolean isCenterLabel = true;
    public boolean cyclic1, cyclic2, cyclic3;
    public boolean cancelable = true;
    public boolean isRestoreItem;
}
