package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtColorLegendListener;
import com.dlsc.djt.DjtColorManager;
import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.action.DjtAbstractAction;
import com.dlsc.djt.table.DjtCategory;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableAdapter;
import com.dlsc.djt.table.DjtTableEntry;
import com.dlsc.djt.util.DjtInterval;
import com.dlsc.djt.util.DjtOnOffListener;
import com.dlsc.djt.util.DjtOnOffThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* A component with various visualizations of schedules (gantt charts).
*
* a sheet consists of 3 graphical elements: time line, diagram table
* (with row descriptions), diagram panel (with time area and diagrams).
* And it optionally has an icon.
*
*/
public class DjtSheet extends JSplitPane implements DjtOnOffListener, DjtColorLegendListener
{
  // the time line object
  private DjtTimeLine timeLine;
  // the diagram table
  private DjtTable table;
  // the diagram panel
  private DjtDiagramPanel diagramPanel;
  // an optional icon (nullable)
  private Icon icon;
  // the parent gantt chart component
  private DjtGanttChart gc;
  // the name
  private String name;
  // contains right component elements
  protected Right right;
  // contains the table, the scroll bar substitute and the table mode scroll bar
  private DjtComponent left;
  // placeholder below the table with the height of the horizontal scroll bar
  private Substitute scrollBarSubstitute;
  // performs automatic resizing of the left component
  private boolean automaticResize = true;
  // the scrollbars
  private JScrollBar hBar,vBar;
  // an optional list with actions
  private Vector actions;
  // a thread for changing the state of entries
  private DjtOnOffThread highlightThread;
  // an optional drop interface
  private DjtDropInterface dropInterface;
  // some optional menus
  private JMenu[] menus = null;
  // the optional color manager
  private DjtColorManager colorManager;
  // is the cursor currently displayed as wait cursor?
  private boolean isShowingWaitCursor = false;
  // listeners for drop events
  private Vector dropListener;
  // listeners for resize events
  private Vector resizeListener;
  // the entries that are highlighted
  private Vector highlightedEntries = new Vector();
  // the delay for the highlighting thread
  private int highlightDelay = 400;
  // the duration for the highlighting thread
  private int highlightDuration = -1;
  // the scroll bar of the table in table mode
  protected JScrollBar tableModeScrollBar = new JScrollBar();

  /**
  * Constructs a new sheet.
  *
  * @param name The sheet name.
  * @param icon An icon to overtake for this sheet, can be null.
  * @param diagrams The diagrams to plot in this sheet, can be null.
  * @param startCalendar The starting time point.
  * @param endCalendar The ending time point.
  * @param unit The length of a time unit.
  * @param table An optional table object that is used instead of an instance of <code>DjtTable</code>,
  * can be null.
  * @see #setDiagrams 
  */
  public DjtSheet(String name,Icon icon,DjtDiagram[] diagrams,
    Calendar startCalendar, Calendar endCalendar,
    long unit, DjtTable table)
  {
    super(JSplitPane.HORIZONTAL_SPLIT, true);
    // The Calendar variant passes 0, 0 for start and end; they are ignored when startCalendar is
    // non-null.
    setupSheet(name, icon, diagrams, startCalendar, endCalendar, 0, 0,
      unit, table);
  }

  /**
  * Constructs a new sheet.
  *
  * @param name     The sheet name.
  * @param icon An icon to overtake for this sheet, can be null.
  * @param diagrams The diagrams to plot in this sheet, can be null.
  * @param start    The starting time point.
  * @param end      The ending time point.
  * @param unit     The length of a time unit.
  * @param table An optional table object that is used instead of an instance of <code>DjtTable</code>,
  * can be null.
  * @see #setDiagrams
  */
  public DjtSheet(String name, Icon icon, DjtDiagram[] diagrams,
    long start, long end, long unit, DjtTable table)
  {
    super(JSplitPane.HORIZONTAL_SPLIT, true);
    // Null calendars make createTimeLine count the range in days from the current time.
    setupSheet(name, icon, diagrams, null, null, start, end, unit, table);
  }

  /**
  * Constructs a new sheet containing diagrams and their associated entries
  * without an icon.
  *
  * @param name The sheet name.
  * @param diagrams The diagrams to plot in this sheet.
  * @param startCalendar The starting time point.
  * @param endCalendar The ending time point.
  * @param unit The length of a time unit.
  * @see #setDiagrams
  */
  public DjtSheet(String name,DjtDiagram[] diagrams,
    Calendar startCalendar, Calendar endCalendar, long unit)
  {
    this(name, null, diagrams, startCalendar, endCalendar, unit, null);
  }

  /**
  * Basic constructor.
  *
  * @param name The sheet name.
  * @param diagrams The diagrams to plot in this sheet.
  * @param start The starting time point.
  * @param end The ending time point.
  * @param unit The length of a time unit.
  * @see #setDiagrams
  */
  public DjtSheet(String name, DjtDiagram[] diagrams, long start, long end, long unit)
  {
    this(name, null, diagrams, start, end, unit, null);
  }

  /**
  * Constructs a new sheet containing no diagrams.
  *
  * @param name The sheet name.
  * @param icon An icon to overtake for this sheet, can be null.
  * @param startCalendar The starting time point.
  * @param endCalendar The ending time point.
  * @param unit The length of a time unit.
  * @see #setDiagrams
  */
  public DjtSheet(String name, Icon icon, 
    Calendar startCalendar, Calendar endCalendar,
    long unit)
  {
    this(name, icon, null, startCalendar, endCalendar, unit, null);
  }

  /**
  * Basic constructor.
  *
  * @param name The sheet name.
  * @param icon An icon to overtake for this sheet, can be null.
  * @param start The starting time point.
  * @param end The ending time point.
  * @param unit The length of a time unit.
  * @see #setDiagrams
  */
  public DjtSheet(String name, Icon icon, long start, long end, long unit)
  {
    this(name, icon, null, start, end, unit, null);
  }


  /**
  * Constructs a new Gantt sheet.
  *
  * @param name The sheet name.
  * @param startCalendar The starting time point.
  * @param endCalendar The ending time point.
  * @param unit The length of a time unit.
  * @param table An optional table object that is used instead of an instance of <code>DjtTable</code>,
  * can be null.
  * @see #setDiagrams
  */
  public DjtSheet(String name, Calendar startCalendar, Calendar endCalendar,
    long unit, DjtTable table)
  {
    this(name, null, null, startCalendar, endCalendar, unit,
      table);
  }

  /**
  * Basic constructor.
  *
  * @param name The sheet name.
  * @param start The starting time point.
  * @param end The ending time point.
  * @param unit The length of a time unit.
  * @see #setDiagrams
  */
  public DjtSheet(String name, long start, long end, long unit)
  {
    this(name, null, null, start, end, unit, null);
  }
   
  /**
  * Constructs a new sheet containing these diagrams.
  *
  * @param name The sheet name.
  * @param diagrams The diagrams to plot in this sheet.
  * @see #setDiagrams
  */
  public DjtSheet(String name,DjtDiagram[] diagrams)
  {
    // 0..240 with unit 24 gives a ten-day range starting now.
    this(name, diagrams, 0, 240, 24);
  }

  /**
  * Constructs a new sheet without any diagrams.
  * @param name The name of this sheet.
  * @see #setDiagrams
  */
  public DjtSheet(String name)
  {
    // Same ten-day default range, with no diagrams and the default table.
    this(name, null, null, 0, 240, 24, null);
  }

