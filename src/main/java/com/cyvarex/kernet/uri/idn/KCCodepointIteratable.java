/*
 * Lets a string be used in for-each loops, giving a new KCCodepointIterator over it on each
 * iterator() call.
 */
package com.cyvarex.kernet.uri.idn;

import java.util.Iterator;

/**
 * A class which produces a codepoint iterator.
 */
public class KCCodepointIteratable implements Iterable<Integer>
{
	private final String mSequence;

	public KCCodepointIteratable( String aSequence )
	{
		mSequence = aSequence;
	}

	@Override
	public Iterator<Integer> iterator()
	{
		return new KCCodepointIterator(mSequence);
	}
}
