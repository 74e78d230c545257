/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): only the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import java.util.List;

/** Entries drawn as a polyline, with optional point circles, filled area and tap highlight. */
public class LineDataSet extends DataSet<Entry> {

    public enum Mode {
        /** Straight segments between neighbouring points. */
        LINEAR
    }

    private Mode mode = Mode.LINEAR;
    private int circleColor = Color.rgb(140, 234, 255);
    private boolean drawCircles = true;
    /**
     * Starts at 1 here; MPAndroidChart's default is 2.5 dp, and it keeps set widths within 0.2–10
     * dp.
     */
    private float lineWidth = 1f;
    /**
     * MPAndroidChart defaults to 8 dp and ignores radii below 1.
     */
    private float circleRadius = 4f;
    private boolean highlightEnabled = true;
    private int highlightColor = Color.rgb(255, 187, 115);
    private float highlightLineWidth = 0.5f;
    private DashPathEffect highlightDash;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private int fillColor = Color.rgb(140, 234, 255);

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** In dp. */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    public int getHighLightColor() {
        return highlightColor;
    }

    /** In dp. */
    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    public float getHighlightLineWidth() {
        return highlightLineWidth;
    }

    /** Draws the highlight line dashed: lineLength on, spaceLength off (both px), starting at phase. */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffectHighlight() {
        return highlightDash;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /** Drawable painted into the area under the line (instead of the fill colour). */
    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    public int getFillColor() {
        return fillColor;
    }
}
