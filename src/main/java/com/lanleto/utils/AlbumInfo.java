/*
 * Filled by AlbumLoader, which increments count once for each image it adds to images.
 */
package com.lanleto.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册：名称、图片数、图片列表，以及是否为当前选中的相册。
 */
public class AlbumInfo {
	public String name;

	public int count;

	public List<ImageInfo2> images = new ArrayList<ImageInfo2>();

	public boolean selected;
}
