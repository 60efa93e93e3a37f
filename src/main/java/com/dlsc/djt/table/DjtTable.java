package com.dlsc.djt.table;

import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.util.DjtSort;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.ToolTipManager;

/**
 * A tree table: a header row with one column per visible category, then one row for every entry
 * whose parents are open, in tree order. Column 0 shows the entry's display name with its icon,
 * column i+1 the entry's value i. The table paints and measures the entries, keeps the first row
 * shown in step with its scroll bars and tells its listeners of every change.
 */
public class DjtTable extends DjtComponent implements DjtCategoryListener, AdjustmentListener {

  /** Pixels each tree level is indented by. */
  private static final int INDENT = 16;
  /** Space left and right of a cell's content. */
  private static final int GAP = 3;
  /** Distance from a column edge within which a header drag resizes the column. */
  private static final int EDGE = 3;

  private boolean exclusive;
  private boolean selectable = true;
  /** The top level entries, in order. */
  private Vector entries = new Vector();
  /** The displayed rows; element 0 is the header row. */
  private DjtTableEntry[] rows;
  private final DjtTableEntry header = new DjtTableEntry("");
  private DjtCategory[] categories;
  private Vector listeners = new Vector();
  private int rowHeight = 20;
  private int categoriesHeight = 20;
  private int firstRow = 0;
  private Color[] tableBackground = {Color.white, Color.white};
  private Color backgroundSelectionColor = DjtSystem.getHighlight();
  private Color textSelectionColor = SystemColor.textHighlightText;
  private boolean verticalLines = true;
  private boolean horizontalLines = true;
  private DjtSheet sheet;
  private JScrollBar scrollBar;
  private JScrollBar sheetScrollBar;
  /** The column sorted by, or null. */
  private DjtCategory sortCategory;
  private boolean sortAscending = true;
  /** JComponent values and the editor the table placed in cells. */
  private Vector valueComponents = new Vector();
  /** The column whose right edge is being dragged, or -1. */
  private int resizeColumn = -1;
  /** True if the last press in the header was on a column edge. */
  private boolean edgePressed;
  private DjtTableMenu menu;

  /**
   * Creates a table.
   * @param exclusive true if at most one row can be selected at a time
   */
  public DjtTable(boolean exclusive) {
    // No border, opaque. The null layout means value components and the editor are placed only by
    // the explicit bounds set in paintCell and rowClicked.
    super(false, true);
    this.exclusive = exclusive;
    // The header sits in rows[0] and takes part in no selection.
    header.setSelectable(false);
    setLayout(null);
    // This must come before setCategories. That method's fireTableSizeChange reaches rows through
    // getPreferredSize.
    rebuild();
    // Null gives the single name column, so categories is never null or empty from here on.
    setCategories(null);
    // Enabled so that the process methods below get the events without any listener being added.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    // Makes Swing ask getToolTipText(MouseEvent) for a tip per header column and row.
    ToolTipManager.sharedInstance().registerComponent(this);
  }

  /** Returns true if at most one row can be selected at a time. */
  public boolean isExclusive() {
    return exclusive;
  }

  /** Returns true if rows can be selected. */
  public boolean isSelectable() {
    return selectable;
  }

  //------------------------------------------------------------------ listeners

  /** Adds a listener that is told of every change of this table. */
  public void addTableListener(DjtTableListener l) {
    listeners.addElement(l);
  }

  /**
   * Listeners are copied, so a listener may add listeners while it is being called without
   * disturbing the loop.
   */
  private DjtTableListener[] getListeners() {
    DjtTableListener[] l = new DjtTableListener[listeners.size()];
    listeners.copyInto(l);
    return l;
  }

  /** Tells the listeners the table's preferred size. */
  public void fireTableSizeChange() {
    // Revalidate first, so the parent lays out again with the new preferred size.
    revalidate();
    Dimension d = getPreferredSize();
    DjtTableListener[] l = getListeners();
    for (int i = 0; i < l.length; i++)
      l[i].tableSizeChange(d);
  }

  /** Tells the listeners the table's categories. */
  public void fireTableCategoriesChange() {
    DjtTableListener[] l = getListeners();
    for (int i = 0; i < l.length; i++)
      l[i].tableCategoriesChange(categories);
  }

  private void fireSelectionChange(DjtTableEntry e, boolean state) {
    DjtTableListener[] l = getListeners();
    for (int i = 0; i < l.length; i++)
      l[i].tableSelectionChange(e, state);
  }

  //------------------------------------------------------------------ entries and rows

  /** Replaces all entries; null clears the table. */
  public void setEntries(DjtTableEntry[] e) {
    // Old entries are detached from this table before they are dropped.
    for (int i = 0; i < entries.size(); i++)
      ((DjtTableEntry)entries.elementAt(i)).setTable(null);
    entries.removeAllElements();
    addEntriesAt(e, 0);
  }

  /** Adds entries after the last top level entry. */
  public void addEntries(DjtTableEntry[] e) {
    addEntriesAt(e, entries.size());
  }

