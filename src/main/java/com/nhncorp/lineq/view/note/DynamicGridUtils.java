package com.nhncorp.lineq.view.note;

import java.util.List;

/**
 * List helpers for DynamicGridView.
 */
public class DynamicGridUtils {

	private DynamicGridUtils() {
	}

	/**
	 * Moves the element at indexFrom to indexTo; the elements between shift by one.
	 */
	public static <T> void reorder(List<T> list, int indexFrom, int indexTo) {
		T item = list.remove(indexFrom);
		list.add(indexTo, item);
	}
}
