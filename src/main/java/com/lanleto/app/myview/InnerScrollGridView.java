package com.lanleto.app.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class InnerScrollGridView extends GridView {

	public InnerScrollGridView(Context context) {
		super(context);
	}

	public InnerScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid take as much height as it needs so it shows all rows inside a scrolling parent
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is used because the top two bits of a measure spec hold the mode;
		// an AT_MOST spec this large lets the grid measure every row.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
