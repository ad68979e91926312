/*
 * Wraps an AlertDialog and swaps its window content for one of three custom layouts: a title, a
 * message and two buttons; a titled single-choice list; or a titled list with one row marked as
 * current. Building the object shows the dialog at once. Each setter inflates its layout the first
 * time it finds the view field it needs still null, and most setters return this for chaining.
 * Button and row clicks call the caller's listener, and the dialog closes unless that listener
 * returns true.
 */
package com.lanleto.custview;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.lanleto.R;

public class CustomAlertDialog {
	private Context context; 
	LayoutInflater flater;
	private AlertDialog alertDialog; 
	private Window window;

	private LinearLayout titleLayout;
	private TextView title; 
	private TextView message;
	private Button positiveButton;
	private Button negativeButton;
	
	private ListView listView;
	private TextView listTitle;
	private LinearLayout listTitleArea;
	
	public CustomAlertDialog(Context context) { 
		this.context = context;  
		alertDialog = new AlertDialog.Builder(context).create(); 
		alertDialog.setCanceledOnTouchOutside(true);
		// show() runs before getWindow() and any setContentView call, so the custom layout set
		// later replaces the content the dialog builds when it is first shown.
		alertDialog.show(); 
		window = alertDialog.getWindow();
		flater= LayoutInflater.from(context);
	} 
	
	public CustomAlertDialog(Context context,boolean canceledOnTouchOutside) { 
		this.context = context;  
		alertDialog = new AlertDialog.Builder(context).create(); 
		// Works like the one-argument constructor, except that a tap outside the dialog closes it
		// only when canceledOnTouchOutside is true.
		if(!canceledOnTouchOutside){
			alertDialog.setCanceledOnTouchOutside(false);
		}else{
			alertDialog.setCanceledOnTouchOutside(true);
		}
		alertDialog.show(); 
		window = alertDialog.getWindow();
		flater= LayoutInflater.from(context);
	} 
	
	//初始化一般控件
	 private void initDefaultWedget(){ 
		 // Replaces the whole window content. Fields found for another layout keep their old
		 // views, so the null checks in the setters will not inflate that layout again.
		 window.setContentView(R.layout.my_view_custom_alertdialog_default);
		 titleLayout=(LinearLayout)window.findViewById(R.id.title_layout);
		 title=(TextView)window.findViewById(R.id.title); 
		 message=(TextView)window.findViewById(R.id.message); 
		 positiveButton=(Button)window.findViewById(R.id.positiveButton); 
		 negativeButton=(Button)window.findViewById(R.id.negativeButton); 
	 } 
	 //初始化单行控件
	 private void initSingleWegget(){ 
		 window.setContentView(R.layout.my_view_custom_alertdialog_singleclick); 
		 listView=(ListView)window.findViewById(R.id.singleListView); 
		 listTitle=(TextView)window.findViewById(R.id.listTitle); 
		 listTitleArea=(LinearLayout)window.findViewById(R.id.listTitleArea);
	 } 
	 
	 //初始化二行控件
	 private void initSingleTwoWegget(){ 
		 window.setContentView(R.layout.my_view_custom_alertdialog_two_singleclick); 
		 titleLayout=(LinearLayout)window.findViewById(R.id.title_layout);
		 title=(TextView)window.findViewById(R.id.title); 
		 listView=(ListView)window.findViewById(R.id.singleListTwoView); 
	 } 
	 
