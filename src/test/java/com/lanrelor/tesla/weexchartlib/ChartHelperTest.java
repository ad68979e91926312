/*
 * Builds a chart component from a Weex DOM node and checks which chart view it shows. The node's
 * data attribute names the chart kind, and its option carries two labels, the values 30 and 10,
 * and colors. "pie" must give type 0 with only the pie chart visible, "line" type 2 with its
 * labels, and an unknown kind -1.
 */
package com.lanrelor.tesla.weexchartlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartHelperTest {

    /**
     * The data word is placed into the JSON text as it stands, so it should be a plain word such
     * as pie or line.
     */
    private static ChartComponent chart(String data) {
        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        ChartComponent chart = new ChartComponent(instance, WXDomObject.parse(JSON.parseObject(
                "{\"ref\":\"1\",\"type\":\"chart\",\"attr\":{\"data\":\"" + data + "\",\"option\":"
                        + "{\"labels\":[\"已签约\",\"未签约\"],\"values\":[30,10],\"colors\":[\"#1565C0\",\"#E0E0E0\"]}}}"),
                instance), null, false);
        // createView makes the host view that the assertions reach through getHostView. bindData
        // then applies the data attribute and the option to it.
        chart.createView();
        chart.bindData(chart);
        return chart;
    }

    @Test
    public void theDataChoosesPieBarOrLine() {
        ChartComponent pie = chart("pie");
        assertEquals(0, pie.Charttype);
        assertEquals(View.VISIBLE, pie.getHostView().getPieChart().getVisibility());
        assertEquals(View.GONE, pie.getHostView().getBarChart().getVisibility());
        // The option's values [30,10] reach the pie chart as floats. A delta of 0 needs them
        // exactly.
        assertArrayEquals(new float[]{30, 10}, pie.getHostView().getPieChart().getValues(), 0);

        ChartComponent line = chart("line");
        assertEquals(2, line.Charttype);
        assertEquals(View.VISIBLE, line.getHostView().getLineChart().getVisibility());
        assertArrayEquals(new String[]{"已签约", "未签约"}, line.getHostView().getLineChart().getLabels());

        // A kind the component does not know leaves Charttype at -1.
        assertEquals(-1, chart("radar").Charttype);
    }
}
