/*
 * Files live in an "images" folder under the app cache directory, created if absent, and each file
 * is named by the URL's hashCode in decimal.
 */
package com.lanleto.utils;

import android.content.Context;

import java.io.File;

/**
 * 网络图片的本地文件缓存：每个地址对应缓存目录中的一个文件。
 */
public class FileCache {
	private final File cacheDir;

	public FileCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/** 地址对应的缓存文件（文件不一定已存在） */
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
