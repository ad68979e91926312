/*
 * Configures the shared paged LoadListView for the sign-record query, seeding the page parameters
 * and the query's operation id in every constructor. Callers add filter conditions with setCondi,
 * and the page number in paramMap advances by one before each load.
 */
package com.lanleto.app.sign.visit.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

import java.util.HashMap;

public class VisitSignListView extends LoadListView {

    /**
     * All three constructors run initDefaults after super, so the inherited paramMap and page
     * fields already exist when it runs.
     */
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
     * Page size and page number must be in params before the first query; the loading footer
     * shows until it ends.
     */
    private void initDefaults() {
        soapActionId = R.string.op_opersign_qry;
        paramMap.put("pagesize", String.valueOf(pageSize));
        paramMap.put("curpageno", String.valueOf(pageNo));
        super.showFooter();
    }

    public void setCondi(String operid, String customid) {
        // String.valueOf on a null id stores the text "null" rather than leaving the key out.
        paramMap.put("operid", String.valueOf(operid));
        paramMap.put("customid", String.valueOf(customid));
    }

    public void setCondi(HashMap<String, String> condi) {
        // Entries with the same key replace existing ones, including pagesize or curpageno if the
        // map carries them.
        this.paramMap.putAll(condi);
    }

    @Override
    public final void beforeLoad() {
        // The counter is incremented first and then copied into paramMap, so the request always
        // names the page just advanced to.
        pageNo++;
        paramMap.put("curpageno", String.valueOf(pageNo));
    }
}
