package com.dlsc.djt.gantt.action;

import java.awt.event.ActionEvent;

/**
 * DjtAction that can be used in menus to separate groups
 * of related menutitems.
 */
public class DjtSeparatorAction extends DjtAbstractAction {

  /**
   * Default constructor.
   */
  public DjtSeparatorAction() {
    // The label passed to the base action is a fixed string rather than a localized one, since a
    // separator shows no text of its own.
    super("Separator");
  }

  /**
   * Do nothing
   */
  public void actionPerformed(ActionEvent e) {
    // empty
  }

}
