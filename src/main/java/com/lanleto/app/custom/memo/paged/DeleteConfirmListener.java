/*
 * Runs when the user confirms deletion, and only while external storage is mounted. It deletes
 * both files for the current photo and trims the shared Bimp lists. It then either rebuilds the
 * pager from the remaining paths or closes the activity when no other photo is left.
 */
package com.lanleto.app.custom.memo.paged;

import android.content.DialogInterface;
import android.os.Environment;

import com.lanleto.AppState;
import com.lanleto.app.albums.Bimp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private MemoPhotoDelCirclesActivity activity;

	DeleteConfirmListener(MemoPhotoDelCirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// With a single path the only valid index is 0, so this keeps the array lookup below
			// in range.
			if (PhotoPagerAdapter.filePaths.length == 1) {
				activity.currentIndex = 0;
			}

			String delFileName = PhotoPagerAdapter.filePaths[activity.currentIndex];

			// Removing every "s_<tag>_" gives the second file; with tag T, ".../s_T_a.jpg" becomes
			// ".../a.jpg".
			String showFileName = delFileName.replace(
					"s_" + AppState.getCurrentTag() + "_", "");

			File smallfile = new File(showFileName);
			if (smallfile.exists()) {
				smallfile.delete();

			}

			File bigfile = new File(delFileName);
			if (bigfile.exists()) {
				bigfile.delete();
			}

			// Both Bimp lists lose their last entry, whichever photo was deleted.
			if (Bimp.drr.size() > 0) {
				Bimp.drr.remove(Bimp.drr.size() - 1);
			}

			if (Bimp.bmp.size() > 0) {
				Bimp.bmp.remove(Bimp.bmp.size() - 1);
			}

			if (activity.adapter.getCount() > 1) {

				List<String> tempfilePath = new ArrayList<String>();

				for (String filepath : PhotoPagerAdapter.filePaths) {
					// All entries equal to the deleted path are dropped, duplicates included.
					if (!delFileName.equals(filepath)) {
						tempfilePath.add(filepath);
					}
				}

				// Joins the rest with commas, e.g. [a, b] gives "a,b", the form PhotoPagerAdapter
				// splits.
				String filepaths = "";
				for (int i = 0; i < tempfilePath.size(); i++) {
					filepaths = filepaths + tempfilePath.get(i);
					filepaths = filepaths
							+ (i == (tempfilePath.size() - 1) ? "" : ",");
				}

				AppState.getInstance();
				activity.extras.putString("filepath", filepaths);

				// The new adapter re-splits "filepath" and overwrites the static filePaths; the
				// indicator returns to page 0.
				activity.adapter = new PhotoPagerAdapter(
						activity.getSupportFragmentManager(), activity.extras,
						activity);
				activity.viewPager.setAdapter(activity.adapter);
				activity.indicator.setViewPager(activity.viewPager);
				activity.indicator.setCurrentItem(0);
				return;
			}
			// Reached when the deleted photo was the adapter's only page.
			activity.finish();
		}
	}

}
