/* Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): only the members this app calls. */
package com.bigkoo.pickerview.model;

/** An item that supplies its own text for a picker wheel (other items show toString()). */
public interface IPickerViewData {
    String getPickerViewText();
}
