package com.dlsc.djt.table;

/**
 * A <code>DjtFilterListener</code> will be informed about new filtering results.
 */
public interface DjtFilterListener {

    /**
     * Filtering results.
     */
    public void filteringResult(DjtTableEntry[] result);

    /**
     * Filtering done.
     */
    public void filteringDone(boolean stopped);
}
