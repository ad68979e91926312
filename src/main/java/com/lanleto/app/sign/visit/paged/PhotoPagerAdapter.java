/*
 * Supplies one PhotoFragment for each comma-separated path in the "filepath" extra. The paths are
 * kept in a static array shared with the delete handler, so each new adapter replaces the list
 * that every page and listener reads.
 */
package com.lanleto.app.sign.visit.paged;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

/** 相片PagerAdapter
 */
final class PhotoPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	/**
	 * Replaced by each constructor call and null until the first adapter is built.
	 */
	public static String[] filePaths = null;
	private int count = 0;
	private Context context;

	public PhotoPagerAdapter(FragmentManager fm,Bundle extras,Context context) {
		super(fm);
		this.context = context;
		// The extra must be present. For example, "a.jpg,b.jpg" gives two paths and a count of 2.
		filePaths = extras.getString("filepath").split(",");
		count = filePaths.length;
	}
	@Override
	public final Fragment getItem(int position) {
		// Returns a bare fragment; instantiateItem fills in its path and context.
		return new PhotoFragment();
	}
	
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		PhotoFragment photoFragment = (PhotoFragment) super.instantiateItem(container, position);
		// Set on every instantiation, including reused fragments, and the modulo keeps the index
		// inside the array.
		photoFragment.filePath = filePaths[position % filePaths.length];
		photoFragment.context = this.context;
		return photoFragment;
	}
	
	@Override
	public final int getItemPosition(Object object) {
		// 将fragment从pagerAdapter缓存中剔除
		return PagerAdapter.POSITION_NONE;
	}
	@Override
	public final int getCount() {
		return count;
	}
	@Override
	public final CharSequence getPageTitle(int position) {
		return filePaths[position % filePaths.length];
	}
	@Override
	public final int getIconResId(int index) {
		return 0;
	}
	
}
