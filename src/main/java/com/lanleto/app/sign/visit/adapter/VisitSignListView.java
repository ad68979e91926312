package com.lanleto.app.sign.visit.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

import java.util.HashMap;

/**
 * List view for the visit sign query; paging state goes into params as strings.
 */
public class VisitSignListView extends LoadListView {

    public VisitSignListView(Context ctx) {
        super(ctx);
        initDefaults();
    }

    public VisitSignListView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initDefaults();
    }

    public VisitSignListView(Context ctx, AttributeSet attrs, int defaultStyle) {
        super(ctx, attrs, defaultStyle);
        initDefaults();
    }

    /**
     * Page size and page number must be in params before initLoad starts the first query.
     */
    private void initDefaults() {
        queryResId = R.string.op_opersign_qry;
        params.put("pagesize", String.valueOf(pageSize));
        params.put("curpageno", String.valueOf(curPageNo));
        super.initLoad();
    }

    public void setCondi(String operid, String customid) {
        // String.valueOf turns a null argument into the text "null", which is then sent as a
        // value.
        params.put("operid", String.valueOf(operid));
        params.put("customid", String.valueOf(customid));
    }

    /**
     * Entries in the map replace existing keys, including the paging keys.
     */
    public void setCondi(HashMap<String, String> condi) {
        this.params.putAll(condi);
    }

    /**
     * Only moves the page counter forward; the caller runs the actual load.
     */
    @Override
    protected final void nextPage() {
        curPageNo++;
        params.put("curpageno", String.valueOf(curPageNo));
    }
}
