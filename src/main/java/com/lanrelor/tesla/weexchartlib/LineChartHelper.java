package com.lanrelor.tesla.weexchartlib;

import com.alibaba.fastjson.JSONObject;

/**
 * 把 style 中的 labels、values 和 colors 交给折线图。
 */
public class LineChartHelper {
    /**
     * Identical to the bar and pie helpers. The chart's type comes from its constructor.
     */
    public static void DataSet(SeriesChart chart, JSONObject style) {
        SeriesStyle.apply(chart, style);
    }
}
