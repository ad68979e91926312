/*
 * Lists CircleAreaInfo entries as rows showing each area's name and id. A null list behaves as an
 * empty one in getCount, getItem and getItemId.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.circle.bean.CircleAreaInfo;

import java.util.ArrayList;
import java.util.List;

public final class AreaListAdapter extends BaseAdapter {

  private Context context;
  /**
   * The constructor replaces this empty list with its argument, so the field may end up null.
   */
  private List<CircleAreaInfo> areas = new ArrayList<CircleAreaInfo>();

  public AreaListAdapter(Context context, List<CircleAreaInfo> areas) {
    super();
    this.context = context;
    this.areas = areas;
  }

  @Override
  public int getCount() {
    if (null == areas) {
      return 0;
    }
    return areas.size();
  }

  @Override
  public Object getItem(int position) {
    if (null == areas || areas.size() <= position) {
      return null;
    }
    return areas.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Out-of-range positions get id 0 instead of throwing.
    if (null == areas || areas.size() <= position) {
      return 0l;
    }
    // The id string is parsed as a decimal long, so "15" gives 15L; an id that is not a number
    // throws NumberFormatException.
    return Long.parseLong(areas.get(position).getId());
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row is inflated on every call and convertView is not reused. The position must lie
    // within areas, since no bounds check is made here.
    convertView = LayoutInflater.from(context).inflate(R.layout.ac_show_area_popitem, null);
    ((TextView) convertView.findViewById(R.id.CircleName)).setText(areas.get(position).getName());
    ((TextView) convertView.findViewById(R.id.CircleId)).setText(areas.get(position).getId());
    return convertView;
  }
}
