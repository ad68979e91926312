/*
 * Empty BaseAdapter base type that LoadGroupListView accepts through setBaseAdapter.
 */
package com.lanleto.common;

import android.widget.BaseAdapter;

public abstract class LoadGroupBaseAdapter extends BaseAdapter {

	public LoadGroupBaseAdapter() {
	}

}
