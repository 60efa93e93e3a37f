package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtColorLegendListener;
import com.dlsc.djt.DjtColorManager;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.MenuElement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A Gantt chart component.
 * <br>
 * The component can use a tabbed pane which allows to open multiple
 * Gantt presentations (<code>DjtSheet</code>s). If only one DjtSheet is
 * needed, the chart can be set up without the tabbed pane.
 * <br>
 * In addition the GanttChart can have a <code>DjtColorManager</code>.
 * Any change of the color legend repaints the chart.
 * <br>
 * A <code>DjtGanttStatusLine</code> can be attached to the chart to
 * display progress, messages and the current edit settings.
 */
public class DjtGanttChart extends JPanel implements DjtColorLegendListener {

  /**
   * Created in setupGanttChart only when multipleSheets is true. Multi-sheet code paths use it
   * without a null check.
   */
  private JTabbedPane tabbedPane;
  /**
   * Defaults to true. Constructors that take a flag assign it before setupGanttChart, because that
   * method reads it to decide whether to create the tabbed pane.
   */
  private boolean multipleSheets = true;
  /**
   * Holds the sheet shown in single-sheet mode. getSheet and getSheets return it there.
   */
  private DjtSheet singleSheet;
  /**
   * Menus this chart last added to the frame's menu bar. The next updateMenuBar removes them
   * before adding the current sheet's menus.
   */
  private JMenu[] lastMenusAdded;
  private DjtColorManager colorManager;
  private boolean isShowingWaitCursor = false;
  private DjtGanttStatusLine statusLine;

  /**
   * Constructs a new DjtGanttChart that can display multiple sheets.
   * The given sheets will be immediately added to the chart.
   * @param sheets The sheets that will be displayed in this chart
   */
  public DjtGanttChart(DjtSheet[] sheets) {
    // Relies on multipleSheets defaulting to true, so the tabbed pane exists before the sheets are
    // added as tabs.
    setupGanttChart();
    if (sheets != null) {
      for (DjtSheet sheet : sheets) {
        addSheet(sheet);
      }
    }

    multipleSheets = true;
  }


  /**
   * Constructs a new Gantt chart.
   * If the Gantt chart should show only one sheet, the parameter
   * <code>multipleSheets</code> should have the value false.
   * @param sheet The sheet that will be displayed in this chart.
   * @param multipleSheets If true multiple sheets can be displayed
   */
  public DjtGanttChart(DjtSheet sheet, boolean multipleSheets) {
    // Must be set before setupGanttChart, which reads it.
    this.multipleSheets = multipleSheets;
    setupGanttChart();
    if (sheet != null) {
      addSheet(sheet);
    }
  }


  /**
   * Constructs a new Gantt chart that displays a single sheet
   * without a tabbed pane.
   * @param sheet The sheet that will be displayed in this chart.
   */
  public DjtGanttChart(DjtSheet sheet) {
    this(sheet, false);
  }


  /**
   * Constructs a new Gantt chart.
   * Sheets can be added with the <code>addSheet()</code> method.
   * If <code>multipleSheets</code> is set to true a new
   * JTabbedPane will be created during the construction.
   * If the Gantt chart should show only one sheet, the parameter
   * <code>multipleSheets</code> should have the value false, the
   * JTabbedPane is not added.
   * @param multipleSheets If true multiple sheets can be displayed
   */
  public DjtGanttChart(boolean multipleSheets) {
    this.multipleSheets = multipleSheets;
    setupGanttChart();
  }


  /**
   * Constructs a new DjtGanttChart. Per default the DjtGanttChart is
   * able to display more than one sheet.
   */
  public DjtGanttChart() {
    this(true);
  }


  /**
   * Set the color manager for this DjtGanttChart. With a call to this
   * method, the chart listens to the color legend of the manager and
   * repaints on any change.
   * @param colorManager The color manager to be used
   */
  public void setColorManager(DjtColorManager colorManager) {
    this.colorManager = colorManager;
    // A null manager is stored, but no listener is registered.
    if (colorManager != null) {
      colorManager.getColorLegend().addColorLegendListener(this);
    }
  }


  /**
   * Get the current color manager.
   * @return The current color manager
   */
  public DjtColorManager getColorManager() {
    return colorManager;
  }


  /**
   * Updates the user interface and lets the color manager update
   * its user interfaces as well.
   */
  public void updateUI() {
    super.updateUI();
    if (colorManager != null) {
      colorManager.updateUI();
    }
  }


