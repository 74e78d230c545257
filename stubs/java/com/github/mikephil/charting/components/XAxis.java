/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): only the members this app calls. */
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels are drawn below the chart area. */
public class XAxis extends AxisBase {
}
