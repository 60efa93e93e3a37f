/*
 * Holds a point on a time line, either as a time unit or as a Calendar. Once a time line is
 * attached, the missing form is filled in lazily and then cached. UNDEF_TIME_UNIT marks a unit
 * that is not yet resolved. Attaching through setTimeLine also widens the time line's earliest and
 * latest range to cover the event. Events are ordered by unit through compareTo.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.util.DjtSortable;

import java.awt.Color;
import java.util.Calendar;

/**
 * Use this class to display events in a {@link DjtTimeLineBar}.
 */

public class DjtTimeLineEvent implements DjtSortable {

	protected boolean showName;

	protected Color color;

	protected String name;

	private Calendar timePoint;

	protected DjtTimeLine timeLine;

	private long timeUnit;

	public static Color defaultColor = Color.blue;

	/**
	 * Because Long.MAX_VALUE is the sentinel, a real unit of that value is treated as unresolved.
	 */
	protected static final long UNDEF_TIME_UNIT = Long.MAX_VALUE;

	/**
	 * Creates a new DjtTimeLineEvent object.
	 * 
	 * @param name
	 *            the name.
	 * @param timeUnit
	 *            the time unit.
	 * @param color
	 *            the color.
	 * @param showName
	 *            if true a name is displayed.
	 */

	public DjtTimeLineEvent(String name, long timeUnit, Color color, boolean showName) {
		this.name = name;
		this.timeUnit = timeUnit;
		this.color = color;
		this.showName = showName;
	}

	/**
	 * The unit starts as UNDEF_TIME_UNIT, and converting the Calendar waits until a time line is
	 * set.
	 */
	public DjtTimeLineEvent(String name, Calendar timePoint, Color color, boolean showName) {
		this(name, UNDEF_TIME_UNIT, color, showName);
		this.timePoint = timePoint;
	}

	public DjtTimeLineEvent(String name, long timeUnit, Color color) {
		this(name, timeUnit, color, true);
	}

	public DjtTimeLineEvent(String name, Calendar timePoint, Color color) {
		this(name, timePoint, color, true);
	}

	public DjtTimeLineEvent(String name, long timeUnit) {
		this(name, timeUnit, defaultColor, true);
	}

	public DjtTimeLineEvent(String name, Calendar timePoint) {
		this(name, timePoint, defaultColor, true);
	}

	public DjtTimeLineEvent(long timeUnit) {
		this(null, timeUnit, defaultColor, false);
	}

	public DjtTimeLineEvent(Calendar timePoint) {
		this(null, timePoint, defaultColor, false);
	}

	protected void setTimeLine(DjtTimeLine tl) {
		timeLine = tl;

		if (timeLine != null) {
			// The unit is resolved first so that Calendar-based events also take part in the range
			// check below.
			if ((timeUnit == UNDEF_TIME_UNIT) && (timePoint != null)) {
				timeUnit = timeLine.getTimeUnit(timePoint);
			}

			long start = timeLine.getEarliestTimeUnit();
			long end = timeLine.getLatestTimeUnit();

			// For example, if the time line spans units 10 to 50, a unit of 5 calls
			// setEarliestTime(5) and a unit of 60 calls setLatestTime(60).
			if (timeUnit != UNDEF_TIME_UNIT) {
				if (timeUnit < start) {
					timeLine.setEarliestTime(timeUnit);
				}

				if (timeUnit > end) {
					timeLine.setLatestTime(timeUnit);
				}
			}
		}
	}

	public long getTimeUnit() {
		if (timeLine != null)
			if (timeUnit == UNDEF_TIME_UNIT) {
				timeUnit = timeLine.getTimeUnit(timePoint);
			}

		return timeUnit;
	}

	/**
	 * Before a time line is set, this returns null for a unit-based event.
	 */
	public Calendar getTimePoint() {
		if (timeLine != null)
			if (timePoint == null) {
				timePoint = timeLine.getTime(timeUnit);
			}

		return timePoint;
	}

	public String getName() {
		return name;
	}

	public Color getColor() {
		return color;
	}

	public boolean isShowingName() {
		return showName;
	}

	public int compareTo(DjtSortable o) {
		if (o != null) {
			long otherUnit = ((DjtTimeLineEvent) o).getTimeUnit();
			long unit = getTimeUnit();
			// Returns -1 when the other unit is larger and 1 otherwise; for example, unit 3
			// against 7 gives -1. The cast requires o to be a DjtTimeLineEvent.
			return (otherUnit > unit) ? -1 : 1;
		} else {
			return 0;
		}
	}
}
