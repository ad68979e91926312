/*
 * max is the index in drr where ImageGridActivity resumes decoding; a failed decode advances it
 * without adding to bmp.
 */
package com.lanleto.app.albums;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 ：相册选图的共享结果。drr 为已选图片路径，bmp 为对应的缩略图，max 为已生成缩略图的张数。
 * 打开相册前由调用方清空。
 */
public class Bimp {
	public static int max = 0;
	public static List<String> drr = new ArrayList<String>();
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
}