  /** Adds entries as top level entries at position pos. */
  public void addEntriesAt(DjtTableEntry[] e, int pos) {
    if (e != null) {
      // pos is clamped to 0..size. Null elements of e are skipped, and the others keep their order
      // from pos on.
      int p = Math.max(0, Math.min(pos, entries.size()));
      for (int i = 0; i < e.length; i++)
        if (e[i] != null) {
          // An added entry becomes top level even if it had a parent.
          e[i].setParent(null);
          e[i].setTable(this);
          entries.insertElementAt(e[i], p++);
        }
    }
    // This runs even for a null array, so setEntries(null) still rebuilds and notifies.
    entriesChanged();
  }

  /** Removes an entry, from the top level or from its parent. */
  public void removeEntry(DjtTableEntry e) {
    if (e == null)
      return;
    // removeElement finds only top level entries. A nested entry is taken from its parent only if
    // that parent belongs to this table. Otherwise nothing is removed, but the rows are still
    // rebuilt.
    if (entries.removeElement(e))
      e.setTable(null);
    else if (e.getParentEntry() != null && e.getParentEntry().getTable() == this) {
      e.getParentEntry().removeChild(e);
      e.setTable(null);
    }
    entriesChanged();
  }

  /** Returns the entry with this name anywhere in the tree, or null. */
  public DjtTableEntry getEntry(String name) {
    // Closed subtrees are searched too; the first match in tree order wins.
    DjtTableEntry[] all = getAllEntries();
    for (int i = 0; i < all.length; i++)
      if (all[i].getName().equals(name))
        return all[i];
    return null;
  }

  /** Returns the number of displayed rows, the header row not counted. */
  public int getRowCount() {
    // rows always holds the header, so this is never negative.
    return rows.length - 1;
  }

  /** Opens the entry, and its whole subtree if recursive is true. */
  public void open(DjtTableEntry e, boolean recursive) {
    setOpen(e, true, recursive);
    entriesChanged();
  }

  /** Closes the entry, and its whole subtree if recursive is true. */
  public void close(DjtTableEntry e, boolean recursive) {
    setOpen(e, false, recursive);
    entriesChanged();
  }

  /** Opens the entry and all entries below it. */
  public void openRecursively(DjtTableEntry e) {
    open(e, true);
  }

  private void setOpen(DjtTableEntry e, boolean open, boolean recursive) {
    if (open)
      e.open();
    else
      e.close();
    DjtTableEntry[] c = e.getChildren();
    // The recursion enters the children of closed entries too, so a recursive close closes the
    // whole subtree.
    if (recursive && c != null)
      for (int i = 0; i < c.length; i++)
        setOpen(c[i], open, true);
  }

  /** The top level entries as an array. */
  private DjtTableEntry[] getTopEntries() {
    DjtTableEntry[] top = new DjtTableEntry[entries.size()];
    entries.copyInto(top);
    return top;
  }

  /** All entries of the tree in tree order. */
  private DjtTableEntry[] getAllEntries() {
    Vector v = new Vector();
    collect(getTopEntries(), v, null, false);
    DjtTableEntry[] a = new DjtTableEntry[v.size()];
    v.copyInto(a);
    return a;
  }

  /**
   * Adds the entries of list and their children to all in tree order. If shown is given, the
   * entries whose parents are open are added to it too and numbered by their row; the others get
   * index -1.
   */
  private void collect(DjtTableEntry[] list, Vector all, Vector shown, boolean visible) {
    // An entry is shown only if every ancestor is open, because visible is passed down as visible
    // && isOpen. Example: top entry A with children B and C gets indices 1, 2, 3 while A is open.
    // B and C get -1 while A is closed.
    for (int i = 0; i < list.length; i++) {
      DjtTableEntry e = list[i];
      all.addElement(e);
      if (shown != null) {
        e.setIndex(visible ? shown.size() : -1);
        if (visible)
          shown.addElement(e);
      }
      if (e.getChildren() != null)
        collect(e.getChildren(), all, shown, visible && e.isOpen());
    }
  }

  /** Rebuilds the rows and tells the listeners and scroll bars. */
  private void entriesChanged() {
    // Order matters. The rows are rebuilt first, so setFirstRow clamps against the new count and
    // the listeners get the new rows. Placed components are removed because their cells may have
    // moved.
    rebuild();
    removeValueComponents();
    setFirstRow(firstRow);
    DjtTableListener[] l = getListeners();
    // Listeners get a copy, so they cannot change the table's rows.
    DjtTableEntry[] r = rows.clone();
    for (int i = 0; i < l.length; i++)
      l[i].tableEntriesChange(r);
    fireTableSizeChange();
    repaintTable();
  }

  private void rebuild() {
    Vector shown = new Vector();
    shown.addElement(header);
    // Only shown is kept; the vector of all entries is discarded.
    collect(getTopEntries(), new Vector(), shown, true);
    // collect never touches the header, so its index is set here.
    header.setIndex(0);
    rows = new DjtTableEntry[shown.size()];
    shown.copyInto(rows);
  }

  //------------------------------------------------------------------ scrolling and geometry

