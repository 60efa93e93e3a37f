package com.dlsc.djt.gantt;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An empty filler below the sheet's table, as high as the panel of the horizontal scroll bar, so
 * the table's rows end level with the diagram area above that scroll bar.
 */
class Substitute extends JComponent {

  private final JComponent hBarPanel;

  /**
   * Creates the filler for the sheet, sized after hBarPanel.
   */
  public Substitute(DjtSheet sheet, JComponent hBarPanel) {
    // Only hBarPanel is kept. Its height is read on every layout, so the filler follows it.
    this.hBarPanel = hBarPanel;
  }

  /**
   * As high as the scroll bar panel.
   */
  public Dimension getPreferredSize() {
    // The width is left to the layout; only the height matters.
    return new Dimension(0, hBarPanel.getPreferredSize().height);
  }
}
