/*
 * Backs a person list where one person at a time is meant to be chosen, and shows a letter header
 * above the first person of each index letter. The constructor clears every check flag on the list
 * it is given, and getView draws the radio image from that flag. Each row's click area carries its
 * image view and current check state as tags and gets a PersonPickClickListener for its person.
 * The SectionIndexer methods map a position to the character code of its sort letter and back,
 * which is how getView decides where a header goes.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.corporate.model.CorporateSortModel;

import java.util.ArrayList;
import java.util.List;

public class CircleZoomPersonSingleChooseAdapter extends BaseAdapter implements SectionIndexer{   
    Context ctx;
    /**
     * This is the caller's own list, not a copy, so flag changes made here are visible to whoever
     * passed it in.
     */
    public List<CorporateSortModel> persons = null ;  
    public CircleZoomPersonSingleChooseAdapter(Context ctx , List<CorporateSortModel> persons)  {   
        new ArrayList<CorporateSortModel>();
        this.ctx = ctx ;   
        this.persons = persons ;
        // Every person starts unchecked, whatever state the models held before.
        for(int i=0;i<persons.size();i++){
        	persons.get(i).setCheck(false);
        }
    }   
    @Override  
    public int getCount() {       
        return persons.size() ;  
    }   
    
    @Override  
    public Object getItem(int position) {       
        return persons.get(position) ;  
    }   
      
    @Override  
    public long getItemId(int position ) {       
        return position ;  
    }   
    @Override  
    public View getView(int position, View view, ViewGroup viewgroup) {       
    	CorporateSortModel mContent = persons.get(position);
    	CircleListHolderAlt listHolder=null;
    	// Recycled rows keep their holder in the view tag, so the findViewById lookups run only
    	// once for each inflated row.
    	if(view==null){
    		listHolder=new CircleListHolderAlt();
    		view=LayoutInflater.from(ctx).inflate(R.layout.ac_circle_zoom_person, null);
    		listHolder.titleText=(TextView)view.findViewById(R.id.catalog);
    		listHolder.nameText=(TextView)view.findViewById(R.id.opername);
    		listHolder.infoText=(TextView)view.findViewById(R.id.oper_other_info);
    		listHolder.photoImage=(ImageView)view.findViewById(R.id.select);
    		listHolder.itemLayout=(RelativeLayout)view.findViewById(R.id.selectBtn);
    		view.setTag(listHolder);
    	}else{
    		listHolder=(CircleListHolderAlt)view.getTag();
    	}
    	//根据position获取分类的首字母的Char ascii值 
    	int section = getSectionForPosition(position); 
    	//如果当前位置等于该分类首字母的Char的位置 ，则认为此位置为新的分类第一个元素
    	if(position == getPositionForSection(section)){
    		listHolder.titleText.setVisibility(View.VISIBLE);
    		listHolder.titleText.setText(mContent.getSortLetters());
    	}else{
    		listHolder.titleText.setVisibility(View.GONE);
    	}
        
        CorporateSortModel person=persons.get(position);
        // Whatever handles clicks on itemLayout can find the radio image and the check state that
        // was drawn through these tags.
        listHolder.itemLayout.setTag(R.id.circle_zoom_view_id, listHolder.photoImage);
        listHolder.itemLayout.setTag(R.id.circle_zoom_tag_id, person.isCheck());
        if(person.isCheck()){
        	listHolder.photoImage.setImageResource(R.drawable.ic_circle_radio_btn_on);
        }else{
        	listHolder.photoImage.setImageResource(R.drawable.ic_circle_radio_btn_off);
        }
        String operotherinfo="";
        // Only the department name fills the second line; an empty department leaves it blank.
        if(LeaveHelper.isNotEmpty(person.getDepartname())){
        	operotherinfo+=person.getDepartname();
        }
        listHolder.nameText.setText(person.getOpername());
        listHolder.infoText.setText(operotherinfo);
        listHolder.itemLayout.setOnClickListener(new PersonPickClickListener(this,person));

        return view;  
    }  
    @Override  
    public int getSectionForPosition(int position) {
    	// The section is the character code of the first sort letter, so "Z" gives 90 and "#"
    	// gives 35. The sort letter must not be empty.
    	return persons.get(position).getSortLetters().charAt(0);
    }
 
    @Override
    public int getPositionForSection(int section) {
    	// Linear scan for the first person whose upper-cased sort letter matches. It returns -1
    	// when no person uses that letter.
    	for (int i = 0; i < getCount(); i++) {
    		String sortStr = persons.get(i).getSortLetters();
    		char firstChar = sortStr.toUpperCase().charAt(0);
    		if (firstChar == section) {
    			return i;
    		}
    	}

    	return -1;
    }

	@Override
	public Object[] getSections() {
		// No section array is supplied; only the position and section mapping is.
		return null;
	}
	
}
