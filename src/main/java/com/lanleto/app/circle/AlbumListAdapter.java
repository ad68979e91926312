/*
 * Adapts a list of albums to a list view, one row per album. Each row shows the album's last image
 * as its cover, the album name, its count with a 张 suffix, and a mark icon when the album is
 * selected. Rows are recycled through an AlbumViewHolder kept as the view's tag, so views are
 * looked up only when a row is first inflated. All images go through the one LeaveHelper created
 * with the adapter.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.utils.AlbumInfo;
import com.lanleto.utils.ImageInfo2;

import java.util.List;

public final class AlbumListAdapter extends BaseAdapter {

	private List<AlbumInfo> albums;
	private LayoutInflater inflater;
	private LeaveHelper imageLoader;

	/**
	 * @param ctx 上下文对象
	 * @param al 相册列表数据
	 */
	public AlbumListAdapter(Context ctx, List<AlbumInfo> al) {
		albums = al;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new LeaveHelper(ctx);
	}

	public int getCount() {
		// The row count follows the list passed to the constructor, which is held directly, so
		// changes the caller makes to it show after the list view refreshes.
		return albums.size();
	}

	public Object getItem(int position) {
		// getItem and getItemId return fixed values, so nothing can look rows up through them;
		// getView reads the album list itself.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		// 自定义视图
		if (convertView == null) {
			holder = new AlbumViewHolder();
			// Inflating with a null parent means the item layout's root layout parameters are not
			// resolved against the list.
			convertView = inflater.inflate(R.layout.pick_photos_ablum_item, null);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.pick_photo_album_cover);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.pick_photo_album_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.pick_photo_album_name);
			holder.countText = (TextView) convertView.findViewById(R.id.pick_photo_album_count);

			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		// 加载图像
		AlbumInfo album = albums.get(position);
		List<ImageInfo2> images = album.images;
		// Each album must hold at least one image: the cover is the last entry (index size - 1),
		// loaded by thumbnail URL and file path with default_big_img as placeholder.
		imageLoader.loadImage(holder.coverImage, images.get(images.size() - 1).thumbUrl, images.get(images.size() - 1).filePath, R.drawable.default_big_img);
		
		holder.nameText.setText(album.name);
		holder.countText.setText(album.count + "张");
		// Both branches set the icon because a recycled row would otherwise keep the previous
		// album's selection mark.
		if(album.selected)
		{
			holder.iconImage.setImageResource(R.drawable.pick_album_select_icon);
		}
		else
		{
			holder.iconImage.setImageResource(R.drawable.nonecolor);
		}
		return convertView;
	}
}