  /** Returns the height of a row. */
  public int getRowHeight() {
    return rowHeight;
  }

  /** Sets the height of the header row. */
  public void setCategoriesHeight(int h) {
    categoriesHeight = h;
    updateScrollBars();
    repaint();
  }

  /** Returns the first data row shown, counting from 0. */
  public int getFirstRow() {
    return firstRow;
  }

  /** Returns how far the rows are scrolled within a row; rows scroll whole, so 0. */
  public int getPixelOffset() {
    return 0;
  }

  /** Returns the number of rows that fit below the header. */
  public int getCurrentlyVisibleRows() {
    // A partly shown last row counts. Example: height 105, header 20, rows 20 gives (85 + 19) / 20
    // = 5.
    return Math.max(0, (getHeight() - categoriesHeight + rowHeight - 1) / rowHeight);
  }

  /** Scrolls so that row r is the first data row shown; r is kept within the rows. */
  public void setFirstRow(int r) {
    // Only whole rows count, at least 1, so the last row can be scrolled fully into view. Example:
    // 100 rows, height 105, header 20 gives 4 full rows and a firstRow of at most 96. With fewer
    // rows than fit, this gives 0.
    int full = Math.max(1, (getHeight() - categoriesHeight) / rowHeight);
    int row = Math.max(0, Math.min(r, getRowCount() - full));
    // The bars are refreshed even without a change, since the height may have changed. Components
    // are removed and a repaint is requested only on a change.
    boolean changed = row != firstRow;
    firstRow = row;
    updateScrollBars();
    if (changed) {
      removeValueComponents();
      repaintTable();
    }
  }

  /** Sets the sheet this table belongs to; its diagram panel and vertical bar follow the rows. */
  public void setSheet(DjtSheet s) {
    sheet = s;
  }

  /** Sets the table's own scroll bar; it and the sheet's vertical bar scroll the rows. */
  public void setScrollBar(JScrollBar bar) {
    scrollBar = bar;
    // setValues on either bar calls back into adjustmentValueChanged. The second pass sets the
    // same values, which fire nothing, so this does not loop.
    bar.addAdjustmentListener(this);
    // The sheet's bar is picked up only here, so setSheet must come before setScrollBar.
    if (sheet != null && sheet.getVerticalScrollBar() != null) {
      sheetScrollBar = sheet.getVerticalScrollBar();
      sheetScrollBar.addAdjustmentListener(this);
    }
    updateScrollBars();
  }

  /** Scrolls to the value of the scroll bar that moved. */
  public void adjustmentValueChanged(AdjustmentEvent e) {
    setFirstRow(e.getAdjustable().getValue());
  }

  private void updateScrollBars() {
    // Both bars get the same values. The extent is the number of whole rows, and the maximum is at
    // least the extent. Example: 100 rows with 4 visible allows values up to 96, matching
    // setFirstRow.
    int visible = Math.max(1, (getHeight() - categoriesHeight) / rowHeight);
    int max = Math.max(getRowCount(), visible);
    if (scrollBar != null)
      scrollBar.setValues(firstRow, visible, 0, max);
    if (sheetScrollBar != null)
      sheetScrollBar.setValues(firstRow, visible, 0, max);
  }

  /** Moves and sizes the table and fits the scroll bars to the new height. */
  public void setBounds(int x, int y, int w, int h) {
    // Clamps firstRow again and refits the bars' extent to the new height.
    super.setBounds(x, y, w, h);
    setFirstRow(firstRow);
  }

  /**
   * The preferred width is that of the visible columns, plus the table's own scroll bar and the
   * sheet's left inset while that bar is shown beside it; the height is that of all rows.
   */
  public Dimension getPreferredSize() {
    // The start after the last column is the sum of all visible column widths.
    int w = getColumnStart(categories.length);
    if (scrollBar != null && scrollBar.isVisible())
      w += scrollBar.getPreferredSize().width + (sheet != null ? sheet.getInsets().left : 0);
    return new Dimension(w, categoriesHeight + getRowCount() * rowHeight);
  }

  /** Scrolls with the arrow and page keys. */
  public void processKeyEvent(KeyEvent e) {
    // super first, so registered key listeners see the event before the table scrolls.
    super.processKeyEvent(e);
    if (e.getID() != KeyEvent.KEY_PRESSED)
      return;
    // A page moves one row less than fits, so one row stays in view; it is at least 1.
    int page = Math.max(1, getCurrentlyVisibleRows() - 1);
    switch (e.getKeyCode()) {
    case KeyEvent.VK_UP: setFirstRow(firstRow - 1); break;
    case KeyEvent.VK_DOWN: setFirstRow(firstRow + 1); break;
    case KeyEvent.VK_PAGE_UP: setFirstRow(firstRow - page); break;
    case KeyEvent.VK_PAGE_DOWN: setFirstRow(firstRow + page); break;
    }
  }

  //------------------------------------------------------------------ selection

  /** Selects the entry; in an exclusive table every other entry is deselected first. */
  public void selectEntry(DjtTableEntry e) {
    if (e == null || !selectable)
      return;
    if (exclusive)
      deselectAll();
    setSelected(e, true);
    repaintTable();
  }

