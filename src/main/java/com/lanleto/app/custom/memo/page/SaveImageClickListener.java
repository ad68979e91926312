/*
 * Handles the choice made in the long-press dialog. Item 0 draws the photo view's current drawable
 * into a new bitmap, inserts it into the media store and shows the stored file path in a toast.
 * Any other index only shows an error toast, and the dialog is dismissed in both cases. The
 * fragment, its activity and its photo view are reached through the long-click listener that
 * created this listener.
 */
package com.lanleto.app.custom.memo.page;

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

final class SaveImageClickListener implements android.content.DialogInterface.OnClickListener{

	private SaveImageLongClickListener longClickListener;
	
	SaveImageClickListener(SaveImageLongClickListener longClickListener){
		this.longClickListener = longClickListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(which==0){
			ContentResolver cr=longClickListener.fragment.getActivity().getContentResolver();
			Drawable d =longClickListener.fragment.photoView.getDrawable();
			
			// The bitmap takes the drawable's intrinsic size and uses ARGB_8888 unless the
			// drawable reports itself fully opaque, in which case RGB_565 uses two bytes per pixel
			// instead of four.
			Bitmap bitmap = Bitmap.createBitmap(
			        d.getIntrinsicWidth(),
			        d.getIntrinsicHeight(),
			        d.getOpacity() != PixelFormat.OPAQUE ?
			                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap); 
			// Bounds are set to the intrinsic size before drawing; otherwise the drawable would
			// draw into whatever bounds the view gave it.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()); 
			d.draw(canvas); 
			
			// The title is the current tag, an underscore, a time string and the page's format;
			// insertImage returns the new item's content URI as a string, or null if the insert
			// fails.
			String url = MediaStore.Images.Media.insertImage(cr, bitmap, AppState.getCurrentTag()+"_"
					+DateFormatUtil.currentTimeString()+"."+longClickListener.fragment.format,"");
			if(url == null){
				Toast.makeText(longClickListener.fragment.getActivity(), "保存图片失败", Toast.LENGTH_SHORT).show();
			}else{
				String[] columns={MediaStore.Images.Media.DATA};
		        // The DATA column of the new row gives the file path shown to the user.
		        Cursor cursor=longClickListener.fragment.getActivity().managedQuery(Uri.parse(url),
		        		columns, null,null, null);
		        int index =cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		        cursor.moveToFirst();
		        String name=cursor.getString(index);
		        /* 关闭cursor  API14以后，系统会自动关闭，所以不用手动调用此方法 */
		        if(cursor!=null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		             try{
		                 cursor.close();
		            }catch(Exception ex){}
		        }
				Toast.makeText(longClickListener.fragment.getActivity(), "成功保存到"+name, Toast.LENGTH_SHORT).show();
			}
			// The bitmap is needed only for the insert, so its pixels are freed on both the
			// success and failure paths.
			bitmap.recycle();
		}else{
			Toast.makeText(longClickListener.fragment.getActivity(), R.string.tips_error, Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
}
