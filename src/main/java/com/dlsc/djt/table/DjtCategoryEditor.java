package com.dlsc.djt.table;

public interface DjtCategoryEditor {

    /**
      * Set value for this category used in a cell.
      */
    public void setTableEntry(DjtTableEntry entry, int index, Object value);
}
