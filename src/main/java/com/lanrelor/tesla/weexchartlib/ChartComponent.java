/*
 * Keeps the last data and option values received as Weex properties. Once both are present, it
 * hands them to ChartHelper.render each time either one changes; the host view is a ChartView.
 */
package com.lanrelor.tesla.weexchartlib;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Arrays;
import java.util.List;

/**
 * 图表组件：data 说明图表类型（pie、bar、line），option 是图表的样式与数据（labels、values、颜色），
 * 两者都有时由 ChartHelper 画出。
 */
public class ChartComponent extends WXComponent<ChartView> {

    /**
     * List order matches SeriesChart.PIE, BAR and LINE (0, 1, 2), so an index can be passed
     * straight to ChartView.show.
     */
    private static final List<String> TYPES = Arrays.asList("pie", "bar", "line");

    /**
     * Starts at -1, so no chart type is selected until setCharttype runs.
     */
    public int Charttype = -1;
    private String mData;
    private JSONObject mOption;

    public ChartComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected ChartView initComponentHostView(@NonNull Context context) {
        return new ChartView(context);
    }

    /**
     * 0 pie、1 bar、2 line，其他类型为 -1；只显示选中的那种图表。
     */
    public void setCharttype(String data) {
        // indexOf returns -1 for null or any other string, and show(-1) hides all three charts.
        Charttype = TYPES.indexOf(data);
        getHostView().show(Charttype);
    }

    @WXComponentProp(name = "data")
    public void setData(String data) {
        mData = data;
        render();
    }

    @WXComponentProp(name = "option")
    public void setOption(JSONObject option) {
        mOption = option;
        render();
    }

    private void render() {
        if (mData != null && mOption != null) {
            ChartHelper.render(mData, mOption, this);
        }
    }
}
