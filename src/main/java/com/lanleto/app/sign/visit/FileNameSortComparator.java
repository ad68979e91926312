/*
 * Orders File objects by name lexicographically, returning -1 when the first name sorts earlier
 * and 1 in every other case.
 */
package com.lanleto.app.sign.visit;

import java.io.File;
import java.util.Comparator;

final class FileNameSortComparator implements Comparator<Object> 
{
	@Override
	public final int compare(Object o1, Object o2) 
	{
		File f1 = (File) o1;
		File f2 = (File) o2;
		return f1.getName().compareTo(f2.getName()) < 0 ? -1 : 1;
	}
}
