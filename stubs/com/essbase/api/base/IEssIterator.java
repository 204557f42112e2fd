// Stand-in for the Essbase Java API, which no registry here serves: see README.
package com.essbase.api.base;

import java.util.List;

/** A read-only list of API objects. */
public class IEssIterator {
	private final List<?> items;

	public IEssIterator(List<?> items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getAt(int index) {
		return items.get(index);
	}
}
