/*
 * Shows the same tree rows as the multi-select adapter but ends at the first choice. A click on a
 * row returns that node to the calling screen and closes the screen. The result carries opername
 * and operid when the name contains "huma♫", and deptname and deptid otherwise. The name is the
 * part after "♫" and the id is passed as text.
 */
package com.lanleto.app.tree.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.tree.bean.Node;
import com.lanleto.app.tree.bean.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleTreeSingleChooseAdapter<T> extends TreeListViewAdapter<T>
{
	List<T> datas = new ArrayList<>();
	Context context;
	public SimpleTreeSingleChooseAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
		this.context=context;
		this.datas=datas;
	}

	@Override
	public View getConvertView(final Node node, int position, View convertView, ViewGroup parent)
	{
		// Views are recycled through a holder kept in each view's tag.
		SimpleTreeSingleChooseAdapterViewHolder holder=null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.tree_list_item, parent, false);
			holder=new SimpleTreeSingleChooseAdapterViewHolder(this);
			holder.icon=(ImageView)convertView.findViewById(R.id.id_treenode_icon);
			holder.label=(TextView)convertView.findViewById(R.id.id_treenode_label);
			holder.select=(ImageView)convertView.findViewById(R.id.select);
			holder.choose=(RelativeLayout)convertView.findViewById(R.id.choose);
			convertView.setTag(holder);
		}else{
			holder=(SimpleTreeSingleChooseAdapterViewHolder)convertView.getTag();
		}
		if (node.getIcon() == -1)
		{
			holder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(node.getIcon());
		}
		// The label shown is the part after "♫"; for example, "budept♫X" shows "X".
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
		// The listener is rebound on each call, so a recycled row reports the node it currently
		// shows.
		holder.choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	 //点击选择
				CrashTrail.getInstance().onClickEventEnter(v, getClass());
			//选中	
					node.setChecked(true);	
					// The name must contain "♫", because the returned name is its second part.
					String []array=node.getName().split("♫");
				Intent data=new Intent();
					// context must be the Activity that hosts the list, because it is cast to
					// return RESULT_OK and to finish. No redraw follows, since the screen closes.
					if(node.getName().contains("huma♫")){
						data.putExtra("opername",array[1]);
						data.putExtra("operid", node.getId()+"");
					}else{
						data.putExtra("deptname",array[1]);
						data.putExtra("deptid", node.getId()+"");
					}
					
					((Activity)context).setResult(Activity.RESULT_OK, data);
					((Activity)context).finish();
			}
		});
		return convertView;
	}

	}
