package com.galvevia.merchant.manager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a pie chart with one slice per value.
 */
public class PieChartManager {
    private final PieChart pieChart;

    public PieChartManager(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    /**
     * labels, data and colors are read by index: slice i has value data[i], label labels[i] and
     * colour colors[i]. The slice values are not written on the chart; the screen shows them in its
     * own text views.
     */
    public void setPieChart(ArrayList<String> labels, ArrayList<Float> data, ArrayList<Integer> colors) {
        List<PieEntry> entries = new ArrayList<>();
        // data sets the slice count: labels needs at least data.size() entries, or get throws
        // IndexOutOfBoundsException. Empty data gives an empty pie.
        for (int i = 0; i < data.size(); i++) {
            entries.add(new PieEntry(data.get(i), labels.get(i)));
        }
        // With an empty label, the data set has no title in the legend.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        pieChart.setData(new PieData(dataSet));
        // invalidate redraws the chart with the new data right away.
        pieChart.invalidate();
    }
}
