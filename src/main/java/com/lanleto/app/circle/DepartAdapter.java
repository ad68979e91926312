/*
 * Feeds the department list, where each row is a CorporateDepartSortModel that is either a
 * department or a single person. The constructor clears every row's check and gives each
 * department the people from the JSON array whose departid matches. getView draws each row's icon
 * from its model and, for departments, rebuilds the nested child rows on every bind. The attached
 * listeners change the models and the shared selectedMap, then call notifyDataSetChanged, which
 * makes getView redraw from the models.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.PersonBe;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门列表的适配器
 */
public final class DepartAdapter extends BaseAdapter {
	/**
	 * setData replaces this list. Child lists were attached in the constructor only to the models
	 * of the list passed there.
	 */
	private List<CorporateDepartSortModel> data = null;
	private Context							context;
	private JSONArray jsonData;

	public DepartAdapter(Context context, List<CorporateDepartSortModel> list,JSONArray jsonArray) {
		this.context = context;
		this.data = list;
		this.jsonData = jsonArray;
		for (int i = 0; i <list.size(); i++) {
			list.get(i).setCheck(false);
			if(list.get(i).isDepart()){
				List<PersonBe> childs = loadChildPersons(list.get(i).getDepartid());
				list.get(i).setChildList(childs);
				// childCount is kept as the number of checked people; here it starts at zero,
				// since every person starts unchecked.
				list.get(i).setChildCount(0);
			}
		}
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 *
	 * @param list
	 */
	public void setData(List<CorporateDepartSortModel> list) {
		this.data = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DepartViewHolder viewHolder;
		View view;
		// View holder pattern: a recycled row keeps its looked-up views in its tag, so
		// findViewById runs only when a row is first inflated.
		if (convertView == null) {
			viewHolder = new DepartViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.ac_circlezoom_depter, null);
			viewHolder. catalogView = (TextView) view.findViewById(R.id.catalog);
			viewHolder. nameView = (TextView) view.findViewById(R.id.opername);
			viewHolder. otherInfoView = (TextView) view.findViewById(R.id.oper_other_info);
			viewHolder. selectIcon = (ImageView) view.findViewById(R.id.select);
			viewHolder. selectBtn = (RelativeLayout) view.findViewById(R.id.selectBtn);
			viewHolder. childContainer = (LinearLayout) view.findViewById(R.id.childView);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (DepartViewHolder) view.getTag();
		}
		viewHolder. catalogView.setVisibility(View.GONE);
		final CorporateDepartSortModel mContent = data.get(position);
		// DepartCheckClickListener reads both tags back: the icon to redraw and the Boolean state
		// to flip. They are reset on every bind because the row may be recycled from another
		// position.
		viewHolder. selectBtn.setTag(R.id.circle_zoom_view_id,
				viewHolder. selectIcon);
		viewHolder. selectBtn.setTag(R.id.circle_zoom_tag_id, mContent.isCheck());
		if (mContent.isCheck()) {
			viewHolder. selectIcon.setImageResource(R.drawable.ic_circle_radio_btn_on);// 判断是否打钩
		} else {
			viewHolder. selectIcon.setImageResource(R.drawable.ic_circle_radio_btn_off);
		}
		if (mContent.isDepart()) {
			viewHolder. nameView.setText(mContent.getDepartname());
			viewHolder. nameView.getPaint().setFakeBoldText(true);
			viewHolder. otherInfoView.setText("");
		} else {
			String mobileno = "";
			if(LeaveHelper.isNotEmpty(mContent.getMobileno())){
				mobileno = mobileno+mContent.getMobileno();
			}
			viewHolder. nameView.getPaint().setFakeBoldText(false);
			viewHolder. nameView.setText(mContent.getOpername());
			viewHolder. otherInfoView.setText(mobileno);
		}
		if(mContent.isDepart()){
			// The child rows are cleared and rebuilt on each bind, so a recycled row never keeps
			// the children of the department it showed before.
			viewHolder. childContainer.removeAllViews();
			List<PersonBe> children = mContent.getChildList();
			for (int i = 0; i < children.size(); i++) {
				PersonBe person = children.get(i);
				View childView = LayoutInflater.from(context).inflate(R.layout.circle_create_item_child, null);
				TextView childText = (TextView) childView.findViewById(R.id.opername);
				ImageView childSelect = (ImageView) childView.findViewById(R.id.select);
				RelativeLayout childSelectBtn = (RelativeLayout) childView.findViewById(R.id.selectBtn);
				// The child's tag and icon follow the person's flag, which ChildCheckClickListener
				// and DepartCheckClickListener are what update.
				if(person.isCheck()){
					childSelectBtn.setTag(R.id.circle_zoom_tag_id, true);
					childSelect.setImageResource(R.drawable.ic_circle_radio_btn_on);
					person.setCheck(true);
				}else{
					childSelect.setImageResource(R.drawable.ic_circle_radio_btn_off);
					childSelectBtn.setTag(R.id.circle_zoom_tag_id, false);
					person.setCheck(false);
				}
				childSelectBtn.setTag(R.id.circle_zoom_view_id,childSelect);
				childSelectBtn.setOnClickListener(new ChildCheckClickListener(this,person,mContent));
				childText.setText(person.getOperName());
				// Setting a listener makes the child row clickable, so the child row takes the
				// touch instead of the list's item click.
				childView.setOnClickListener(new EmptyClickListener());
				viewHolder. childContainer.addView(childView);
			}
		}
		// A new listener is created on each bind so it holds this position's model, not the model
		// of the row's previous position.
		viewHolder. selectBtn.setOnClickListener(new DepartCheckClickListener(this,mContent));
		return view;
	}

	/**
	 * Returns, in array order and each unchecked, the people whose departid as a string equals
	 * departId, or an empty list if none match. Example: with entries for departments A, B and A,
	 * calling it with A yields the first and third entries.
	 */
	private List<PersonBe> loadChildPersons(String departId) {
		List<PersonBe> persons = new ArrayList<PersonBe>();
		for (int k = 0,tmpLen=this.jsonData.size(); k < tmpLen; k++) {
			JSONObject temp = this.jsonData.getJSONObject(k);
			if(!departId.equals(LeaveHelper.toStringSafe(temp.get("departid")))){
				continue;
			}
			PersonBe person = new PersonBe();
			person.setOperId(LeaveHelper.toStringSafe(temp.get("operid")));
			person.setBelongDeptId(departId);
			person.setCheck(false);
			person.setOperName(LeaveHelper.toStringSafe(temp.get("opername")));
			persons.add(person);
		}
		return persons;
	}

}