  /** Selects every displayed row. */
  public void selectAll() {
    // Starts at 1 to skip the header. Entries in closed subtrees are left as they are.
    for (int i = 1; i < rows.length; i++)
      setSelected(rows[i], true);
    repaintTable();
  }

  /** Deselects every entry. */
  public void deselectAll() {
    // Covers the whole tree, unlike selectAll, which takes only the displayed rows.
    DjtTableEntry[] all = getAllEntries();
    for (int i = 0; i < all.length; i++)
      setSelected(all[i], false);
    repaintTable();
  }

  /** Selects the displayed rows that are not selected and deselects those that are. */
  public void invertAll() {
    for (int i = 1; i < rows.length; i++)
      setSelected(rows[i], !rows[i].isSelected());
    repaintTable();
  }

  /** Returns the selected entries of the whole tree. */
  public DjtTableEntry[] getSelectedEntries() {
    DjtTableEntry[] all = getAllEntries();
    Vector v = new Vector();
    for (int i = 0; i < all.length; i++)
      if (all[i].isSelected())
        v.addElement(all[i]);
    DjtTableEntry[] s = new DjtTableEntry[v.size()];
    v.copyInto(s);
    return s;
  }

  private void setSelected(DjtTableEntry e, boolean state) {
    // An unchanged entry fires nothing.
    if (e.isSelected() == state)
      return;
    if (state)
      e.select();
    else
      e.deselect();
    // Checked again after the call, so listeners hear only of a state the entry actually took.
    if (e.isSelected() == state)
      fireSelectionChange(e, state);
  }

  //------------------------------------------------------------------ appearance

  /** Sets the colours of the even and the odd rows, counting rows from 1. */
  public void setTableBackground(Color even, Color odd) {
    // Row r is painted in tableBackground[r % 2], with r counting from 1 because the header is row
    // 0.
    tableBackground[0] = even;
    tableBackground[1] = odd;
    repaint();
  }

  /** Returns the colours of the even and the odd rows; the array is the table's own. */
  public Color[] getTableBackground() {
    // Changing this array changes the colours at the next paint.
    return tableBackground;
  }

  /** Returns the background colour of selected rows. */
  public Color getBackgroundSelectionColor() {
    return backgroundSelectionColor;
  }

  /** Returns the text colour of selected rows. */
  public Color getTextSelectionColor() {
    return textSelectionColor;
  }

  /** Shows or hides the vertical and the horizontal grid lines. */
  public void showGridLines(boolean vertical, boolean horizontal) {
    verticalLines = vertical;
    horizontalLines = horizontal;
    repaint();
  }

  /** Returns true if vertical grid lines are drawn. */
  public boolean isShowingVerticalLines() {
    return verticalLines;
  }

  /** Returns true if horizontal grid lines are drawn. */
  public boolean isShowingHorizontalLines() {
    return horizontalLines;
  }

  /** Repaints the table and the sheet's diagram panel. */
  public void repaintTable() {
    repaint();
    if (sheet != null && sheet.getDiagramPanel() != null)
      sheet.getDiagramPanel().repaint();
  }

  //------------------------------------------------------------------ columns

  /** Returns all columns, hidden ones too. */
  public DjtCategory[] getCategories() {
    return categories;
  }

  /** Sets the columns; column 0 shows the names. With none, the table has a single name column. */
  public void setCategories(DjtCategory[] c) {
    // The old columns stop being listened to before the new ones are hooked up.
    if (categories != null)
      for (int i = 0; i < categories.length; i++)
        categories[i].removeCategoryListener(this);
    // A null or empty array becomes one unnamed column, so there is always a column 0.
    categories = (c != null && c.length > 0) ? c : new DjtCategory[] {new DjtCategory("")};
    for (int i = 0; i < categories.length; i++) {
      categories[i].setTable(this);
      categories[i].addCategoryListener(this);
    }
    // Placed components may sit in columns that moved. They are removed here and placed again at
    // the next paint.
    removeValueComponents();
    fireTableSizeChange();
    fireTableCategoriesChange();
    repaint();
  }

  /** A column changed: the table is laid out and painted again. */
  public void categoryChanged(DjtCategory c) {
    removeValueComponents();
    fireTableSizeChange();
    fireTableCategoriesChange();
    repaint();
  }

  /** Returns the index of the column with this name, the name column being 0, or -1. */
  public int indexOf(String name) {
    for (int i = 0; i < categories.length; i++)
      if (categories[i].getName().equals(name))
        return i;
    return -1;
  }

  /** Sorts the rows by a column, children within their parent. */
  public void sort(DjtCategory c, boolean ascending) {
    // This index is into the entry's values, so the name column gives -1 and an unknown name gives
    // -2.
    int column = indexOf(c.getName()) - 1;
    sortCategory = c;
    sortAscending = ascending;
    sortBy(column, ascending);
  }

