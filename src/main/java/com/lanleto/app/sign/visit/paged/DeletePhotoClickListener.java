/*
 * Handles the Yes button of the delete-photo dialog. It deletes the current page's photo files and
 * trims the shared in-memory photo lists. It then either rebuilds the pager from the remaining
 * paths or closes the activity when no photo would remain. It reads the page index kept by the
 * page-change listener and the adapter's static path array.
 */
package com.lanleto.app.sign.visit.paged;

import android.content.DialogInterface;
import android.os.Environment;

import com.lanleto.AppState;
import com.lanleto.app.albums.Bimp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 删除图片对话框“是”
 */
final class DeletePhotoClickListener implements DialogInterface.OnClickListener {
	
	private VisitSignPhotoDelCirclesActivity activity;
	
	DeletePhotoClickListener(VisitSignPhotoDelCirclesActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String state = Environment.getExternalStorageState();// 获取内存卡的状态
		// Nothing is deleted when external storage is not mounted; the dialog still closes.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// With a single photo the index is forced to 0, so the lookup below reads the only
			// entry.
			if(PhotoPagerAdapter.filePaths.length==1){
				activity.currentPage = 0;
			}
			String cacheFile = PhotoPagerAdapter.filePaths[activity.currentPage];
			// 删除内存卡里的指定图片
			File delPhotoFile = new File(cacheFile.replace("s_"+AppState.getCurrentTag()+"_", ""));
			if (delPhotoFile.exists()) {
				delPhotoFile.delete();
			}
			// 删除缓存里的指定图片
			File filedel = new File(cacheFile);
			if (filedel.exists()) {
				filedel.delete();
			}
			// 删除内存中的最后一张压缩图片
			if (Bimp.drr.size() > 0) {
				Bimp.drr.remove(Bimp.drr.size() - 1);
			}
			// 删除内存中的最后一张Bitmap类型的图片
			if (Bimp.bmp.size() > 0) {
				Bimp.bmp.remove(Bimp.bmp.size() - 1);
			}	
			// The count comes from the adapter built before this delete, so more than one page
			// means at least one photo remains; otherwise the activity closes.
			if(activity.photoAdapter.getCount()>1){
				List<String> arrayList = new ArrayList<String>();
				// Every entry equal to the deleted path is dropped, so duplicates of it all
				// disappear.
				for(String curPath : PhotoPagerAdapter.filePaths){
					if(!cacheFile.equals(curPath)){
						arrayList.add(curPath);
					}
				}
				// Rejoins the rest with commas and no trailing comma, e.g. [a.jpg, c.jpg] becomes
				// "a.jpg,c.jpg", the format the adapter constructor splits.
				String files = "";
				for(int i=0;i<arrayList.size();i++){
					files+=arrayList.get(i);
					files+=i==arrayList.size()-1?"":",";
				}
				AppState pd = AppState.getInstance();
				activity.extras.putString("filepath", files);
				// The new adapter is built from the updated extras. The adapter's getItemPosition
				// returns POSITION_NONE, so old pages are not kept. The indicator is then rebound
				// and reset to the first page.
				activity.photoAdapter = new PhotoPagerAdapter(activity.getSupportFragmentManager(),activity.extras,activity);
				activity.pager.setAdapter(activity.photoAdapter);
				activity.indicator.setViewPager(activity.pager);
				activity.indicator.setCurrentItem(0);
			}else{
				activity.finish();
			}
		}
	}
}