  /**
  * Cleanup for removed sheets.
  */
  public void destroy()
  {
    // hightlight thread
    DjtOnOffThread thread = getHighlightThread();
    if(thread != null)
    {
      // The thread is stopped, and then its listeners are dropped so it no longer refers to the
      // entries or this sheet.
      thread.stopThread();
      thread.set((DjtOnOffListener[])null);
    }
    // real-time mode
    if(timeLine != null)
      timeLine.setRealTimeMonitoring(false, 1000);
    // colour legend
    if(colorManager != null)
      colorManager.getColorLegend().removeColorLegendListener(this);
    // actions
    if(actions != null)
    {
      for(int i = 0; i < actions.size(); i++)
      {
        Action action = (Action)actions.elementAt(i);
        // Only DjtAbstractAction instances know their sheet; clearing it mirrors addAction.
        if(action instanceof DjtAbstractAction)
          ((DjtAbstractAction)action).setSheet(null);
      }
    }
  }

  /**
  * Add an action to this sheet.
  */
  public void addAction(Action action)
  {
    if(actions == null)
      actions = new Vector();

    actions.addElement(action);

    // Actions of other types are stored but never told about the sheet.
    if(action instanceof DjtAbstractAction)
      ((DjtAbstractAction)action).setSheet(this);
  }

  /**
  * Remove an action from this sheet.
  */
  public void removeAction(Action action)
  {
    if(actions == null)
      return;

    actions.removeElement(action);
    // The vector is dropped when it empties, so getActions returns null rather than an empty
    // array.
    if(actions.size() == 0)
      actions = null;

  }

  /**
  * Return an array of all actions registered with this sheet.
  * can be null.
  */
  public Action[] getActions()
  {
    if(actions != null)
    {
      // The caller gets a copy; changing the array does not change the registered actions.
      Action[] actionArray = new Action[actions.size()];
      actions.copyInto(actionArray);
      return actionArray;
    }else
      return null;
  }

  /**
  * Sets the color manager to be used to colorize entries.
  * The manager must be of the type that will be used in conjunction with diagram entries
  * that return the color identifier via the <code>getColor</code> method.
  * When you set the color manager in this manner, then the ColorLegendListener
  * automatically forwarded to us from the color legend, and the canvas will repaint on
  * color changes.
  * There is a similar method in the gantt chart class; if you don't use a gantt chart,
  * and just embed this class directly into your application, then use this method.
  *
  * @param colorManager A <code>DjtColorManager</code> instance, or null.
  * @see DjtColorManager
  * @see #getColorManager
  */
  public void setColorManager(DjtColorManager colorManager)
  {
    // the earlier manager's legend no longer repaints this sheet
    if(this.colorManager != null)
      this.colorManager.getColorLegend().removeColorLegendListener(this);
    this.colorManager = colorManager;

    // This sheet registers with the manager's legend so legend changes repaint it. With a null
    // manager, getColorManager falls back to the gantt chart's.
    if(colorManager != null)
      colorManager.getColorLegend().addColorLegendListener(this);
  }

  /**
  * Set/unset the state of whether this sheet is displaying the
  * cursor in wait state.
  *
  * @param isShowingWaitCursor Shall we show the wait cursor?
  * @see #isShowingWaitCursor
  */
  public void setWaitCursor(boolean isShowingWaitCursor)
  {
    this.isShowingWaitCursor = isShowingWaitCursor;

    // Each descendant gets the cursor explicitly, because a child that has its own cursor set does
    // not take the parent's. The navigation buttons test for this cursor to block actions.
    Component[] components = getComponents();
    Cursor c = new Cursor(Cursor.WAIT_CURSOR);
    if(!isShowingWaitCursor)
      c = new Cursor(Cursor.DEFAULT_CURSOR);
    setWaitCursor(components ,c);
  }

  /**
  * Set/unset the wait cursor recursively.
  * @see #setWaitCursor(boolean)
  */
  private void setWaitCursor(Component[] components, Cursor c)
  {
    if(components == null)
      return;

    int len = components.length;
    for(int i = 0; i < len; i++)
    {
      components[i].setCursor(c);

      if(components[i] instanceof Container)
        setWaitCursor(((Container)components[i]).getComponents(),c);
    }
  }

  /**
  * Returns the current state of whether or not the wait cursor is displayed.
  * @see #setWaitCursor(boolean)
  */
  public boolean isShowingWaitCursor()
  {
    return isShowingWaitCursor;
  }


  /**
  * Returns the color manager associated with this sheet.
  * If there is no color manager associated with this sheet, then we take
  * the sheet's gantt chart color manager, if it exists.
  *
  * @see #setColorManager
  */
  public DjtColorManager getColorManager()
  {
    // A manager set here takes precedence over the gantt chart's.
    if(colorManager != null)
      return colorManager;
    else if(gc != null)
      return gc.getColorManager();
    else
      return null;
  }

  /**
  * Interface <code>DjtColorLegendListener</code> forwarded from the
  * <code>DjtColorLegend</code>.
  * Repaints the canvas.
  *
  * @see DjtColorManager
  */
  public void legendChanged(String nameofcolor,String oldString,Color oldColor)
  {
    repaint();
  }

  /**
  * Standard method that updates the UI of this panel and propagates this
  * to the color manager.
  */
  public void updateUI()
  {
    super.updateUI();
    // JSplitPane's constructor calls updateUI before this class's fields are assigned, so
    // colorManager is still null on that first call and this check is what keeps it from being
    // dereferenced.
    if(colorManager != null)
      colorManager.updateUI();
  }

  /**
  * Set the menus used by this sheet.
  */
  public void setMenus(JMenu[] jMenus)
  {
    this.menus = jMenus;
  }

  /**
  * Returns the menus or null.
  */
  public JMenu[] getMenus()
  {
    return menus;
  }

  /**
  * Add a drop listener.
  */
  public void addDropListener(DjtDropListener l)
  {
    if(dropListener == null)
      dropListener = new Vector();

    dropListener.addElement(l);
  }

  /**
  * Remove a drop listener.
  */
  public void removeDropListener(DjtDropListener l)
  {
    if(dropListener != null)
      dropListener.removeElement(l);
  }

  /**
  * Forward a drop event.
  */
  protected void fireDropEvent(DjtDropEvent e)
  {
    if(dropListener != null)
    {
      // The listener count is read once before dispatch starts.
      int len = dropListener.size();

      for(int i = 0; i < len; i++)
        ((DjtDropListener)dropListener.elementAt(i)).dropEvent(e);
    }
  }

  /**
  * Add a resize listener.
  */
  public void addResizeListener(DjtResizeListener l)
  {
    if(resizeListener == null)
      resizeListener = new Vector();

    resizeListener.addElement(l);
  }

  /**
  * Remove a resize listeners.
  */
  public void removeResizeListener(DjtResizeListener l)
  {
    if(resizeListener != null)
      resizeListener.removeElement(l);
  }

  /**
  * Forward a resize event.
  */
  protected void fireResizeEvent(DjtResizeEvent e)
  {
    if(resizeListener != null)
    {
      int len = resizeListener.size();

      for(int i = 0; i < len; i++)
        ((DjtResizeListener)resizeListener.elementAt(i)).resizeEvent(e);
    }
  }

  /**
  * Start/stop the highlight thread.
  */
  public void setHighlight(boolean flag)
  {
    // 400 and -1 match the initial highlightDelay and highlightDuration.
    setHighlight(flag, 400, -1);
  }

  /**
  * Start/stop the highlight thread.
  */
  public void setHighlight(boolean flag, int delay, int duration)
  {
    // A running thread is switched off and stopped first, so only one highlight thread blinks at a
    // time.
    if(highlightThread != null)
    {
      highlightThread.allOff();
      highlightThread.stopThread();
    }
    if(flag)
    {
      int size = highlightedEntries.size();
      DjtOnOffListener[] listeners;

      // With no highlighted entries no new thread is started. Delay and duration are remembered
      // only when a thread does start, and setHighlightedEntries reuses them on restart.
      if(size > 0)
      {
        listeners = new DjtOnOffListener[size];
        highlightedEntries.copyInto(listeners);
        highlightThread = new DjtOnOffThread();
        highlightThread.set(listeners);
        highlightThread.setDuration(duration);
        highlightThread.setDelay(delay);
        // The sheet joins the thread as a listener, so every toggle reaches onOff and repaints the
        // highlight.
        highlightThread.add(this);
        highlightThread.start();
        highlightDelay = delay;
        highlightDuration = duration;
      }
    }
  }

