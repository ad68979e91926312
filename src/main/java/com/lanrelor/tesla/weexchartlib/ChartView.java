/*
 * Builds one SeriesChart per kind, each hidden and sized to fill the frame, so the charts overlap
 * and show decides which single one, if any, is visible.
 */
package com.lanrelor.tesla.weexchartlib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 图表组件的视图：饼图、柱状图、折线图各一个，只显示选中的那个。
 */
public class ChartView extends FrameLayout {

    private final SeriesChart pieChart;
    private final SeriesChart barChart;
    private final SeriesChart lineChart;

    public ChartView(Context context) {
        super(context);
        // Creation order fixes the child order, and every chart starts GONE, so nothing appears
        // until show is called.
        pieChart = add(new SeriesChart(context, SeriesChart.PIE));
        barChart = add(new SeriesChart(context, SeriesChart.BAR));
        lineChart = add(new SeriesChart(context, SeriesChart.LINE));
    }

    private SeriesChart add(SeriesChart chart) {
        chart.setVisibility(View.GONE);
        addView(chart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return chart;
    }

    /**
     * Any value other than 0, 1 or 2, such as -1, hides all three.
     */
    public void show(int charttype) {
        pieChart.setVisibility(charttype == SeriesChart.PIE ? View.VISIBLE : View.GONE);
        barChart.setVisibility(charttype == SeriesChart.BAR ? View.VISIBLE : View.GONE);
        lineChart.setVisibility(charttype == SeriesChart.LINE ? View.VISIBLE : View.GONE);
    }

    public SeriesChart getPieChart() {
        return pieChart;
    }

    public SeriesChart getBarChart() {
        return barChart;
    }

    public SeriesChart getLineChart() {
        return lineChart;
    }
}
