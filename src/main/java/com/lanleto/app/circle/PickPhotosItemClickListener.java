/*
 * Switches the photo picker to the album tapped in the album popup. It moves the selected flag
 * from the old album to the new one and records the new index on the activity. It then closes the
 * popup, shows the album name on the select button, and gives the photo grid a new adapter holding
 * that album's images in reverse order.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.widget.AdapterView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.utils.ImageInfo2;

import java.util.ArrayList;
import java.util.List;

@Instrumented
final class PickPhotosItemClickListener implements AdapterView.OnItemClickListener {
	private CirclePickPhotosActivity activity;

	PickPhotosItemClickListener(CirclePickPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CrashTrail.getInstance().onItemClickEnter(view, position, PickPhotosItemClickListener.class);
		// The old index is unflagged before it is overwritten below. Tapping the album that is
		// already selected clears its flag and then sets it again.
		activity.albums.get(activity.selectedAlbumIndex).selected = false;
		activity.albums.get(position).selected = true;
		activity.selectedAlbumIndex = position;
		activity.albumPopup.dismiss();
		activity.albumSelectButton.setText(activity.albums.get(activity.selectedAlbumIndex).name);

		List<ImageInfo2> reveredList = new ArrayList<ImageInfo2>();
		// 图片倒序显示
		if (activity.albums.get(activity.selectedAlbumIndex).images != null
				&& activity.albums.get(activity.selectedAlbumIndex).images.size() > 0) {
			// Example: images [a, b, c] produce the list [c, b, a].
			for (int i = activity.albums.get(activity.selectedAlbumIndex).images.size() - 1; i >= 0; i--) {
				reveredList.add(activity.albums.get(activity.selectedAlbumIndex).images.get(i));
			}
		}
		// A null or empty image list is handed to the adapter as an empty list, which then copes
		// with no images.
		activity.photoAdapter = new PhotoGridAdapter(activity, reveredList);
		activity.photoGrid.setAdapter(activity.photoAdapter);
	}
}
