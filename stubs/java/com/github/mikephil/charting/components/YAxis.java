/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): only the members this app calls. */
package com.github.mikephil.charting.components;

/** A vertical axis (left or right of the chart area). */
public class YAxis extends AxisBase {
}
