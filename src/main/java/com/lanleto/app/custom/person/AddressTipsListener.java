/*
 * Receives input-tip results from the map search service and shows their names as suggestions
 * under the activity's keyword box.
 */
package com.lanleto.app.custom.person;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;

final class AddressTipsListener implements Inputtips.InputtipsListener {
	private AddCustomLocAc activity;

	AddressTipsListener(AddCustomLocAc activity) {
		this.activity=activity;
	}
	
	/**
	 * A result code of 0 means success, and any other code leaves the current suggestions
	 * untouched. Names are copied in tipList order, so suggestion i matches tip i.
	 */
	public void onGetInputtips(List<Tip> tipList, int rCode) { 
		if (rCode == 0) {// 正确返回
			List<String> listString = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(activity.getApplicationContext(),R.layout.route_inputs,listString);
			activity.keyWordInput.setAdapter(aAdapter);
			aAdapter.notifyDataSetChanged();
		}
	}
}
