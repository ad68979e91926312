/*
 * A GridView that measures to the full height of its rows instead of scrolling, so it can sit
 * inside a scrolling parent.
 */
package com.lanleto.app.albums;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 类说明 ：不滚动的网格视图，高度随内容展开
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// A MeasureSpec keeps its mode in the top 2 bits, so Integer.MAX_VALUE >> 2 fits in the
		// size bits. AT_MOST then lets the grid take all the height its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
