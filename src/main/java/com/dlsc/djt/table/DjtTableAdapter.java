package com.dlsc.djt.table;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * Empty implementation of <code>DjtTableListener</code>; subclasses override
 * only the notifications they need.
 */
public class DjtTableAdapter implements DjtTableListener {

    /**
     * The table entries changed.
     */
    public void tableEntriesChange(DjtTableEntry[] e) {}

    /**
     * Values of some table entries did change.
     */
    public void tableValuesChange(int start, int end, int category) {}

    /**
     * This informs clients that the table category sequence did change.
     */
    public void tableCategoriesChange(DjtCategory[] e) {}

    /**
     * The selection of an entry changed.
     */
    public void tableSelectionChange(DjtTableEntry entry, boolean state) {}

    /**
     * The table size changed.
     */
    public void tableSizeChange(Dimension newSize) {}

    /**
     * A mouse event occurred on an entry.
     */
    public void tableMouseEvent(DjtTableEntry entry, MouseEvent e) {}

}
