/*
 * Orders SearchModule items by the text form of their sort numbers, so 10 sorts before 9 because
 * '1' < '9'.
 */
package com.lorranix.ddlib.qinghua.common;

import com.lorranix.ddlib.qinghua.model.SearchModule;

import java.util.Comparator;

public final class ItemComparator implements Comparator {

	@Override
	public final int compare(Object lhs, Object rhs) {
		SearchModule a = (SearchModule) lhs;
		SearchModule b = (SearchModule) rhs;
		return String.valueOf(a.getSortNo()).compareTo(
				String.valueOf(b.getSortNo()));
	}
}
