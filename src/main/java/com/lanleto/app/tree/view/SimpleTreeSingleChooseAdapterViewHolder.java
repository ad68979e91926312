/*
 * Caches a single-choose row's icon, label, radio image and click area, plus its adapter, so
 * reused row views skip findViewById.
 */
package com.lanleto.app.tree.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SimpleTreeSingleChooseAdapterViewHolder{
	ImageView icon;
   TextView label;
   ImageView select;
   RelativeLayout choose;
	final SimpleTreeSingleChooseAdapter adapter;
	SimpleTreeSingleChooseAdapterViewHolder(SimpleTreeSingleChooseAdapter simpleTreeAdapter){
		this.adapter=simpleTreeAdapter;
	}

}
