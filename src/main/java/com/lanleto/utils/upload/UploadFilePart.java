/*
 * All four fields are final and set only by the constructor, which checks nothing, so null values
 * are kept as given.
 */
package com.lanleto.utils.upload;

import java.io.File;

/**
 * 多文件表单上传中的一个文件部分：文件名、文件、表单字段名与内容类型。
 */
public class UploadFilePart {
	public final String fileName;

	public final File file;

	public final String parameterName;

	public final String contentType;

	public UploadFilePart(String fileName, File file, String parameterName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}
}
