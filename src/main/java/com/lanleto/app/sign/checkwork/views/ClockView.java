/*
 * Shows a large hours:minutes label with a smaller seconds label beside it and moves them forward
 * once a second through ClockHandler. The start time comes from setDate, and setTime counts it
 * forward on each tick. The running flag is true while no tick loop is active: startTicking clears
 * it and posts the first message, and detaching sets it again and drops any pending messages.
 */
package com.lanleto.app.sign.checkwork.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 考勤时钟
 *
 */
public class ClockView extends LinearLayout{

	private SimpleDateFormat timeFormat;
	// 时，分
	private int hour = 0;
	private int minute = 0;
	// 秒
	private int second = 1;
	
	/**
	 * Starts as an empty string rather than null, so setTime counts from the hour, minute and
	 * second fields; setDate replaces it with its argument.
	 */
	private String dateText = "";
	
	// 时，分布局
	private TextView hourMinuteView;
	// 秒布局
	private TextView secondView;
	
	Handler handler;
	
	boolean running = true;
	
	public ClockView(Context context) {
		super(context);
		timeFormat = new SimpleDateFormat("HH:mm-ss");
		init();
		// A view built in code is never inflated, so onFinishInflate is called here to create the
		// labels and start ticking; the XML constructor leaves that call to inflation.
		onFinishInflate();
	}

	
	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		timeFormat = new SimpleDateFormat("HH:mm-ss");
		init();
	}

	/**
	 * @param dateTime yyyyMMddHHmmss
	 */
	@SuppressLint("SimpleDateFormat")
	public void setDate(String dateTime){
		SimpleDateFormat from = new SimpleDateFormat("yyyyMMddHHmmss");
		dateText = dateTime;
		Date date;
		try {
			// For a 14-digit input ending in 083005 this gives hour 8, minute 30 and second 5. On
			// ParseException the fields keep their old values, although dateText has already been
			// replaced.
			date = from.parse(dateText);
			SimpleDateFormat format = new SimpleDateFormat("HH-mm-ss");
			String text = format.format(date);
			String[] texts = text.split("-");
			hour = Integer.parseInt(texts[0]);
			minute = Integer.parseInt(texts[1]);
			second = Integer.parseInt(texts[2]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.widget.LinearLayout#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		hourMinuteView = new TextView(getContext());
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		hourMinuteView.setLayoutParams(lp);
		hourMinuteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		hourMinuteView.setTextColor(0xFF333333);
		hourMinuteView.getPaint().setFakeBoldText(true);
		hourMinuteView.setGravity(Gravity.CENTER_VERTICAL);
		addView(hourMinuteView);
		
		secondView = new TextView(getContext());
		lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		secondView.setLayoutParams(lp);
		secondView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		secondView.setTextColor(0xFF333333);
		secondView.getPaint().setFakeBoldText(true);
		// Pads 8 dp on the left and 6 dp at the bottom, converted to pixels (16 and 12 px at
		// density 2.0). With bottom gravity, the seconds sit low beside the larger text.
		secondView.setPadding((int) (8.0f * getResources().getDisplayMetrics().density), 0, 0, (int) (6.0f * getResources().getDisplayMetrics().density));
		secondView.setGravity(Gravity.BOTTOM);
		addView(secondView);
		setTime();
		
		startTicking();
	}


	private void init(){
		setOrientation(LinearLayout.HORIZONTAL);
		handler = new ClockHandler(this);
	}
	
	/**
	 * 设置时间
	 */
	public void setTime() {
		// The increment comes before any branch, so each call moves one second forward. The
		// carries below then wrap the time, e.g. 23:59:59 becomes 00:00:00.
		second++;
		
		if (dateText == null) {
			//无签到中时间
			String text = timeFormat.format(new Date());
			String[] texts = text.split("-");
			hourMinuteView.setText(texts[0]);
			secondView.setText(texts[1]);
		} else {
			//签到中时间
			if (second >= 60) {
				//秒加到60，清零，分加1
				second = 0;
				minute++;
			}
			
			if (minute >= 60) {
				//分加到60，清零，时加1
				minute = 0;
				hour++;
			}
			if (hour == 24) {
				//时加到24，清零
				hour = 0;
			}
			
			hourMinuteView.setText((hour >= 10 ? hour : "0" + hour) + ":" + (minute >= 10 ? minute : "0" + minute));
			secondView.setText((second >= 10 ? second : "0" + second) + "");
		}
	}
	
	
	private void startTicking(){
		// The guard stops onFinishInflate and onAttachedToWindow from starting two message loops.
		if(running){
			running = false;
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if(!running) running = true;
		// Removing every pending message ends the loop even if a tick is already queued.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onAttachedToWindow() {
		startTicking();
		super.onAttachedToWindow();
	}
	
	
	/**
	 * @return 获取时间(格式：04:20)
	 */
	public final String getTimeText(){
		// Pads each part to two digits, e.g. hour 4 and minute 20 give 04:20.
		return (hour >= 10 ? hour : "0" + hour) + ":" + (minute >= 10 ? minute : "0" + minute);
	}
	
}
