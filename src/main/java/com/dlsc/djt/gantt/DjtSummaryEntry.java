package com.dlsc.djt.gantt;

import java.awt.Graphics;
import java.util.Calendar;
import java.util.Vector;

/**
 * DjtSummaryEntries pick up start and end times from their depending {@link DjtDiagramEntry}s.
 */

public class DjtSummaryEntry extends DjtDiagramEntry {
	private Vector entries;

	private boolean updateEntries = true;
	
	/**
	 * Creates a new {@link DjtSummaryEntry} with the specified {@link DjtDiagramEntry}s.
	 *
	 * @param name
	 *   the name of the entry.
	 * @param entries
	 *   the {@link DjtDiagramEntry}s to summarize.
	 * @param autoDragDirection
	 *   if true, {@link #setDragDirection(int)} is called with {@link #DRAG_HORIZONTAL}.
	 */

	public DjtSummaryEntry(String name, DjtDiagramEntry[] entries, boolean autoDragDirection) {
		// The undefined pair is the empty range; the real range is always computed from the child
		// entries.
		super(name, UNDEF_START, UNDEF_END);
		
		if (autoDragDirection)
			setDragDirection(DRAG_HORIZONTAL);

		// Must run after super(), because getStartUnit() and getEndUnit() depend on the entries
		// vector.
		setEntries(entries);
	}
	
	/**
	 * Creates a new {@link DjtSummaryEntry} with the specified {@link DjtDiagramEntry}s.
	 *
	 * @param name
	 *   the name of the entry.
	 * @param entries
	 *   the {@link DjtDiagramEntry}s to summarize.
	 */
	
	public DjtSummaryEntry(String name, DjtDiagramEntry[] entries) {
		this(name, entries, false);
	}

	/**
	 * Creates a new {@link DjtSummaryEntry} with the specified name.
	 */
	
	public DjtSummaryEntry(String name) {
		this(name, null, false);
	}

	/**
	 * Creates a new {@link DjtSummaryEntry} without any dependencies to any entry.
	 */
	
	public DjtSummaryEntry() {
		this(null, null, false);
	}

	/**
	 * Sets the specified {@link DjtDiagramEntry}s on this {@link DjtSummaryEntry}.
	 * A call to this algorithm deletes all previous entries.
	 *
	 * @param entries
	 *   sets the entries of this {@link DjtSummaryEntry}. Set null to remove all entries.
	 */
	
