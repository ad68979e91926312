package com.lanleto.app.corporate.handler;

import com.lanleto.app.corporate.model.CorporateDepartSortModel;

import java.util.Comparator;

/**
 * Orders department rows before person rows by the isDepart flag, then by the same "@"/"#" and
 * sortFirstHanzi rules as CorporateSortComparator.
 */
public final class DepartSortComparator implements Comparator<Object> {
	
	public final int compare(Object o1, Object o2) {
		int result = -1;
		CorporateDepartSortModel left = (CorporateDepartSortModel)o1;
		CorporateDepartSortModel right = (CorporateDepartSortModel)o2;
		// A department left and a person right gives 1, so departments sort after persons; a
		// person left and a department right falls through with -1.
		if(left.isDepart() && !right.isDepart()) {
			result = 1;
		} else if(left.isDepart() || !right.isDepart()) {
			// When both rows have the same isDepart value, "@" always sorts first and "#" always
			// sorts last; with the same letter on both sides it compares sortFirstHanzi.
			if(!left.getSortLetters().equals(right.getSortLetters()) && (left.getSortLetters().equals("@") || right.getSortLetters().equals("#"))) {
				result = -1;
			} else if(!left.getSortLetters().equals(right.getSortLetters()) && (left.getSortLetters().equals("#") || right.getSortLetters().equals("@"))) {
				result = 1;
			} else {
				// Plain String.compareTo on sortFirstHanzi, which defaults to "" and so never
				// throws for rows whose setter was never called.
				result = left.getSortFirstHanzi().compareTo(right.getSortFirstHanzi());
			}
		} 
		return result;
	}
}