  /** Stops sorting: the rows keep their order, and new entries are no longer sorted in. */
  public void sortingOff() {
    sortCategory = null;
    // Integer.MAX_VALUE stands for no sort column. Entries are told so, and the current order is
    // kept.
    sortBy(Integer.MAX_VALUE, true);
  }

  private void sortBy(int column, boolean ascending) {
    DjtTableEntry[] top = getTopEntries();
    for (int i = 0; i < top.length; i++)
      top[i].setSortBy(column, ascending);
    // Only the top level order is rearranged here.
    if (column != Integer.MAX_VALUE) {
      DjtSort.qsort(top, ascending);
      entries.removeAllElements();
      for (int i = 0; i < top.length; i++)
        entries.addElement(top[i]);
    }
    entriesChanged();
  }

  /** Sets every column to the width of its widest cell. */
  public void optimizeWidth() {
    for (int i = 0; i < categories.length; i++)
      categories[i].setPreferredWidth(getOptimalWidth(i));
    fireTableSizeChange();
    fireTableCategoriesChange();
    repaint();
  }

  /** Sets the column to the width of its widest cell. */
  public void optimizeWidth(DjtCategory c) {
    int i = indexOf(c.getName());
    if (i != -1) {
      c.setPreferredWidth(getOptimalWidth(i));
      fireTableSizeChange();
      fireTableCategoriesChange();
      repaint();
    }
  }

  private int getColumnWidth(int column) {
    int w = categories[column].getPreferredWidth();
    // -1 means no preferred width. The column is then as wide as its widest cell, which scans
    // every displayed row.
    return w == -1 ? getOptimalWidth(column) : w;
  }

  private int getOptimalWidth(int column) {
    DjtCategory c = categories[column];
    // A column is at least as wide as its header text or its header icon, with GAP on each side.
    int w = getFontMetrics(getHeaderFont(c)).stringWidth(c.getName()) + 2 * GAP;
    if (c.getIcon() != null)
      w = Math.max(w, c.getIcon().getIconWidth() + 2 * GAP);
    // Only displayed rows count, so entries in closed subtrees do not widen the column.
    for (int r = 1; r < rows.length; r++)
      w = Math.max(w, getCellWidth(rows[r], column));
    return w;
  }

  private int getCellWidth(DjtTableEntry e, int column) {
    if (column == 0) {
      int w = getNameStart(e);
      if (e.getIcon() != null)
        w += e.getIcon().getIconWidth() + GAP;
      // Example: depth 1, no icon, text 40 wide gives 3 + 16 + 16 + 40 + 3 = 78.
      return w + getFontMetrics(getFont(e, 0)).stringWidth(e.getDisplayName()) + GAP;
    }
    Object v = e.getValueAt(column - 1);
    if (v instanceof Icon)
      return ((Icon)v).getIconWidth() + 2 * GAP;
    if (v instanceof Image)
      return ((Image)v).getWidth(this) + 2 * GAP;
    if (v instanceof JComponent)
      return ((JComponent)v).getPreferredSize().width + 2 * GAP;
    return getFontMetrics(getFont(e, column)).stringWidth(getText(v)) + 2 * GAP;
  }

  /** The x position at which the icon of an entry's name cell starts. */
  private int getNameStart(DjtTableEntry e) {
    // One INDENT per level, plus one INDENT for the open and close switch, which sits just left of
    // this position. Example: depth 2 gives 3 + 32 + 16 = 51, with the switch drawn from 35.
    return GAP + e.getDepth() * INDENT + INDENT;
  }

  /** Removes the component values and the editor that the table placed in cells. */
  public void removeValueComponents() {
    for (int i = 0; i < valueComponents.size(); i++)
      remove((Component)valueComponents.elementAt(i));
    valueComponents.removeAllElements();
    repaint();
  }

  /** Returns one value per entry of the tree for the named column, or null if there is none. */
  public Object[] getValues(String column) {
    int c = indexOf(column);
    if (c == -1)
      return null;
    DjtTableEntry[] all = getAllEntries();
    Object[] values = new Object[all.length];
    for (int i = 0; i < all.length; i++)
      values[i] = getValue(all[i], c);
    return values;
  }

  /**
   * A DjtTableComponent is replaced by its table replacement, so getValues and filter see that
   * object and not the component.
   */
  private Object getValue(DjtTableEntry e, int column) {
    if (column == 0)
      return e.getDisplayName();
    Object v = e.getValueAt(column - 1);
    if (v instanceof DjtTableComponent)
      return ((DjtTableComponent)v).getTableReplacement();
    return v;
  }

