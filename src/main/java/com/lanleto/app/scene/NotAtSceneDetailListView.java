package com.lanleto.app.scene;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

import java.util.HashMap;

/**
 * 未在现场列表查询项列表
 */
public class NotAtSceneDetailListView extends LoadListView {

    public NotAtSceneDetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener object is not kept here; its own constructor has to attach itself to this
        // list.
        new NotAtSceneItemClickListener(this);
        initData();
    }

    public NotAtSceneDetailListView(Context context) {
        super(context);
        new NotAtSceneItemClickListener(this);
        initData();
    }

    public NotAtSceneDetailListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        new NotAtSceneItemClickListener(this);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        soapActionId= R.string.not_at_scence_query;
        // Paging keys are set before showFooter so the first query already carries them.
        paramMap.put("pagesize", String.valueOf(pageSize));
        paramMap.put("curpageno", String.valueOf(pageNo));
        super.showFooter();
    }

    /**
     * Empty on purpose: key/value conditions are ignored in this list, so the activity's
     * setCondi(condiKey, "") call has no effect.
     */
    public void setCondi(String k, String v) {
    }

    /**
     * 设置月份、员工编码查询条件
     * @param month 月份
     * @param operId 员工编码
     */
    public void setMothAndOperId(String month, String operId) {
        paramMap.put("operid", operId);
        paramMap.put("month", month);
    }

    /**
     * 设置查询条件
     */
    public void setCondi(HashMap<String, String> pcondi) {
        // Existing keys are overwritten, including pagesize and curpageno if pcondi holds them.
        paramMap.putAll(pcondi);
    }

    @Override
    public final void beforeLoad() {
        // Only moves the page key forward; pageNo is changed before it is written, so the
        // request after page 1 asks for 2.
        paramMap.put("curpageno", String.valueOf(++pageNo));
    }

}
