package com.dlsc.djt.util;

/**
 * Quick sort interface.
 */
public interface DjtSortable {

	/**
	 * Negative, zero or positive when this element comes before, equals or comes after in_s.
	 */
	public int compareTo(DjtSortable in_s);
}
