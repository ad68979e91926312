/*
 * Binds each entry of the inherited datalist, a map of string fields, to a staff row showing name,
 * department and two total, done and remaining triples, one for visits and one for calls. getView
 * also tags each row view with the staff operid and name, so click handling can read them back
 * from the view alone.
 */
package com.lanleto.app.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadBaseAdapter;

import java.util.HashMap;

public final class NotAtSceneAdapter extends LoadBaseAdapter{
	
	private Context context;

	public NotAtSceneAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so no rows are requested while it is null.
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for a null list or for any position at or past the end, instead of
		// throwing.
		return datalist == null ? null: datalist.size() > position ? datalist.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		int count = 0;
		// A row view passed back by the list is reused, so only new rows are inflated; the text
		// views are still looked up on every call.
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.activity_notatsence_list_item, null);
		}
		TextView staffName = (TextView) convertView.findViewById(R.id.staffName),
				 staffDept = (TextView) convertView.findViewById(R.id.staffDept),
				 zouTotal = (TextView) convertView.findViewById(R.id.zouTotal),
				 zouHave = (TextView) convertView.findViewById(R.id.zouHave),
				 zouLeave = (TextView) convertView.findViewById(R.id.zouLeave),
				 dianTotal = (TextView) convertView.findViewById(R.id.dianTotal),
				 dianHave = (TextView) convertView.findViewById(R.id.dianHave),
				 dianLeave = (TextView) convertView.findViewById(R.id.dianLeave);
		
		// 添加tag标记
		HashMap<String, String> map = datalist.get(position);
		// NotAtSceneItemClickListener reads this operid tag to open the detail screen for the row.
		convertView.setTag(R.id.notatscene_item_id,map.get("operid"));
		convertView.setTag(R.id.notatscene_item_name, map.get("opername"));

		staffName.setText(map.get("opername"));
		staffDept.setText(map.get("departname"));
		zouTotal.setText("总量 : " + map.get("visitsum"));
		zouHave.setText("完成 : " + map.get("custsignsum"));
		// The four count fields must hold decimal integers, or parseInt throws. Remaining is total
		// minus done, floored at zero: a total of 10 and 12 done gives -2, shown as 0.
		count = Integer.parseInt(map.get("visitsum")) - Integer.parseInt(map.get("custsignsum"));
		zouLeave.setText("剩余 : " + (count < 0 ? 0 : count ));
		
		dianTotal.setText("总量 : " + map.get("callsum"));
		dianHave.setText("完成 : " + map.get("custcallsum"));
		count = Integer.parseInt(map.get("callsum")) - Integer.parseInt(map.get("custcallsum"));
		dianLeave.setText("剩余 : " + (count < 0 ? 0 : count));
		return convertView;
	}

}