  /**
   * This method will set the wait cursor to the given Gantt chart.
   * @param isShowingWaitCursor True wait cursor is shown
   */
  public void setWaitCursor(boolean isShowingWaitCursor) {
    this.isShowingWaitCursor = isShowingWaitCursor;

    final Component[] components = getComponents();
    Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
    if (!isShowingWaitCursor) {
      cursor = new Cursor(Cursor.DEFAULT_CURSOR);
    }
    setCursor(cursor);
    // Descendants show their own cursor over their area, so the cursor is applied to the whole
    // component tree, not just the chart.
    setWaitCursor(components, cursor);
  }


  /**
   * Set a cursor for all the components of the list.
   * @param components List of components
   * @param cursor Cursor to be set for each component
   */
  private void setWaitCursor(Component[] components, Cursor cursor) {
    if (components != null) {
      for (int i = 0, length = components.length; i < length; i++) {
        // do not change split pane cursor
        if (!(components[i] instanceof JSplitPane)) {
          components[i].setCursor(cursor);
        }
        // Every Swing component is a Container, so this descends into all children except none.
        if (components[i] instanceof Container) {
          setWaitCursor(((Container) components[i]).getComponents(), cursor);
        }
      }
    }
  }


  /**
   * This method returns the information whether a wait cursor is
   * shown on the chart.
   * @return True wait cursor is shown
   */
  public boolean isShowingWaitCursor() {
    return isShowingWaitCursor;
  }


  /**
   * The DjtGanttChart implements as well the listener for color legend
   * entries to repaint the Gantt chart.
   * @param key The color key changed
   * @param description The description of the color key
   * @param color The new color for this key
   */
  public void legendChanged(String key, String description, Color color) {
    repaint();
  }


  /**
   * This method returns the information whether multiple sheets
   * can be displayed by the Gantt chart.
   * @return True multiple sheets can be displayed
   */
  public boolean isUsingMultipleSheets() {
    return multipleSheets;
  }


  /**
   * This method can be used to define whether multiple sheets can
   * be displayed by the Gantt chart.
   * <br>
   * A call to this method will reset the sheet(s) currently in use.
   * @param multipleSheets If true multiple sheets can be displayed
   */
  public void setMultipleSheets(boolean multipleSheets) {
    // Sheets are collected under the old mode before removeAll, then re-added under the new mode.
    DjtSheet[] sheets = null;
    if (this.multipleSheets) {
      sheets = getSheets();
      // setSheets(null) runs destroy on every current sheet and adds none.
      setSheets(null);
    } else {
      sheets = new DjtSheet[1];
      sheets[0] = getSheet();
      singleSheet = getSheet();
      // In single-sheet mode, removeSheet puts the no-sheet label in the center and destroys the
      // sheet. removeAll below clears the label again.
      removeSheet(getSheet());
    }
    removeAll();
    // Must be updated before setupGanttChart, so the tabbed pane is created only for the new mode.
    this.multipleSheets = multipleSheets;
    setupGanttChart();
    if (sheets != null) {
      if (multipleSheets) {
        setSheets(sheets);
      } else {
        // Switching to single-sheet mode keeps only the first sheet; the others are not re-added.
        // A null first entry adds nothing.
        addSheet(sheets[0]);
      }
    }
    // Children were swapped, so the layout is recomputed and the chart redrawn.
    invalidate();
    validate();
    repaint();
  }


  /**
   * This method is used to setup the Gantt chart component alone.
   * The status line is not added by this method.
   */
  private void setupGanttChart() {
    // CENTER holds the tabbed pane or the single sheet. The frame adds the status line at SOUTH.
    setLayout(new BorderLayout());
    // Add tabbed pane if multiple sheets can be used.
    if (multipleSheets) {
      tabbedPane = new JTabbedPane();
      add(BorderLayout.CENTER, tabbedPane);
      // Each tab switch refreshes the menu bar and focuses the newly selected diagram panel.
      tabbedPane.addChangeListener(new SheetChangeListener());
    }
  }


