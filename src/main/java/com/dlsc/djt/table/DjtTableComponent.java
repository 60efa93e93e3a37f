package com.dlsc.djt.table;

/**
 * The <code>DjtTableComponent</code> defines the interface between 
 * the table and any component which appears inside a cell.
 */

public interface DjtTableComponent {

    /**
     * Returns the object that stands for this component's cell content.
     */
    public Object getTableReplacement();
}
