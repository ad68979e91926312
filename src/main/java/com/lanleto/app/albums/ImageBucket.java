package com.lanleto.app.albums;

import java.util.ArrayList;

/**
 * 类说明 ：一个相册（图片所在目录）：名称、图片张数和图片路径列表
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public ArrayList<String> imageList = new ArrayList<String>();
}
