package com.dlsc.djt;

import java.awt.Color;

/**
 * Receives color changes made in a legend.
 */
public interface DjtColorLegendListener {
    /**
     * category: name of the current legend
     * order:	 name of the color rectangle that has changed
     * color:	 the new color
     */
   public void legendChanged(String category, String order, Color color);
}
