/*
 * Handles the save dialog. For item 0 it redraws the PhotoView's current drawable into a new
 * Bitmap at its intrinsic size and inserts that into MediaStore images. The file name joins the
 * current tag, a time string and the photo format. It then queries the stored file path and shows
 * it in a toast.
 */
package com.lanleto.app.sign.visit.page;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;

final  class SavePhotoClickListener implements DialogInterface.OnClickListener{
	private PhotoLongClickListener longClickListener;
	SavePhotoClickListener(PhotoLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which){
		if (which == 0){
			ContentResolver cr = longClickListener.fragment.context.getContentResolver();
			Drawable drawable = longClickListener.fragment.photoView.getDrawable();
			// A drawable that is not opaque keeps an alpha channel with ARGB_8888, and an opaque
			// one uses RGB_565 at half the bytes. A 1000×800 image takes 3.2 MB versus 1.6 MB.
			Bitmap bitmap  =Bitmap.createBitmap( drawable .getIntrinsicWidth(), drawable .getIntrinsicHeight(), drawable.getOpacity()!= PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			// Bounds must be set before draw, or the drawable would paint into an empty rectangle.
			drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			String filename = AppState.getCurrentTag()+"_"+DateFormatUtil.currentTimeString() + "."+longClickListener.fragment.format;
			// Returns the new image's content URI as a string, or null when the insert fails.
			String url = MediaStore.Images.Media.insertImage(cr,bitmap,filename,"");
			if (url ==null){
				Toast.makeText(longClickListener.fragment.context, "保存图片失败", Toast.LENGTH_SHORT).show();
			}else{
				String[] proj = { MediaStore.MediaColumns.DATA };
				// managedQuery ties the cursor to the activity's lifecycle.
				Cursor cursor = ((Activity) longClickListener.fragment.context).managedQuery(Uri.parse(url), proj, null, null,null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				if (cursor != null ) { 
					try { 
						// The cursor is closed here only below SDK 14. From 14 on it is left to
						// the activity's management.
						if (Build.VERSION.SDK_INT < 14) { 
							cursor.close();			 
						} 
					} catch (Exception e) { 
					
					} 
				} 
				Toast.makeText(longClickListener.fragment.context, "成功保存到"+path, Toast.LENGTH_SHORT).show();
			}
			// The pixels are released once insertImage has finished with them, whether or not the
			// save succeeded.
			bitmap.recycle();
		}else{
			Toast.makeText(longClickListener.fragment.context, R.string.tips_error, Toast.LENGTH_SHORT).show();
		}
		// Dismissed in every branch.
		dialog.dismiss();
	}
}