	public void setEntries(DjtDiagramEntry[] entries) {
		removeAllEntries();

		this.entries = new Vector(5);
		
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				this.entries.addElement(entries[i]);
				// Each child also keeps a back reference to this summary, which removeAllEntries()
				// clears.
				entries[i].addSummaryEntry(this);
			}
		}
	}

	/**
	 * Moves this {@link DjtSummaryEntry} to another position in the current time line.
	 * Keep in mind, if there are entries on this {@link DjtSummaryEntry} these entries will be moved also.
	 * 
	 * @param start
	 *   in time units.
	 * @param end
	 *   in time units.
	 * @param updateImages
	 *   not used.
	 */

	public void setValues(long start, long end, boolean updateImages) {
		// Only the start offset is used; every child shifts by the same amount, so durations keep
		// their length. Moving start from 10 to 15 shifts each child by 5. The summary's own
		// stored values are never updated.
		long oldStart = getStartUnit();
		long oldEnd = getEndUnit();
		long diff = start - oldStart;
		
		if (entries != null) {
			for (int i = 0, length = entries.size(); i < length; i++) {
				DjtDiagramEntry curr = (DjtDiagramEntry)entries.elementAt(i);
				curr.setValues(curr.getStartUnit() + diff, curr.getEndUnit() + diff, false);
			}
		}
	}
	
	/**
	 * Gets the start time unit of this {@link DjtSummaryEntry}. It depends on the time units of all entries on this {@link DjtSummaryEntry}.
	 * If there are no entries on this {@link DjtSummaryEntry}, Long.MAX_VALUE is returned.
	 * 
	 * @return the smallest start time unit of all entries on this {@link DjtSummaryEntry}.
	 */

	public long getStartUnit() {
		// The summary start is the minimum over its children and is never cached.
		long start = Long.MAX_VALUE;
		
		if (entries != null) {
			for (int i = 0, length = entries.size(); i < length; i++) {
				start = Math.min(start, ((DjtDiagramEntry)entries.elementAt(i)).getStartUnit());
			}
		}
		
		return start;
	}

	/**
	 * Gets the end time unit of this {@link DjtSummaryEntry}. It depends on the time units of all entries on this {@link DjtSummaryEntry}.
	 * If there are no entries on this {@link DjtSummaryEntry}, Long.MIN_VALUE is returned.
	 * 
	 * @return the largest end time unit of all entries on this {@link DjtSummaryEntry}.
	 */

	public long getEndUnit() {
		long end = Long.MIN_VALUE;
		
		if (entries != null) {
			for (int i = 0, length = entries.size(); i < length; i++) {
				end = Math.max(end, ((DjtDiagramEntry)entries.elementAt(i)).getEndUnit());
			}
		}
		
		return end;
	}

	/**
	 * Gets the start time of this {@link DjtSummaryEntry}. It depends on the start times of all entries on this {@link DjtSummaryEntry}.
	 * If there are no entries on this {@link DjtSummaryEntry}, null is returned.
	 * 
	 * @return the smallest start time of all entries on this {@link DjtSummaryEntry}.
	 */

	public Calendar getStartTime() {
		// Children with a null start time are skipped; the result is a clone, so callers cannot
		// change a child's Calendar through it.
		Calendar start = null;
		
		if (entries != null) {
			for (int i = 0, length = entries.size(); i < length; i++) {
				DjtDiagramEntry curr = (DjtDiagramEntry)entries.elementAt(i);
				if ((curr.getStartTime() != null) && ((start == null) || curr.getStartTime().before(start))) {
					start = (Calendar) curr.getStartTime().clone();
				}
			}
		}
		
		return start;
	}

	/**
	 * Gets the end time of this {@link DjtSummaryEntry}. It depends on the end times of all entries on this {@link DjtSummaryEntry}.
	 * If there are no entries on this {@link DjtSummaryEntry}, null is returned.
	 * 
	 * @return the largest end time of all entries on this {@link DjtSummaryEntry}.
	 */

	public Calendar getEndTime() {
		Calendar end = null;
		
		if (entries != null) {
			for (int i = 0, length = entries.size(); i < length; i++) {
				DjtDiagramEntry curr = (DjtDiagramEntry) entries.elementAt(i);
				if ((curr.getEndTime() != null) && ((end == null) || curr.getEndTime().after(end))) {
					end = (Calendar) curr.getEndTime().clone();
				}
			}
		}
		
		return end;
	}

	public void setTimeLine(DjtTimeLine tl) {
		timeLine = tl;
	}

	/**
	 * Adds an entry to this summary entry.
	 */

	public void addEntry(DjtDiagramEntry e) {
		e.addSummaryEntry(this);
		entries.addElement(e);
	}

	/**
	 * Removes an entry from this summary entry.
	 */

	public void removeEntry(DjtDiagramEntry e) {
		e.removeSummaryEntry(this);
		entries.removeElement(e);
	}

	/**
	 * Removes all entries from this summary entry.
	 */

	public void removeAllEntries() {
		if (entries != null) {
			for (int i = 0, length = entries.size(); i < length; i++) {
				((DjtDiagramEntry) entries.elementAt(i)).removeSummaryEntry(this);
			}
		}
		// The vector is always replaced, so entries is never null after construction.
		this.entries = new Vector(5);
	}

	/**
	 * Returns the summarized entries, or null if there are none.
	 */

	public DjtDiagramEntry[] getEntries() {
		if (entries != null && entries.size() > 0) {
			DjtDiagramEntry[] result = new DjtDiagramEntry[entries.size()];
			entries.copyInto(result);
			return result;
		} else {
			return null;
		}
	}

	/**
	 * A summary with no children is not painted, since its range is the empty MAX/MIN pair.
	 */
	protected void paint(Graphics g, int x, int y, int w, int h) {
		if (entries.size() > 0) {
			super.paint(g, x, y, w, h);
		}
	}
}