	 //一般控件的 setMessage
	 public CustomAlertDialog setMessage(String msg){ 
		 // Only the message field is checked here, but inflating the default layout fills all five
		 // of its view fields at once.
		 if(message==null){
			 initDefaultWedget();
		 }
		 // Appending an empty string turns a null msg into the text "null" instead of failing.
		 message.setText(msg+""); 
		 return this; 
	 }
	 //一般控件的 setMessage，内容按 HTML 显示
	 public CustomAlertDialog setHTML(String html){ 
		 if(message==null){
			 initDefaultWedget();
		 }
		 message.setText(Html.fromHtml(html)); 
		 return this; 
	 }
	 //一般控件的 setTitle
	 public CustomAlertDialog setTitle(String msg){ 
		 if(title==null){
			 initDefaultWedget();
		 }
		 title.setText(msg+""); 
		 // The row is made visible only here, so a dialog with no title keeps the visibility the
		 // layout gives it.
		 titleLayout.setVisibility(View.VISIBLE);	
		 return this; 
	 }
	//一般控件的 PositiveButton
	 public CustomAlertDialog setPositiveButton(String msg,final CustomAlertDialogClickListener listener){ 
		 if(positiveButton==null){
			 initDefaultWedget();
		 }
		 // A null msg leaves the button's text and visibility as the layout sets them, but the
		 // click listener below is still attached.
		 if(msg!=null){
			 positiveButton.setText(msg);	
			 positiveButton.setVisibility(View.VISIBLE);	
		 }
		 positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, getClass());
				// Starts false, so a null listener or one that returns false lets the click close
				// the dialog. Only a true result keeps it open.
				boolean isEnd=false;
				if(listener!=null){
					isEnd=	listener.onclick(v);
				}
				if(!isEnd){
					CustomAlertDialog.this.dismiss(); 
				}
			}
		}) ; 
		 return this; 
	 } 
	
	//一般控件的 NegativeButton
	 public CustomAlertDialog setNegativeButton(String msg,final CustomAlertDialogClickListener listener){
		 if(negativeButton==null){
			 initDefaultWedget();
		 }
		 if(msg!=null){
			 negativeButton.setText(msg);	
			 negativeButton.setVisibility(View.VISIBLE);	
		 }
		 negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, getClass());
					boolean isEnd=false;
					if(listener!=null){
						isEnd=	listener.onclick(v);
					}
					if(!isEnd){
						CustomAlertDialog.this.dismiss(); 
					}
				}
			}) ; 
		 return this;
	 }  
	 
	//单行数据选择设置
	public  void setItemSingleClick(String listTitle,String[] items,final CustomAlertDialogItemClickListener listener){
		if(listView==null){
			initSingleWegget();
		}
		// A title of "0" skips the header. listTitle must not be null, because equals is called on
		// it.
		if(!listTitle.equals("0")){
			listTitleArea.setVisibility(View.VISIBLE);
			this.listTitle.setText(listTitle);
		}
		// With null or empty items, no adapter or click listener is set, so the list shows
		// nothing.
		if(items!=null){
			if(items.length>0){
				SingleAdapter adapter = new SingleAdapter(context,R.layout.my_view_custom_alertdialog_singleclick_item,items);
				if(listView!=null){
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							CrashTrail.getInstance().onItemClickEnter(view,position, getClass());
							// The listener is called without a null check, so it must be non-null.
							// Returning true keeps the dialog open after a row is picked.
							if(!listener.itemclick(view,position,id)){	
								CustomAlertDialog.this.dismiss();	
							} 
						}
					});
				}
			}
		}
		
	}
	
	//两行数据选择设置
		public  void setItemTwoSingleClick(String title,String[] items,int currentSelect,final CustomAlertDialogItemClickListener listener){
			// The title is written only when this list layout is first inflated, so a second call
			// keeps the first title.
			if(listView==null){
				initSingleTwoWegget();
				this.titleLayout.setVisibility(View.VISIBLE);
				this.title.setText(title+"");
			}
			if(items!=null){
				if(items.length>0){
					// currentSelect is the zero-based row drawn as chosen. For example, 2 marks
					// the third item, and a value outside the list marks no row.
					SingleTwoAdapter adapter = new SingleTwoAdapter(context,R.layout.my_view_custom_alertdialog_two_singleclick_item,items,currentSelect);
					if(listView!=null){
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								CrashTrail.getInstance().onItemClickEnter(view,position, getClass());
								if(!listener.itemclick(view,position,id)){	
									CustomAlertDialog.this.dismiss();	
								} 
							}
						});
					}
				}
			}
			
		}
	 
	//消失方法
 	 public void dismiss(){
		 alertDialog.dismiss();
	 }

	//返回true时对话框不关闭
	public  interface CustomAlertDialogClickListener {
		public  boolean onclick(View v);
	}

	//返回true时对话框不关闭
	public  interface CustomAlertDialogItemClickListener {
		public  boolean itemclick(View v,int position, long id);
	}

	class SingleAdapter extends ArrayAdapter<String> {
		private int resourceId;
		private Context context;
		public SingleAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = getItem(position);
			// Each call inflates a new row and ignores convertView, so rows are never reused.
			View view =flater.inflate(resourceId,null);  
			TextView itemText = (TextView) view.findViewById(R.id.itemText);
			itemText.setText(item);
			return view;
		}
	}

	class SingleTwoAdapter extends ArrayAdapter<String> {
		private int resourceId;
		private Context context;
		private int selected;
		public SingleTwoAdapter(Context context, int textViewResourceId,
				String[] objects,int currentSelect) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			selected=currentSelect;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = getItem(position);
			View view =flater.inflate(resourceId,null);  
			TextView itemText = (TextView) view.findViewById(R.id.itemText);
			ImageView selectOn = (ImageView) view.findViewById(R.id.itemSelectOn);
			ImageView selectOff = (ImageView) view.findViewById(R.id.itemSelectOff);
			// Each row shows exactly one of the two icons: the on icon at the selected position
			// and the off icon at every other position.
			if(position==selected){
				selectOn.setVisibility(View.VISIBLE);
				selectOff.setVisibility(View.GONE);
			}else{
				selectOn.setVisibility(View.GONE);
				selectOff.setVisibility(View.VISIBLE);
			}
			itemText.setText(item);
			return view;
		}
	}
}