  /**
   * Selects the entries whose value in the named column is value, or contains it if substring is
   * true, and deselects the others.
   * @return the matching entries, or null if none matches
   */
  public DjtTableEntry[] filter(String column, String value, boolean caseSensitive, boolean substring) {
    int c = indexOf(column);
    Vector v = new Vector();
    DjtTableEntry[] all = getAllEntries();
    // An unknown column or a null value matches nothing, so every entry is then deselected.
    if (c != -1 && value != null) {
      String wanted = caseSensitive ? value : value.toLowerCase();
      for (int i = 0; i < all.length; i++) {
        Object o = getValue(all[i], c);
        // Null values never match.
        if (o == null)
          continue;
        String s = caseSensitive ? o.toString() : o.toString().toLowerCase();
        if (substring ? s.indexOf(wanted) != -1 : s.equals(wanted))
          v.addElement(all[i]);
      }
    }
    // The whole tree is covered, hidden entries included.
    for (int i = 0; i < all.length; i++)
      setSelected(all[i], v.contains(all[i]));
    repaintTable();
    if (v.size() == 0)
      return null;
    DjtTableEntry[] found = new DjtTableEntry[v.size()];
    v.copyInto(found);
    return found;
  }

  //------------------------------------------------------------------ mouse

  /** Returns the index of the visible column at x, or -1. */
  private int getColumnAt(int x) {
    // Hidden columns take no space. An x past the last visible column gives -1.
    int left = 0;
    for (int i = 0; i < categories.length; i++)
      if (categories[i].isVisible()) {
        left += getColumnWidth(i);
        if (x < left)
          return i;
      }
    return -1;
  }

  /** Returns the x position at which the column starts. */
  private int getColumnStart(int column) {
    int left = 0;
    for (int i = 0; i < column; i++)
      if (categories[i].isVisible())
        left += getColumnWidth(i);
    return left;
  }

  /** Returns the column whose right edge is near x, or -1. */
  private int getColumnEdgeAt(int x) {
    for (int i = 0; i < categories.length; i++)
      if (categories[i].isVisible() && Math.abs(getColumnStart(i) + getColumnWidth(i) - x) <= EDGE)
        return i;
    return -1;
  }

  /** Returns the entry shown at y, or null. */
  private DjtTableEntry getEntryAt(int y) {
    if (y < categoriesHeight)
      return null;
    // The + 1 skips the header in rows. Example: firstRow 10, header 20, rows 20, y 65 gives
    // rows[13].
    int r = firstRow + 1 + (y - categoriesHeight) / rowHeight;
    return r < rows.length ? rows[r] : null;
  }

  /**
   * Header: a click sorts a sortable column, a drag at a column edge resizes it, a popup trigger
   * shows the column's menu. Row: a click on the switch opens or closes the entry, a click in an
   * editable cell edits it in place, any other click selects the row; a popup trigger shows the
   * table menu. Every mouse event on a row goes to the listeners.
   */
  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    int id = e.getID();
    // Focus on press, so the arrow and page keys reach processKeyEvent.
    if (id == MouseEvent.MOUSE_PRESSED)
      requestFocus();
    if (e.getY() < categoriesHeight) {
      int column = getColumnAt(e.getX());
      if (id == MouseEvent.MOUSE_PRESSED) {
        // The edge press is remembered until the click, so a press on an edge never sorts, even
        // without a drag.
        resizeColumn = getColumnEdgeAt(e.getX());
        edgePressed = resizeColumn != -1;
      } else if (id == MouseEvent.MOUSE_RELEASED)
        resizeColumn = -1;
      // The popup trigger is tested on every event type, since platforms raise it on press or on
      // release.
      if (e.isPopupTrigger() && column != -1) {
        JPopupMenu m = categories[column].getPopupMenu();
        if (m instanceof DjtCategoryMenu)
          ((DjtCategoryMenu)m).updateMenu();
        if (m != null)
          m.show(this, e.getX(), e.getY());
      } else if (id == MouseEvent.MOUSE_CLICKED && column != -1 && !edgePressed
                 && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && categories[column].isSortable()) {
        // Sorts ascending unless this column is already sorted ascending, so repeated clicks
        // alternate the direction.
        categories[column].sort(sortCategory != categories[column] || !sortAscending);
      }
      // Header events never reach the table listeners.
      return;
    }
    DjtTableEntry entry = getEntryAt(e.getY());
    if (entry == null)
      return;
    DjtTableListener[] l = getListeners();
    for (int i = 0; i < l.length; i++)
      l[i].tableMouseEvent(entry, e);
    if (e.isPopupTrigger()) {
      // The row menu is made on first use and then reused for every entry.
      if (menu == null)
        menu = new DjtTableMenu(this);
      menu.setTableEntry(entry);
      menu.show(this, e.getX(), e.getY());
    } else if (id == MouseEvent.MOUSE_CLICKED && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
      rowClicked(entry, e);
  }

