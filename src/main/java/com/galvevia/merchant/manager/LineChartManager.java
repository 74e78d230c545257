package com.galvevia.merchant.manager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;

/**
 * Gives the trend line chart its base look: values on the left axis only and no description text.
 * The screen itself sets the data, gestures and x-axis labels afterwards.
 */
public class LineChartManager {

    public LineChartManager(LineChart lineChart) {
        // An empty text hides the chart's default description label.
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        // The right axis is off, so values are labelled only on the left.
        lineChart.getAxisRight().setEnabled(false);
    }
}
