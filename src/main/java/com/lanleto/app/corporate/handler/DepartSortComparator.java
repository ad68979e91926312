package com.lanleto.app.corporate.handler;

import com.lanleto.app.corporate.model.CorporateDepartSortModel;

import java.util.Comparator;

/**
 * Orders department rows before person rows by the isDepart flag, then by the same "@"/"#" and
 * sortFirstHanzi rules as CorporateSortComparator.
 */
public final class DepartSortComparator implements Comparator<Object> {
	
	public final int compare(Object obj, Object obj1) {
		int i = -1;
		CorporateDepartSortModel corporatedepartsortmodel = (CorporateDepartSortModel)obj;
		CorporateDepartSortModel corporatedepartsortmodel1 = (CorporateDepartSortModel)obj1;
		// A department left and a person right gives 1, so departments sort after persons; a
		// person left and a department right falls through with -1.
		if(corporatedepartsortmodel.isDepart() && !corporatedepartsortmodel1.isDepart()) {
			i = 1;
		} else if(corporatedepartsortmodel.isDepart() || !corporatedepartsortmodel1.isDepart()) {
			// When both rows have the same isDepart value, "@" always sorts first and "#" always
			// sorts last; with the same letter on both sides it compares sortFirstHanzi.
			if((corporatedepartsortmodel.getSortLetters().equals("@") && !corporatedepartsortmodel1.getSortLetters().equals("@")) || (corporatedepartsortmodel1.getSortLetters().equals("#") && !corporatedepartsortmodel.getSortLetters().equals("#"))) {
				i = -1;
			} else if((corporatedepartsortmodel.getSortLetters().equals("#") && !corporatedepartsortmodel1.getSortLetters().equals("#")) || (corporatedepartsortmodel1.getSortLetters().equals("@") && !corporatedepartsortmodel.getSortLetters().equals("@"))) {
				i = 1;
			} else {
				// Plain String.compareTo on sortFirstHanzi, which defaults to "" and so never
				// throws for rows whose setter was never called.
				i = corporatedepartsortmodel.getSortFirstHanzi().compareTo(corporatedepartsortmodel1.getSortFirstHanzi());
			}
		} 
		return i;
	}
}