  /**
  * Interface <code>DjtOnOffListener</code>.
  * Forwards the onOff event.
  */
  public void onOff(boolean isOn)
  {
    // The on/off state is not used here; the diagram panel is asked to redraw its highlighting on
    // every toggle.
    if(diagramPanel != null)
      diagramPanel.highlight();
  }

  /**
  * Add a highlighted entry, must be of type <code>DjtDiagramEntry</code>.
  */
  public void addHighlightedEntry(DjtDiagramEntry entry)
  {
    // The entry goes to the running thread as well as the list, so it blinks now and is still
    // included when the thread is restarted.
    if(highlightThread != null)
      highlightThread.add(entry);

    highlightedEntries.addElement(entry);
  }

  /**
  * Remove a highlighted entry.
  */
  public void removeHighlightedEntry(DjtDiagramEntry entry)
  {
    if(highlightThread != null)
      highlightThread.remove(entry);

    highlightedEntries.removeElement(entry);
  }

  /**
  * Set the highlighted diagram entries.
  * If the highlight thread exists, it is restarted with the new entries.
  * If <code>entry</code> is null, the highlighting is stopped.
  */
  public void setHighlightedEntries(DjtDiagramEntry[] entry)
  {
    // The list is replaced, not appended to. The thread is restarted only if one already exists;
    // otherwise the entries wait for setHighlight(true).
    if(entry != null)
    {
      highlightedEntries.removeAllElements();
      for(int i = 0; i < entry.length; i++)
        highlightedEntries.addElement(entry[i]);

      if(highlightThread != null)
        setHighlight(true, highlightDelay, highlightDuration);
    }else
    {
      // A null array clears the list and switches any running highlight off.
      highlightedEntries.removeAllElements();
      if(highlightThread != null)
      {
        highlightThread.allOff();
        highlightThread.stopThread();
        highlightThread = null;
      }
    }
  }

  /**
  * Returns the currently highlighted entries or null.
  */
  public DjtDiagramEntry[] getHighlightedEntries()
  {
    // This reads from the thread's listeners, not from highlightedEntries. It returns null
    // whenever no thread exists, even if entries were added.
    if(highlightThread != null)
    {
      DjtOnOffListener[] listeners = highlightThread.getListeners();
      Vector vector = new Vector();
      int len = listeners.length;
      DjtDiagramEntry[] entry = null;

      // The sheet itself is registered as a listener of the thread, and the type check keeps it
      // out of the result.
      for(int i = 0; i < len; i++)
        if(listeners[i] instanceof DjtDiagramEntry)
          vector.addElement(listeners[i]);

      len = vector.size();
      if(len > 0)
      {
        entry = new DjtDiagramEntry[len];
        vector.copyInto(entry);
        return entry;
      }else
        return null;
    }else
      return null;
  }

  /**
  * Returns the on/off thread or null.
  */
  public DjtOnOffThread getHighlightThread()
  {
    return highlightThread;
  }

  /**
  * Set the drop interface for this sheet.
  * The drop interface is a user defined object that will be called when a drop
  * event occurs.
  *
  * @see DjtDropInterface
  */
  public void setDropInterface(DjtDropInterface dropInterface)
  {
    this.dropInterface = dropInterface;
  }

  /**
  * Returns the drop interface or null.
  * @see #setDropInterface
  */
  public DjtDropInterface getDropInterface()
  {
    return dropInterface;
  }

  /**
  * Factory method to create the time line object with the specified parameters.
  * This method is called in the crucial setup routines of this class and must return a valid
  * time line object. Subclasses can override this method to create their own instances for the
  * time line.
  */
  protected DjtTimeLine createTimeLine(Calendar startCalendar, Calendar endCalendar, 
    long start, long end, long unit)
  {
    DjtTimeLine tl;
    // When startCalendar is given, start and end are ignored and endCalendar is passed on as is.
    if(startCalendar != null)
      tl = new DjtTimeLine(startCalendar, endCalendar, unit);
    else
    {
      // Without calendars the range starts at the current time and spans (end - start) / unit
      // days, truncated to int. The defaults 0, 240, 24 give ten days. A unit of 0 throws
      // ArithmeticException from the long division.
      Calendar c = Calendar.getInstance();
      Calendar c2 = (Calendar)c.clone();
      c2.add(Calendar.DAY_OF_YEAR, (int)((end - start) / unit));
      tl = new DjtTimeLine(c, c2, unit);
    }
    return tl;
  }

  /**
  * Factory method to create the default table object. 
  * This method is called in the crucial setup routines of this class and must return a valid
  * table object. Subclasses can override this method to create their own instances for the
  * table.
  */
  protected DjtTable createTable()
  {
    return new DjtTable(false);
  }

  /**
  * Factory method to create the diagram panel object with the specified parameters. 
  * This method is called in the crucial setup routines of this class and must return a valid
  * diagram panel object. Subclasses can override this method to create their own instances for the
  * diagram panel.
  */
  protected DjtDiagramPanel createDiagramPanel(DjtTimeLine tm, DjtTable t, DjtSheet s)
  {
    return new DjtDiagramPanel(tm, t, s);
  }

  // setup the sheet
  private void setupSheet(String name,Icon icon,DjtDiagram[] diagrams,
    Calendar startCalendar, Calendar endCalendar, 
    long start, long end, long unit, DjtTable table)
  {
    setToolTipText(name);
    this.name = name;

    setOneTouchExpandable(true);

    // the time line scale
    timeLine = createTimeLine(startCalendar, endCalendar, start, end, unit);
    // Order matters from here on: the time line must be assigned before the Adjuster is built,
    // because Adjuster's constructor registers itself through getTimeLine(). The hBar must exist
    // before Right is built, because Right's constructor adds a listener through
    // getHorizontalScrollBar().
    timeLine.setSheet(this);

    // the table
    this.table = table;

    // A table passed in replaces the factory default; createTable runs only when none is given.
    if(this.table == null)
      this.table = createTable();

    this.table.setSheet(this);

    // the diagram panel
    this.diagramPanel = createDiagramPanel(timeLine, this.table, this);

    // optional icon
    this.icon = icon;

    // time line adjuster
    Adjuster adj = new Adjuster(this);

    // the h- and v-scrollbars
    hBar = new JScrollBar(JScrollBar.HORIZONTAL);
    vBar = new JScrollBar(JScrollBar.VERTICAL);
    DjtComponent vBarPanel = new DjtComponent();
    DjtComponent hBarPanel = new DjtComponent();
    vBarPanel.setLayout(new BorderLayout());
    hBarPanel.setLayout(new BorderLayout());
    vBarPanel.add("Center", vBar);
    hBarPanel.add("Center", hBar);

    // borders of the scrollbar panels
    DjtBorder border = new DjtBorder(true);
    // One zero-inset border is shared by both scroll bar panels and the substitute.
    border.setBorderInsets(new Insets(0,0,0,0));
    hBarPanel.setBorder(border);
    vBarPanel.setBorder(border);

    // table categories
    this.table.setCategoriesHeight(timeLine.getSize().height);

    // add table listener for resizing
    this.table.addTableListener(new TListener());

    // left component (table)
    left = new DjtComponent();
    left.setBorder(null);
    left.setLayout(new BorderLayout());
    left.add("Center", this.table);

    // The substitute below the table is sized from the horizontal scroll bar panel. This keeps the
    // table's rows ending where the diagram area ends above the horizontal bar on the right.
    left.add("South", scrollBarSubstitute = new Substitute(this, hBarPanel));
    left.add("East", tableModeScrollBar);

    scrollBarSubstitute.setBorder(border);
    setLeftComponent(left);

    // set scrollbars
    this.table.setScrollBar(tableModeScrollBar);
    // The table scrolls with its own table-mode bar, while hBar drives the time line.
    timeLine.setScrollBar(hBar);

    // right component (diagram panel)
    setRightComponent(right = new Right(this, diagramPanel, hBarPanel, vBarPanel,
      timeLine, adj));
    this.table.addTableListener(new TListener());

    // add diagrams
    if(diagrams != null)
      setDiagrams(diagrams);

    // This runs last, so the divider takes the table's preferred width after any diagrams are
    // loaded.
    resetToPreferredSizes();
  }

