package com.lanleto.app.corporate.handler;

import com.lanleto.app.corporate.model.CorporateSortModel;

import java.util.Comparator;

/**
 * Casts both arguments to CorporateSortModel, so a list holding any other type throws
 * ClassCastException.
 */
public final class CorporateSortComparator implements Comparator<Object> {
	
	public final int compare(Object obj, Object obj1) {
		int i;
		CorporateSortModel s = (CorporateSortModel)obj;
		CorporateSortModel s1 = (CorporateSortModel)obj1;
		// "@" leads and "#" trails; sortLetters has no default, so it must be set before sorting.
		if(s.getSortLetters().equals(s1.getSortLetters()) && (s.getSortLetters().equals("@") || s.getSortLetters().equals("#")))
			i = 0;
		else
		if(s.getSortLetters().equals("@") || s1.getSortLetters().equals("#"))
			i = -1;
		else
		if(s.getSortLetters().equals("#") || s1.getSortLetters().equals("@"))
			i = 1;
		else
			i = s.getSortFirstHanzi().compareTo(s1.getSortFirstHanzi());
		return i;
	}
}
