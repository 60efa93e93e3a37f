package com.dlsc.djt.table;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtSheet;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
*  Popup menu of the DjtTable.
*/

public class DjtTableMenu extends JPopupMenu {

/**
*  The DjtTable of this menu.
*/
private DjtTable table;

/**
*  Expand menu item.
*/
private JMenuItem expand;

/**
*  The table entry of the mouse click.
*/
private DjtTableEntry entry;

/**
*  The menu of the last DjtTableEntry.
*/
private JMenu lastEntryMenu;


/**
*  Constructs a DjtTableMenu of the given table with the given name.
*  @param s the name of this menu
*  @param t the DjtTable of this menu
*/
public DjtTableMenu(String s, DjtTable t) {
  super(s);
  table = t;

  JMenuItem optimizeWidth = new JMenuItem(DjtSystem.getString("TABLE_OPTIMIZE_WIDTH"));
  add(optimizeWidth);
  AListener menuListener = new AListener(t);
  optimizeWidth.addActionListener(menuListener);

  // Bulk selection items are only offered when several rows can be selected.
  if (!t.isExclusive() && t.isSelectable()) {
    JMenuItem selectAll = new JMenuItem(DjtSystem.getString("TABLE_SELECT_ALL"));
    JMenuItem deselectAll = new JMenuItem(DjtSystem.getString("TABLE_DESELECT_ALL"));
    JMenuItem invert = new JMenuItem(DjtSystem.getString("TABLE_INVERT"));    

    add(selectAll);
    add(deselectAll);
    add(invert);
    selectAll.addActionListener(menuListener);
    deselectAll.addActionListener(menuListener);
    invert.addActionListener(menuListener);
  }

  expand = new JMenuItem(DjtSystem.getString("TABLE_EXPAND"));
  add(expand);
  expand.addActionListener(menuListener);
}
/**
*  Constructs a default DjtTableMenu for the given table.
*  @param t the DjtTable of this menu
*/
public DjtTableMenu(DjtTable t) {
  this(DjtSystem.getString("TABLE"), t);
}
/**
*  Sets the entry of the value the last mouse click was performed.
*  @param dte the DjtTableEntry of the mouse click.
*/
protected void setTableEntry(DjtTableEntry dte) {
  // With a null entry the expand item keeps its previous enabled state.
  entry = dte;
  if (dte != null)
    if (dte.hasChildren())
      expand.setEnabled(true);
    else
      expand.setEnabled(false);

  // The previous entry's submenu is removed first so that at most one entry menu is shown at a
  // time.
  if (lastEntryMenu != null)
    remove(lastEntryMenu);

  lastEntryMenu = (entry != null) ? entry.getMenu() : null;
  if (lastEntryMenu != null)
    add(lastEntryMenu);
}

/**
 * Actions are matched by their localized label text, so each comparison must use the same key as
 * the item that was created.
 */
class AListener implements ActionListener {
  DjtTable table;
  /**
  *  Constructs the ActionListener of this DjtTableMenu
  *  @param c the DjtTable of this menu
  */
  public AListener(DjtTable c) {
    table = c;
  }
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.equals(DjtSystem.getString("TABLE_SELECT_ALL")))
      table.selectAll();
    if (cmd.equals(DjtSystem.getString("TABLE_DESELECT_ALL")))
      table.deselectAll();
    if (cmd.equals(DjtSystem.getString("TABLE_INVERT")))
      table.invertAll();
    if (cmd.equals(DjtSystem.getString("TABLE_OPTIMIZE_WIDTH"))) {
      table.optimizeWidth();
      Container tableParent = table.getParent();
      // Walks up the container chain to the enclosing DjtSheet so the divider follows the new
      // table width.
      while ((tableParent != null) && !(tableParent instanceof DjtSheet))
        tableParent = tableParent.getParent();
      if ((tableParent != null) && (tableParent instanceof DjtSheet))
        ((DjtSheet)tableParent).setDividerLocation(table.getPreferredSize().width);
    }
    if (cmd.equals(DjtSystem.getString("TABLE_EXPAND"))) {
      // A selection takes priority; the clicked entry is expanded only when nothing is selected.
      DjtTableEntry[] selected = table.getSelectedEntries();
      if ((selected != null) && (selected.length > 0))
        for (int i=0; i < selected.length; i++)
          table.openRecursively(selected[i]);
      else
        if (entry != null)
          table.openRecursively(entry);
    }
    // Repaints after every command, including ones that match no known label.
    table.repaint();
  }
}
}
