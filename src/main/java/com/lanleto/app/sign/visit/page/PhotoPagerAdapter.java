/*
 * Feeds the viewer's ViewPager with one PhotoPageFragment per photo. It splits the comma-separated
 * photoidarr and formatarr extras into arrays and pairs ids with formats by position.
 */
package com.lanleto.app.sign.visit.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanleto.AppState;
import com.viewpagerindicator.IconPagerAdapter;

final class PhotoPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	/**
	 * Both arrays are static and shared by every instance, so a newer adapter overwrites the
	 * values an older one reads.
	 */
	private static String[] photoIds = null;
	private static String[] formats = null;
	private int count = 0;
	/**
	 * Never reassigned here, so every page gets an empty caption.
	 */
	private String text="";
	private Context context;
	private AppState appConfig;

	public PhotoPagerAdapter(FragmentManager fm, Bundle b, Context context, AppState appConfig) {
		super(fm);
		this.context = context;
		this.appConfig = appConfig;
		String photoidarr = b.getString("photoidarr");
		String formatarr = b.getString("formatarr");
		// Both extras must be present. For example, "a,b,c" gives three pages, and String.split
		// drops trailing empty entries.
		this.photoIds = photoidarr.split(",");
		this.formats = formatarr.split(",");
		count = photoIds.length;
	}

	@Override
	public final Fragment getItem(int position) {
		// The modulo keeps indexes in range when the lists differ in length. With three ids and
		// two formats, page 2 uses formats[0].
		return  PhotoPageFragment.newInstance(photoIds[position % photoIds.length], formats[position % formats.length], text, context, appConfig);
	}

	@Override
	public  final int getCount() {
		return count;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return photoIds[position % photoIds.length];
	}

	@Override
	public final int getIconResId(int i) {
		// Returns 0 as the icon for every page.
		return 0;
	}
}
