/*
 * Shows a tree of nodes as list rows with radio icons and lets the user check or uncheck whole
 * branches. A click on a row changes that node, all its descendants and, as far as needed, its
 * ancestors. Each node's checked-child count is kept in step, and then the list is redrawn. Nodes
 * whose names contain "huma♫" are added to or removed from the shared CreateCircleAc.selectedUsers
 * map, keyed by the id as text.
 */
package com.lanleto.app.tree.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.tree.bean.Node;
import com.lanleto.app.tree.bean.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T>
{
	List<T> datas = new ArrayList<>();
	Context context;
	public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
		this.context=context;
		this.datas=datas;
	}

	@Override
	public View getConvertView(final Node node, int position, View convertView, ViewGroup parent)
	{
		// Rows are recycled: a new view gets a holder stored in its tag and a reused view gives it
		// back, so findViewById runs once per view.
		SimpleTreeAdapterViewHolder holder=null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.tree_list_item, parent, false);
			holder=new SimpleTreeAdapterViewHolder(this);
			holder.icon=(ImageView)convertView.findViewById(R.id.id_treenode_icon);
			holder.label=(TextView)convertView.findViewById(R.id.id_treenode_label);
			holder.select=(ImageView)convertView.findViewById(R.id.select);
			holder.choose=(RelativeLayout)convertView.findViewById(R.id.choose);
			convertView.setTag(holder);
		}else{
			holder=(SimpleTreeAdapterViewHolder)convertView.getTag();
		}
		if (node.getIcon() == -1)
		{
			holder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(node.getIcon());
		}
		// Non-empty names are expected in the form prefix♫label, and only the label is shown, so
		// "huma♫X" displays "X".
		if (LeaveHelper.isNotEmpty(node.getName())) {
			String[] array = node.getName().split("♫");
			holder.label.setText(array[1]);
		}
		// Names containing "budept" get dark text at size 17; all other names get gray text at
		// size 15.
		if(node.getName() != null && node.getName().contains("budept")){
			holder.label.setTextColor(context.getResources().getColor(R.color.text_black_3));
			holder.label.setTextSize(17);
		}else{
			holder.label.setTextColor(context.getResources().getColor(R.color.text_gray));
			holder.label.setTextSize(15);
		}
		if(node.isChecked()){
			holder.select.setImageResource(R.drawable.ic_circle_radio_btn_on);
		}else{
			holder.select.setImageResource(R.drawable.ic_circle_radio_btn_off);
		}
		// The listener is set again on every bind, so a recycled row acts on the node it now shows
		// and not on an earlier one.
		holder.choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	 //点击选择
				CrashTrail.getInstance().onClickEventEnter(v, getClass());
				if(node.isChecked())
				{
					//取消选中	
					node.setChecked(false);
					if(node.getName().contains("huma♫")){
						if(CreateCircleAc.selectedUsers.containsKey(node.getId()+"")){
							CreateCircleAc.selectedUsers.remove(node.getId()+"");
						}
					}
					//重置子节点选中数目
					node.setCheckedChildCount(0);
					//删除所有子选择
					List<Node> children = node.getChildren();
					// Descendants are cleared recursively, so their counts drop to 0 along with
					// this node's count.
					childrenUncheck(children);
					//调整父节点状态
					Node  nextparent=node;
					// Each ancestor loses one from its count, and a checked one is unchecked. For
					// example, a parent at 3 of 3 drops to 2; the walk stops at an unchecked one.
					while(nextparent.getParent()!=null){
						Node parent=nextparent.getParent();
						parent.setCheckedChildCount(parent.getCheckedChildCount()-1);
						if(!parent.isChecked()){
							break;
						}
						parent.setChecked(false);
						nextparent=parent;
					}

				}else{
					//选中
					node.setChecked(true);
					if(node.getName().contains("huma♫")){
						String []array=node.getName().split("♫");
						CreateCircleAc.selectedUsers.put(node.getId()+"",array[1]);
					}
					//调整子节点
					List<Node> children = node.getChildren();
					// The count becomes the number of direct children because childrenCheck checks
					// each one. A leaf with null children gets 0.
					node.setCheckedChildCount(node.getChildren() ==null ? 0: node.getChildren().size() );
					childrenCheck(children);

					//调整父节点
					  Node nextparent=node;
					// Each ancestor gains one checked child. When its count reaches its number of
					// children, it is checked and the walk goes on; otherwise the walk stops. For
					// example, a parent at 2 of 3 goes to 3 of 3, so it is checked and its own
					// parent is raised by one.
					while(nextparent.getParent()!=null){
						Node parent= nextparent.getParent();
						parent.setCheckedChildCount(parent.getCheckedChildCount()+1);
						if(parent.getChildren().size() ==parent.getCheckedChildCount()){
							parent.setChecked(true);
						}else{
							break;
						}
						nextparent=parent;
					}
				}
				  // Nodes in other rows may have changed, so the whole list is redrawn to update
				  // their radio icons.
				  notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Checks every node in the subtree depth first and sets each count to that node's number of
	 * direct children. Nodes containing "huma♫" are added to selectedUsers; a null or empty list
	 * does nothing.
	 */
	final void  childrenCheck(List<Node> children){
		if(children!=null && children.size()>0)
			for( Node cnode :children){
				cnode.setChecked(true);
				cnode.setCheckedChildCount(cnode.getChildren() ==null ? 0: cnode.getChildren().size() );
				if(cnode.getName().contains("huma♫")){
					String []array=cnode.getName().split("♫");
					CreateCircleAc.selectedUsers.put(cnode.getId()+"",array[1]);
				}
				if(cnode.getChildren()!=null){
					childrenCheck(cnode.getChildren());
				}
			}
	}
	/**
	 * Unchecks the whole subtree, sets every count to zero and drops "huma♫" nodes from
	 * selectedUsers. The containsKey test skips ids that are not in the map.
	 */
	final void  childrenUncheck(List<Node> children){
		if(children!=null && children.size()>0)
			for( Node cnode :children){
				cnode.setChecked(false);
				cnode.setCheckedChildCount(0);
				if(cnode.getName().contains("huma♫")){
					if(CreateCircleAc.selectedUsers.containsKey(cnode.getId()+"")){
						CreateCircleAc.selectedUsers.remove(cnode.getId()+"");
					}
				}
				if(cnode.getChildren()!=null){
					childrenUncheck(cnode.getChildren());
				}
			}
	}
}
