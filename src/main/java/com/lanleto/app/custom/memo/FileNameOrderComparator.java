/*
 * Orders File objects by name; it returns only -1 or 1, so equal names give 1.
 */
package com.lanleto.app.custom.memo;

import java.io.File;
import java.util.Comparator;

final class FileNameOrderComparator implements Comparator
{

	public final int compare(Object o1, Object o2){
		File f1 = (File)o1;
		File f2 = (File)o2;
		return (f1.getName().compareTo(f2.getName()) < 0) ? -1 : 1;
	}
}
