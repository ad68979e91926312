/*
 * Fills the create-circle screen once the operator query has put its data in datalist. Only
 * message 0 is handled. Non-empty data is parsed into corporateList, sorted by pinyinComparator
 * and shown through ContactSortAdapter. File beans are then built and shown as a department tree.
 * Empty data shows a toast only.
 */
package com.lanleto.app.circle;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanleto.R;
import com.lanleto.app.tree.view.SimpleTreeAdapter;

import java.util.Collections;

final class CreateCircleHandler extends Handler {
	private CreateCircleAc activity;

	CreateCircleHandler(CreateCircleAc ac) {
		this.activity = ac;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:// 查询成功，填充部门列表和人员列表
			// On empty data the progress bar is left visible and the confirm button stays hidden.
			if (this.activity.datalist == null
					|| this.activity.datalist.size() == 0) {
				this.activity.showToast(R.string.no_data);
			} else {

				this.activity.corporateList = this.activity
						.parseOperatorList(this.activity.datalist);
				Collections.sort(this.activity.corporateList,
						this.activity.pinyinComparator);
				this.activity.sortAdapter = new ContactSortAdapter(
						this.activity, this.activity.corporateList);

				this.activity.corporateListView
						.setAdapter(this.activity.sortAdapter);

				// Runs before the tree adapter is created, and the adapter is given fileBeanList
				// right after.
				this.activity.buildFileBeans();
				try {
					this.activity.treeAdapter = new SimpleTreeAdapter<>(
							this.activity.departListView, this.activity,
							this.activity.fileBeanList, 0);
					this.activity.departListView
							.setAdapter(this.activity.treeAdapter);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				this.activity.progressBar.setVisibility(View.GONE);
				this.activity.title_ok
						.setVisibility(View.VISIBLE);
			}

			break;
		}
	}
}
