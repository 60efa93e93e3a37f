package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

/**
 * Use this class to display intervals in a {@link DjtTimeLineBar}.
 */

public class DjtTimeLineActivity extends DjtTimeLineEvent {
	/**
	 * Either the units or the Calendars are given; the missing side is filled in lazily once a
	 * time line is set.
	 */
	private Calendar timePointA, timePointB;

	private long timeUnitA, timeUnitB;

	/**
	 * Creates a new DjtTimeLineActivity object.
	 * 
	 * @param name
	 *            activity name.
	 * @param timeUnitA
	 *            first time unit.
	 * @param timeUnitB
	 *            last time unit.
	 * @param color
	 *            activity color.
	 * @param showNames
	 *            if true the passed name is used.
	 */

	public DjtTimeLineActivity(String name, long timeUnitA, long timeUnitB, Color color, boolean showNames) {
		super(name, timeUnitA, color, showNames);
		this.timeUnitA = timeUnitA;
		this.timeUnitB = timeUnitB;
	}

	public DjtTimeLineActivity(String name, Calendar timePointA, Calendar timePointB, Color color, boolean showNames) {
		// The start is the event's time point, so attaching to a time line widens it as for an
		// event. UNDEF_TIME_UNIT marks the units as not yet resolved.
		super(name, timePointA, color, showNames);
		this.timeUnitA = UNDEF_TIME_UNIT;
		this.timeUnitB = UNDEF_TIME_UNIT;
		this.timePointA = timePointA;
		this.timePointB = timePointB;
	}

	public DjtTimeLineActivity(String name, long timeUnitA, long timeUnitB, Color color) {
		this(name, timeUnitA, timeUnitB, color, true);
	}

	public DjtTimeLineActivity(String name, Calendar timePointA, Calendar timePointB, Color color) {
		this(name, timePointA, timePointB, color, true);
	}

	public DjtTimeLineActivity(String name, long timeUnitA, long timeUnitB) {
		this(name, timeUnitA, timeUnitB, DjtTimeLineEvent.defaultColor, true);
	}

	public DjtTimeLineActivity(String name, Calendar timePointA, Calendar timePointB) {
		this(name, timePointA, timePointB, DjtTimeLineEvent.defaultColor, true);
	}

	public DjtTimeLineActivity(long timeUnitA, long timeUnitB) {
		this(null, timeUnitA, timeUnitB, DjtTimeLineEvent.defaultColor, false);
	}

	public DjtTimeLineActivity(Calendar timePointA, Calendar timePointB) {
		this(null, timePointA, timePointB, DjtTimeLineEvent.defaultColor, false);
	}

	/**
	 * Overridden so sorting and placement use the interval's first unit.
	 */
	public long getTimeUnit() {
		return getTimeUnitA();
	}

	/**
	 * Before a time line is set this may still return UNDEF_TIME_UNIT. Once a unit has been
	 * resolved, it is kept.
	 */
	public long getTimeUnitA() {
		if (timeLine != null)
			if (timeUnitA == UNDEF_TIME_UNIT) {
				timeUnitA = timeLine.getTimeUnit(timePointA);
			}

		return timeUnitA;
	}

	public long getTimeUnitB() {
		if (timeLine != null)
			if (timeUnitB == UNDEF_TIME_UNIT) {
				timeUnitB = timeLine.getTimeUnit(timePointB);
			}

		return timeUnitB;
	}

	public Calendar getTimePoint() {
		return getTimePointA();
	}

	/**
	 * With the unit constructor, the Calendar is derived from timeUnitA on first access and
	 * cached.
	 */
	public Calendar getTimePointA() {
		if (timeLine != null) {
			if (timePointA == null) {
				timePointA = timeLine.getTime(timeUnitA);
			}
		}
		return timePointA;
	}

	public Calendar getTimePointB() {
		if (timeLine != null) {
			if (timePointB == null) {
				timePointB = timeLine.getTime(timeUnitB);
			}
		}
		return timePointB;
	}
}