  /**
   * Check the current sheet and if menus are available, the
   * frame containing the Gantt chart will be update by adding the
   * menu items.
   */
  public void updateMenuBar() {
    DjtSheet sheet = getSheet();
    if (sheet != null) {
      // Walks up to the first JFrame or JApplet ancestor. Nothing changes until the chart is
      // inside one that has a menu bar.
      Container c = getParent();
      while (c != null && !(c instanceof JFrame)
        && !(c instanceof JApplet)) {
        c = c.getParent();
      }
      if (c != null) {
        JMenuBar menuBar = null;
        if (c instanceof JFrame) {
          menuBar = ((JFrame) c).getJMenuBar();
        } else if (c instanceof JApplet) {
          menuBar = ((JApplet) c).getJMenuBar();
        }

        if (menuBar != null) {
          // Remove last menus added
          if (lastMenusAdded != null) {
            for (int i = 0, length = lastMenusAdded.length; i < length; i++) {
              // Removing the previous sheet's menus keeps menus from piling up when sheets are
              // switched.
              menuBar.remove(lastMenusAdded[i]);
            }
          }
          JMenu[] menus = sheet.getMenus();
          if (menus != null) {
            // Add new menus
            for (JMenu menu : menus) {
              menuBar.add(menu);
            }
            // Update UIs of all menus
            for (JMenu menu : menus) {
              // Menus may have been built under a different look and feel, so they are refreshed
              // after being added.
              updateMenuUI(menu);
            }
            lastMenusAdded = menus;
          } else {
            lastMenusAdded = null;
          }
          menuBar.invalidate();
          menuBar.validate();
          menuBar.repaint();
        }
      }
    }
  }


  /**
   * Updates the menu items of the menu bar for all sub-menu
   * entries as well.
   * @param menuItem The menu item that must be updated in its
   * look and feel.
   */
  private void updateMenuUI(JMenuItem menuItem) {
    menuItem.updateUI();
    // For a JMenu the sub element is its JPopupMenu, so the inner loop reaches the actual items.
    MenuElement[] elements = menuItem.getSubElements();
    if (elements != null) {
      for (int i = 0, length = elements.length; i < length; i++) {
        if (elements[i] instanceof JMenuItem) {
          updateMenuUI((JMenuItem) elements[i]);
        } else if (elements[i] instanceof JPopupMenu) {
          MenuElement[] subElements = ((JPopupMenu) elements[i]).getSubElements();
          if (subElements != null) {
            for (int j = 0, le = subElements.length; j < le; j++) {
              if (subElements[j] instanceof JMenuItem) {
                updateMenuUI((JMenuItem) subElements[j]);
              }
            }
          }
        }
      }
    }
  }


  /**
   * Listener that will handle changes of the visible Sheets
   * of the chart.
   */
  class SheetChangeListener implements ChangeListener {
    /**
     * Invoked when the state of the tabbed pane changes.
     * @param e The source of the event.
     */
    public void stateChanged(ChangeEvent e) {
      updateMenuBar();
      getTabbedPane().repaint();
      // Null when no sheet is selected, for example after the last tab was removed.
      if (getDiagramPanel() != null) {
        getDiagramPanel().requestFocus();
      }
    }
  }


  /**
   * Destroys the sheets currently present on the Gantt chart and
   * adds the given ones. Only allowed if the chart can display
   * multiple sheets.
   * @param sheets Sheets to be added (can be null)
   */
  public void setSheets(DjtSheet[] sheets) {
    // Destroy runs before the mode check. In single-sheet mode the single sheet is destroyed
    // before the exception is thrown.
    DjtSheet[] currentSheets = getSheets();
    if (currentSheets != null) {
      for (int i = 0; i < currentSheets.length; i++) {
        if (multipleSheets)
          tabbedPane.remove(currentSheets[i]);
        currentSheets[i].destroy();
      }
    }
    if (multipleSheets) {
      if (sheets != null) {
        for (DjtSheet sheet : sheets) {
          addSheet(sheet);
        }
      }
    } else {
      throw new IllegalArgumentException(
        "DjtGanttChart:setSheets():can only be called if Gantt chart can display multiple sheets.");
    }
  }


  /**
   * Get all DjtSheets currently present in the DjtGanttChart.
   * @return All available sheets in the Gantt chart or null
   */
  public DjtSheet[] getSheets() {
    // Returns null when no tab holds a sheet, rather than an empty array. Single-sheet mode always
    // returns a one-element array whose element may be null.
    if (multipleSheets) {
      int count = tabbedPane.getTabCount();
      Vector sheetsVector = new Vector(count);
      Component component;
      for (int i = 0; i < count; i++) {
        // Tabs holding components other than DjtSheet are skipped.
        component = tabbedPane.getComponentAt(i);
        if (component instanceof DjtSheet) {
          sheetsVector.addElement(component);
        }
      }
      int size = sheetsVector.size();
      if (size > 0) {
        DjtSheet[] sheets = new DjtSheet[size];
        sheetsVector.copyInto(sheets);

        return sheets;
      }
    } else if (singleSheet != null) {
      DjtSheet[] sheets = new DjtSheet[1];
      sheets[0] = singleSheet;
      return sheets;
    }

    return null;
  }