  private void rowClicked(DjtTableEntry entry, MouseEvent e) {
    int column = getColumnAt(e.getX());
    int x = e.getX() - getColumnStart(Math.max(column, 0));
    // x is measured from the column start. The switch is the INDENT just left of the name start.
    if (column == 0 && entry.hasChildren() && x >= getNameStart(entry) - INDENT && x < getNameStart(entry)) {
      if (entry.isOpen())
        close(entry, false);
      else
        open(entry, false);
      return;
    }
    // Only value columns can have an editor; the name column and -1 never do.
    DjtCategoryEditor editor = column > 0 ? categories[column].getEditor() : null;
    if (editor != null && entry.isValueEditable(column - 1)) {
      removeValueComponents();
      editor.setTableEntry(entry, column - 1, entry.getValueAt(column - 1));
      JComponent c = (JComponent)editor;
      // Example: index 15, firstRow 10, header 20, rows 20 gives y = 20 + 4 * 20 = 100.
      int y = categoriesHeight + (entry.getIndex() - 1 - firstRow) * rowHeight;
      // The editor gets at least its preferred width and stays inside the table.
      int w = Math.max(getColumnWidth(column), c.getPreferredSize().width);
      // Example: column start 300, editor preferred width 120, table width 380 gives x 260.
      c.setBounds(Math.max(0, Math.min(getColumnStart(column), getWidth() - w)), y, w, rowHeight);
      add(c);
      // Listed as a value component, so the next change of rows, columns or scroll position
      // removes it.
      valueComponents.addElement(c);
      c.revalidate();
      c.repaint();
      return;
    }
    // The new state is read before deselectAll. Without shift, a click on a selected row therefore
    // clears the selection. With shift, a click only adds an unselected row.
    boolean select = !entry.isSelected();
    if (!e.isShiftDown())
      deselectAll();
    if (select)
      selectEntry(entry);
    repaintTable();
  }

