/*
 * Orders CorporateSortModel rows by sortLetters, with "@" first and "#" last, and otherwise by
 * sortFirstHanzi. Both arguments are cast, so an object of any other type throws
 * ClassCastException.
 */
package com.lanleto.app.corporate.handler;

import com.lanleto.app.corporate.model.CorporateSortModel;

import java.util.Comparator;

public final class CorporateSortComparator implements Comparator<Object> {
	
	public final int compare(Object o1, Object o2) {
		int result;
		CorporateSortModel left = (CorporateSortModel)o1;
		CorporateSortModel right = (CorporateSortModel)o2;
		// Two "@" rows or two "#" rows tie at 0 without looking at sortFirstHanzi. sortLetters
		// must be non-null on both rows.
		if(left.getSortLetters().equals(right.getSortLetters()) && (left.getSortLetters().equals("@") || left.getSortLetters().equals("#")))
			result = 0;
		else
		if(left.getSortLetters().equals("@") || right.getSortLetters().equals("#"))
			result = -1;
		else
		if(left.getSortLetters().equals("#") || right.getSortLetters().equals("@"))
			result = 1;
		else
			result = left.getSortFirstHanzi().compareTo(right.getSortFirstHanzi());
		return result;
	}
}