  /**
  * Repaints the time line in the "north"
  * and the diagram panel in the "center" position.
  */
  public void repaintTimeLineAndDiagramPanel()
  {
    if(right != null)
      right.repaintScrollAreaPanel();
  }

  /**
  * Set the row colors.
  * @param normalRowColor0 The color of all even rows.
  * @param normalRowColor1 The color of all odd rows.
  */
  public void setAlternatingRowColors(Color normalRowColor0, Color normalRowColor1)
  {
    table.setTableBackground(normalRowColor0, normalRowColor1);
    diagramPanel.setPanelBackground(normalRowColor0, normalRowColor1);
  }

  /**
  * Set/unset the automatic resizing of the sheet.
  * The default is true.
  *
  * @see #isAutomaticResizing
  */
  public void setAutomaticResize(boolean automaticResize)
  {
    this.automaticResize = automaticResize;
  }
  
  /**
  * Returns the current state of whether the we're resizing the table.
  * The default is true.
  *
  * @see #setAutomaticResize
  */
  public boolean isAutomaticResizing()
  {
    return automaticResize;
  }

  /**
  * Align the start points of all selected entries so that they're
  * at the same x position as the entry that's at the left most
  * position.
  * If less than any two entries are selected, then this method
  * will display a warning message.
  */
  public void alignEntriesLeft()
  {
    DjtDiagramEntry[] e = getSelectedEntries();

    // With fewer than two selected entries nothing moves. The status message is shown only when a
    // gantt chart is attached; otherwise the method returns silently.
    if(e == null || e.length <= 1)
    {
      if(gc != null)
      {
        gc.setStatus(DjtSystem.getMessage("SHEET_SELECT_TWO_ENTRIES",
          DjtSystem.getString("SHEET_ALIGN_LEFT")), true);
      }
      return;
    }

    long earliestUnit = Long.MAX_VALUE;
    long latestUnit = Long.MIN_VALUE;
    long unitLength = 0;

    int len = e.length;
    for(int i = 0; i < len; i++)
    {
      earliestUnit = Math.min(e[i].startUnit, earliestUnit);
      latestUnit = Math.max(e[i].endUnit, latestUnit);
    }

    long oldStart = earliestUnit + (latestUnit - earliestUnit) / 2;;

    for(int i = 0; i < len; i++)
    {
      // Each entry keeps its length. Example: [5,8] and [2,4] both move to start at 2, becoming
      // [2,5] and [2,4].
      unitLength = e[i].endUnit - e[i].startUnit;

      e[i].setStartUnit(earliestUnit);
      e[i].setEndUnit(earliestUnit + unitLength);
    }

    diagramPanel.repaint();
  }

  /**
  * Align the end points of all selected entries so that they're
  * at the same x position as the entry that's at the right most
  * position.
  * If less than any two entries are selected, then this method
  * will display a warning message.
  */
  public void alignEntriesRight()
  {
    DjtDiagramEntry[] e = getSelectedEntries();

    // With fewer than two selected entries nothing moves, and the status message needs a gantt
    // chart.
    if(e == null || e.length <= 1)
    {
      if(gc != null)
      {
        gc.setStatus(DjtSystem.getMessage("SHEET_SELECT_TWO_ENTRIES",
          DjtSystem.getString("SHEET_ALIGN_RIGHT")), true);
      }
      return;
    }

    long earliestUnit = Long.MAX_VALUE;
    long latestUnit = Long.MIN_VALUE;
    long unitLength = 0;

    int len = e.length;
    for(int i = 0; i < len; i++)
    {
      earliestUnit = Math.min(e[i].startUnit, earliestUnit);
      latestUnit = Math.max(e[i].endUnit, latestUnit);
    }

    long oldStart = earliestUnit + (latestUnit - earliestUnit) / 2;;

    for(int i = 0; i < len; i++)
    {
      unitLength = e[i].endUnit - e[i].startUnit;
      // Each entry keeps its length and ends at the latest end. Example: [5,8] and [2,4] become
      // [5,8] and [6,8].
      e[i].setEndUnit(latestUnit);
      e[i].setStartUnit(latestUnit - unitLength);
    }

    diagramPanel.repaint();
  }

  /**
   * Sets the icon associated with the sheet.
   * <p>
   * If a gantt chart is associated with the sheet, it is told about the new icon.
   *
   * @param icon The icon, or null if you don't want an icon.
   * @see #getIcon
   */
  public void setIcon(Icon icon)
  {
    this.icon = icon;
    if(gc != null)
      gc.setSheetIcon(this,icon);
  }

  /**
   * Returns the icon associated with this sheet, or null the sheet has no associated icon.
   *
   * @see #setIcon
   */
  public Icon getIcon() 
  {
    return icon;
  }

  /**
   * Returns the horizontal scrollbar.
   * @see #getVerticalScrollBar
   */
  public JScrollBar getHorizontalScrollBar()
  {
    return hBar;
  }

  /**
   * Returns the vertical scrollbar.
   * @see #getHorizontalScrollBar
   */
  public JScrollBar getVerticalScrollBar()
  {
    return vBar;
  }

  /**
  * Hides the navigation controls.
  */
  public void hideNavigationControls()
  {
    right.hideNavigationControls();
  }

  /**
  * Hides the time line adjuster.
  */
  public void hideTimeLineAdjuster()
  {
    right.hideTimeLineAdjuster();
  }

  // for resizing the left component
  class TListener extends DjtTableAdapter
  {
    public void tableEntriesChange(DjtTableEntry[] e)
    {
      resize();
    }

    public void tableCategoriesChange(DjtCategory[] c)
    {
      resize();
    }

    private void resize()
    {
      if(isAutomaticResizing())
      {
        // The divider follows the table's preferred width on every entry or category change. The
        // comparison skips setting a location that is already in place.
        int p = getTable().getPreferredSize().width;
        if(getDividerLocation() != p)
          setDividerLocation(p);
      }
    }
  }

  // a class for adjusting the scale of the time line
  static class Adjuster extends JPanel implements ChangeListener
  {
    int lastY;
    private final DjtSheet sheet;

    public Adjuster(DjtSheet sheet)
    {
      this.sheet = sheet;
      // Listening to the time line makes the marker move when the level is changed elsewhere, for
      // example by the zoom buttons.
      sheet.getTimeLine().addChangeListener(this);
      enableEvents(500L);
      setToolTipText(DjtSystem.getString("SHEET_ADJUSTER"));
      setBorder(new DjtBorder());
    }

    public void stateChanged(ChangeEvent e)
    {
      repaint();
    }


    public void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      int width = getWidth();
      // The height is split into 7 steps, with six ticks at the right edge at stepY..6*stepY, 7 px
      // long at the top down to 2 px. Example: at height 70, stepY is 10, the ticks sit at
      // y=10..60, and level 2 puts the marker at y=30.
      int stepY = getHeight() / 7;
      int centerX = width / 2;

      g.setColor(Color.black);