  /** Resizes a column while its edge is dragged and shows the resize cursor over an edge. */
  protected void processMouseMotionEvent(MouseEvent e) {
    super.processMouseMotionEvent(e);
    if (e.getID() == MouseEvent.MOUSE_DRAGGED && resizeColumn != -1) {
      // The width is the distance from the column start to the mouse, never less than 2 * EDGE.
      categories[resizeColumn].setPreferredWidth(Math.max(2 * EDGE, e.getX() - getColumnStart(resizeColumn)));
      fireTableSizeChange();
      fireTableCategoriesChange();
      repaint();
    } else if (e.getID() == MouseEvent.MOUSE_MOVED) {
      boolean edge = e.getY() < categoriesHeight && getColumnEdgeAt(e.getX()) != -1;
      setCursor(Cursor.getPredefinedCursor(edge ? Cursor.E_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
    }
  }

  /** The tooltip of the column or the entry under the mouse. */
  public String getToolTipText(MouseEvent e) {
    if (e.getY() < categoriesHeight) {
      int column = getColumnAt(e.getX());
      return column == -1 ? null : categories[column].getToolTipText();
    }
    DjtTableEntry entry = getEntryAt(e.getY());
    return entry == null ? null : entry.getToolTipText();
  }

  //------------------------------------------------------------------ painting

  private Font getHeaderFont(DjtCategory c) {
    // The column font comes first, then the table font, then 12 point bold Dialog.
    return c.getFont() != null ? c.getFont() : getFont() != null ? getFont() : new Font("Dialog", Font.BOLD, 12);
  }

  private Font getFont(DjtTableEntry e, int column) {
    if (categories[column].getFont() != null)
      return categories[column].getFont();
    // A column font overrides the entry's name and value fonts.
    return column == 0 ? e.getNameFont() : e.getValueFont();
  }

  private static String getText(Object v) {
    if (v == null)
      return "";
    if (v instanceof DjtTableComponent)
      v = ((DjtTableComponent)v).getTableReplacement();
    // Calendars use the default locale's date and time format.
    if (v instanceof Calendar)
      return DateFormat.getDateTimeInstance().format(((Calendar)v).getTime());
    return String.valueOf(v);
  }

  /** Paints the header, the rows and the grid, and places component values in their cells. */
  protected void paintComponent(Graphics g) {
    int w = getWidth();
    g.setColor(getBackground());
    g.fillRect(0, 0, w, getHeight());
    // Widths of columns without a preferred width scan every row, so they are taken once per paint.
    int[] starts = new int[categories.length], widths = new int[categories.length];
    // A hidden column still gets the start it would have, but adds no width.
    for (int i = 0, left = 0; i < categories.length; i++) {
      starts[i] = left;
      widths[i] = getColumnWidth(i);
      if (categories[i].isVisible())
        left += widths[i];
    }
    for (int i = 0; i < categories.length; i++)
      if (categories[i].isVisible())
        paintHeader(g, i, starts[i], widths[i]);
    int y = categoriesHeight;
    // Only rows starting within the height are painted. y ends below the last painted row and
    // bounds the vertical lines.
    for (int r = firstRow + 1; r < rows.length && y < getHeight(); r++, y += rowHeight) {
      DjtTableEntry e = rows[r];
      // The selection colour wins over the entry's background, which wins over the stripes. A null
      // result falls back to tableBackground[0].
      Color bg = e.isSelected() ? backgroundSelectionColor
                 : e.getBackground() != null ? e.getBackground() : tableBackground[r % 2];
      g.setColor(bg != null ? bg : tableBackground[0]);
      g.fillRect(0, y, w, rowHeight);
      for (int i = 0; i < categories.length; i++)
        if (categories[i].isVisible())
          paintCell(g, e, i, starts[i], y, widths[i]);
      if (horizontalLines) {
        g.setColor(Color.lightGray);
        g.drawLine(0, y + rowHeight - 1, w, y + rowHeight - 1);
      }
    }
    if (verticalLines) {
      g.setColor(Color.lightGray);
      for (int i = 0; i < categories.length; i++)
        if (categories[i].isVisible()) {
          // Each line is drawn on the last pixel of its column, from below the header to the end
          // of the painted rows.
          int x = starts[i] + widths[i] - 1;
          g.drawLine(x, categoriesHeight, x, y);
        }
    }
  }

  private void paintHeader(Graphics g, int column, int x, int w) {
    DjtCategory c = categories[column];
    g.setColor(getBackground());
    g.fill3DRect(x, 0, w, categoriesHeight, true);
    Icon icon = c.getIcon();
    if (icon != null) {
      // An icon replaces the header text, with its bottom GAP above the header's lower edge.
      icon.paintIcon(this, g, x + GAP, categoriesHeight - icon.getIconHeight() - GAP);
      return;
    }
    g.setFont(getHeaderFont(c));
    FontMetrics fm = g.getFontMetrics();
    g.setColor(getForeground() != null ? getForeground() : Color.black);
    // The baseline is set so the descent ends GAP above the header's lower edge.
    g.drawString(c.getName(), x + align(c.getAlignment(), w, fm.stringWidth(c.getName())),
                 categoriesHeight - fm.getDescent() - GAP);
  }

  /** Left offset of content of width cw in a cell of width w under the alignment. */
  private static int align(int alignment, int w, int cw) {
    // 512 centres, 16 aligns right leaving GAP, and anything else aligns left at GAP. Example:
    // cell 100, content 40 gives 30, 57 or 3.
    if (alignment == 512)
      return (w - cw) / 2;
    if (alignment == 16)
      return w - cw - GAP;
    return GAP;
  }

  private void paintCell(Graphics g, DjtTableEntry e, int column, int x, int y, int w) {
    DjtCategory c = categories[column];
    // The clipped copy keeps content inside the cell, and finally disposes of it even if painting
    // throws.
    Graphics cg = g.create(x, y, w, rowHeight);
    try {
      // A column background is not drawn on a selected row, so the selection colour shows.
      if (c.getBackground() != null && !e.isSelected()) {
        cg.setColor(c.getBackground());
        cg.fillRect(0, 0, w, rowHeight);
      }
      Color fg = e.getForeground();
      Color[] vc = e.getValueColors();
      // Priority is the selection text colour, then the entry's value colour for this column, then
      // the column's colour, then the entry's, then black.
      if (column > 0 && vc != null && vc.length >= column && vc[column - 1] != null)
        fg = vc[column - 1];
      else if (c.getForeground() != null)
        fg = c.getForeground();
      if (e.isSelected())
        fg = textSelectionColor;
      fg = fg != null ? fg : Color.black;
      cg.setFont(getFont(e, column));
      FontMetrics fm = cg.getFontMetrics();
      // Centres ascent minus descent in the row. Example: row 20, ascent 12, descent 3 gives 14.
      int base = (rowHeight + fm.getAscent() - fm.getDescent()) / 2;
      if (column == 0) {
        int left = getNameStart(e);
        if (e.hasChildren()) {
          Icon s = DjtIconList.getIcon(e.isOpen() ? DjtIconList.SWITCH_OPEN : DjtIconList.SWITCH_CLOSED);
          s.paintIcon(this, cg, left - INDENT, (rowHeight - s.getIconHeight()) / 2);
        }
        Icon icon = e.getIcon();
        if (icon != null) {
          icon.paintIcon(this, cg, left, (rowHeight - icon.getIconHeight()) / 2);
          left += icon.getIconWidth() + GAP;
        }
        cg.setColor(fg);
        cg.drawString(e.getDisplayName(), left, base);
        return;
      }
      Object v = e.getValueAt(column - 1);
      // Component values are not painted. They are laid over the cell as children, one pixel in on
      // each side, in table coordinates rather than cg's, and placed again on every paint.
      if (v instanceof JComponent) {
        JComponent comp = (JComponent)v;
        // Added once. removeValueComponents forgets them, so they are added again at the next
        // paint.
        if (!valueComponents.contains(comp)) {
          add(comp);
          valueComponents.addElement(comp);
        }
        comp.setBounds(x + 1, y + 1, w - 2, rowHeight - 2);
      } else if (v instanceof Icon) {
        Icon icon = (Icon)v;
        icon.paintIcon(this, cg, align(c.getAlignment(), w, icon.getIconWidth()), (rowHeight - icon.getIconHeight()) / 2);
      } else if (v instanceof Image) {
        Image image = (Image)v;
        // Width and height are -1 while the image loads. The table, as the observer, repaints when
        // the image arrives.
        cg.drawImage(image, align(c.getAlignment(), w, image.getWidth(this)), (rowHeight - image.getHeight(this)) / 2, this);
      } else {
        String s = getText(v);
        cg.setColor(fg);
        cg.drawString(s, align(c.getAlignment(), w, fm.stringWidth(s)), base);
      }
    } finally {
      cg.dispose();
    }
  }
}