  /**
   * Adds a Gantt presentation to this DjtGanttChart. The name of
   * the sheet is used as tab title and its icon as tab icon.
   * If a sheet with the same name is already present in the chart
   * this sheet is removed before adding the new one.
   * @param newSheet The sheet added to the Gantt chart
   */
  public void addSheet(DjtSheet newSheet) {
    if (newSheet != null) {
      // The back-reference is set before the sheet is placed, in both modes.
      newSheet.setGanttChart(this);
      if (multipleSheets && tabbedPane != null) {
        // indexOfTab matches the tab title. Replacement by name therefore works only while the
        // title still equals the sheet name.
        DjtSheet sheet = getSheet(newSheet.getName());
        if (sheet != null) // Remove old sheet if existing
        {
          removeSheet(sheet);
        }
        tabbedPane.addTab(newSheet.getName(), newSheet.getIcon(),
          newSheet, newSheet.getToolTipText());
      }
      else  // Add sheet to the center of the chart
      {
        // BorderLayout positions only the latest CENTER component. An earlier sheet or label stays
        // a child but is no longer laid out.
        add(BorderLayout.CENTER, newSheet);
        singleSheet = newSheet;
      }
      // Runs for every added sheet, even when it does not become the selected tab.
      updateMenuBar();
    }
  }


  /**
   * Removes a sheet from the Gantt chart and destroys it. Without
   * tabbed pane, a message label is shown instead.
   * @param sheet The sheet to be removed.
   */
  public void removeSheet(DjtSheet sheet) {
    if (sheet != null) {
      if (multipleSheets) {
        // Removing the selected tab changes the selection, which fires SheetChangeListener.
        tabbedPane.remove(sheet);
        tabbedPane.invalidate();
        tabbedPane.validate();
      } else { // Set message label
        // In single-sheet mode the label takes over the center position from the sheet.
        add(BorderLayout.CENTER,
          new JLabel(DjtSystem.getString("GANTT_CHART_NO_SHEET_DEFINED")));
        singleSheet = null;
      }
      sheet.destroy();
    }
  }


  /**
   * Removes the sheet with the specified name from the Gantt chart.
   * @param name The sheet with this name will be removed (if available)
   */
  public void removeSheet(String name) {
    removeSheet(getSheet(name));
  }


  /**
   * Set the title of the given sheet.
   * @param sheet The sheet which title should be changed
   * @param title The new title of the sheet
   */
  public void setSheetTitle(DjtSheet sheet, String title) {
    if (sheet != null) {
      setSheetTitle(sheet.getName(), title);
    }
  }


  /**
   * Set the title of the sheet with the given name.
   * If an according sheet name exists, its title is updated.
   * Otherwise nothing will be changed.
   * @param sheetName The name of the sheet which title should be changed
   * @param title The new title of the sheet (can be null)
   */
  public void setSheetTitle(String sheetName, String title) {
    if (multipleSheets) {
      // The lookup is by current tab title, so after a rename the old name no longer matches.
      // Single-sheet mode ignores the call.
      int tabIndex = tabbedPane.indexOfTab(sheetName);
      if (tabIndex != -1) {
        tabbedPane.setTitleAt(tabIndex, title);
      }
    }
  }


  /**
   * Changes the icon at a specified sheet to a given icon.
   * If the sheet is not available, nothing will be changed.
   * @param sheet The sheet to be changed
   * @param icon The new icon at this sheet
   */
  public void setSheetIcon(DjtSheet sheet, Icon icon) {
    if (sheet != null) {
      setSheetIcon(sheet.getName(), icon);
    }
  }


  /**
   * Set the icon of the sheet with the given name.
   * If an according sheet name exists, its icon is changed.
   * Otherwise nothing will be changed.
   * @param sheetName The name of the sheet whose icon should be changed
   * @param icon The icon to be set (can be null)
   */
  public void setSheetIcon(String sheetName, Icon icon) {
    if (multipleSheets) {
      int tabIndex = tabbedPane.indexOfTab(sheetName);
      if (tabIndex != -1) {
        tabbedPane.setIconAt(tabIndex, icon);
      }
    }
  }


  /**
   * This method can be used to show a certain sheet. If the sheet
   * is null, a call has no effect.
   * If multipleSheets are displayed in a JTabbedPane, this sheet will
   * be displayed as current tab.
   * @param sheet The sheet to be displayed
   */
  public void showSheet(DjtSheet sheet) {
    if (sheet != null) {
      if (multipleSheets) {
        // JTabbedPane throws IllegalArgumentException if the sheet is not one of its tabs.
        tabbedPane.setSelectedComponent(sheet);
      }
      // Also runs in single-sheet mode, where no change listener exists.
      updateMenuBar();
    }
  }


