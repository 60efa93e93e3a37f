package com.dlsc.djt.table;

public interface DjtCategoryListener {

    /**
     * Notify interested clients when one of their properties changed.
     */
    public void categoryChanged(DjtCategory category);

}
