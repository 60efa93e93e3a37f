package com.dlsc.djt.util;

/**
 * A time interval from start to end, both in milliseconds.
 */
public class DjtInterval {

	/**
	 * The start of the interval.
	 */
	public long start;

	/**
	 * The end of the interval.
	 */
	public long end;

	/**
	 * Creates the interval from start to end.
	 */
	public DjtInterval(long start, long end) {
		// Both fields are public and mutable, so an interval can change after construction.
		this.start = start;
		this.end = end;
	}
}
