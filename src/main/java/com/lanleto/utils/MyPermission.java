/*
 * Groups permission arrays by feature; the combined arrays repeat the camera, storage and location
 * entries of the smaller ones. Also offers a missing-permission check and the FileProvider
 * authority string.
 */
package com.lanleto.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 运行时权限：各功能所需的权限组，检查是否缺少权限，以及本应用 FileProvider 的授权名。
 */
public class MyPermission {
	/** 拍照、读写存储 */
	public static final String[] SYS_PERMISSIONS = new String[] { Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/** 定位 */
	public static final String[] LOCATION_PERMISSIONS = new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	/** 拍照、读写存储与定位 */
	public static final String[] SYS_PERMISSIONS_WITHLOCATION = new String[] { Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

	/** 拍照、读写存储、定位与录音 */
	public static final String[] SYS_PERMISSIONS_WITHLOCATION_AUDIO = new String[] { Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.RECORD_AUDIO };

	/** 只要有一项权限未授予即返回 true */
	public static boolean islacksOfPermissions(Context context, String[] permissions) {
		// Stops at the first permission not granted, and an empty array returns false.
		// Context.checkSelfPermission exists from API level 23.
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	/** FileProvider 的授权名：包名加 ".provider" */
	public static String getFileProviderName(Context context) {
		// For a package named a.b the result is a.b.provider. It must equal the authority declared
		// for the FileProvider for FileProvider.getUriForFile to accept it.
		return context.getPackageName() + ".provider";
	}
}
