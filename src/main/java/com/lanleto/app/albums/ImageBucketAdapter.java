/*
 * Binds ImageBucket entries to album rows and holds the sampled decoder that ImageGridActivity
 * also uses for its thumbnails. Row views are reused when the list passes one back.
 */
package com.lanleto.app.albums;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;

import java.util.List;

/**
 * 类说明 ：相册列表适配器，每项显示相册第一张图片的缩略图、相册名和图片张数
 */
public class ImageBucketAdapter extends BaseAdapter {
	private final Activity act;
	private final List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not reached.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.albums_bucket_item, parent, false);
		}
		ImageView cover = (ImageView) convertView.findViewById(R.id.image);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView count = (TextView) convertView.findViewById(R.id.count);
		ImageBucket bucket = dataList.get(position);
		name.setText(bucket.bucketName);
		count.setText(String.valueOf(bucket.imageList.size()));
		// The first path is the newest image, as AlbumHelper sorts them; an empty bucket or an
		// undecodable file falls back to the shared ImageScanActivity.bimap.
		Bitmap bitmap = bucket.imageList.isEmpty() ? null : decodeThumbnail(bucket.imageList.get(0), 160);
		cover.setImageBitmap(bitmap != null ? bitmap : ImageScanActivity.bimap);
		return convertView;
	}

	/**
	 * 按目标边长缩小采样解码图片，读不出时返回 null
	 */
	static Bitmap decodeThumbnail(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only pass reads the size without pixels; a zero or negative size means the file
		// could not be read.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the power-of-two sample while both halved sides stay at least size: 1000x700 at
		// size 160 stops at 4, giving 250x175.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
