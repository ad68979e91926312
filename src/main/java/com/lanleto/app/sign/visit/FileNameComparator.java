/*
 * Orders File objects by name in plain string order; any argument that is not a File fails the
 * cast.
 */
package com.lanleto.app.sign.visit;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator<Object> 
{
	@Override
	public final int compare(Object o1, Object o2) 
	{
		File s1 = (File) o1;
		File s2 = (File) o2;
		return s1.getName().compareTo(s2.getName()) < 0 ? -1 : 1;
	}
}
