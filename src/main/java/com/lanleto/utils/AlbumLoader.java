/*
 * Runs two MediaStore queries. The first builds a map from image id to thumbnail path. The second
 * walks every image, files it under its bucket and attaches the thumbnail path when one exists.
 */
package com.lanleto.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读出手机上的图片，按所在相册（bucket）分组。
 */
public class AlbumLoader {
	public Activity activity;

	/**
	 * Must be set before getAlbums, which runs both queries through it.
	 */
	public ContentResolver contentResolver;

	/** 读取所有相册；每个相册的图片按加入媒体库的先后排列 */
	public List<AlbumInfo> getAlbums() {
		Map<String, String> thumbnails = new LinkedHashMap<String, String>();
		Cursor thumbCursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (thumbCursor != null) {
			while (thumbCursor.moveToNext()) {
				// If one image id has several thumbnail rows, the last one read wins.
				thumbnails.put(thumbCursor.getString(0), thumbCursor.getString(1));
			}
			thumbCursor.close();
		}

		// Keyed by bucket id and kept in insertion order, so with images sorted oldest first,
		// albums come out in the order of their oldest image.
		Map<String, AlbumInfo> buckets = new LinkedHashMap<String, AlbumInfo>();
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(2);
				AlbumInfo album = buckets.get(bucketId);
				if (album == null) {
					album = new AlbumInfo();
					album.name = cursor.getString(3);
					buckets.put(bucketId, album);
				}
				ImageInfo2 image = new ImageInfo2();
				image.id = cursor.getString(0);
				image.filePath = cursor.getString(1);
				// Null when the image has no thumbnail row.
				image.thumbUrl = thumbnails.get(image.id);
				album.images.add(image);
				album.count++;
			}
			cursor.close();
		}
		return new ArrayList<AlbumInfo>(buckets.values());
	}
}
