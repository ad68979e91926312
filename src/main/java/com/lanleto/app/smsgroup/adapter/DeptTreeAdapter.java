/*
 * Draws the department tree used to pick message recipients and keeps its check state consistent.
 * getConvertView renders a node's icon, the label text after its ♫ separator, a larger dark style
 * for names containing "budept", and the check icon, and gives the row a DeptTreeClickListener.
 * checkAll and uncheckAll, called by that listener, push one check state down a subtree, set each
 * node's checked-child count to match, and add or remove person nodes in
 * MassMsgDeptAc.checkedOpers.
 */
package com.lanleto.app.smsgroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.smsgroup.MassMsgDeptAc;
import com.lanleto.app.tree.bean.Node;
import com.lanleto.app.tree.bean.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public final class DeptTreeAdapter<T> extends TreeListViewAdapter<T>
{
    private Context context;

    public DeptTreeAdapter(ListView mTree, Context context, List<T> datas)
            throws IllegalAccessException
    {
      super(mTree, context, datas, 0);
      new ArrayList();
      this.context = context;
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent)
    {
      DeptTreeViewHolder viewHolder;
      
      if (convertView == null)
      {
        convertView = this.mInflater.inflate(R.layout.tree_list_item, parent, false);
        viewHolder = new DeptTreeViewHolder();
        viewHolder.iconView = ((ImageView)convertView.findViewById(R.id.id_treenode_icon));
        viewHolder.labelView = ((TextView)convertView.findViewById(R.id.id_treenode_label));
        viewHolder.checkImage = ((ImageView)convertView.findViewById(R.id.select));
        viewHolder.checkLayout = ((RelativeLayout)convertView.findViewById(R.id.choose));
        
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (DeptTreeViewHolder)convertView.getTag();
      }

      if (node.getIcon() == -1)
      {
        // Invisible keeps the indent space of a node without an icon.
        viewHolder.iconView.setVisibility(View.INVISIBLE);
      }
      else
      {
        viewHolder.iconView.setVisibility(View.VISIBLE);
        viewHolder.iconView.setImageResource(node.getIcon());
      }
      // The name is split on ♫ and the second part is shown, e.g. "budept♫Sales" shows "Sales", so
      // any non-empty name needs a ♫ or tmp[1] is out of range.
      if (LeaveHelper.isNotEmpty(node.getName()))
      {
        //显示名称取♫之后的部分
        String[]  tmp = node.getName().split("♫");
        viewHolder.labelView.setText(tmp[1]);
      }
      // Both branches set colour and size, so a recycled row never keeps the other style.
      if (node.getName() != null && node.getName().contains("budept")) {
        viewHolder.labelView.setTextColor(this.context.getResources().getColor(R.color.text_black_3));
        viewHolder.labelView.setTextSize(17.0F);
      } else {
        viewHolder.labelView.setTextColor(context.getResources().getColor(R.color.text_gray));
        viewHolder.labelView.setTextSize(15.0F);
      }

      if (node.isChecked())
        viewHolder.checkImage.setImageResource(R.drawable.ic_circle_radio_btn_on);
      else
        viewHolder.checkImage.setImageResource(R.drawable.ic_circle_radio_btn_off);
      viewHolder.checkLayout.setOnClickListener(new DeptTreeClickListener(this, node));
      return convertView;
    }

    /**
     * Checks every node in the list and below it, giving each a checked-child count equal to its
     * child count (e.g. 3 for a node with three children), since all of them end up checked. A
     * null or empty list does nothing.
     */
    void checkAll(List<Node> l)
    {
      if ((l == null) || (l.size() <= 0)) return;
      for (Node worker : l) {
        worker.setChecked(true);
        worker.setCheckedChildCount(worker.getChildren() == null ? 0 : worker.getChildren().size());
        // Only person nodes, whose names contain "huma♫", enter the shared map, keyed by the id as
        // a string.
        if (worker.getName().contains("huma♫")){
        	//人员名称取♫之后的部分
            String[]  tmp = worker.getName().split("♫");
    	  MassMsgDeptAc.checkedOpers.put(worker.getId()+"", tmp[1]);
        }
        if (worker.getChildren() == null) continue;
        checkAll(worker.getChildren());
      }
    }

    /**
     * Mirror of checkAll: unchecks the whole subtree, zeroes every count and drops person nodes
     * from the shared map.
     */
    void uncheckAll(List<Node> l) {
      if ((l == null) || (l.size() <= 0)) return;
      for (Node worker : l) {
        worker.setChecked(false);
        worker.setCheckedChildCount(0L);
        if (((worker.getName()).toString()).contains("huma♫")) {
        	
          if (MassMsgDeptAc.checkedOpers.containsKey(worker.getId()+""))
            MassMsgDeptAc.checkedOpers.remove(worker.getId()+"");
        }
        if (worker.getChildren() == null) continue;
        uncheckAll(worker.getChildren());
      }
    }
}