      for(int y = 0; y < 6; y++)
        g.drawLine(width - 1, (y + 1) * stepY, width - 1 - (7 - y), (y + 1) * stepY);

      int y = (sheet.getTimeLine().getLevel() + 1) * stepY;

      int[] xPoints = new int[] {centerX - 3, centerX,
        centerX + 3, centerX};
      int[] yPoints = new int[] {y, y - 3,
        y, y + 3};
      // lastY keeps the marker position from the last paint for processMouseEvent.
      lastY = y;

      g.setColor(DjtSystem.getHighlight());
      // The marker is a 7x7 diamond, filled with the highlight color and outlined in black.
      g.fillPolygon(xPoints, yPoints, 4);
      g.setColor(Color.black);
      g.drawPolygon(xPoints, yPoints, 4);
    }

    protected void processMouseEvent(MouseEvent e)
    {
      super.processMouseEvent(e);
      if(e.getID() == MouseEvent.MOUSE_CLICKED)
      {
        // A click above the marker steps to the previous level, and a click at or below it steps
        // to the next. Only the y position against lastY from the last paint counts.
        if(e.getY() < lastY)
        {
          // From the simple level, a click above the marker jumps straight to the day level rather
          // than stepping to the second level.
          if(sheet.getTimeLine().getLevel() == DjtTimeLine.SIMPLE)
            sheet.getTimeLine().setLevel(DjtTimeLine.DAY);
          else
            sheet.getTimeLine().previousLevel();
        }else
          sheet.getTimeLine().nextLevel();
      }
    }
  }

  /**
   *
   * the right component: time line, diagram panel, scroll bars,
   * time line adjuster and navigation buttons.
   */
  static class Right extends JComponent implements LayoutManager, AdjustmentListener
  {
    // the scroll component on the bottom
    private JComponent hBar;
    // the scroll component on the right
    private JComponent vBar;
    // points to the diagram panel
    private DjtDiagramPanel dp;
    // the co-panel associated with the level adjuster
    private JComponent adjuster;
    // zoom in button
    private JButton zoomIn;
    // zoom out button
    private JButton zoomOut;
    // show the first entry
    private JButton firstEntry;
    // show the last entry
    private JButton lastEntry;
    // set to time now
    private JButton timeNow;
    // contains the buttons
    private JPanel buttonPanel;
    // our time line
    private DjtTimeLine timeLine;
    // scroll area panel
    private JPanel scrollAreaPanel;
    // the owning sheet
    private final DjtSheet sheet;

    public Right(DjtSheet sheet, DjtDiagramPanel dp,
      JComponent hBar, JComponent vBar, DjtTimeLine timeLine,
      JComponent adjuster)
    {
      this.sheet = sheet;
      this.dp = dp;
      this.hBar = hBar;
      this.vBar = vBar;
      this.timeLine = timeLine;
      this.adjuster = adjuster;

      // These children are positioned only by layoutContainer, since Right acts as its own layout
      // manager, so add and remove need no bookkeeping.
      add(hBar);
      add(vBar);
      add(adjuster);

      scrollAreaPanel = new JPanel();
      scrollAreaPanel.setLayout(new BorderLayout());
      scrollAreaPanel.add("Center",dp);
      scrollAreaPanel.add("North",timeLine);

      add(scrollAreaPanel);

      buttonPanel = new JPanel();
      // One row per navigation button, five in all.
      buttonPanel.setLayout(new GridLayout(5,1));

      // add navigation controls
      buttonPanel.add(zoomIn = new MyButton(this,"+"));
      buttonPanel.add(zoomOut = new MyButton(this,"-"));
      buttonPanel.add(firstEntry = new MyButton(this,"f"));
      buttonPanel.add(lastEntry = new MyButton(this,"l"));
      buttonPanel.add(timeNow = new MyButton(this,"n"));

      add(buttonPanel);

      zoomIn.setToolTipText(DjtSystem.getString("TIME_LINE_ZOOM_IN"));
      zoomOut.setToolTipText(DjtSystem.getString("TIME_LINE_ZOOM_OUT"));
      firstEntry.setToolTipText(DjtSystem.getString("TIME_LINE_FIRST_ENTRY"));
      lastEntry.setToolTipText(DjtSystem.getString("TIME_LINE_LAST_ENTRY"));
      timeNow.setToolTipText(DjtSystem.getString("TIME_LINE_TIME_NOW"));

      setLayout(this);
      // The minimum width equals the vertical bar's width, so the right column never gets narrower
      // than the bar.
      setMinimumSize(new Dimension(vBar.getPreferredSize().width,30));
      // Any horizontal scroll repaints the time line and diagram panel together.
      sheet.getHorizontalScrollBar().addAdjustmentListener(this);
    }

    /**
    * Hides the timeline adjuster.
    */
    public void hideTimeLineAdjuster()
    {
      adjuster.setVisible(false);
    }

    /**
    * Hides the navigation controls.
    */
    public void hideNavigationControls()
    {
      buttonPanel.setVisible(false);
    }

    /**
    * Repaints the scroll area panel.
    */
    public void repaintScrollAreaPanel()
    {
      scrollAreaPanel.repaint();
    }

    /**
    * Interface <code>AdjustmentListener</code>.
    * Called when the value of an adjustment item has changed.
    */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
      repaintScrollAreaPanel();
    }

    // standard navigatation button
    static class MyButton extends JButton implements ActionListener
    {
      // either '+','-','f','l', or 'n'
      private String label;
      // on or off?
      private boolean inside;
      private final Right right;

      public MyButton(Right right, String label)
      {
        // The text is empty; the glyph is drawn in paintComponent from label.
        super("");
        this.right = right;
        inside = false;
        this.label = label;

        setBorder(new DjtBorder());
        addActionListener(this);
        // 16x16 per button, which gives the five-row panel a height of about 80 px.
        setPreferredSize(new Dimension(16, 16));
        setOpaque(true);
      }

      protected void processMouseEvent(MouseEvent e)
      {
        super.processMouseEvent(e);
        // inside tracks the hover state and selects the highlight background on the next paint.
        if(e.getID() == MouseEvent.MOUSE_ENTERED)
        {
          inside = true;
          repaint();
        }else if(e.getID() == MouseEvent.MOUSE_EXITED)
        {
          inside = false;
          repaint();
        }
      }

      public void actionPerformed(ActionEvent e)
      {
        // setWaitCursor(true) sets the wait cursor on every descendant, including these buttons,
        // so clicks are ignored while the sheet shows it.
        if(getCursor() != null && getCursor().getType() == Cursor.WAIT_CURSOR)
          return;

        DjtTimeLine timeLine = right.sheet.getTimeLine();

        if(label.equals("+"))
          timeLine.zoomIn();
        else if(label.equals("-"))
          timeLine.zoomOut();
        else if(label.equals("f"))
          right.sheet.showFirstEntry(true);
        else if(label.equals("l"))
          right.sheet.showLastEntry(true);
        else if(label.equals("n"))
          timeLine.setCurrentTime(timeLine.getTimeNow());

        // The scroll area repaints after every click, whichever label the button has.
        right.scrollAreaPanel.repaint();
      }

      public void paintComponent(Graphics graphics)
      {
        // super.paintComponent is not called, so this method paints the whole button face itself.
        if(!inside)
        {
          graphics.setColor(getBackground());
          graphics.fillRect(0, 0, getWidth(), getHeight());
        }else
        {
          graphics.setColor(DjtSystem.getHighlight());
          graphics.fillRect(0, 0, getWidth(), getHeight());
        }

        int x = getWidth() / 2;
        int y = getHeight() / 2;
        graphics.setColor(getForeground());

        // "+" is a 7 px cross 3 px thick, and "-" is its horizontal bar alone.
        if(label.equals("+"))
        {
          graphics.drawLine(x - 3, y - 1, x + 3, y - 1);
          graphics.drawLine(x - 3, y, x + 3, y);
          graphics.drawLine(x - 3, y + 1, x + 3, y + 1);

          graphics.drawLine(x - 1, y - 3, x - 1, y + 3);
          graphics.drawLine(x, y - 3, x, y + 3);
          graphics.drawLine(x + 1, y - 3, x + 1, y + 3);
        }
        else if(label.equals("-"))
        {
          graphics.drawLine(x - 3, y - 1, x + 3, y - 1);
          graphics.drawLine(x - 3, y, x + 3, y);
          graphics.drawLine(x - 3, y + 1, x + 3, y + 1);
        }
        else if(label.equals("f"))
        {
          // A left-pointing triangle 9 px tall at its base, x+2.
          graphics.drawLine(x - 2, y, x - 2, y);
          graphics.drawLine(x - 1, y - 1, x - 1, y + 1);
          graphics.drawLine(x, y - 2, x, y + 2);
          graphics.drawLine(x + 1, y - 3, x + 1, y + 3);
          graphics.drawLine(x + 2, y - 4, x + 2, y + 4);
        }
        else if(label.equals("l"))
        {
          // A right-pointing triangle 9 px tall at its base, x-2.
          graphics.drawLine(x - 2, y - 4, x - 2, y + 4);
          graphics.drawLine(x - 1, y - 3, x - 1, y + 3);
          graphics.drawLine(x, y - 2, x, y + 2);
          graphics.drawLine(x + 1, y - 1, x + 1, y + 1);
          graphics.drawLine(x + 2, y, x + 2, y);
        }
        else if(label.equals("n"))
        {
          // A vertical bar 9 px tall and 3 px wide.
          graphics.drawLine(x - 1, y - 4, x - 1, y + 4);
          graphics.drawLine(x, y - 4, x, y + 4);
          graphics.drawLine(x + 1, y - 4, x + 1, y + 4);
        }
      }
    }

    // interface LayoutManager
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public void updateUI()
    {
      super.updateUI();
      // A look-and-feel change can alter the scroll bar's width, so the minimum is recomputed
      // here.
      setMinimumSize(new Dimension(vBar.getPreferredSize().width, 30));
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      // The preferred size is fixed at 100x400 regardless of content, and the minimum at 100x150.
      return new Dimension(100,400);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return new Dimension(100,150);
    }

    public void layoutContainer(Container parent)
    {
      // Example: 200x300 with a 16 px scroll bar height and width, a 40 px time line and an 80 px
      // button panel. hBar goes to y=284; vBar goes to x=184, y=120, height 164; the adjuster
      // takes 0..40 and the buttons 40..120; the scroll area is 184x284.
      int width = getSize().width;
      int height = getSize().height;
      int adjustHeight = 0, navHeight = 0;
      int hHeight = hBar.getPreferredSize().height;
      int vWidth;

      // The adjuster gets the time line's preferred height, so it sits level with the time line at
      // the top of the scroll area. A hidden adjuster or button panel takes zero height, and the
      // vertical bar moves up to fill the space.
      if(adjuster.isVisible())
        adjustHeight = timeLine.getPreferredSize().height;
      if(buttonPanel.isVisible())
        navHeight = buttonPanel.getPreferredSize().height;

      hBar.setBounds(0,height - hHeight,width,hHeight);

      height -= hHeight;

      vWidth = vBar.getPreferredSize().width;
      vBar.setBounds(width - vWidth,adjustHeight + navHeight,vWidth,
        height - adjustHeight - navHeight);

      if(adjuster.isVisible())
        adjuster.setBounds(width - vWidth,0,vWidth,adjustHeight);

      if(buttonPanel.isVisible())
        buttonPanel.setBounds(width - vWidth,adjustHeight,vWidth,navHeight);

      scrollAreaPanel.setBounds(0,0,width - vWidth,height);
    }
  }

  /**
  * Returns the formal name of this sheet.
  * The name may be used to display as the title of the panel.
  */
  public String getName()
  {
    return name;
  }

  /**
  * Sets the formal name of this sheet.
  */
  public void setName(String name)
  {
    // The gantt chart is told before the field changes, so getName during that call still returns
    // the old name.
    if(gc != null)
      gc.setSheetTitle(this,name);
    this.name = name;
  }

  // sets the owning gantt chart
  protected void setGanttChart(DjtGanttChart gc)
  {
    this.gc = gc;
    // diagramPanel exists from the constructor on, so this may be called at any time after
    // construction.
    diagramPanel.setGanttChart(gc);
  }

  /**
   * Returns a reference to the <code>DjtGanttChart</code> that represents the Gantt chart of
   * this sheet.
   *
   * @see #setGanttChart
   */
  public DjtGanttChart getGanttChart()
  {
    return gc;
  }

  /**
   * Sets the diagrams.
   *
   * @param diagrams An array of new diagrams, can be null.
   */
  public void setDiagrams(DjtDiagram[] diagrams)
  {
    if(diagrams != null)
    {
      int len = diagrams.length;

      for(int i = 0; i < len; i++)
      {
        // Null elements are skipped when wiring the time line and panel, but they are still handed
        // to the table with the rest.
        if(diagrams[i] != null)
        {
          diagrams[i].setTimeLine(timeLine);
          diagrams[i].setDiagramPanel(diagramPanel);
        }
      }
      // A null array clears all rows. The cast only widens the array type, since diagrams are
      // table entries.
      table.setEntries((DjtTableEntry[])diagrams);
    }else
      table.setEntries(null);
    repaint();
  }

  /**
  * Add further diagrams.
  */
  public void addDiagrams(DjtDiagram[] diagram)
  {
    if(diagram == null)
      return;

    int len = diagram.length;

    for(int i = 0; i < len; i++)
    {
      // Each added diagram is wired to this sheet's time line and panel before the table sees it.
      if(diagram[i] != null)
      {
        diagram[i].setTimeLine(timeLine);
        diagram[i].setDiagramPanel(diagramPanel);
      }
    }
    table.addEntries((DjtTableEntry[])diagram);
  }

  /**
  * Add a new diagram to this sheet.
  */
  public void addDiagram(DjtDiagram diagram)
  {
    if(diagram != null)
    {
      DjtDiagram[] d = new DjtDiagram[1];
      d[0] = diagram;
      addDiagrams(d);
    }
  }

  /**
  * Add diagrams from this index.
  */
  public void addDiagramsAt(DjtDiagram[] diagram, int index)
  {
    if(diagram == null)
      return;

    int len = diagram.length;

    for(int i = 0; i < len; i++)
    {
      if(diagram[i] != null)
      {
        diagram[i].setTimeLine(timeLine);
        diagram[i].setDiagramPanel(diagramPanel);
      }
    }
    table.addEntriesAt((DjtTableEntry[])diagram, index);
  }

  /**
  * Removes the specified diagram.
  * 
  * @param diagram The diagram you want to remove.
  * @see #removeAllDiagrams
  */
  public void removeDiagram(DjtDiagram diagram)
  {
    removeDiagram(diagram, true);
  }

  /**
  * Removes the specified diagram.
  * 
  * @param diagram The diagram you want to remove.
  * @param destroyEntries should all child entries of the given diagram be destroyed?
  * @see #removeAllDiagrams
  */
  public void removeDiagram(DjtDiagram diagram, boolean destroyEntries)
  {
    if(diagram != null)
    {
      if(destroyEntries)
        destroyDiagramEntries(diagram);

      table.removeEntry(diagram);
      table.repaint();
    }
  }

  /**
  * Destroy all entries of a diagram and of its child diagrams.
  */
  private void destroyDiagramEntries(DjtDiagram diagram)
  {
    DjtDiagramEntry[] e = diagram.getEntries();
    if(e != null)
      for(DjtDiagramEntry entry : e)
        entry.destroy();
    // Every child must be a DjtDiagram. The recursion destroys entries through the whole subtree,
    // depth first.
    DjtTableEntry[] c = diagram.getChildren();
    if(c != null)
      for(DjtTableEntry child : c)
        destroyDiagramEntries((DjtDiagram)child);
  }

  /**
  * Removes the diagram with this header.
  *
  * @param header The diagram's header.
  */
  public void removeDiagram(String header)
  {
    if(header != null)
    {
      // Unlike removeDiagram(DjtDiagram), this leaves the diagram's entries undestroyed.
      DjtTableEntry e = table.getEntry(header);

      table.removeEntry(e);
    }
  }

  /**
  * Removes all diagrams.
  * 
  * @see #removeDiagram
  */
  public void removeAllDiagrams()
  {
    // Rows are cleared without destroying any diagram entries.
    table.setEntries(null);
  }

  /**
   * Returns all diagrams of this sheet.
   * @see #setDiagrams
   */
  public DjtDiagram[] getDiagrams()
  {
    return diagramPanel.getDiagrams();
  }

  /**
   * Returns the diagram at this specific row.
   * @param row Must be greater or equal 0.
   * <code>null</code> is returned if <code>row</code> is out of range.
   */
  public DjtDiagram getDiagramAt(int row)
  {
    if(row < 0)
      return null;
    DjtDiagram[] d = diagramPanel.getDiagrams();

    // A row at or beyond the diagram count gives null, as does a negative row.
    if(d != null && d.length > row)
      return d[row];
    else
      return null;
  }

  /**
  * Returns the number of diagrams.
  */
  public int getDiagramCount()
  {
    DjtDiagram[] d = getDiagrams();

    // No diagram array counts as zero diagrams.
    if(d != null)
      return d.length;
    else
      return 0;
  }

  /**
   * Returns the diagram with this header.
   * @return The diagram with this header or <code>null</code>, if no such diagram is present in this
   * sheet.
   *
   * @see #getDiagrams
   */
  public DjtDiagram getDiagram(String header)
  {
    DjtTableEntry e = table.getEntry(header);

    // The cast throws ClassCastException if the header belongs to a table entry that is not a
    // DjtDiagram.
    if(e != null)
      return (DjtDiagram)e;
    else
      return null;
  }

  /**
  * Returns the selected diagrams.
  */
  public DjtDiagram[] getSelectedDiagrams()
  {
    DjtTableEntry[] te = table.getSelectedEntries();

    if(te != null)
    {
      DjtDiagram[] d = new DjtDiagram[te.length];
      // System.arraycopy throws ArrayStoreException if any selected table entry is not a
      // DjtDiagram.
      System.arraycopy(te,0,d,0,te.length);
      return d;
    }else
      return null;
  }

  /**
  * Returns an array of all contained entries for all diagrams.
  * @return An array of diagram entries, or null, if there are no diagrams.
  */
  public DjtDiagramEntry[] getEntries()
  {
    DjtDiagram[] d = diagramPanel.getDiagrams();
    DjtDiagramEntry[] e;
    int len;

    if(d != null)
    {
      // The first pass gathers each diagram's array and sums the lengths, and the second copies
      // into one array of exactly that size. Order is by diagram, then by entry.
      Vector v = new Vector(100);

      len = 0;
      for(DjtDiagram diagram : d)
      {
        e = diagram.getEntries();
        if(e != null)
        {
          v.addElement(e);
          len += e.length;
        }
      }

      // When every diagram has no entries, the result is a zero-length array; null comes only when
      // the panel has no diagram array.
      e = new DjtDiagramEntry[len];
      len = v.size();
      int i = 0;

      for(int j = 0; j < len; j++)
      {
        DjtDiagramEntry[] diagramEntries = (DjtDiagramEntry[])v.elementAt(j);

        for(int k = 0; k < diagramEntries.length; k++)
        {
          e[i] = diagramEntries[k];
          i++;
        }
      }
      return e;
    }else
      return null;
  }

  /**
   * Returns an array of all contained <code>DjtDiagramEntry</code>s that are selected.
   * 
   * @return An array of diagram entries, or null, if there are no diagrams.
   * @see #getEntriesAndSelections getEntriesAndSelections
   */
  public DjtDiagramEntry[] getSelectedEntries()
  {
    DjtDiagram[] d = diagramPanel.getDiagrams();
    DjtDiagramEntry[] e;
    int len;

    if(d != null)
    {
      Vector v = new Vector();

      len = 0;
      for(DjtDiagram diagram : d)
      {
        e = diagram.getSelectedEntries();

        if(e != null)
        {
          v.addElement(e);
          len += e.length;
        }
      }

      // The same two-pass merge applies: a zero-length result when nothing is selected, null only
      // without diagrams.
      e = new DjtDiagramEntry[len];
      len = v.size();
      int i = 0;

      for(int j = 0; j < len; j++)
      {
        DjtDiagramEntry[] diagramEntries = (DjtDiagramEntry[])v.elementAt(j);

        for(int k = 0; k < diagramEntries.length; k++)
        {
          e[i] = diagramEntries[k];
          i++;
        }
      }
      return e;
    }else
      return null;
  }

  /**
   * Returns an array of all contained <code>DjtDiagramEntry</code>s which are selections.
   *
   * @return An array of diagram entries, or null, if there are no diagrams.
   * @see #getEntriesAndSelections getEntriesAndSelections
   */
  public DjtDiagramEntry[] getSelections()
  {
    DjtDiagram[] d = diagramPanel.getDiagrams();
    DjtDiagramEntry[] e;
    int len;

    if(d != null)
    {
      Vector v = new Vector();

      len = 0;
      for(DjtDiagram diagram : d)
      {
        e = diagram.getSelections();

        if(e != null)
        {
          v.addElement(e);
          len += e.length;
        }
      }

      // The same two-pass merge, collecting each diagram's selections.
      e = new DjtDiagramEntry[len];
      len = v.size();
      int i = 0;

      for(int j = 0; j < len; j++)
      {
        DjtDiagramEntry[] diagramEntries = (DjtDiagramEntry[])v.elementAt(j);

        for(int k = 0; k < diagramEntries.length; k++)
        {
          e[i] = diagramEntries[k];
          i++;
        }
      }
      return e;
    }else
      return null;
  }

  /**
   * Returns an array of all contained <code>DjtDiagramEntry</code>s plus those which are selections.
   * 
   * @return An array of diagram entries, or null, if there are no diagrams.
   */
  public DjtDiagramEntry[] getEntriesAndSelections()
  {
    DjtDiagram[] d = getDiagrams();
    DjtDiagramEntry[] e;
    int len;

    if(d != null)
    {
      Vector v = new Vector(100);

      len = 0;
      for(DjtDiagram diagram : d)
      {
        e = diagram.getEntriesAndSelections();
        if(e != null)
        {
          v.addElement(e);
          len += e.length;
        }
      }

      // The same two-pass merge over entries and selections per diagram.
      e = new DjtDiagramEntry[len];
      len = v.size();
      int i = 0;

      for(int j = 0; j < len; j++)
      {
        DjtDiagramEntry[] diagramEntries = (DjtDiagramEntry[])v.elementAt(j);

        for(int k = 0; k < diagramEntries.length; k++)
        {
          e[i] = diagramEntries[k];
          i++;
        }
      }
      return e;
    }else
      return null;
  }

  /**
  * Returns an array of the boxed entries of all diagrams.
  * @return An array of diagram entries, or null, if there are no diagrams.
  */
  public DjtDiagramEntry[] getBoxedEntries()
  {
    DjtDiagram[] d = diagramPanel.getDiagrams();
    DjtDiagramEntry[] e;
    int len;

    if(d!=null)
    {
      Vector v = new Vector(100);

      len = 0;
      for(DjtDiagram diagram : d)
      {
        e = diagram.getBoxedEntries();

        if(e != null)
        {
          v.addElement(e);
          len += e.length;
        }
      }

      // The same two-pass merge over boxed entries.
      e = new DjtDiagramEntry[len];
      len = v.size();
      int i = 0;

      for(int j = 0; j < len; j++)
      {
        DjtDiagramEntry[] diagramEntries = (DjtDiagramEntry[])v.elementAt(j);

        for(int k = 0; k < diagramEntries.length; k++)
        {
          e[i] = diagramEntries[k];
          i++;
        }
      }
      return e;
    }else
      return null;
  }

  /**
   * Returns the number of all table rows that are contained in this sheet.
   */
  public int getRowCount()
  {
    return table.getRowCount();
  }

  /**
   * Select all diagram entries.
   * @see #deselectAllEntries
   * @see #selectAllDiagrams
   * @see #deselectAllDiagrams
   */
  public void selectAllEntries()
  {
    diagramPanel.selectAllEntries();
  }

  /**
   * Selects all diagrams.
   * @see #selectAllEntries
   * @see #deselectAllEntries
   * @see #deselectAllDiagrams
   */
  public void selectAllDiagrams()
  {
    table.selectAll();
  }

  /**
   * Deselects all diagrams.
   * @see #deselectAllEntries
   * @see #selectAllEntries
   * @see #selectAllDiagrams
   */
  public void deselectAllDiagrams()
  {
    table.deselectAll();
  }

  /**
   * Deselects all entries.
   *
   * @see #selectAllEntries
   * @see #selectAllDiagrams
   * @see #deselectAllDiagrams
   */
  public void deselectAllEntries()
  {
    diagramPanel.deselectAllEntries();
  }

  /**
   * Shows the last entry of the visible rows.
   * @see #showFirstEntry
   */
  public void showLastEntry()
  {
    showLastEntry(false);
  }

  /**
   * Scrolls the time line to the latest ending entry of the visible rows.

   * @param highlight Shall we highlight the entry?
   * @see #showFirstEntry
   */
  public void showLastEntry(boolean highlight)
  {
    Vector entriesToHighlight = new Vector();
    long latestStart = Long.MAX_VALUE;
    DjtDiagram[] d = getDiagrams();

    if(d != null)
    {
      long latestEnd = Long.MIN_VALUE;
      long diff;
      DjtDiagramEntry[] e;
      int len = d.length;
      int len2;

      // Only the rows currently visible in the table are searched, and the search stops at the
      // number of diagrams.
      for(int j = table.getFirstRow(); j < table.getFirstRow() + table.getCurrentlyVisibleRows() 
        && j < len; j++)
      {
        e = d[j].getEntries();
        if(e != null)
        {
          len2 = e.length;

          for(int i = 0; i < len2; i++)
          {
            diff = e[i].getEndUnit();

            // A later end restarts the list, and an equal end adds to it, so every entry that
            // shares the latest end gets highlighted.
            if(diff > latestEnd)
            {
              entriesToHighlight = new Vector();
              entriesToHighlight.addElement(e[i]);
              latestStart = e[i].getStartUnit();
            }else if(diff == latestEnd)
            {
              entriesToHighlight.addElement(e[i]);
              latestStart = Math.min(latestStart,e[i].getStartUnit());
            }

            latestEnd = Math.max(latestEnd,diff);
          }
        }
        // A diagram's own latest used unit can push latestEnd further without adding any entry to
        // the highlight list.
        latestEnd = Math.max(latestEnd,d[j].getLatestTimeUnitUsed());
      }

      if(timeLine != null && latestEnd != Long.MIN_VALUE)
      {
        long startCorrection = 0;
        long unitLength = 0;
        if(getTimeLine() != null)
        {
          DjtInterval interval = getTimeLine().getTimeRange();
          unitLength = interval.end - interval.start;
          startCorrection = (long)(unitLength * 0.2);
        }
        if(latestStart == Long.MAX_VALUE)
          latestStart = latestEnd;
        // The current time is set to latestEnd minus 80% of the visible range. Example: range 100
        // and latestEnd 1000 give setCurrentTime(920).
        timeLine.setCurrentTime(latestEnd - unitLength + startCorrection);
        diagramPanel.repaint();
      }
    }
    int count = entriesToHighlight.size();

    // Highlighting runs with delay 250 and duration 2000, and those values are then reused by
    // later calls to setHighlightedEntries.
    if(count > 0 && highlight)
    {
      DjtDiagramEntry[] entry = new DjtDiagramEntry[count];
      entriesToHighlight.copyInto(entry);
      setHighlightedEntries(entry);
      setHighlight(true, 250, 2000);
    }
  }

  /**
   * Shows the first entry of the visible rows.
   * @see #showLastEntry
   */
  public void showFirstEntry()
  {
    showFirstEntry(false);
  }

  /**
   * Scrolls the time line to the earliest starting entry of the visible rows.
   * @param highlight Shall we highlight the entry?
   * @see #showLastEntry
   */
  public void showFirstEntry(boolean highlight)
  {
    Vector entriesToHighlight = new Vector();
    long earliestEnd = Long.MIN_VALUE;
    DjtDiagram[] d = getDiagrams();

    if(d != null)
    {
      long earliestStart = Long.MAX_VALUE;
      long diff;
      DjtDiagramEntry[] e;
      int len = d.length;
      int len2;

      for(int j = table.getFirstRow(); j<table.getFirstRow() + table.getCurrentlyVisibleRows() 
        && j < len; j++)
      {
        e = d[j].getEntries();
        if(e != null)
        {
          len2 = e.length;

          for(int i = 0; i < len2; i++)
          {
            diff = e[i].getStartUnit();

            if(diff < earliestStart)
            {
              entriesToHighlight = new Vector();
              entriesToHighlight.addElement(e[i]);
              earliestEnd = e[i].getEndUnit();
            }else if(diff == earliestStart)
            {
              entriesToHighlight.addElement(e[i]);
              earliestEnd = Math.max(earliestEnd,e[i].getEndUnit());
            }

            earliestStart = Math.min(earliestStart,diff);
          }
        }
        // The diagram's earliest used unit can pull earliestStart back without adding entries to
        // highlight.
        earliestStart = Math.min(earliestStart,d[j].getEarliestTimeUnitUsed());
      }

      if(timeLine != null && earliestStart != Long.MAX_VALUE)
      {
        long startCorrection = 0;
        long unitLength = 0;

        if(getTimeLine() != null)
        {
          DjtInterval interval = getTimeLine().getTimeRange();
          unitLength = interval.end - interval.start;
          // The range is halved in long arithmetic before taking 20%, so the correction is 10% of
          // the range. Example: a range of 100 gives 10, and 101 also gives 10.
          startCorrection = (long)(unitLength / 2 * 0.2);
        }
        if(earliestEnd == Long.MIN_VALUE)
          earliestEnd = earliestStart;
        // Example: earliestStart 500 with a range of 100 gives setCurrentTime(490).
        timeLine.setCurrentTime(earliestStart - startCorrection);
        diagramPanel.repaint();
      }
    }
    int count = entriesToHighlight.size();

    if(count > 0 && highlight)
    {
      DjtDiagramEntry[] entry = new DjtDiagramEntry[count];
      entriesToHighlight.copyInto(entry);
      setHighlightedEntries(entry);
      setHighlight(true, 250, 2000);
    }
  }

  /**
  * Returns a pointer to our time line.
  */
  public DjtTimeLine getTimeLine()
  {
    return timeLine;
  }

  /**
  * Returns a pointer to our table.
  */
  public DjtTable getTable()
  {
    return table;
  }

  /**
  * Returns a pointer to our diagram panel.
  */
  public DjtDiagramPanel getDiagramPanel()
  {
    return diagramPanel;
  }
}
