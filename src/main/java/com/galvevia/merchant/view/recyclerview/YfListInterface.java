/*
 * Collects the row, empty, error, header, footer, header1 and footer1 click callbacks as nested
 * interfaces, so a listener implements only those it needs.
 */
package com.galvevia.merchant.view.recyclerview;

import android.view.View;

/**
 * Click callbacks of RecyclerViewBaseAdapter's rows; the Object is the clicked row's tag.
 */
public interface YfListInterface {

    interface OnItemClickListener {
        void onItemClick(View view, Object object);
    }

    interface OnItemLongClickListener {
        void onItemLongClick(View view, Object object);
    }

    /**
     * Empty and error view callbacks take only the clicked view; the others also receive an
     * Object.
     */
    interface OnEmptyViewClickListener {
        void onEmptyViewClick(View view);
    }

    interface OnErrorViewClickListener {
        void onErrorViewClick(View view);
    }

    interface OnHeaderViewClickListener {
        void onHeaderViewClick(View view, Object object);
    }

    interface OnFooterViewClickListener {
        void onFooterViewClick(View view, Object object);
    }

    interface OnHeader1ViewClickListener {
        void onHeader1ViewClick(View view, Object object);
    }

    interface OnFooter1ViewClickListener {
        void onFooter1ViewClick(View view, Object object);
    }
}
