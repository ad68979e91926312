/*
 * Renders a chart by the component's Charttype. If Charttype is still -1, setCharttype derives it
 * from data first. Types 0, 1 and 2 pass the host view's pie, bar or line chart, with the style,
 * to the matching helper; any other value draws nothing.
 */
package com.lanrelor.tesla.weexchartlib;

import com.alibaba.fastjson.JSONObject;

public class ChartHelper {
    public static void render(String data, JSONObject style, ChartComponent chartComponent){
        if(chartComponent.Charttype==-1){
            chartComponent.setCharttype(data);
        }
        switch (chartComponent.Charttype){
            case 0:
                PieChartHelper.DataSet(chartComponent.getHostView().getPieChart(),style);
                break;
            case 1:
                BarChartHelper.DataSet(chartComponent.getHostView().getBarChart(),style);
                break;
            case 2:
                LineChartHelper.DataSet(chartComponent.getHostView().getLineChart(),style);
                break;
        }
    }
}
