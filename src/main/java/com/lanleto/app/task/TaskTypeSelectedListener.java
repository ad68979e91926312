/*
 * Shows the fields that fit one row's chosen task type. The custom type shows the free-text area
 * and hides the company, customer and count areas; the phone and visit types do the reverse.
 * Selecting the placeholder changes nothing, so the row keeps whatever was visible before.
 * addContentItem hands it one row's views at creation.
 */
package com.lanleto.app.task;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
	class TaskTypeSelectedListener implements OnItemSelectedListener {
		private final Spinner spinner_task_type;
		private final RelativeLayout orgArea;
		private final RelativeLayout customArea;
		private final LinearLayout countArea;
		private final EditText taskContentDetail;
		private final TextView contentHint;
		private final LinearLayout contentAreaItem;
		final CreateTaskActivity activity;

		TaskTypeSelectedListener(
				CreateTaskActivity createtaskactivity, Spinner sptt, RelativeLayout roa,
				RelativeLayout rca, LinearLayout lca, EditText tcd,
				TextView cth, LinearLayout caitem) {
			 activity = createtaskactivity;
              spinner_task_type = sptt;
              orgArea = roa;
              customArea = rca;
              countArea = lca;
              taskContentDetail = tcd;
              contentHint = cth;
              contentAreaItem = caitem;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			CrashTrail.getInstance().onItemSelectedEnter(v, position, TaskTypeSelectedListener.class);
			// Compares the selected string, not its position, so these texts must match the list
			// built in addContentItem.
			if (spinner_task_type.getSelectedItem().equals("自定义")) {// 自定义
				orgArea.setVisibility(View.GONE);
				customArea.setVisibility(View.GONE);
				countArea.setVisibility(View.GONE);
				taskContentDetail.setVisibility(View.VISIBLE);
				contentHint.setVisibility(View.VISIBLE);
				contentAreaItem.setVisibility(View.VISIBLE);
			} else if (spinner_task_type.getSelectedItem().equals("电访")
					|| spinner_task_type.getSelectedItem().equals("走访")) {
				orgArea.setVisibility(View.VISIBLE);
				customArea.setVisibility(View.VISIBLE);
				countArea.setVisibility(View.VISIBLE);
				taskContentDetail.setVisibility(View.GONE);
				contentHint.setVisibility(View.GONE);
				contentAreaItem.setVisibility(View.GONE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
