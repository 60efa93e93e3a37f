/*
 * Carries the old and new start and end units of a resized diagram entry, plus the mouse event
 * behind the change. The constructor converts all four units into calendar times through the
 * entry's time line. reject() writes the old units back onto the entry and repaints it.
 */
package com.dlsc.djt.gantt;

import java.awt.event.MouseEvent;
import java.util.Calendar;

public class DjtResizeEvent {
	private DjtDiagramEntry entry;

	private long newStartUnit, newEndUnit, oldStartUnit, oldEndUnit;

	private Calendar newStartTime, newEndTime, oldStartTime, oldEndTime;
	
	private MouseEvent mouseEvent;

	/**
	 * The entry must be non-null and already have a time line, because getTimeLine() is
	 * dereferenced at once. The four times are computed here only once and then stored.
	 */
	public DjtResizeEvent(DjtDiagramEntry entry, long oldStartUnit, long oldEndUnit, long newStartUnit, long newEndUnit, MouseEvent mouseEvent) {
		this.entry = entry;
		this.oldStartUnit = oldStartUnit;
		this.oldEndUnit = oldEndUnit;
		this.newStartUnit = newStartUnit;
		this.newEndUnit = newEndUnit;
		this.mouseEvent = mouseEvent;

		DjtTimeLine tl = entry.getTimeLine();

		oldStartTime = tl.getExactTime(oldStartUnit);
		oldEndTime = tl.getExactTime(oldEndUnit);
		newStartTime = tl.getExactTime(newStartUnit);
		newEndTime = tl.getExactTime(newEndUnit);
	}

	public DjtDiagramEntry getEntry() {
		return entry;
	}

	public long getOldStartUnit() {
		return oldStartUnit;
	}

	public long getOldEndUnit() {
		return oldEndUnit;
	}

	public long getNewStartUnit() {
		return newStartUnit;
	}

	public long getNewEndUnit() {
		return newEndUnit;
	}

	public Calendar getOldStartTime() {
		return oldStartTime;
	}

	public Calendar getOldEndTime() {
		return oldEndTime;
	}

	public Calendar getNewStartTime() {
		return newStartTime;
	}

	public Calendar getNewEndTime() {
		return newEndTime;
	}
	
	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}

	/**
	 * Restores only the entry. The fields of this event keep their values, so getNewStartUnit()
	 * still reports the rejected units.
	 */
	public void reject() {
		entry.setValues(oldStartUnit, oldEndUnit);
		entry.repaint();
	}
}
