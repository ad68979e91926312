/*
 * List adapter that shows each Option's name in an ac_qry_ope_item row and gives each row an
 * OptionClickListener, which hands the chosen option back through qryOperAc. The list passed in is
 * kept by reference; a null list makes the adapter empty.
 */
package com.lanleto.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.bean.Option;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选项适配器
 */
public final class OptionAdapter extends BaseAdapter {

    private Context context;

    private List<Option> options = new ArrayList<>();

    /**
     * Package-visible so OptionClickListener can end this screen with the chosen option.
     */
    QryOperAc qryOperAc;

    /**
     * The raw List is stored unchecked, so every element must be an Option or getView throws
     * ClassCastException.
     */
    public OptionAdapter(QryOperAc qryOperAc, Context context, List options) {
        super();
        this.qryOperAc = qryOperAc;
        this.context = context;
        this.options = options;
    }

    @Override
    public final int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public final Object getItem(int position) {
        // With a null list this returns ""; otherwise the Option is cast to Serializable, which
        // fails unless Option implements it.
        return options == null ? "" : (Serializable) (options.get(position));
    }

    @Override
    public final long getItemId(int id) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row; convertView is not reused.
        View v = LayoutInflater.from(context).inflate(R.layout.ac_qry_ope_item, null);
        TextView name = (TextView) v.findViewById(R.id.name);
        final Option option = options.get(position);
        name.setText(option.getName());
        // Each row gets its own listener holding that row's Option.
        v.setOnClickListener(new OptionClickListener(this, option));
        return v;
    }

}
