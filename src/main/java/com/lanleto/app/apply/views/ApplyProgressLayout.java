/*
 * Draws a progress indicator of up to three nodes joined by two lines, with a text label under
 * each node, all inflated from one layout into this frame. setLength hides the trailing nodes,
 * lines and labels so that only one or two steps show. setProgress paints the current node blue
 * and the others gray, and setEndFlagTrue paints every node gray. The labels are public so callers
 * can set their text directly, and the setters below change which views these methods act on.
 */
package com.lanleto.app.apply.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanleto.R;

/**
 * 申请查询进度控件
 * 
 */
public class ApplyProgressLayout extends FrameLayout {

	private View node1;
	private View node2;
	private View node3;

	private View line1;
	private View line2;

	public TextView label1;
	public TextView label2;
	public TextView label3;

	public ApplyProgressLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public ApplyProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ApplyProgressLayout(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Every constructor ends here, so the child layout is inflated and attached before the lookups
	 * run. findViewById searches this frame's children, so all eight ids must exist in that layout
	 * or the matching fields stay null.
	 */
	private void initViews() {
		super.onFinishInflate();
		View view = View.inflate(getContext(), R.layout.reim_apply_progress_layout, null);
		addView(view);

		node1 = findViewById(R.id.left);
		node2 = findViewById(R.id.middle);
		node3 = findViewById(R.id.right);

		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);

		label1 = (TextView) findViewById(R.id.label1);
		label2 = (TextView) findViewById(R.id.label2);
		label3 = (TextView) findViewById(R.id.label3);
	}

	/**
	 * 进度条几等分
	 */
	public void setLength(int length) {
		// This only hides views, and only for 1 or 2; any other value changes nothing, and nothing
		// here makes hidden views visible again.
		if (length == 1) {
			node2.setVisibility(GONE);
			node3.setVisibility(GONE);

			line1.setVisibility(GONE);
			line2.setVisibility(GONE);

			label2.setVisibility(GONE);
			label3.setVisibility(GONE);
		} else if (length == 2) {
			node3.setVisibility(GONE);

			line2.setVisibility(GONE);

			label3.setVisibility(GONE);
		}
	}

	/*
	 * 1-第一个节点进度，2-第二个节点进度，3-第三个节点进度；其他值不做处理
	 */
	public void setProgress(int progress) {
		switch (progress) {
		case 1:
			node1.setBackgroundResource(R.drawable.round_blue_bg);
			node2.setBackgroundResource(R.drawable.round_gray_bg);
			node3.setBackgroundResource(R.drawable.round_gray_bg);

			line1.setBackgroundResource(R.color.color_note);
			line2.setBackgroundResource(R.color.color_note);

			break;
		case 2:
			node1.setBackgroundResource(R.drawable.round_gray_bg);
			node2.setBackgroundResource(R.drawable.round_blue_bg);
			node3.setBackgroundResource(R.drawable.round_gray_bg);

			// At step 2 only the first line turns dark blue, the line leading into the current
			// node; at step 3 only the second line does, and the first goes back to the note
			// color.
			line1.setBackgroundResource(R.color.color_dark_blue);
			line2.setBackgroundResource(R.color.color_note);

			break;
		case 3:
			node1.setBackgroundResource(R.drawable.round_gray_bg);
			node2.setBackgroundResource(R.drawable.round_gray_bg);
			node3.setBackgroundResource(R.drawable.round_blue_bg);

			line1.setBackgroundResource(R.color.color_note);
			line2.setBackgroundResource(R.color.color_dark_blue);

			break;
		default:
			break;
		}
	}

	public void setEndFlagTrue() {
		node1.setBackgroundResource(R.drawable.round_gray_bg);
		node2.setBackgroundResource(R.drawable.round_gray_bg);
		node3.setBackgroundResource(R.drawable.round_gray_bg);

		line1.setBackgroundResource(R.color.color_note);
		line2.setBackgroundResource(R.color.color_note);
	}

	/* start 字段set方法 */
	public void setNode1(View node1) {
		// These setters only swap the reference that later setProgress, setLength and
		// setEndFlagTrue calls use; the view already in the hierarchy is not removed or replaced
		// here.
		this.node1 = node1;
	}

	public void setNode2(View node2) {
		this.node2 = node2;
	}

	public void setNode3(View node3) {
		this.node3 = node3;
	}

	public void setLine1(View line1) {
		this.line1 = line1;
	}

	public void setLine2(View line2) {
		this.line2 = line2;
	}

	public void setLabel1(TextView label1) {
		this.label1 = label1;
	}

	public void setLabel2(TextView label2) {
		this.label2 = label2;
	}

	public void setLabel3(TextView label3) {
		this.label3 = label3;
	}

	/* end 字段set方法 */

}
