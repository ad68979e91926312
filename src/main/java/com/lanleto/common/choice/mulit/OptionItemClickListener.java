/*
 * Toggles a tapped option and refreshes the selected-names text. The row icon's tag, "1" or "0" as
 * OptionListAdapter sets it, gives the current state. Afterwards selectedNames and selectedText
 * are rebuilt from the full options list.
 */
package com.lanleto.common.choice.mulit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;

@Instrumented
final class OptionItemClickListener implements AdapterView.OnItemClickListener {
	private MulitOptionChoiceListActivity activity;
	
	OptionItemClickListener(MulitOptionChoiceListActivity activity) {
    	this.activity = activity;
    }
    
    @Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//获取图片
    	CrashTrail.getInstance().onItemClickEnter(view,position,OptionItemClickListener.class);
    	// While filtering, a tap only selects and then leaves filter mode; it never deselects.
    	if(activity.adapter.filtering){
    		((ImageView) view.findViewById(R.id.head_img)).setTag("1");
    		((OptionItem) activity.adapter.getItem(position)).selected = true;
			activity.adapter.filtering = false;
			// Clearing the text fires FilterTextWatcher with empty input, which restores the full
			// list; getItem above reads the filtered list, so it has to run before this.
			activity.filterEdit.setText("");
		}else{
			ImageView image = (ImageView) view.findViewById(R.id.head_img);
			String tag = (String) image.getTag();
			if("0".equals(tag)){
				image.setTag("1");
				((OptionItem) activity.adapter.getItem(position)).selected = true;
				image.setImageResource(R.drawable.selecter_selected_icon);
			}else if("1".equals(tag)){
				image.setTag("0");
				image.setImageResource(R.drawable.selecter_unselected_icon);
				((OptionItem) activity.adapter.getItem(position)).selected = false;
			}
		}
    	//刷新已选项列表
    	activity.selectedNames.clear();
    	// The text keeps a trailing comma: selecting "A" and "B" gives "A,B,".
    	String text = "";
    	for(OptionItem option : activity.options){
    		if(option.selected){
    			String name = option.name;
    			text += name + ",";
    			activity.selectedNames.add(option.name);
    		}
    	}
    	
    	activity.selectedText.setText(text);
	}
}
