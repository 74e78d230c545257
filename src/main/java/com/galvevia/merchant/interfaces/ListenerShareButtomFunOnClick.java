package com.galvevia.merchant.interfaces;

import android.view.View;

/**
 * Click handler of an extra function button in the share popup's bottom row.
 */
public interface ListenerShareButtomFunOnClick extends View.OnClickListener {
}
