package com.dlsc.djt.table;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
*  The DjtTable fires the events in this listener.
*/

public interface DjtTableListener {

/**
*  Fired when the table entries change.
*  @param entries the new entries
*/
public void tableEntriesChange(DjtTableEntry[] entries);

/**
*  Fired when a value in the table changes.
*  @param row the row of the change
*  @param column the column of the change
*  @param mode the new value
*/
public void tableValuesChange(int row, int column, int mode);

/**
*  Fired when the table categories change.
*  @param categories the new categories
*/
public void tableCategoriesChange(DjtCategory[] categories);

/**
*  Fired when the selections change.
*  @param entry the last modified table entry
*  @param selected if true, the entry was selected, if false it was deselected
*/
public void tableSelectionChange(DjtTableEntry entry, boolean selected);

/**
*  Fired when the size changes.
*  @param d the new size
*/
public void tableSizeChange(Dimension d);

/**
*  Fired when a mouse event occurs in the table.
*  @param entry the table entry related to the mouse event
*  @param e the mouse event
*/
public void tableMouseEvent(DjtTableEntry entry, MouseEvent e);

}
