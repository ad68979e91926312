/*
 * Feeds the pager one PhotoPageFragment per id in the comma-separated "photoidarr" extra. Each
 * page gets the format at the same position in "formatarr", and all pages share the single
 * "content" caption. The id and format arrays are static, so they hold the lists of the adapter
 * created last.
 */
package com.lanleto.app.custom.memo.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanleto.AppState;
import com.viewpagerindicator.IconPagerAdapter;

final class PhotoPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private static String[] photoids = null;

	private static String[] formats = null;

	private int count = 0;

	private String content = "";

	private Context context;

	private AppState app;
	
	public PhotoPagerAdapter(FragmentManager fm, Bundle bundle, Context context, AppState app) {
		super(fm);
		this.context = context;
		this.app = app;
		String photoidstr = bundle.getString("photoidarr");
		String formatstr = bundle.getString("formatarr");
		this.content = bundle.getString("content");
		photoids = photoidstr.split(",");
		// Summary launches skip the format list, and getItem then uses "jpg" for every page.
		if(!MemoPhotoCirclesActivity.fromSummary){
			formats = formatstr.split(",");
		}
		// The page count comes from the ids alone; for example, "a,b,c" gives 3 pages, and because
		// split drops trailing empty strings, "a,b," gives 2.
		count = photoids.length;
	}

	@Override
	public final Fragment getItem(int position) {
		// The modulo keeps each index inside its array; with three ids and two formats, position 2
		// gets id 2 and format 0.
		return !MemoPhotoCirclesActivity.fromSummary?PhotoPageFragment.newInstance(photoids[position % photoids.length],
				formats[position % formats.length], content, context, app): 
					PhotoPageFragment.newInstance(photoids[position % photoids.length],
							"jpg", content, context, app);
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
    public final CharSequence getPageTitle(final int position) {
    	return photoids[position % photoids.length];
    }

	@Override
	public final int getIconResId(final int index) {
		return 0;
	}
}
