/*
 * Filled by AlbumLoader, which leaves selectedCount at its default of 0.
 */
package com.lanleto.utils;

/**
 * 相册中的一张图片：媒体库编号、原图路径、缩略图路径，以及被选中的次序（0 表示未选中）。
 */
public class ImageInfo2 {
	public String id;

	public String filePath;

	public String thumbUrl;

	public int selectedCount;
}
