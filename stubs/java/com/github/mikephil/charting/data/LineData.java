/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): only the members this app calls. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The line sets shown by a LineChart, with their overall value range. */
public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(List<LineDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<LineDataSet>() : dataSets;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) count += set.getEntries().size();
        return count;
    }

    /**
     * These range getters rescan every entry on each call; MPAndroidChart instead caches them
     * until notifyDataChanged().
     */
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (LineDataSet set : dataSets) for (Entry e : set.getEntries()) min = Math.min(min, e.getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) for (Entry e : set.getEntries()) max = Math.max(max, e.getX());
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (LineDataSet set : dataSets) for (Entry e : set.getEntries()) min = Math.min(min, e.getY());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) for (Entry e : set.getEntries()) max = Math.max(max, e.getY());
        return max;
    }
}
