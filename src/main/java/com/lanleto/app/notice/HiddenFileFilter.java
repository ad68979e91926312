/*
 * File filter that rejects every file whose name begins with a dot.
 */
package com.lanleto.app.notice;

import java.io.File;
import java.io.FileFilter;

final class HiddenFileFilter implements FileFilter {
	@Override
	public final boolean accept(File file) {
		return !file.getName().startsWith(".");
	}
}
