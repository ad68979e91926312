/*
 * Loads the device's images from the MediaStore and groups their file paths by bucket into
 * ImageBucket objects for the album list. One shared instance keeps the grouped result, so later
 * calls can reuse it without querying again. init must run before the first list request, since
 * the resolver is only set there.
 */
package com.lanleto.app.albums;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 类说明 ：从系统媒体库读出手机里的图片，按相册（bucket）分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;

	private ContentResolver resolver;
	private final LinkedHashMap<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
	/**
	 * Set only after a full pass over the cursor, so a null cursor or a failure leads to a new
	 * query on the next call.
	 */
	private boolean hasBuilt = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.resolver = context.getContentResolver();
	}

	/**
	 * 相册列表；refresh 为 false 时沿用上次读出的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuilt) {
			buildImagesBucketList();
		}
		// A new list over the buckets, in first-seen order.
		return new ArrayList<ImageBucket>(bucketMap.values());
	}

	private void buildImagesBucketList() {
		bucketMap.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Newest modified first, so each bucket's paths and the order of the buckets both follow
		// the newest image.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor == null) {
			return;
		}
		try {
			int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			int bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
			int bucketNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataIndex);
				if (path == null) {
					continue;
				}
				String bucketId = cursor.getString(bucketIdIndex);
				ImageBucket bucket = bucketMap.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(bucketNameIndex);
					bucketMap.put(bucketId, bucket);
				}
				bucket.imageList.add(path);
			}
			hasBuilt = true;
		} finally {
			cursor.close();
		}
	}
}
