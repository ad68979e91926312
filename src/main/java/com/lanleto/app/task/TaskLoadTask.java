/*
 * Runs the activity's three modes, doing network work off the UI thread and applying results on
 * it. index is compared with the activity's GET_DATA, UPDATE_DATA and POST_DATA fields. GET_DATA
 * does no network work and only adds the first row. UPDATE_DATA fetches the task, then fills the
 * header and adds one row per item. POST_DATA submits, then finishes the activity on success or
 * shows an error toast. The loading dialog is shown and cancelled only around UPDATE_DATA and
 * POST_DATA.
 */
package com.lanleto.app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lanleto.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class TaskLoadTask extends AsyncTask<String, Void, Boolean> {
	final CreateTaskActivity activity;
	private Context context;
	private int index;

	public TaskLoadTask(CreateTaskActivity createtaskactivity, Context context,
			int index) {
		activity = createtaskactivity;
		this.context = context;
		this.index = index;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Defaults to true, so GET_DATA always reports success.
		boolean retValue = true;
		if (index == activity.POST_DATA) {
			retValue = activity.postDataToService(activity.isUpdate);
		} else if (index == activity.UPDATE_DATA) {
			retValue = activity.getDataFromService();
		}

		return retValue;
	}

	@Override
	protected void onPreExecute() {
		if (index == activity.UPDATE_DATA || index == activity.POST_DATA) {
			activity.dialog.show();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (index == activity.GET_DATA) {
			activity.addContentItem(true, null, false);
		}
		if (index == activity.UPDATE_DATA && result
				&& !activity.taskInfoList.isEmpty()) {
			// This needs at least one entry in taskInfoList; an empty or failed load fills
			// nothing.
			activity.name.setText(activity.taskInfoList.get(0).getTaskname());
			// Server dates are yyyyMMdd and are shown as yyyy-MM-dd. If either date fails to
			// parse, both date fields stay unchanged.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			try {
				Date date = formatter.parse(activity.taskInfoList.get(0)
						.getStarttime());
				Date date2 = formatter.parse(activity.taskInfoList.get(0)
						.getEndtime());
				SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
				String startStr = formatter2.format(date);
				String endStr = formatter2.format(date2);

				activity.taskSD.setText(startStr);
				activity.taskED.setText(endStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			activity.remark.setText(activity.taskInfoList.get(0).getTasktext());

			// Any flag other than "0" is treated as not public.
			if (activity.taskInfoList.get(0).getOpenflag().equals("0")) {
				activity.publicImg
						.setImageResource(R.drawable.ic_circle_radio_btn_on);
				activity.unpublicImg
						.setImageResource(R.drawable.ic_circle_radio_btn_off);
				activity.isPublic = 0;
			} else {
				activity.publicImg
						.setImageResource(R.drawable.ic_circle_radio_btn_off);
				activity.unpublicImg
						.setImageResource(R.drawable.ic_circle_radio_btn_on);
				activity.isPublic = 1;
			}

			// Each loaded item becomes a row with its delete button shown and its type locked.
			for (int i = 0; i < activity.taskInfoList.get(0).getTaskitemlist()
					.size(); i++) {
				activity.addContentItem(false,
						activity.taskInfoList.get(0).getTaskitemlist().get(i),
						true);

			}

		}
		if (index == activity.UPDATE_DATA || index == activity.POST_DATA) {
			activity.dialog.cancel();
		}

		if (index == activity.POST_DATA) {
			if (result) {
				activity.finish();
			} else {
				activity.showToast(R.string.app_error);
			}
		}
	}
}
