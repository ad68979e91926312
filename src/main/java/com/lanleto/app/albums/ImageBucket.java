/*
 * AlbumHelper fills it; the imageList paths run newest-modified first.
 */
package com.lanleto.app.albums;

import java.util.ArrayList;

/**
 * 类说明 ：一个相册（图片所在目录）：名称和图片路径列表
 */
public class ImageBucket {
	public String bucketName;
	public ArrayList<String> imageList = new ArrayList<String>();
}
