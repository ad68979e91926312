package com.lanleto.app.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

import java.util.HashMap;

/**
 * 未在现场月查询列表
 */
public class NotAtSceneListView extends LoadListView {

    /**
     * Stored only; unlike the operator id it never goes into paramMap, so it does not change the
     * query.
     */
    String month=" ";
    private AdapterView.OnItemClickListener itemClickListener = new NotAtSceneItemClickListener2(
            this);

    public NotAtSceneListView(Context context) {
        super(context);
        initData();
    }

    public NotAtSceneListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public NotAtSceneListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    /**
     * 初始化查询数据
     */

    private void initData() {
        soapActionId= R.string.not_at_scence_query;
        paramMap.put("pagesize", String.valueOf(pageSize));
        // type "1" tells this monthly list apart from the detail list, which uses the same query
        // resource but no type key.
        paramMap.put("type", "1");
        paramMap.put("curpageno", String.valueOf(pageNo));
        super.showFooter();
        // The click listener is attached after showFooter, once the list is set up.
        this.setOnItemClickListener(itemClickListener);
    }

    /**
     * 设置月份
     * @param month
     */
    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * 设置员工编码
     * @param operId
     */
    public void setOperId(String operId) {
        paramMap.put("operid", operId);
    }

    /**
     * Empty: key/value conditions are ignored here.
     */
    public void setCondi(String k, String v) {
    }

    /**
     * 设置查询条件
     * @param condi 查询条件
     */
    public void setCondi(HashMap<String, String> condi) {
        // Overwrites existing keys, including paging and type.
        paramMap.putAll(condi);
    }

    @Override
    public final void beforeLoad() {
        // Increments before writing, so the next request asks for the following page.
        paramMap.put("curpageno", String.valueOf(++pageNo));
    }

}