  /**
   * This method can be used to show a certain sheet. If no sheet
   * with the given name is available, a call has no effect.
   * If multipleSheets are displayed in a JTabbedPane, this sheet will
   * be displayed as current tab.
   * @param name The name of the sheet to be displayed
   */
  public void showSheet(String name) {
    DjtSheet sheet = getSheet(name);
    if (sheet != null) {
      showSheet(sheet);
    }
  }


  /**
   * Get the currently selected sheet.
   * @return The current sheet or null.
   */
  public DjtSheet getSheet() {
    if (multipleSheets) {
      // Null when nothing is selected or the selected tab is not a DjtSheet.
      Component component = tabbedPane.getSelectedComponent();
      if (component != null && component instanceof DjtSheet) {
        return (DjtSheet) component;
      }
    } else {
      return singleSheet;
    }

    return null;
  }


  /**
   * Get the DjtSheet with the indicated name. Without tabbed pane
   * the single sheet is returned.
   * @param name The name of the sheet
   * @return The sheet with the name or null
   */
  public DjtSheet getSheet(String name) {
    if (multipleSheets) {
      int tabIndex = tabbedPane.indexOfTab(name);
      if (tabIndex != -1) {
        Component component = tabbedPane.getComponentAt(tabIndex);
        if (component instanceof DjtSheet) {
          return (DjtSheet) component;
        }
      }
    } else {
      // Single-sheet mode ignores the name.
      return singleSheet;
    }

    return null;
  }


  /**
   * Get the timeline of the current sheet. This is a convenience method.
   * @return The timeline of the sheet or null
   */
  public DjtTimeLine getTimeLine() {
    DjtSheet sheet = getSheet();
    if (sheet != null) {
      return sheet.getTimeLine();
    }
    return null;
  }


  /**
   * Get the diagram panel of the current sheet.
   * This is a convenience method.
   * @return The diagram panel of the current sheet or null
   */
  public DjtDiagramPanel getDiagramPanel() {
    DjtSheet sheet = getSheet();
    if (sheet != null) {
      return sheet.getDiagramPanel();
    }
    return null;
  }


  /**
   * Get the table of the current sheet.
   * This is a convenience method.
   * @return The table of the current sheet or null
   */
  public DjtTable getTable() {
    DjtSheet sheet = getSheet();
    if (sheet != null) {
      return sheet.getTable();
    }
    return null;
  }


  /**
   * Get the tabbed pane of this Gantt chart in which the sheets of this
   * Gantt chart are shown.
   * @return The tabbed pane of this Gantt chart or null
   */
  public JTabbedPane getTabbedPane() {
    return tabbedPane;
  }


  /**
   * Set the Gantt chart status line.
   * This method will set the Gantt chart in its status line
   * as well, so that the status line can track the Gantt chart.
   * @param statusLine The current gantt status line
   */
  public void setStatusLine(DjtGanttStatusLine statusLine) {
    this.statusLine = statusLine;
    // statusLine must not be null. The back-reference lets the status line follow sheet changes.
    this.statusLine.setGanttChart(this);
  }


  /**
   * Get the DjtGanttStatusLine of this Gantt chart.
   * @return The DjtGanttStatusLine of the Gantt chart
   */
  public DjtGanttStatusLine getStatusLine() {
    return statusLine;
  }


  /**
   * This method sets the status shown by the status line.
   * The status is shown without an alert beep.
   * This method has no effect without a status line.
   * @param status The status to be shown
   */
  public void setStatus(String status) {
    setStatus(status, false);
  }


  /**
   * This method sets the status shown by the status line.
   * Alert parameter forces the status line to give an audio response
   * and critical icon.
   * This method has no effect without a status line.
   * @param status The status to be shown
   * @param alert Display alert
   */
  public void setStatus(String status, boolean alert) {
    if (statusLine != null) {
      statusLine.setStatus(status, alert);
    }
  }


  /**
   * Set the progress state of the Gantt chart's progress bar.
   * If the current value is equals to the
   * set maximum, the progress bar
   * is reset to its default state to show no progress.
   * This method has no effect without a status line.
   * @param minimum The minimum value of the progress bar
   * @param maximum The maximum value of the progress bar
   * @param current The current value of the progress bar
   */
  public void setProgress(int minimum, int maximum, int current) {
    if (statusLine != null) {
      // When current equals maximum, the status line resets the bar to empty.
      statusLine.setProgress(minimum, maximum, current);
    }
  }
}
