/* Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): only the members this app calls. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called with the selected index of each wheel when the picker is confirmed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
