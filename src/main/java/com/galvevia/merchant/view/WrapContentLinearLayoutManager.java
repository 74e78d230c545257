package com.galvevia.merchant.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager for lists whose adapter data is changed from callbacks: a layout pass that
 * meets data already changed under it (RecyclerView's "Inconsistency detected" error) is dropped
 * instead of crashing; the pending notify lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Same orientation and reverse-layout options as LinearLayoutManager; the catch below applies
     * to either constructor.
     */
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The pass is abandoned where it failed instead of crashing; only
        // IndexOutOfBoundsException is caught, anything else still propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLM", "layout skipped: " + e.getMessage());
        }
    }
}
