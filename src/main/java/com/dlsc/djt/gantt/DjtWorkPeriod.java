/*
 * Holds one work period, given either as start and end time units or as a pair of calendars, plus
 * an optional color and tool tip text. The calendar constructors set the unit fields to the UNDEF
 * markers, so callers can tell which form they have by comparing getStartUnit and getEndUnit to
 * those constants. The unit constructors leave both calendars null.
 */
package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

/**
 * Just a container.
 *
 * @see com.dlsc.djt.gantt.DjtWorkCalendar
 * @see com.dlsc.djt.gantt.DjtTimeLine
 */

public class DjtWorkPeriod {

	// Internal variables

	protected long start;		// Start of work period
	protected long end;			// End of work period

	protected Calendar startTime;
	protected Calendar endTime;

	protected java.awt.Color color;

	/**
	 * UNDEF_START is the largest long and UNDEF_END the smallest, so a period with undefined units
	 * has its start after its end.
	 */
	public static final long UNDEF_START=Long.MAX_VALUE;
	public static final long UNDEF_END=Long.MIN_VALUE;

	private String toolTipText;

	///////////////////////////////////////////////////////////////////////////
	//
	// CONSTRUCTORS
	//
	///////////////////////////////////////////////////////////////////////////

	{
		this.color=null;
	}

	/**
     * Creates a work period from start and end time units.
	 *
	 * @see java.awt.Color
	 */
	public DjtWorkPeriod(long start,long end,java.awt.Color col) {
        this.start=start;
		this.end=end;
		// A null color keeps the null set by the initializer, so getColor returns null until
		// setColor is called.
		if(col!=null)
			this.color=col;
	}

	public DjtWorkPeriod(long start,long end) {
		this(start,end,null);
	}

	public DjtWorkPeriod(Calendar cstart,Calendar cfinish,java.awt.Color col) {
		startTime=cstart;
		endTime=cfinish;
		start=DjtWorkPeriod.UNDEF_START;
		end=DjtWorkPeriod.UNDEF_END;
		if(col!=null)
			this.color=col;
	}

	public DjtWorkPeriod(Calendar cstart,Calendar cfinish) {
		this(cstart,cfinish,null);
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// GETTER/SETTER
	//
	///////////////////////////////////////////////////////////////////////////

	public void setToolTipText(String t) {
		toolTipText=t;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public void setColor(java.awt.Color col) {
		this.color=col;
	}

	public java.awt.Color getColor() {
		return color;
	}

	public long getStartUnit() {
		return start;
	}

	public long getEndUnit() {
		return end;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

}
