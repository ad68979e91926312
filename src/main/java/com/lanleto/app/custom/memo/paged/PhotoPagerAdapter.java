/*
 * Turns the comma-separated "filepath" bundle string into one PhotoPageFragment per path. The
 * split paths go into the static filePaths, which each new adapter overwrites and
 * DeleteConfirmListener reads. instantiateItem hands each fragment its path, context and args.
 */
package com.lanleto.app.custom.memo.paged;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

final class PhotoPagerAdapter extends FragmentPagerAdapter  implements IconPagerAdapter{
	

	private Context context;
	
	/**
	 * Static, so it always holds the paths of the most recently built adapter.
	 */
	public static String[] filePaths=null;
	
	private Bundle args;
		
	private int count = 0;

	public PhotoPagerAdapter(FragmentManager fm, Bundle d,Context c) {
		
		super(fm);
		
		context = c;
		this.args = d;
		
		// "a,b,c" gives three pages; the page count is fixed here.
		filePaths = args.getString("filepath").split(",");
		
		count = filePaths.length;
		
	}

	@Override
	public final Fragment getItem(int position) {
		return new PhotoPageFragment();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The superclass may return a fragment it already holds, so the fields are reassigned on
		// every call.
		PhotoPageFragment fragment = (PhotoPageFragment) super.instantiateItem(container, position);
		// The modulo keeps the lookup in range, e.g. position 3 of 3 paths maps to 0.
		String filePath = filePaths[position%filePaths.length];
		
		fragment.filePath = filePath;
		fragment.context = context;
		fragment.args = args;
		
		
		return fragment;
	}

	@Override
	 public final int getItemPosition(Object object) {
	        // Makes ViewPager treat every page as changed, so pages are recreated when the data
	        // changes.
	        return POSITION_NONE;
	    }	
	
	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		
		return filePaths[position%filePaths.length];
	}

	@Override
	public final int getIconResId(int index) {
		// Returns 0 for every page.
		return 0;
	}
}
