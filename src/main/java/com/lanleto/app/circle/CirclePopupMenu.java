/*
 * Builds the popup that opens from the plus button at the top right of the work circle. The
 * constructor inflates the menu layout, sizes the window to its content, and makes it focusable
 * and closable by outside touches. It then binds each of the four buttons to its own listener.
 * Each listener reaches back through this popup to get its activity and to dismiss it, and only
 * the first two listeners receive the group id.
 */
package com.lanleto.app.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanleto.R;

/**
 * 工作圈顶部右侧点击加号弹出的窗体
 */
@SuppressLint("ViewConstructor")
public final class CirclePopupMenu extends PopupWindow {

	 /*
	  * 第一个按钮
	  */	
	private LinearLayout firstButton;
	 /*
	  * 第二个按钮
	  */	
	private LinearLayout secondButton;
	 /*
	  * 第三个按钮
	  */	
	private LinearLayout thirdButton;
	
	 /*
	  * 第四个按钮
	  */	
	private LinearLayout fourthButton;
	/**
	 * Package visible so the button listeners can start their screens from it.
	 */
	Activity activity;
	
	/**
	 * 弹出窗体平面
	 */
	private View contentView = null;
	
	/**
	 * 构造函数
	 * 
	 * @param activity 上下文
	 * @param groupId 圈子id
	 */
	public CirclePopupMenu(Activity activity,String groupId){
		super(activity);
		this.activity = activity;
		// 导入布局
		contentView = LayoutInflater.from(activity).inflate(R.layout.ac_circle_work_right_pop,null);
		// 绑定布局
		this.setContentView(contentView);
		// 设置宽度
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置可获取焦点
		this.setFocusable(true);
		// 设置外部可触摸
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		// An empty BitmapDrawable is set as the background alongside the outside-touch setting,
		// because PopupWindow handles outside touches through its background.
		this.setBackgroundDrawable(new BitmapDrawable());
		
		 //获得按钮
		firstButton = (LinearLayout) contentView.findViewById(R.id.btn1);
		firstButton.setOnClickListener(new GroupPhotoTextClickListener(this,groupId));
		
		secondButton = (LinearLayout) contentView.findViewById(R.id.btn2);
		secondButton.setOnClickListener(new CatchVideoClickListener(this,groupId));
		thirdButton = (LinearLayout) contentView.findViewById(R.id.btn3);
		thirdButton.setOnClickListener(new CreateCircleClickListener(this));
		fourthButton = (LinearLayout) contentView.findViewById(R.id.btn4);
		fourthButton.setOnClickListener(new MyCircleListClickListener(this));
	}
	
}
