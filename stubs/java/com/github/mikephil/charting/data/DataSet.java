/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): only the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with its colours and value-text settings. */
public abstract class DataSet<E extends Entry> {
    private final List<E> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;

    public DataSet(List<E> entries, String label) {
        this.entries = entries == null ? new ArrayList<E>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<E> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Colour for the entry at this index; the list repeats when it is shorter. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public int getColor() {
        return colors.get(0);
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** In sp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * An unset formatter gives null in this stub, while MPAndroidChart returns its default
     * formatter instead.
     */
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
