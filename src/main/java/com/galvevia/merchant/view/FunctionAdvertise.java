/*
 * Wraps a RollPagerView that fills this frame and is fed by a RollPagerAdapterReceipt; the ad list
 * and the start, stop and cycling calls are passed straight through to these two.
 */
package com.galvevia.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galvevia.merchant.adapter.RollPagerAdapterReceipt;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Advertising banner: cycles through ad pictures; tapping one opens its target
 * (RollPagerAdapterReceipt does the loading and the jump).
 */
public class FunctionAdvertise extends FrameLayout {
    private final RollPagerView rollPagerView;
    private final RollPagerAdapterReceipt adapter;

    public FunctionAdvertise(Context context) {
        this(context, null);
    }

    public FunctionAdvertise(Context context, AttributeSet attrs) {
        super(context, attrs);
        rollPagerView = new RollPagerView(context);
        addView(rollPagerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The adapter starts with an empty list, so the banner can be placed before any ads are
        // known; initAds supplies them later.
        adapter = new RollPagerAdapterReceipt(context, rollPagerView, new ArrayList<ModelAds>());
        rollPagerView.setAdapter(adapter);
    }

    public void initAds(List<ModelAds> ads) {
        adapter.setData(ads);
    }

    public boolean isCycling() {
        return rollPagerView.isPlaying();
    }

    public void startCycle() {
        rollPagerView.startPlay();
    }

    /**
     * Stops cycling; startCycle resumes it, and isCycling reports which holds.
     */
    public void stopAutoCycle() {
        rollPagerView.stopPlay();
    }
}
