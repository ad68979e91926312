/*
 * Base for adapters used by LoadListView. It gives each subclass a context and two empty lists to
 * fill; LoadListView replaces datalist on a refresh load and clears it in reset.
 */
package com.lanleto.common;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lanleto.bean.TaskListBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class LoadBaseAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<HashMap<String, String>> datalist;
	public List<TaskListBo> taskInfoList;

	public LoadBaseAdapter(Context context) {
		this.datalist = new ArrayList<HashMap<String, String>>();
		this.taskInfoList = new ArrayList<TaskListBo>();
		this.context = context;
	}

}
