package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.action.DjtAbstractAction;
import com.dlsc.djt.gantt.action.DjtSeparatorAction;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is used to show a GanttChart menu built from the
 * actions of the current sheet. Each time the selected sheet
 * is changed, the menu is updated.
 */
public class DjtGanttChartMenu extends JMenu implements ChangeListener {


  private DjtGanttChart gc;


  /**
   * Create a default GanttChart menu.
   * @param gc The GanttChart for which the menu must be build.
   */
  public DjtGanttChartMenu(DjtGanttChart gc) {
    super(DjtSystem.getString("GANTT_CHART_MENU"));

    // A null chart is rejected; every later update reads gc.
    if (gc != null) {
      this.gc = gc;
      updateMenu();
      // Without a tabbed pane, the menu is built only once here.
      if (gc.getTabbedPane() != null) {
        gc.getTabbedPane().addChangeListener(this);
      }
    } else {
      throw new IllegalArgumentException("DjtGanttChartMenu:<init>: gc = null!");
    }
  }


  /**
   * This method handles the change of the active tab (multiple tabs)
   * in the DjtGanttChart by updating the menu items.
   */
  public void stateChanged(ChangeEvent event) {
    updateMenu();
  }


  /**
   * This method is used to rebuild the menu from the actions
   * of the current sheet.
   */
  private void updateMenu() {
    // Remove all previous menu items if any
    if (getItemCount() > 0) {
      // The menu is rebuilt from scratch for the newly selected sheet.
      removeAll();
    }
    DjtSheet sheet = gc.getSheet();
    if (sheet != null) {
      Action[] actions = sheet.getActions();
      if (actions != null) {
        JMenuItem item;
        for (int i = 0, length = actions.length; i < length; i++) {
          // Separator actions become menu separators instead of items.
          if (actions[i] instanceof DjtSeparatorAction) {
            addSeparator();
          } else {
            item = add(actions[i]);
            // createKeyStroke already sets the accelerator. It returns null for other action
            // types, which clears any accelerator.
            item.setAccelerator(createKeyStroke(item, actions[i]));
          }
        }
      }
    }
  }


  /**
   * Create a keystroke for a menu item.
   * @param menuItem The menu item
   * @param action The action
   * @return The accelerator or null
   */
  protected KeyStroke createKeyStroke(JMenuItem menuItem, Action action) {
    if (menuItem != null && action instanceof DjtAbstractAction) {
      KeyStroke accelerator =
      	((DjtAbstractAction) action).getKeyStroke();
      if (accelerator != null) {
        menuItem.setAccelerator(accelerator);
      }

      return accelerator;
    }

    return null;
  }
}
