/*
 * Keeps one row of time intervals for a Gantt-style table, held as entries plus a separate list of
 * selection intervals, and paints them against a time line shared down the row tree. Attaching
 * children, setting a parent or setting the time line pushes the diagram panel and time line
 * recursively into children and entries. setTimeLine, setEntries and addEntry re-sort the entries
 * so the binary searches by start unit keep working. paint draws work-period hatching, entries,
 * selections and drag feedback, and on the way refills entryBounds and lastPeriods. The pixel hit
 * tests and getToolTipText read those two afterwards, so they answer only for what the last paint
 * drew.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtTableEntry;
import com.dlsc.djt.util.DjtSort;
import com.dlsc.djt.util.DjtSortable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public class DjtDiagram extends DjtTableEntry
{
    /**
     * Intervals of this row; the binary searches in getEntry(long), getEntryIndex and
     * getFirstVisibleEntryIndex expect them ordered by start unit. Null rather than an empty array
     * once the last entry is removed or all are cleared.
     */
    protected DjtDiagramEntry[] entries;
    /**
     * Extra intervals kept in the order they were added, never sorted, and painted after the
     * entries; null when there are none.
     */
    protected DjtDiagramEntry[] selections;
    private   DjtDiagramPanel   diagramPanel;
    protected DjtTimeLine       timeLine;
	private   JPopupMenu        popupMenu;
    /**
     * Bounds of the entries drawn by the latest paint, in array order; cleared at the start of
     * each paint and walked by getEntry(int, int) and getEntries(int, int).
     */
    private   Vector            entryBounds;
    /**
     * When set, returned for every mouse position instead of the work-period tooltips.
     */
    private   String            toolTipText;
    /**
     * Periods set directly; when non-null, paint uses them and does not ask workCalendar.
     */
    private   DjtWorkPeriod[]   workPeriods;
    private   DjtWorkCalendar   workCalendar;
    private   boolean           showWorkCalendar;
    /**
     * Work periods used by the latest paint with the calendar shown; getToolTipText searches them,
     * so it finds nothing before such a paint.
     */
    private   DjtWorkPeriod[]   lastPeriods;
    /**
     * When true, paint starts at the first entry instead of searching for the first visible one.
     */
    private   boolean           singleEntryDiagram;

    /**
     * Shared by all instances; each no-argument construction takes the current value and then
     * increments it.
     */
    private static int noNameCounter = 0;

    /**
     * The three named constructors set the same defaults: no panel or popup menu, work calendar
     * shown, and an empty bounds list with room for five.
     */
    public DjtDiagram(String name, Icon icon, Object[] customInfo){
        super(name, icon, customInfo);
        this.diagramPanel     = null;
		this.popupMenu        = null;
		this.showWorkCalendar = true;
        this.singleEntryDiagram = false;
        this.entryBounds       = new Vector(5);
    }
    
    public DjtDiagram(String name, Icon icon){
        super(name, icon);
        this.diagramPanel     = null;
		this.popupMenu        = null;
		this.showWorkCalendar = true;
        this.singleEntryDiagram = false;
        this.entryBounds       = new Vector(5);
    }

    public DjtDiagram(String name){
        super(name);
        this.diagramPanel     = null;
		this.popupMenu        = null;
		this.showWorkCalendar = true;
        this.singleEntryDiagram = false;
        this.entryBounds       = new Vector(5);
    }

    public DjtDiagram(){
        // The name is the localized untitled string followed by the counter, so the first two
        // untitled diagrams end in 0 and 1.
        this(DjtSystem.getString("UNTITLED") + noNameCounter++);
    }

    public void setSingleEntryDiagram(boolean singleEntryDiagram){
        this.singleEntryDiagram = singleEntryDiagram;
    }

    /**
     * Since entries are ordered by start unit, the first one has the earliest start; with no
     * entries the time line's earliest unit is used, or Long.MIN_VALUE without a time line.
     */
    public long getEarliestTimeUnitUsed(){
        if(entries != null && entries.length > 0)
            return entries[0].getStartUnit();
        return (timeLine != null) ? timeLine.getEarliestTimeUnit() : Long.MIN_VALUE;
    }
    
    /**
     * The latest end of all entries; an entry that starts earlier may end later.
     */
    public long getLatestTimeUnitUsed(){
        if(entries != null && entries.length > 0){
            long latest = entries[0].getEndUnit();
            for(int i = 1; i < entries.length; i++)
                latest = Math.max(latest, entries[i].getEndUnit());
            return latest;
        }
        // No entries: fall back to the time line's latest unit, or Long.MAX_VALUE without a time
        // line.
        return (timeLine != null) ? timeLine.getLatestTimeUnit() : Long.MAX_VALUE;
    }
    
    /**
     * Maps the mouse x to a time unit and returns the tooltip of the first period in lastPeriods
     * whose span holds it, both ends inclusive. A fixed toolTipText wins over all periods, and
     * null comes back when nothing matches or no time line is set.
     */
    public String getToolTipText(MouseEvent event){
        if(toolTipText != null) return toolTipText;
        if(lastPeriods != null){
            DjtTimeLine timeLine = getTimeLine();
            if(timeLine != null){
                long timeUnit = timeLine.getTimeUnitAt(event.getX());
                int length = lastPeriods.length;
                for(int i = 0; i < length; i++){
                    DjtWorkPeriod period = lastPeriods[i];
                    // A period given by Calendar times has the UNDEF markers as its units.
                    boolean byTime = period.start == DjtWorkPeriod.UNDEF_START;
                    long start = byTime ? timeLine.getTimeUnit(period.getStartTime()) : period.start;
                    long end = byTime ? timeLine.getTimeUnit(period.getEndTime()) : period.end;
                    // For a period spanning units 10 to 12, a mouse at unit 12 still matches, and
                    // unit 13 moves on to the next period.
                    if(timeUnit >= start && timeUnit <= end)
                         return lastPeriods[i].getToolTipText();
                }
            }
        }
        return null;
    } 

    public void setToolTipText(String toolTipText){
        this.toolTipText = toolTipText;
    } 

	/**
	 * A diagram not yet attached to a panel reports itself as not visible.
	 */
	public boolean isVisible(){
		if(diagramPanel != null)
			return diagramPanel.isVisible(this);
		return false;
	}

    /**
     * Takes the parent's panel and time line before linking, so this diagram, its children and its
     * entries are already bound to them when the parent link is made.
     */
    public void setParent(DjtDiagram parent){
		setDiagramPanel(parent.getDiagramPanel());
		setTimeLine(parent.getTimeLine());
		super.setParent(parent);
    }

    /**
     * The child, and through the recursive setters its whole subtree and its entries, gets this
     * diagram's panel and time line before it is linked; a null child is ignored.
     */
    public void addChild(DjtDiagram child){
        if(child != null){
			child.setDiagramPanel(diagramPanel);
			child.setTimeLine(timeLine);
			super.addChild(child);
        }
    }
    
    public void addChildAt(DjtDiagram child, int index){
        if(child != null){
			child.setDiagramPanel(diagramPanel);
			child.setTimeLine(timeLine);
			super.addChildAt(child, index);
        }
    }

    /**
     * Every current child is cast to DjtDiagram and its entries are destroyed before the new
     * children are bound and linked. When children is null the old entries are still destroyed,
     * but super.setChildren is not called.
     */
    public void setChildren(DjtDiagram[] children){
		DjtTableEntry[] oldChildren = getChildren();
        if(oldChildren != null){
            for(DjtTableEntry child: oldChildren){
                 DjtDiagramEntry[] entries = ((DjtDiagram)child).getEntries();
                 if(entries != null){
                     for(int i=0; i < entries.length; i++)
                          entries[i].destroy();
                 }
            }
        }
		if(children != null){
			int length = children.length;
			for(int i = 0; i < length; i++){
			    children[i].setDiagramPanel(diagramPanel);
			    children[i].setTimeLine(timeLine);
			}
			super.setChildren(children);
		}
    }

    /**
     * Binds each new child to this panel and time line, then appends them; a null array does
     * nothing.
     */
    public void addChildren(DjtDiagram[] children){
		if(children != null){
			int length = children.length;
			for(int i = 0; i < length; i++){
			    children[i].setDiagramPanel(diagramPanel);
			    children[i].setTimeLine(timeLine);
			}
			super.addChildren(children);
		}
    }
    
    /**
     * Same binding as addChildren, with the insertion position passed on unchanged.
     */
    public void addChildrenAt(DjtDiagram[] children, int index){
		if(children != null){
			int length = children.length;
			for(int i = 0; i < length; i++){
			    children[i].setDiagramPanel(diagramPanel);
			    children[i].setTimeLine(timeLine);
			}
			super.addChildrenAt(children, index);
        }
    }

	/**
	 * Repaints as a table entry and, when attached, has the panel redraw this diagram's row too.
	 */
	public void repaint(){
		super.repaint();
		if(diagramPanel != null)
			diagramPanel.repaintDiagram(this);
	}

	public void setPopupMenu(JPopupMenu popupMenu){
		this.popupMenu = popupMenu;
	}

	/**
	 * Passes -1 and null for the position; the two-argument version here ignores both and returns
	 * the stored menu, so an override can pick a menu by time.
	 */
	public JPopupMenu getPopupMenu(){ 
		return getPopupMenu(-1, null); 
	}

	public JPopupMenu getPopupMenu(long millis, Calendar time){
		return popupMenu;
	}

	/**
	 * The popup menu is added to the panel so it joins the component tree and is updated with the
	 * current look and feel; each entry then updates its own UI.
	 */
	public void updateUI(){
		super.updateUI();
		if(diagramPanel != null && popupMenu != null){
			diagramPanel.add(popupMenu);
			popupMenu.updateUI();
		}
		if(entries != null){
			int length = entries.length;
			for(int i = 0; i < length; i++)
				entries[i].updateUI();
		}
    }

    /**
     * Recurses through children, which must all be DjtDiagram instances for the cast to succeed.
     */
    protected void setDiagramPanel(DjtDiagramPanel diagramPanel){
		this.diagramPanel = diagramPanel;
		if(children != null){
			int length = children.length;
			for(int i = 0; i < length; i++)
			    ((DjtDiagram)children[i]).setDiagramPanel(diagramPanel);
		}
    }
    
    public DjtDiagramPanel getDiagramPanel(){
		return diagramPanel;
    }

    public DjtSheet getSheet(){
        if(diagramPanel != null)
            return diagramPanel.getSheet();
        return null;
    }

    public DjtGanttChart getGanttChart(){
        DjtSheet sheet = getSheet();
        if(sheet != null)
            return sheet.getGanttChart();
        return null;
    }
    
    /**
     * Returning early on the same time line instance stops the recursion from repeating work down
     * the tree. Children, entries and selections all take the new time line, and the entries are
     * re-sorted afterwards.
     */
    protected void setTimeLine(DjtTimeLine timeLine){
        if(this.timeLine == timeLine) return;
		this.timeLine = timeLine;
		if(children != null){
			int length = children.length;
			for(int i = 0; i < length; i++)
			    ((DjtDiagram)children[i]).setTimeLine(timeLine);
		}
		DjtDiagramEntry[] entries = getEntriesAndSelections();
		if(entries != null){
			for(DjtDiagramEntry entry: entries)
			    entry.setTimeLine(timeLine);
		}
        sort();
    }
    
    public DjtTimeLine getTimeLine(){
		return timeLine;
    }
    
    /**
     * The given array becomes the entries as it is. Non-null elements are bound to this diagram
     * and the time line, the array is sorted in place, and the row repaints even when entries is
     * null.
     */
    public void setEntries(DjtDiagramEntry[] entries){
		this.entries = entries;
		if(entries != null){
			int length = entries.length;
			for(int i = 0; i < length; i++){
				if(entries[i] != null){
					entries[i].setDiagram(this);
					entries[i].setTimeLine(timeLine);
				}
			}
            sort();
		}
		repaint();
    }
    
    /**
     * Binds the entry, then inserts it at the insertion point from getEntryIndex(entry, true).
     * With starts 1, 4 and 9 and a new start of 5, the search probes index 1 (4 < 5, so i = 2),
     * then index 2 (9 > 5, so j = 1) and returns 2, giving 1, 4, 5, 9. A null entry is ignored.
     */
    public void addEntry(DjtDiagramEntry entry){
        if(entry != null)
        {
			entry.setDiagram(this);
			entry.setTimeLine(timeLine);

            int length = 0;
            DjtDiagramEntry[] tmp = null;
            int index = 0;

            if(entries != null)
            {
                length = entries.length;

                if(length > 0)
                {
                    // insert at the position found by the binary search
                    index = getEntryIndex(entry, true); 
                    length++;
                    tmp = new DjtDiagramEntry[length];
                    System.arraycopy(entries, 0, tmp, 0, index);
                    tmp[index] = entry;
                    // Moves the old tail from index on, which is old length minus index elements,
                    // one slot to the right.
                    System.arraycopy(entries, index, tmp, index + 1, length - 1 - index);
                    entries = tmp;

                    // Sorts the whole array again after the insert.
                    sort();
                }
                else
                {
                    entries = new DjtDiagramEntry[1];
                    entries[0] = entry;
                }
            }
            else
            {
                entries = new DjtDiagramEntry[1];
                entries[0] = entry;
            }
            repaint();
        }
    }
    
    /**
     * Returns the new entry so the caller can keep configuring it after it has been placed.
     */
    public DjtDiagramEntry addEntry(long startUnit, long endUnit){
        DjtDiagramEntry entry = new DjtDiagramEntry(startUnit, endUnit);                                      
        addEntry(entry);
        return entry;
    }

    /**
     * Finds the entry by identity through getEntryIndex; an entry not in this row leaves
     * everything unchanged and causes no repaint. A found entry is unbound from this diagram and
     * time line before the array shrinks.
     */
    public void removeEntry(DjtDiagramEntry entry){
		if(entry != null){
			int position = getEntryIndex(entry);
			if(position != -1){
				entry.setDiagram(null); 
				entry.setTimeLine(null);
				int length = entries.length - 1;
				if(length > 0){
					DjtDiagramEntry[] tmp = new DjtDiagramEntry[length];
					System.arraycopy(entries, 0, tmp, 0, position);
					// Skips the removed slot: with four entries and position 1, tmp gets entries
					// 0, 2 and 3. Removing the only entry sets entries to null.
					System.arraycopy(entries, position + 1, tmp, position, length - position);
					entries = tmp;
				}
				else entries = null;
				repaint();
			}
		}
	}
    
    public void removeAllEntries(){
		entries = null;
		repaint();
    }

    /**
     * Sorts the entries array in place; selections are not touched.
     */
    protected void sort(){
        if(entries != null)
            DjtSort.qsort((DjtSortable[])entries);
    }

    /**
     * Builds a new array with entries first and selections after: three entries and two selections
     * give five slots, with the selections at 3 and 4. Returns null when both are empty.
     */
    public DjtDiagramEntry[] getEntriesAndSelections(){
		int entryLength = 0;
		if(entries != null) entryLength = entries.length;
		int selectionLength = 0;
		if(selections != null) selectionLength = selections.length;
		int length = entryLength + selectionLength;
		if(length > 0){
			DjtDiagramEntry[] tmp = new DjtDiagramEntry[length];
			for(int i = 0; i < entryLength; i++)
			    tmp[i] = entries[i];
			for(int i = 0; i < selectionLength; i++)
			    tmp[i + entryLength] = selections[i];
            return tmp;
       }
       return null;
    }

    public DjtDiagramEntry[] getEntries(){
		return entries;
	}
	
    /**
     * Returns the entry with the earliest start, since the array is kept sorted.
     */
    public DjtDiagramEntry getEntry(){
		if(entries != null)
			return entries[0];
		return null;
	}
	
	/**
	 * Filters by each entry's own selected flag, which is separate from the selections array.
	 * Returns an empty array when none is selected and null when there are no entries.
	 */
	public DjtDiagramEntry[] getSelectedEntries(){
	    if(entries != null){
	        Vector tmp = new Vector();
	        int length = entries.length;
	        for(int i = 0; i < length; i++){
	            if(entries[i].isSelected())
	                tmp.addElement(entries[i]);
	        }
	        DjtDiagramEntry[] entry = new DjtDiagramEntry[tmp.size()];
	        tmp.copyInto(entry);
	        return entry;
	    }
	    return null;
	}

    /**
     * Appends to the end without sorting or checking for duplicates, and binds the entry to this
     * diagram and time line like a normal entry.
     */
    public void addSelection(DjtDiagramEntry entry){
        if(entry != null){
			entry.setDiagram(this);
			entry.setTimeLine(timeLine);
            int length = 0;
            if(selections != null)
                length = selections.length;
            DjtDiagramEntry[] tmp = new DjtDiagramEntry[length + 1];
            for(int i = 0; i < length; i++)
                tmp[i] = selections[i];
            tmp[length] = entry;
            selections = tmp;
			repaint();
        }
    }
    
    /**
     * Removes all occurrences of the entry by identity; an absent entry leaves the selections as
     * they are.
     */
    public void removeSelection(DjtDiagramEntry entry){
		if(selections != null){
			int length = selections.length;
			if(length > 1){
				DjtDiagramEntry[] tmp = new DjtDiagramEntry[length];
				int tmpIndex = 0;
				for(int i = 0; i < length; i++){
					if(selections[i] != entry){
						tmp[tmpIndex] = selections[i];
						tmpIndex++;
					}
				}
				// Shrinks to the kept elements, or null when every element was the removed entry.
				selections = tmpIndex > 0 ? Arrays.copyOf(tmp, tmpIndex) : null;
			}
			else if(selections[0] == entry){
				selections = null;
			}
			repaint();
		}
    }
    
    /**
     * Unlike removeSelection, this does not repaint.
     */
    public void removeAllSelections(){
		selections = null;
    }

    public DjtDiagramEntry[] getSelections(){
		return selections;
    }

    /**
     * Collects every entry whose whole span lies inside the span of some selection, both ends
     * inclusive; with a selection from 10 to 20, an entry from 12 to 18 is taken and one from 15
     * to 25 is not. The Hashtable keeps an entry found by several selections only once, and its
     * enumeration sets the result order, not start order. Returns null without selections and an
     * empty array when nothing is boxed.
     */
    public DjtDiagramEntry[] getBoxedEntries(){
        DjtDiagramEntry[] boxedEntries = null;
        if(selections != null){
            Hashtable hashtable = new Hashtable();
            int length = selections.length;
            for(int i = 0; i < length; i++){
                long startUnit = selections[i].getStartUnit();
                long endUnit   = selections[i].getEndUnit();
                if(entries != null){
                    int lengthEntries = entries.length;
                    for(int j = 0; j < lengthEntries; j++){
                        if(entries[j].getStartUnit() >= startUnit && 
                           entries[j].getEndUnit()   <= endUnit)
                           hashtable.put(entries[j], entries[j]);
                    }
                }
            }
            boxedEntries = new DjtDiagramEntry[hashtable.size()];
            Enumeration elements = hashtable.elements();
            int i = 0;
            while(elements.hasMoreElements()){
                boxedEntries[i] = (DjtDiagramEntry)elements.nextElement(); 
                i++;
            }
        }
        return boxedEntries;
	}

    /**
     * Binary search by start unit for an entry whose inclusive span holds the unit, returning the
     * first probe that does. With entries 0-5, 6-9 and 10-20, unit 15 first probes 6-9, which
     * starts before 15, so i = 2, and the next probe finds 10-20. Returns null when no probe
     * matches.
     */
    public DjtDiagramEntry getEntry(long timeUnit){
        if(entries != null){
            int length = entries.length;
            if(length > 0){
                int i = 0;
                int j = length - 1;
                int k;
                boolean found = false;
                DjtDiagramEntry entry = null;
                do {
                    k = i + ((j - i) / 2);
                    if(entries[k].getStartUnit() <= timeUnit && entries[k].getEndUnit() >= timeUnit){
                        found = true; 
                        entry = entries[k];
                    }
                    else if(entries[k].getStartUnit() > timeUnit) j = k - 1;
                         else i = k + 1;
                } while(!found && j >= i); 
                return entry;
            }
        } 
        return null;
    }

    /**
     * Converts the time through the time line, which has to be set.
     */
    public DjtDiagramEntry getEntry(Calendar time){
        return getEntry(timeLine.getTimeUnit(time));
    }

	/**
	 * Walks the bounds in paint order and returns the last hit of the first run of consecutive
	 * hits: if bounds A and B contain the point and C does not, B is returned and C ends the walk.
	 * Only entries drawn by the latest paint can be found.
	 */
	public DjtDiagramEntry getEntry(int x, int y){
		DjtDiagramEntry targetEntry = null;
		int length = entryBounds.size();
		for(int i = 0; i < length; i++){
			DjtDiagramEntryBounds entryBounds = (DjtDiagramEntryBounds)this.entryBounds.elementAt(i);
			if(entryBounds.contains(x, y))
				targetEntry = entryBounds.getEntry();
			else if(targetEntry != null)
				return targetEntry;
		}
		return targetEntry;
	}

	/**
	 * Collects every hit of the first run of consecutive hits, in paint order, and stops at the
	 * first miss after it; null when no bounds contain the point.
	 */
	public DjtDiagramEntry[] getEntries(int x, int y){
		DjtDiagramEntry[] targetEntries = null;
		Vector tmpEntries = new Vector();
		int length = entryBounds.size();
		for(int i = 0; i < length; i++){
			DjtDiagramEntryBounds entryBounds = (DjtDiagramEntryBounds)this.entryBounds.elementAt(i);
			if(entryBounds.contains(x, y))
				tmpEntries.addElement(entryBounds.getEntry());
			else if(tmpEntries.size() > 0)
				break;
		} 
		length = tmpEntries.size();
		if(length > 0){
		    targetEntries = new DjtDiagramEntry[length];
			tmpEntries.copyInto(targetEntries);
		}
		return targetEntries;
	}

	public void setWorkCalendar(DjtWorkCalendar workCalendar){
		this.workCalendar = workCalendar;
	}

	public DjtWorkCalendar getWorkCalendar(){
		return workCalendar;
	}

	/**
	 * Periods set here are painted instead of asking the work calendar, until they are cleared
	 * with null.
	 */
	public void setWorkPeriods(DjtWorkPeriod[] workPeriods){
		this.workPeriods = workPeriods;
	}

	public DjtWorkPeriod[] getWorkPeriods(){
		return workPeriods;
	}

	/**
	 * When false, paint neither draws work periods nor updates lastPeriods, so tooltips keep using
	 * the periods from the last paint that showed them.
	 */
	public void showWorkCalendar(boolean showWorkCalendar){
		this.showWorkCalendar = showWorkCalendar;
	}

	public boolean isShowingWorkCalendar(){
		return showWorkCalendar;
	}

    /**
     * Uses the time line's current range, so a time line must be set.
     */
    public int getFirstVisibleEntryIndex(){
        return getFirstVisibleEntryIndex(timeLine.getTimeRange().start, timeLine.getTimeRange().end);
    }

    /**
     * Binary search for a starting index among the entries that overlap the range. An overlapping
     * probe moves the search left; one starting exactly at startTimeUnit ends it and steps back
     * over earlier entries starting at or after that unit, so entries 0-5, 8-9, 8-12, 13-20 with
     * range 8 to 15 give 1. Otherwise i is returned, which can lie before the first overlap:
     * entries 0-5, 6-9, 10-20, 21-30 with range 8 to 12 give 0.
     */
    public int getFirstVisibleEntryIndex(long startTimeUnit, long endTimeUnit){
        if(entries != null){
            int length = entries.length;
            // A single entry is returned as the starting point whether or not it overlaps.
            if(length == 1) return 0;
            if(length > 1){
                int i  = 0;
                int j  = length - 1;
                int k;
                long eStartUnit;
                long eEndUnit;
                boolean eqStartUnit = false;
                do {
                    k = i + ((j - i) / 2);
                    eStartUnit = entries[k].getStartUnit();
                    eEndUnit   = entries[k].getEndUnit();
                    if(eEndUnit >= startTimeUnit && eStartUnit <= endTimeUnit){
                        j = k - 1;
                        if(eStartUnit == startTimeUnit) eqStartUnit = true;
                    }
                    else if(eEndUnit < endTimeUnit)
                            i = k + 1;
                         else if(eStartUnit > startTimeUnit)
                                 j = k - 1;
                } while(!eqStartUnit && j > i);
                if(eqStartUnit){
                    // Step back over earlier entries with the same start.
                    while(k > 0 && entries[k - 1].getStartUnit() >= startTimeUnit){
                          k--;
                    }
                    return k;
                }
                return i;
            }
        }
        return 0;
    }

    public int getFirstVisibleEntryIndex(Calendar startTime, Calendar endTime){
        return getFirstVisibleEntryIndex(timeLine.getTimeUnit(startTime), timeLine.getTimeUnit(endTime));
    }
    
    /**
     * Lookup without an insertion point: -1 when the entry is absent.
     */
    public int getEntryIndex(DjtDiagramEntry entry){
        return getEntryIndex(entry, false);
    }
    
    /**
     * Binary search by start unit that matches entries by identity. Among equal starts it scans
     * right from the probe to j, then left to i, and if the entry is still not found it ends the
     * search, leaving i as the insertion point. Two entries starting at 4 and a new entry also at
     * 4 give 0, so the newcomer goes before them. Returns the index when found, i when absent with
     * insert, 0 for an empty array with insert, else -1.
     */
    public int getEntryIndex(DjtDiagramEntry entry, boolean insert){
        if(entries != null){
            int length = entries.length;
            if(length > 0){
                int i = 0;
                int j = length - 1;
                int k;
                boolean found = false;
                do {
                    k = i + ((j - i) / 2);
                    if(entries[k] == entry)
                    {
                        found = true;
                    }
                    else if(entries[k].getStartUnit() > entry.getStartUnit())
                    {
                        j = k - 1;
                    }
                    else if(entries[k].getStartUnit() < entry.getStartUnit())
                    {
                        i = k + 1;
                    }
                    else
                    {
                        // look right
                        if(k <= j)
                        {
                            for(int l = k; l <= j; l++)
                            {
                                if(entries[l] == entry)
                                {
                                    k = l;
                                    found = true;
                                    break;
                                }
                            }
                        }

                        // look left
                        if(!found && k >= i)
                        {
                            // Narrows the window to the left of the probe before the left scan.
                            j = k - 1;
                            for(int l = k; l >= i; l--)
                            {
                                if(entries[l] == entry)
                                {
                                    k = l;
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if(!found)
                        {
                            // Forces the loop to end with i as the insertion point.
                            j = i - 1;
                        }

                    }
                } while(!found && j >= i);

                if(found)
                {
                    return k;
                }
                else
                {
                    if(insert)
                        return i;
                }
            }
            else
            {
                if(insert)
                    return 0;
            }
        }
        return -1;
    }

	/**
	 * Paints in layers, later ones on top: work-period hatching, entries, selections, then
	 * drag-and-drop feedback. drawingX and gcWidth bound the visible pixels, and startTimeUnit to
	 * endTimeUnit is the visible time range.
	 */
	public void paint(Graphics g, int drawingX, int top, int gcWidth, int actualHeight, long startTimeUnit, long endTimeUnit){
		// work periods
		if(showWorkCalendar){
			DjtWorkPeriod[] workPeriods = this.workPeriods;
			// Direct work periods take precedence; otherwise the calendar is asked for the visible
			// range, both as units and as exact times.
			if(workPeriods == null && workCalendar != null)
				workPeriods = workCalendar.getWorkPeriods(this, 
                                                          startTimeUnit, 
                                                          endTimeUnit, 
                                                          getTimeLine().getExactTime(startTimeUnit), 
                                                          getTimeLine().getExactTime(endTimeUnit));
			// Stored even when null, so tooltips follow exactly what this paint used.
			lastPeriods = workPeriods;
			if(workPeriods != null){
				int length = workPeriods.length;
				for(int i = 0; i < length; i++){
					DjtWorkPeriod period = workPeriods[i];
					if(period != null){
					    long start = period.getStartUnit();
					    long end   = period.getEndUnit();

						int startX;
						int endX;

						// A start unit of Long.MAX_VALUE marks a period placed by its Calendar
						// times, so the pixels come from the times instead of the units.
						if(start != Long.MAX_VALUE){
							startX = timeLine.getTimeUnitStart(start);
							endX = Math.min(gcWidth, timeLine.getTimeUnitEnd(end));
						}
						else {
							startX = timeLine.getTimeStart(period.getStartTime());
							endX = Math.min(gcWidth, timeLine.getTimeEnd(period.getEndTime()));
						}
                        
						if(endX >= drawingX && startX <= drawingX + gcWidth){
						    // Periods five pixels wide or less get no hatching. Lines are 5 pixels
						    // apart and each runs down-left by the row height inside a clip of the
						    // period: with height 20 and a period from x 100 to 130, lines start
						    // at 100, 105 and on up to 145, the last x below 150.
						    if((endX - startX) > 5){
								Shape gcClip = g.getClip();
								g.clipRect(startX, top, endX - startX - 1, actualHeight - 1);
								Color color = period.getColor();
								// Without a period color, a selected row uses the table's text
								// selection color when the panel shows selection colors; black
								// otherwise.
								if(color == null){
									if(isSelected() && getDiagramPanel().getSelectionColorVisible())
										color = getDiagramPanel().getTable().getTextSelectionColor();
									if(color == null) color = Color.black;
								}
								g.setColor(color);
								int x = startX;
								long offset = 5;
								while(x < endX + actualHeight){
								    g.drawLine(x, top, x - actualHeight, top + actualHeight);
									if(x > gcWidth + actualHeight) break;
									x += offset;
								}
								// Restores the caller's clip so later layers are not cut to this
								// period.
								g.setClip(gcClip);
								// Once one period's hatching reaches past the right edge, the
								// remaining periods are not drawn.
								if(endX + actualHeight > gcWidth) break;
							}
						}
					}
				}
			}
		}
		// Cleared here so the hit tests see only the entries this paint draws.
		entryBounds.removeAllElements();
		// a) intervals
		if(entries != null){
			int i = 0;
            if(!singleEntryDiagram){
                // Begins one index before the first visible one: index 3 starts the loop at 2,
                // while 1 or 0 starts it at 0.
                int index = getFirstVisibleEntryIndex(startTimeUnit, endTimeUnit);
                index--;
                if(index > 0)
                    i = index;
            }
			int length = entries.length;
			for(; i < length; i++){
				DjtDiagramEntry entry = entries[i];
				if(entry != null){
				    long start = entry.getStartUnit();
				    long end   = entry.getEndUnit();
				    // Entries are ordered by start, so the first one starting after the range ends
				    // the loop; ones ending before the range are skipped.
				    if(start > endTimeUnit)
				        break;
					if(end >= startTimeUnit){
                        // Pixels are clamped to 0 and gcWidth, and the width passed on is at least
                        // 1: an entry from x -40 to 30 is drawn at 0 with width 30.
                        int startX = Math.max(timeLine.getTimeUnitStart(start), 0);
                        int endX   = Math.min(timeLine.getTimeUnitEnd(end), gcWidth);
                        endX = Math.max(1, endX - startX);
						entry.paint(g, startX, top, endX, actualHeight - 1);
						entryBounds.addElement(entry.getEntryBounds());
						// Painting entries needs an attached panel. In LINK mode each linkable
						// entry adds its source and target handles, and the relations of each
						// painted entry are drawn in every mode.
						if(diagramPanel.getMode() == DjtDiagramPanel.LINK && entry.isLinkable()){
							diagramPanel.addSourceHandles(createSourceHandles(entry.getEntryBounds()));
							diagramPanel.addTargetHandles(createTargetHandles(entry.getEntryBounds()));
						}
						diagramPanel.paintRelations(entry.getRelations());
					}
				}
			} 
		}
		// selected intervals
		if(selections != null){
			int length = selections.length;
			for(int i = 0; i < length; i++){
				DjtDiagramEntry selection = selections[i];
				if(selection != null){
				    long start = selection.getStartUnit();
				    long end   = selection.getEndUnit();
					// Each selection is checked against both ends of the range.
					if(end >= startTimeUnit && start <= endTimeUnit){
                        int startX = Math.max(timeLine.getTimeUnitStart(start), 0);
                        int endX = Math.min(timeLine.getTimeUnitEnd(end), gcWidth);
                        endX = Math.max(1, endX - startX);
                        selection.paint(g, startX, top, endX, actualHeight - 1);
					}
					// Selections keep the order they were added in, so one past the range does
					// not end the loop.
				}
			} 
		}
        // drag and drop
		DjtSheet sheet = getSheet();
        // Drag feedback shows only when the sheet has a drop interface and the panel reports a
        // dragged entry; the interface describes where that entry could go in this row.
        if(sheet != null){
            DjtDropInterface dropInterface = sheet.getDropInterface();
            if(dropInterface != null){
                DjtDiagramEntry draggedEntry = diagramPanel.getDraggedEntry();
                if(draggedEntry != null){
                    DjtDropDescription dropDescr = dropInterface.getDropDescription(
                                                      draggedEntry, 
                                                      this, 
                                                      startTimeUnit, 
                                                      endTimeUnit, 
                                                      timeLine.getExactTime(startTimeUnit), 
                                                      timeLine.getExactTime(endTimeUnit));
                    if(dropDescr != null){
                        // Unit ranges are drawn as blocking bars, one per range in its own color;
                        // a simple description instead draws one bar across the full width in the
                        // first color.
                        if(dropDescr.startUnits != null){
                            if(!dropDescr.isSimple()){
                                int length = dropDescr.startUnits.length;
                                for(int i = 0; i < length; i++){
                                    g.setColor(dropDescr.colors[i]);
                                    int startX = timeLine.getTimeUnitStart(dropDescr.startUnits[i]);
                                    int width  = timeLine.getTimeUnitEnd(dropDescr.endUnits[i]) - startX;
                                    paintBlocking(g, startX, top, width, actualHeight - 1, dropDescr.colors[i]);
                                }
                            }
                            else {
                                g.setColor(DjtSystem.getHighlight());
                                paintBlocking(g, 0, top, gcWidth - 1, actualHeight - 1, dropDescr.colors[0]);
                            }
                        }
                        else if(dropDescr.startTimes != null){
                            // Ranges given as Calendar times are converted to pixels by the time
                            // line.
                            int length = dropDescr.startTimes.length;
                            for(int i = 0; i < length; i++){
                                g.setColor(dropDescr.colors[i]);
                                int startX = timeLine.getTimeStart(dropDescr.startTimes[i]);
                                int width  = timeLine.getTimeEnd(dropDescr.endTimes[i]) - startX;
                                paintBlocking(g, startX, top, width, actualHeight - 1, dropDescr.colors[i]);
                            }
                        }
                    }
                }
            }
		}
    }

	/**
	 * Adds one handle per bit set in the entry's source link support, testing nine values in a
	 * fixed order, so handle order follows that list rather than bit order: support 12 gives
	 * handles for 8 and then 4.
	 */
	private Vector createSourceHandles(DjtDiagramEntryBounds bounds){
	    DjtDiagramEntry entry = bounds.getEntry();
	    long linkSupport = entry.getLinkSupportAsSource();
		Vector handles = new Vector();
		if((linkSupport & 2) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 2));
		if((linkSupport & 8) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 8));
		if((linkSupport & 4) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 4));
		if((linkSupport & 16) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 16));
		if((linkSupport & 512) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 512));
		if((linkSupport & 32) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 32));
		if((linkSupport & 64) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 64));
		if((linkSupport & 128) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 128));
		if((linkSupport & 256) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 256));
		return handles;
	}

	/**
	 * Same bit tests as createSourceHandles, applied to the entry's target link support.
	 */
	private Vector createTargetHandles(DjtDiagramEntryBounds bounds){
	    DjtDiagramEntry entry = bounds.getEntry();
	    long linkSupport = entry.getLinkSupportAsTarget();
		Vector handles = new Vector();
		if((linkSupport & 2) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 2));
		if((linkSupport & 8) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 8));
		if((linkSupport & 4) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 4));
		if((linkSupport & 16) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 16));
		if((linkSupport & 512) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 512));
		if((linkSupport & 32) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 32));
		if((linkSupport & 64) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 64));
		if((linkSupport & 128) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 128));
		if((linkSupport & 256) != 0)
			handles.addElement(new DjtDiagramEntryHandle(entry, 256));
		return handles;
	}
 
    /**
     * Draws a three-pixel horizontal bar at the vertical middle, tapered ends made of five
     * vertical lines that grow by one pixel each way per step inward, and two-pixel end bars
     * reaching five pixels above and below the middle. With startY 0 and height 20 the middle is
     * 10, so the bar covers rows 9 to 11 and the end bars rows 5 to 15.
     */
    private void paintBlocking(Graphics g, int startX, int startY, int width, int height, Color c){
        g.setColor(c);
        int h2 = height / 2;
        int middle = startY + h2;
        
        g.drawLine(startX, middle - 1, startX + width, middle - 1);    
        g.drawLine(startX, middle, startX + width, middle);    
        g.drawLine(startX, middle + 1, startX + width, middle + 1);
        
        for(int i = 0; i < 5; i++){
            g.drawLine(startX + i, middle - i, startX + i, middle + i);
            g.drawLine(startX + width - i, middle - i, startX + width - i, middle + i);
        }
        
        g.drawLine(startX, middle - 5, startX, middle + 5); 
        g.drawLine(startX - 1, middle - 5, startX - 1, middle + 5); 
        g.drawLine(startX + width, middle - 5, startX + width, middle + 5); 
        g.drawLine(startX + width + 1, middle - 5, startX + width + 1, middle + 5);
    }
}
