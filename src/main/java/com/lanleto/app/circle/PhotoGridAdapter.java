/*
 * Shows one album's photos in a grid with a check icon on each cell. Each bind loads the thumbnail
 * through LeaveHelper, draws the check state from the photo's selectedCount, and attaches a
 * PhotoCheckClickListener bound to this position and holder. That listener reads photos, context
 * and maxSelect directly from these package-private fields, so the context must be a
 * CirclePickPhotosActivity.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.ImageInfo2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PhotoGridAdapter extends BaseAdapter {

	List<ImageInfo2> photos;
	Context context;
	private Map<Integer, Boolean> selectIds = new HashMap<Integer, Boolean>();
	private LeaveHelper imageLoader;
	int maxSelect;

	public PhotoGridAdapter(Context ctx, List<ImageInfo2> photos) {
		this.photos = photos;
		context = ctx;
		imageLoader = new LeaveHelper(ctx);
		// The limit is read once here, so later changes to it in the activity are not seen.
		maxSelect = ((CirclePickPhotosActivity)context).maxSelectable;
	}

	public int getCount() {
		return photos.size();
	}

	public Object getItem(int position) {
		return photos.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if (null == convertView) {
			holder = new PhotoViewHolder();
			convertView = View.inflate(context, R.layout.pick_photos_item, null);
			// 初始化holder
			holder.photoImage = (ImageView) convertView.findViewById(R.id.pick_photos_image);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.pick_photo_check);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		final ImageInfo2 photo = photos.get(position);
		holder.photoImage.setTag(photo.filePath);
		imageLoader.loadImage(holder.photoImage, photo.thumbUrl, photo.filePath, R.drawable.default_big_img);
		//设置选中状态
		if(photo.selectedCount > 0)
		{
			// Any positive selectedCount counts as checked; the order number itself is not shown.
			holder.checkIcon.setImageResource(R.drawable.pick_photos_selected_icon);
		}
		else
		{
			holder.checkIcon.setImageResource(R.drawable.pick_photos_unselected_icon);
			
		}
		// A new listener on each bind, because a recycled cell moves to a different position and
		// the listener keeps both position and holder.
		holder.photoImage.setOnClickListener(new PhotoCheckClickListener(this, position, holder));
		
		return convertView;
	}
}
