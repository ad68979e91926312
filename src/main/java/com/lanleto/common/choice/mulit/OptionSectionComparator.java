/*
 * Orders options by section: "@" comes first, "#" last, and other sections follow
 * String.compareTo. For example, "#" against "A" returns 1, placing "#" after "A".
 */
package com.lanleto.common.choice.mulit;

import java.util.Comparator;

public final class OptionSectionComparator implements Comparator<Object>
{
    @Override
    public final int compare(Object o1, Object o2)
    {
    	OptionItem contact1 = (OptionItem)o1;
    	OptionItem contact2 = (OptionItem)o2;
        if (contact1.section.equals(contact2.section))
        {
            return 0;
        }
        return contact1.section.equals("@") || contact2.section.equals("#") ? -1
        		: ((contact1.section.equals("#")) || contact2.section.equals("@") ? 1 : contact1.section.compareTo(contact2.section));
    }
}
