/*
 * Shows a customer list grouped by sort letter for an alphabetical index. getView binds each
 * CustomInfo to a recycled custom_item_new row: a colored one-character badge marks the belong
 * type, deleted customers are drawn in red, and an icon shows gender. The SectionIndexer methods
 * treat a section as the first character of sortLetter. getView shows the catalog header only on a
 * row whose section maps back to that same position. setCustomers swaps in a new list and
 * refreshes the view.
 */
package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.custom.person.model.CustomInfo;

import java.util.List;

public final class CustomerIndexAdapter extends BaseAdapter
	implements SectionIndexer{

    /**
     * 上下文
     */
    private Context context = null;

    /**
     * 客户数据源
     */
    private List<CustomInfo> customers = null;

    /**
     * 初始化
     * @param context
     * @param customers
     */
    public CustomerIndexAdapter(Context context,List<CustomInfo> customers) {
        this.context = context;
        this.customers = customers;
    }

    /**
     * 更新汉语拼音索引信息
     * @param customers  
     */
    public final void setCustomers(List<CustomInfo> customers) {
        // The list is kept by reference, and notifyDataSetChanged makes the attached list view
        // bind its rows again.
        this.customers = customers;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // The customers list must not be null, because size is called on it directly.
        return this.customers.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.customers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        final CustomInfo customer = this.customers.get(position);
        final CustomerViewHolder holder;
        if (convertView == null) {
        	holder = new CustomerViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
            		R.layout.custom_item_new, null);
            holder.companyView = (TextView) convertView.findViewById(R.id.list_item_gongsi);
            holder.typeView = (TextView) convertView.findViewById(R.id.custype);
            holder.nameView = (TextView) convertView.findViewById(R.id.list_item_name);
            holder.icon = (TextView) convertView.findViewById(R.id.list_item_ico);
            convertView.setTag(holder);
        }else{
        	holder = (CustomerViewHolder)convertView.getTag();
        }
        String name = this.customers.get(position).customName;
        String flag = this.customers.get(position).delFlag;
        String company = this.customers.get(position).companyName;
		// belongType is parsed with parseIntOrZero. Values 1, 2 and 3 set the badge text and
		// color, and any other value leaves a recycled badge as it was.
		int custype = LeaveHelper.parseIntOrZero(this.customers.get(position).belongType);
		switch (custype) {
		case 1:
			holder.typeView.setText("自");
			holder.typeView.setBackgroundResource(R.drawable.bg_circle_blue);
			break;
		case 2:
			holder.typeView.setText("转");
			holder.typeView.setBackgroundResource(R.drawable.bg_circle_green);
			break;
		case 3:
			holder.typeView.setText("共");
			holder.typeView.setBackgroundResource(R.drawable.bg_circle_org);
			break;

		default:
			break;
		}
        holder.nameView.setText(name);
        // A delFlag of "1" draws the name in red, and anything else in black, which also resets a
        // recycled row.
        if("1".equals(flag)){
        	holder.nameView.setTextColor(Color.parseColor("#fb3b3b"));
        }else{
        	holder.nameView.setTextColor(Color.parseColor("#000000"));
        }
        holder.companyView.setText(company);
        
        // sectionLabel is looked up on every bind rather than once when the row is created.
        holder.sectionLabel = (TextView) convertView.findViewById(R.id.catalog);
        String gender = this.customers.get(position).customSex;
        // Gender "1" and "2" pick the male and female icons, and other values keep whatever
        // background the recycled row already had.
        if("1".equals(gender)){//男
        	holder.icon.setBackgroundResource(R.drawable.list_item_ico);
        }else if("2".equals(gender)){//女
        	holder.icon.setBackgroundResource(R.drawable.list_item_ico_female_80);
        }
        holder.companyView.setText(this.customers.get(position).companyName);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        int section = this.getSectionForPosition(position);
        if(position == this.getPositionForSection(section)){
        	holder.sectionLabel.setVisibility(View.VISIBLE);
        	holder.sectionLabel.setText(customer.sortLetter);
        } else {
        	holder.sectionLabel.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // The section is the char code of the first character of sortLetter, so 'B' gives 66, and
        // an empty sortLetter throws.
        return this.customers.get(position).sortLetter.charAt(0);
    }

    @Override
    public final int getPositionForSection(int section) {
        // A linear scan that returns the first index whose upper-cased first letter equals
        // section, or -1 if there is none.
        for (int i = 0; i < getCount(); i++) {
            final String sortStr = this.customers.get(i).sortLetter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Object[] getSections() {
    	return null;
    }

}
