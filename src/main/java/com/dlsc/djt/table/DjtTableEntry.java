package com.dlsc.djt.table;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.util.DjtSort;
import com.dlsc.djt.util.DjtSortable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DjtTableEntry extends Component implements DjtSortable
{
  private        String           name             = "";
  private        String           displayName      = "";
  private        Icon             icon;
  private        Icon             openIcon;
  private        Object[]         values;
  private        int              sortBy           = Integer.MAX_VALUE;
  private        boolean          sortDirection    = true;
  private        boolean          sortingEnabled   = true;
  protected      DjtTableEntry    parent;
  protected      DjtTableEntry[]  children;
  private        boolean          open             = false;
  private        int              depth            = 0;
  private        DjtTable         table;
  private        Color            foreground       = Color.black;
  private        Color            background       = null;
  private        Color[]          valueColors;
  protected      boolean          selected         = false;
  protected      boolean          selectable       = true;
  private        boolean          draggable        = false;
  private        Font             nameFont         = null;
  private        Font             valueFont        = null;
  private        int              index            = -1;
  private        JMenu            menu;
  /** Registered change listeners */
  private        Vector           clients;
  /** Optional tool tip text */
  private        String           toolTipText      = null;
  private static Font[]           defaultFonts     = initFonts();
  /**
   * This shares the static default array. Writing into fonts[i] instead of assigning a new array
   * changes the fonts of every entry that still uses the default.
   */
  public         Font[]           fonts            = defaultFonts;

  public DjtTableEntry(String name, Icon icon, Object[] values)
  {
    super();

    // The name must not be null. displayName starts as the same string and can be changed on its
    // own later.
    if(name != null)
    {
      this.name        = name;
      this.displayName = name;
      this.values      = values;
      this.icon        = icon;
    }
    else
      throw new IllegalArgumentException("Table entry has no name!");
  }

  public DjtTableEntry(String name, Icon icon)
  {
    this(name, icon, null);
  }

  public DjtTableEntry(String name)
  {
    this(name, null, null);
  }

  /**
   * Global setting for tool tip text. If not null this text will be displayed as tool tip.
   *
   * @param   text   tool tip text.
   *
   * @see     #getToolTipText
   */
  public void setToolTipText(String text)
  {
    toolTipText = text;
  }

  /**
   * Query global tool tip text.
   *
   * @return   global tool tip text, if not <code>null</code>, this text is displayed as tool tip.
   *
   * @see #setToolTipText
   */
  public String getToolTipText()
  {
    return toolTipText;
  }

  /**
   * Add a <code>ChangeListener</code> to the table entry.
   *
   * @param   listener - The <code>ChangeListener</code> to add
   */
  public void addChangeListener(ChangeListener listener)
  {
    if(clients == null)
      clients = new Vector(2);

    clients.addElement(listener);
  }

  /**
   * Remove a <code>ChangeListener</code> from the table entry.
   *
   * @param   listener - the <code>ChangeListener</code> to remove
   */
  public void removeChangeListener(ChangeListener listener)
  {
    if(clients != null)
      clients.removeElement(listener);
  }

  /**
   * Notify all registered listeners. Each listener receives its own
   * <code>ChangeEvent</code> with this entry as source.
   */
  protected void fireStateChanged()
  {
    if(clients != null)
    {
      // A copy is walked, so a listener may add or remove listeners while it is told.
      Object[]     list  = clients.toArray();
      int          size  = list.length;

      for(int i=0; i<size; i++)
        ((ChangeListener)list[i]).stateChanged(new ChangeEvent(this));
    }
  }

  /**
   * Updates the UI of component values, of all children and of the menu.
   */
  public void updateUI()
  {
    if(values != null)
    {
      for(int i=0; i<values.length; i++)
      {
        if(values[i] instanceof JComponent)
        {
          ((JComponent)values[i]).updateUI();
        }
      }
    }

    if(children != null)
    {
      for(int i=0; i<children.length; i++)
        children[i].updateUI();
    }

    if(menu != null)
      menu.updateUI();
  }

  public void setMenu(JMenu menu)
  {
    this.menu = menu;
  }

  public JMenu getMenu()
  {
    return menu;
  }

  public void setNameFont(Font font)
  {
    nameFont = font;
  }

  public Font getNameFont()
  {
    // Fonts are picked by tree depth, and every entry at depth 3 or deeper shares the last font.
    // With the default table all four fonts are the same.
    if(nameFont==null)
      return fonts[Math.min(fonts.length - 1, getDepth())];
    else
      return nameFont;
  }

  private static Font[] initFonts()
  {
    Font[]     fonts                 = new Font[4];

    fonts[0] = new Font("Dialog", Font.PLAIN, 12);
    fonts[1] = new Font("Dialog", Font.PLAIN, 12);
    fonts[2] = new Font("Dialog", Font.PLAIN, 12);
    fonts[3] = new Font("Dialog", Font.PLAIN, 12);

    return fonts;
  }

  public void setValueFont(Font font)
  {
    valueFont = font;
  }

  public Font getValueFont()
  {
    if(valueFont != null)
      return valueFont;
    else
      return fonts[Math.min(fonts.length - 1, getDepth())];
  }

  public void setFont(Font font)
  {
    setNameFont(font);
    setValueFont(font);
  }

  /**
   * @return   true, if entry is selectable, false otherwise
   */
  public boolean isSelectable()
  {
    return selectable;
  }

  /**
   * Changes selectability of entry. A non-selectable entry ignores select() and deselect().
   *
   * @param   selectable   false for not selectable
   */
  public void setSelectable(boolean selectable)
  {
    this.selectable = selectable;
  }

  /**
   * @return   true, if entry is draggable, false otherwise
   */
  public boolean isDraggable()
  {
    return draggable;
  }

  /**
   * Changes draggability of entry.
   *
   * @param   draggable   false for not draggable
   */
  public void setDraggable(boolean draggable)
  {
    this.draggable = draggable;
  }

  /**
   * @return   true, if entry is selected, false otherwise
   */
  public boolean isSelected()
  {
    return selected;
  }

  /**
   * Checks the entry for the passed column. Always true here; subclasses may override.
   *
   * @param   number   column to check values in
   * @return   true
   */
  public boolean isValid(int number)
  {
    return true;
  }

  /**
   * Select entry and awaken registered <code>ChangeListener</code> objects.
   */
  public void select()
  {
    if(selectable && !selected)
    {
      selected = true;
      fireStateChanged();
    }
  }

  /**
   * Deselect entry and awaken registered <code>ChangeListener</code> objects.
   */
  public void deselect()
  {
    if(selectable && selected)
    {
      selected = false;
      fireStateChanged();
    }
  }

  /**
   * @param   foreground   foreground color to set
   */
  public void setForeground(Color foreground)
  {
    this.foreground = foreground;
  }

  /**
   * @return   foreground color
   */
  public Color getForeground()
  {
    return foreground;
  }

  /**
   * @param   background   background color to set
   */
  public void setBackground(Color background)
  {
    this.background = background;
  }

  /**
   * @return   background color
   */
  public Color getBackground()
  {
    return background;
  }

  /**
   * Set colors for values.
   *
   * @param   colors   array of colors or null, that has one color for each table value.
   */
  public void setValueColors(Color[] colors)
  {
    valueColors = colors;
  }

  /**
   * Returns colors for values.
   *
   * @return   array of colors or null, that has one color for each table value
   * @see      #setValueColors
   */
  public Color[] getValueColors()
  {
    return valueColors;
  }

  /**
   * Sets the table of this entry and of all its children.
   * This method is used only internally.
   */
  protected void setTable(DjtTable table)
  {
    this.table = table;

    if(children != null)
    {
      for(int i=0; i<children.length; i++)
        children[i].setTable(table);
    }
  }

  /**
   * Returns the table this entry belongs to.
   */
  public DjtTable getTable()
  {
    return table;
  }

  /**
   * Sets the entry name; null is ignored.
   *
   * @param   name   entry name
   */
  public void setName(String name)
  {
    if(name != null)
      this.name = name;
  }

  /**
   * Returns the name of the entry.
   *
   * @return   entry name
   */
  public String getName()
  {
    return name;
  }

  /**
   * The display name is the String that is displayed in the table in the first column. It does not have to be unique.
   *
   * @param   name   name of the entry that is displayed in the table
   */
  public void setDisplayName(String name)
  {
    displayName = name;
  }

  /**
   * The display name is the String that is displayed in the table in the first column. It does not have to be unique.
   *
   * @return   entry name that is displayed in the table
   */
  public String getDisplayName()
  {
    return displayName;
  }

  /**
   * Analyzes if entry is open, has children etc.
   *
   * @return   icon used for tree display
   */
  public Icon getIcon()
  {
    // The open icon is used only while the entry is open. Without custom icons, the icon list's
    // built-in icons tell an open folder, a closed folder and a leaf apart.
    if(open && openIcon != null)
      return openIcon;
    else
    {
      if(icon != null)
        return icon;
      else
      {
        if(hasChildren())
        {
          if(open)
            return DjtIconList.getIcon(DjtIconList.FOLDER_OPEN);
          else
            return DjtIconList.getIcon(DjtIconList.FOLDER_CLOSED);
        }
        else
          return DjtIconList.getIcon(DjtIconList.LEAF);
      }
    }
  }

  /**
   * Set icon for display of an item.
   *
   * @param   icon   icon to display when the item is not opened.
   */
  public void setIcon(Icon icon)
  {
    this.icon = icon;
  }

  /**
   * Set icon for display of an item.
   *
   * @param   openIcon   icon to display when the item is opened.
   */
  public void setOpenIcon(Icon openIcon)
  {
    this.openIcon = openIcon;
  }

  /**
   * @return   icon that was set using setOpenIcon(Icon)
   */
  public Icon getOpenIcon()
  {
    return openIcon;
  }

  /**
   * Tell the table that the entry or its values have changed. It is necessary to paint the entry
   * in the next cycle.
   */
  public void repaint()
  {
    if(table != null)
      table.repaint();
  }

  /**
   * Sets the single value of the entry; the values array is replaced by an array of length one.
   *
   * @param   value   value at column 0
   */
  public void setValue(Object value)
  {
    // Identity, not equals(), decides whether this counts as a change. An equal but distinct
    // object still replaces the array, repaints and fires an event. The whole array is replaced
    // even when it held several values, so every column after 0 is dropped.
    if(values == null || values.length == 0 || values[0] != value)
    {
      Object[] previous = values;

      values    = new Object[1];
      values[0] = value;

      // A component value the table placed must go when it is replaced.
      if(table   != null &&     // if table already exists
         previous != null && previous.length > 0 &&
         previous[0] instanceof JComponent)
      {
        // remove values contained in table because they have changed
        table.removeValueComponents();
      }

      repaint();
      fireStateChanged();
    }
  }

  public void setValues(Object[] values)
  {
    setValues(values, true);
  }

  /**
   * Sets values for entry.
   *
   * @param   values     values to set.
   * @param   fireEvent  If true, a ChangeEvent is fired notifiying listeners
   *                     of the attribute value change.
   */
  public void setValues(Object[] values, boolean fireEvent)
  {
    // Values count as changed when the old array was null, the new array is null, the lengths
    // differ, or any slot holds a different object by identity. Passing the same array instance
    // that is already stored never counts as a change.
    boolean         changed = false;

    if(this.values == null)                             // if no previous value, then always set
    {
      this.values = values;
      changed     = true;
    }
    else
    {
      Object[]        previousValues = this.values;

      // The caller's array is stored without copying, so later writes into it by the caller change
      // this entry without a repaint or event.
      this.values = values;

      if(values == null)                              // now null?
        changed = true;
      else                                            // not null:
      {
        if(values.length == previousValues.length)      // maybe same length and values
        {
          for(int i=0; i<values.length; i++)
          {
            if(values[i] != previousValues[i])
            {
              changed = true;

              break;                                      // stop at changed value
            }
          }
        }
        else                                            // not same length?
          changed = true;
      }
    }

    if(changed)
    {
      // Component values that the table already placed are dropped so it can rebuild them for the
      // new values. This happens even when fireEvent is false.
      if(table != null)                               // if table already exists
        table.removeValueComponents();

      repaint();

      if(fireEvent)
        fireStateChanged();
    }
  }

  public Object[] getValues()
  {
    return values;
  }

  /**
   * Returns the value in a single column.
   *
   * @param   column   column number for which value is queried
   * @return   value in column, if available, null otherwise
   */
  public Object getValueAt(int column)
  {
    if(values != null && values.length > column)
      return values[column];
    else
      return null;
  }

  /**
   * Sets the value in a single column. The values array is enlarged
   * to (column + 1) length if it is shorter.
   *
   * @param   column   column number for which value is set
   * @param   value    value to set
   */
  public void setValueAt(int column, Object value)
  {
    // A null array gets length column + 1. A negative column makes this line or the indexing below
    // throw an exception.
    if(values == null)
      values = new Object[column + 1];

    if(column >= values.length)
    {
      // create bigger values array
      Object[]      newValues = new Object[column + 1];

      // Growing keeps the old values at their indexes. New slots stay null, and getValueAt returns
      // null for them.
      System.arraycopy(values, 0, newValues, 0, values.length);
      values = newValues;
    }

    if(values[column] != value)
    {
      Object previous = values[column];

      values[column] = value;

      // A component value the table placed must go when it is replaced.
      if(table   != null &&         // if table already exists
         previous instanceof JComponent)
      {
        // remove values contained in table because they have changed
        table.removeValueComponents();
      }

      repaint();
      fireStateChanged();
    }
  }

  public void setValueFor(String titleName, Object value)
  {
    if(table != null)
    {
      // table.indexOf counts the name column as index 0, while values[0] belongs to the first
      // value column, hence column - 1. The name column holds no value.
      int         column = table.indexOf(titleName);

      if(column > 0)
        setValueAt(column-1, value);
    }
  }

  public Object getValueFor(String titleName)
  {
    if(table != null)
    {
      int         column = table.indexOf(titleName);

      if(column > 0)
        return getValueAt(column-1);
    }

    return null;
  }

  /**
   * Returns true if the value at column is editable.
   *
   * @param   column   column number for which value is queried
   * @return   true, if value in column is editable, false otherwise.
   */
  public boolean isValueEditable(int column)
  {
    return true;
  }

  /**
   * Used for graphic depiction. Must correspond to tree structure
   * and only be set by the parent.
   *
   * @param   depth   new depth to be set
   */
  protected void setDepth(int depth)
  {
    this.depth = depth;

    if(children != null)
    {
      for(int i=0; i<children.length; i++)
        children[i].setDepth(depth+1);
    }
  }

  /**
   * Used for graphic depiction.
   *
   * @return   depth of the entry in the tree
   */
  public int getDepth()
  {
    return depth;
  }

  /**
   * Health check, if  child entry to be added etc.
   *
   * @param   entry   child entry to check.
   * @return   true, if entry is accepted, false otherwise.
   */
  public boolean isAcceptingChildEntry(DjtTableEntry entry)
  {
    return true;
  }

  public void setParent(DjtTableEntry parent)
  {
    this.parent = parent;

    if(parent != null)
    {
      // If this entry moves to a parent that belongs to a different table, the old table drops it
      // before this entry takes over the parent's table. Setting the depth also renumbers the
      // depth of the whole subtree.
      if(table != null && parent.getTable() != table)
      {
        // old entries must be removed first
        table.removeEntry(this);
      }

      setDepth(parent.getDepth() + 1);
      setTable(parent.getTable());
    }
    else
      setDepth(0);
  }

  public DjtTableEntry getParentEntry()
  {
    return parent;
  }

  /**
   * @param   entry   entry to be checked.
   * @return   true, if entry is a parent of this one, false otherwise.
   */
  public boolean isParentEntry(DjtTableEntry entry)
  {
    DjtTableEntry   e = parent;

    while(e != null)
    {
      if(e == entry)
        return true;

      e = e.getParentEntry();
    }

    return false;
  }

  public void setChildren(DjtTableEntry[] children)
  {
    boolean         wasOpen = false;

    // If this entry is open, it is closed in the table before its children change and reopened
    // afterwards. That way the table's visible rows are rebuilt from the new child list rather
    // than the old one.
    if(table != null)
    {
      if(open)
      {
        wasOpen = true;
        table.close(this, false);
      }
    }

    this.children = children;

    // Null slots are only reported and are still kept in the array. hasChildren still returns true
    // for such an array, and a later recursive call like updateUI or setDepth will throw on a null
    // slot.
    if(children != null)
    {
      for(int i=0; i<children.length; i++)
      {
        if(children[i] != null)
          children[i].setParent(this);
        else
        {
          System.err.println("DjtTableEntry:setChildren()");
          System.err.println("  One of the children entries passed to method is 'null'");
        }
      }

      if(table != null)
      {
        if(wasOpen)
          table.open(this, false);

        repaint();    // usually only necessary, if the number has changed
      }
      
      // sortAgain only runs when children is non-null, unlike the add methods, which always call
      // it.
      sortAgain();
    }
  }

  /**
   * Adds one child entry.
   *
   * @param   childEntry   new child entry to add.
   */
  public void addChild(DjtTableEntry childEntry)
  {
    if(childEntry != null)
    {
      boolean         wasOpen = false;

      if(table != null)
      {
        if(open)
        {
          wasOpen = true;
          table.close(this, false);
        }
      }

      // The same child can be added twice. This method does not remove the child from a previous
      // parent's array.
      if(children == null)
      {
        children    = new DjtTableEntry[1];
        children[0] = childEntry;
      }
      else                                          // enlarge array
      {
        int           length      = children.length;
        DjtTableEntry[]   newChildren = new DjtTableEntry[length+1];

        System.arraycopy(children, 0, newChildren, 0, length);

        newChildren[length] = childEntry;
        children            = newChildren;
      }

      childEntry.setParent(this);

      if(table != null)
      {
        if(wasOpen)
          table.open(this, false);

        repaint();    // usually only necessary, if the number has changed
      }
    }
    
    sortAgain();
  }

  /**
   * Adds several children entries.
   *
   * @param   children   new children entries to add.
   */
  public void addChildren(DjtTableEntry[] children)
  {
    boolean         wasOpen = false;

    if(table != null)
    {
      if(open)
      {
        wasOpen = true;
        table.close(this, false);
      }
    }

    if(children != null)
    {
      int           length      = children.length;

      for(int i=0; i<length; i++)
      {
        // Every element must be non-null, or this throws after the entry may already have been
        // closed in the table. When this entry had no children, the caller's array itself becomes
        // the children array.
        children[i].setParent(this);
      }

      if(this.children != null)
      {
        // add new entries at end of children array
        int           oldLength   = this.children.length;
        DjtTableEntry[]   newChildren = new DjtTableEntry[oldLength+length];

        System.arraycopy(this.children, 0, newChildren, 0, oldLength);
        System.arraycopy(children, 0, newChildren, oldLength, length);
        this.children = newChildren;
      }
      else
        this.children = children;

      if(table != null)
      {
        if(wasOpen)
          table.open(this, false);

        repaint();    // usually only necessary, if the number has changed
      }
    }

    sortAgain();
  }
  
  /**
   * Adds several children entries at given position.
   *
   * @param   children   new children entries to add.
   * @param   pos        position at which children entries are added.
   */
  public void addChildrenAt(DjtTableEntry[] children, int pos)
  {
    // pos is clamped to 0..children.length, so out-of-range positions insert at the start or the
    // end instead of throwing.
    int               p = Math.max(0, pos);
    boolean           wasOpen = false;

    if(table != null)
    {
      if(open)
      {
        wasOpen = true;
        table.close(this, false);
      }
    }

    if(children != null)
    {
      int           length      = children.length;

      for(int i=0; i<length; i++)
      {
        children[i].setParent(this);
      }

      if(this.children != null)
      {
        p = Math.min(p, this.children.length);

        int           oldLength   = this.children.length;
        DjtTableEntry[]   newChildren = new DjtTableEntry[oldLength+length];

        System.arraycopy(this.children, 0, newChildren, 0, p);
        System.arraycopy(children, 0, newChildren, p, length);
        System.arraycopy(this.children, p, newChildren, p+length, oldLength - p);
        this.children = newChildren;
      }
      else
        this.children = children;
    }

    if(table != null)
    {
      if(wasOpen)
        table.open(this, false);

      repaint();    // usually only necessary, if the number has changed
    }
    
    sortAgain();
  }

  /**
   * Add entry as child at given position.
   *
   * @param   childEntry   child entry to be added.
   * @param   pos          position at which childEntry will be inserted.
   */
  public void addChildAt(DjtTableEntry childEntry, int pos)
  {
    if(childEntry != null)
    {
      boolean         wasOpen = false;

      if(table != null)
      {
        if(open)
        {
          wasOpen = true;
          table.close(this, false);
        }
      }

      childEntry.setParent(this);

      if(children == null)
      {
        children    = new DjtTableEntry[1];
        children[0] = childEntry;
      }
      else                                          // enlarge array
      {
        pos = Math.max(0, Math.min(pos, children.length));

        int             length      = children.length;
        DjtTableEntry[] newChildren = new DjtTableEntry[length+1];

        System.arraycopy(children, 0, newChildren, 0, pos);
        System.arraycopy(children, pos, newChildren, pos+1, length - pos);

        newChildren[pos]    = childEntry;
        children            = newChildren;
      }

      if(table != null)
      {
        if(wasOpen)
          table.open(this, false);

        repaint();    // usually only necessary, if the number has changed
      }
    }
    
    sortAgain();
  }

  /**
   * Removes one child entry.
   *
   * @param   childEntry   child entry to be removed.
   */
  public void removeChild(DjtTableEntry childEntry)
  {
    if(children != null)
    {
      if(childEntry != null)
      {
        boolean         wasOpen = false;

        if(table != null)
        {
          if(open)
          {
            wasOpen = true;
            table.close(this, false);
          }
        }

        // This needs at least one child, which the null check above ensures. If childEntry is not
        // found, the array is left unchanged, and the removed child keeps its parent, table and
        // depth.
        int             length      = children.length;    // shrink the array by one
        DjtTableEntry[]     newChildren = new DjtTableEntry[length-1];
        boolean         found       = false;

        for(int i=0; !found && i<length; i++)
        {
          if(children[i] == childEntry)
          {
            found = true;

            System.arraycopy(children, 0, newChildren, 0, i);
            System.arraycopy(children, i+1, newChildren, i, length - 1 - i);

            children = newChildren;
          }
        }

        // An empty array is turned back into null so that hasChildren reports false.
        if(children.length == 0)
          children = null;

        if(table != null)
        {
          if(wasOpen)
            table.open(this, false);

          repaint();    // usually only necessary, if the number has changed
        }
      }
      else
        throw new IllegalArgumentException("DjtTableEntry:removeChild():" +
                                           "no child passed to method. childEntry == null!");
    }
  }

  public void removeAllChildren()
  {
    // The children's parent links are left in place. An open entry is closed in the table first
    // and opened again, as removeChild does, so the children's rows go.
    boolean         wasOpen = table != null && open;

    if(wasOpen)
      table.close(this, false);
    children = null;
    if(wasOpen)
      table.open(this, false);
    repaint();
  }

  /**
   * Returns true, if the entry has children.
   *
   * @return   true, if entry has children, false otherwise.
   */
  public boolean hasChildren()
  {
    // This tests only whether the array is non-null, not whether it has any elements. addChildren
    // with an empty array makes this return true.
    if(children != null)
      return true;
    else
      return false;
  }

  /** @return array of children */
  public DjtTableEntry[] getChildren()
  {
    return children;
  }

  /**
   * Marks the entry as open. Used mainly internally.
   */
  protected void open()
  {
    open = true;
  }

  /**
   * Marks the entry as closed. Used mainly internally.
   */
  protected void close()
  {
    open = false;
  }

  /**
   * @return   true, if open, false otherwise.
   */
  public boolean isOpen()
  {
    return open;
  }

  /**
   * Returns true if all parents of the entry are open.
   *
   * @return   true, if all parents are open, false otherwise.
   */
  public boolean parentsAreOpen()
  {
    // True for a root entry. Otherwise every ancestor up to the root must be open.
    boolean         b = true;
    DjtTableEntry   p = parent;

    if(p != null)
    {
      do
      {
        if(!p.isOpen())
        {
          b = false;
          break;
        }
        else
          p = p.getParentEntry();
      }
      while(p != null);
    }

    return b;
  }

  /**
   * Index at which the entry can be found in the corresponding table.
   *
   * @param   index   index to set
   */
  protected void setIndex(int index)
  {
    this.index = index;
  }

  /**
   * Index at which the entry can be found in the corresponding table.
   *
   * @return   index entry
   */
  public int getIndex()
  {
    return index;
  }

  /**
   * Enables or disables sorting of this entry's children.
   *
   * @param   b   true, if entry sorting is enabled
   */
  public void setSortingEnabled(boolean b)
  {
    sortingEnabled = b;
  }

  /**
   * @return   true, if entry sorting is enabled
   */
  public boolean getSortingEnabled()
  {
    return sortingEnabled;
  }

  /**
   * Sorts the children again with the current sort column and direction,
   * e.g. after entries were inserted.
   */
  public void sortAgain()
  {
    // only if a sort column has been set
    if(sortBy != Integer.MAX_VALUE)
      setSortBy(getSortBy(), getSortDirection());
  }

  /**
   * Used for sorting using objects' compareTo() method.
   *
   * @param   sortBy        column index
   * @param   sortDirection true, if ascending, false otherwise
   */
  public void setSortBy(int sortBy, boolean sortDirection)
  {
    // When sorting is disabled, the call does nothing: sortBy and sortDirection keep their old
    // values and nothing below this entry is sorted.
    if(sortingEnabled)
    {
      this.sortBy   = sortBy;
      this.sortDirection = sortDirection;

      if(children != null)
      {
        int           length = children.length;

        // Children are sorted recursively before this level is sorted. Each child stores the same
        // column and direction, so its own later insertions call sortAgain with matching settings.
        for(int i=0; i<length; i++)
        {
          if(children[i] != null)
            children[i].setSortBy(sortBy, sortDirection);
        }

        // Integer.MAX_VALUE means no sort column has been chosen. The settings are still passed
        // down, but no reordering happens.
        if(sortBy != Integer.MAX_VALUE)
          DjtSort.qsort(children, sortDirection);
      }

      repaint();      // usually only necessary, if sorting has changed
    }
  }

  public int getSortBy()
  {
    return sortBy;
  }

  public boolean getSortDirection()
  {
    return sortDirection;
  }

  /**
   * Order of two entries for DjtSort. A positive result puts this entry after o in ascending
   * order, so a larger value sorts later. sortBy == -1 compares display names and any other column
   * compares values[sortBy]. If either entry has no values array, or either array is too short for
   * the column, the result is 0 and the pair counts as equal.
   */
  public int compareTo(DjtSortable o)
  {
    int           result = 0;
    Object[]      otherValues;

    // Icon and Image values, further down, always give -1, so they have no defined order among
    // themselves.
    if(sortBy == -1)
    {
      // Display names that both parse as whole numbers compare by number, so "9" comes before
      // "10". If either name does not parse, both fall back to plain String ordering, where "10"
      // comes before "9".
      try
      {
        //try numbers first
        int       i = new Integer(((DjtTableEntry)o).getDisplayName()).intValue();
        int       j = new Integer(displayName).intValue();

        if(j > i)
          result = 1;
        else
          if(i > j)
            result = -1;
          else
            result = 0;
      }
      catch(NumberFormatException e)
      {
        //sort alphabetically now!
        result = displayName.compareTo(((DjtTableEntry)o).getDisplayName());
      }
    }
    else
    {
      otherValues = ((DjtTableEntry)o).getValues();

      if(otherValues != null && values != null)
      {
        // Entries may have fewer values than the sort column requires.
        if(otherValues.length > sortBy &&
           values.length      > sortBy)
        {
          // The type of this entry's value picks the comparison, and the other value is cast to
          // the same type. A type mismatch or a null value leads to -1 in the catch blocks below.
          // So comparing with mixed types or nulls is not symmetric: a.compareTo(b) and
          // b.compareTo(a) can both be -1.
          try
          {
            // Try to sort as numbers, if possible.
            if(values[sortBy] instanceof Number)
            {
              double      first  = ((Number)otherValues[sortBy]).doubleValue();
              double      second = ((Number)values[sortBy]).doubleValue();

              if(second > first)
                result = 1;
              else
                if(first > second)
                  result = -1;
                else
                  result = 0;
            }
            else
            if(values[sortBy] instanceof String)
              result = ((String)values[sortBy]).compareTo((String)otherValues[sortBy]);
            else
            if(values[sortBy] instanceof Icon)
              result = -1;
            else
            if(values[sortBy] instanceof Image)
              result = -1;
            else
            // compare calendars by time
            if(values[sortBy] instanceof Calendar)
            {
              // Calendars are compared by their moment in time, so two calendars for the same
              // instant give 0 even if their time zones differ.
              Calendar  first  = (Calendar)otherValues[sortBy];
              Calendar  second = (Calendar)values[sortBy];

              if(second.after(first))
                result = 1;
              else
                if(first.after(second))
                  result = -1;
                else
                  result = 0;
            }
            else
              result = values[sortBy].toString().compareTo(otherValues[sortBy].toString());
          }
          catch(ClassCastException e)
          {
            // incompatible types
            result = -1;
          }
          catch(NullPointerException e)
          {
            // null value
            result = -1;
          }
        }
      }
    }

    return result;
  }  
}
