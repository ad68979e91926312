/*
 * Lists locations held as string maps, each needing a "name" and a "type" key. Each row shows the
 * name and a marker colour picked by type, and carries an ItemClickListener bound to its position.
 * The list and context are package-visible so the click and confirm listeners can read them.
 */
package com.lanleto.app.sign.visit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LocationListAdapter extends BaseAdapter {
    List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    Context context;

    public LocationListAdapter(Context ctx, List<HashMap<String, String>> list) {
        this.context = ctx;
        this.items = list;
    }

    @Override
    public final int getCount() {
        // A null list is treated as empty, not an error.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items != null && items.size() > position ? items
                .get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
                              ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so state such as
        // a hidden marker never carries over between rows.
        View v = LayoutInflater.from(context).inflate(
                R.layout.activity_loc_item, null);
        TextView address = (TextView) v.findViewById(R.id.addressInfo);
        ImageView mark = (ImageView) v.findViewById(R.id.markIcon);
        address.setText(items.get(position).get("name"));
        // Type "1" is blue, "2" green and "4" red; any other value, including "3", hides the
        // marker icon.
        if (items.get(position).get("type").equals("1")) {
            mark.setImageResource(R.drawable.mark_blue);
        } else if (items.get(position).get("type").equals("2")) {
            mark.setImageResource(R.drawable.mark_green);
        } else if (items.get(position).get("type").equals("4")) {
            mark.setImageResource(R.drawable.mark_red);
        } else {
            mark.setVisibility(View.GONE);
        }
        // The listener captures this position, so it must stay valid for the list until the row is
        // tapped.
        v.setOnClickListener(new ItemClickListener(this, position));
        return v;
    }
}
