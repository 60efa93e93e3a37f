package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.util.DjtInterval;
import com.dlsc.djt.util.DjtSort;
import com.dlsc.djt.util.DjtUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** With the <CODE>DjtTimeLine</CODE> class the user can select the time
 *  interval to inspect within the <CODE>DjtSheet</CODE>. It displays
 *  successive time units depending on the current level and can be
 *  linked to a scrollbar.<BR><BR>
 *
 *  Shift-dragging with the mouse selects a range of time units; when the
 *  mouse button is released the time line shows the selected range.
 *  Dragging without shift moves the time line to the left or right.<BR><BR>
 *
 *  Available time levels:
 *  <UL>
 *   <LI> 0 - year</LI>
 *   <LI> 1 - month</LI>
 *   <LI> 2 - day</LI>
 *   <LI> 3 - hour</LI>
 *   <LI> 4 - minute</LI>
 *   <LI> 5 - second</LI>
 *   <LI> 6 - simple (showing day numbers)</LI>
 *   <LI> 7 - user-supplied interface</LI>
 *  </UL>
 *
 *  Events and activities can be added as bookmarks; the popup menu lets
 *  the user jump to them.<BR><BR>
 *  
 *  In real-time mode the time now marker follows the system time. The
 *  delay between updates is given in milliseconds when the mode is
 *  turned on.<BR><BR>
 *  
 *  Times the <CODE>DjtTimeLine</CODE> knows about:
 *  <UL>
 *   <LI> <B>startTime:</B> The time the time units are counted from.</LI>
 *   <LI> <B>earliestTime:</B> The earliest time that can be scrolled to.
 *        Initially it is the same as the start time.</LI>
 *   <LI> <B>latestTime:</B> The latest time that can be scrolled to.
 *        Initially it is the end time.</LI>
 *   <LI> <B>currentTime:</B> The time the time line starts with.
 *        Initially it is the same as the start time.</LI>
 *   <LI> <B>nowTime:</B> The time shown by the time now marker.</LI>
 *   <LI> <B>lastTime:</B> The last time currently visible in the time line.</LI>
 *   <LI> <B>firstTime:</B> The first visible time in the time line.</LI>
 *  </UL>
 */
public class DjtTimeLine extends JLabel 
	implements AdjustmentListener, ActionListener, MouseListener, 
		MouseMotionListener
	{
	/* start and current times: */
	private Calendar startTime, currentTime, nowTime, firstTime, lastTime,
		latestTime, earliestTime;
	
	/* cached timeLine width in pixels */
	private int timeLineWidth = 0;
	
	private JPopupMenu popup;
	
	/* contains list of bookmark items */
	private JMenu bookmarksMenu;
	
	/* levels: */
	public static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, 
		SECOND = 5, SIMPLE = 6;
	private static final int INTERFACE = 7;
	
	/* current level: */
	private int level;
	
	/* time units per day: */
	private long tupd;
	
	/* milliseconds per time unit: */
	private long mpu;
	
	/* pixels per millisecond:
	   millisecond per pixel:      */
	private double ppm, mpp;
	private int lastX;
	
	/* offset of the first drawn time and the start time in milliseconds: */
	private long offset;
	
	/* an array containing width values for different levels: */
	private int[] width, minWidth, maxWidth;
	
	/* font ascent and font height: */
	private int ascent, fontHeight = 20;
	
	/* array containing x-coordinates of beginnings and endings of time units: */
	private int[] limits = new int[5000];
	
	/* array containing x-coordinates of beginnings and endings of weekends
	   respectively: */
	private int[] weekends = new int[2000];
	
	/* limit counter: */
	private int limitCounter = 0;
	
	/* weekend counter: */
	private int weekendCounter = 0;
	
	/* name arrays for months and days of week: */
	private String[] monthStr, dayStr;
	
	/* weekend color: */
	private Color weekendColor = Color.red;
	
	/* line color: */
	private Color lineColor = Color.black;
	
	/* list of classes interested in receiving events about time line changes: */
	private Vector clients;
	
	/* associated scrollbar: */
	private JScrollBar scrollbar;
	
	/* show the time marker "now"? */
	private boolean showTimeNow = true;
	
	/* date and day format objects: */
	private DateFormat dateFormat = DateFormat.getDateTimeInstance();
	private DateFormat dayFormat = DateFormat.getDateInstance();
	
	/* time line interface when level == INTERFACE: */
	private DjtTimeLineInterface timeLineInterface;
	
	/* list of time line interfaces: */
	private Vector timeLineInterfaces;
	
	/* show events? */
	private boolean showEvents = false;
	
	/* show activities? */
	private boolean showActivities = false;
	
	/* list of events: */
	private Vector events;
	
	/* list of activities: */
	private Vector activities;
	
	/* list of currently visible events: */
	private Vector visibleEvents;
	
	/* list of currently visible activities: */
	private Vector visibleActivities;
	
	/* show Bookmarks Menu Item: */
	private JMenuItem showBookmarksMenuItem;
	
	/* change listener: */
	private ChangeListener changeListener;
	
	/* FontMetrics: */
	private FontMetrics fm;
	
	/* darker than the background color: */
	private Color dark;
	
	/* gridLevel: */
	private int gridLevel = -1;
	
	/* explicit height in pixels of the DjtTimeLine: */
	private int height = 40;
	
	/* scrollbar update needed? */
	private boolean scrollbarUpdateNeeded = true;
	
	/* real-time thread: */
	private RealTimeThread realTimeThread;
	
	/* real-time monitoring? */
	private boolean realTimeMonitoring = false;
	
	/* show time range? */
	private boolean showTimeRange = false;
	
	/* start and end times of time range: */
	private long timeRangeStart = 0, timeRangeEnd = 0;
	
	/* used for time range selection via mouse: */
	private long mouseStart = Long.MAX_VALUE, mouseEnd = Long.MIN_VALUE;
	private int lastGridLevel = -1;
	
	/* time line inspector: */
	private DjtTimeLineInspector inspector;
	
	/* submenu for all time line interfaces of the popup menu: */
	private JMenu timeLineInterfaceMenu;
	
	/* preferred size: */
	private Dimension preferredSize = new Dimension(100, 30);
	
	private int timeLineCursorX = -1;
	private Color timeLineCursorColor = Color.red;
	
	private DjtSheet sheet;
	
	private double scrollbarMultiplier = 1.0;
	
	// used for dragging code:
	private int dragStart;
	
	/* internally used calendar: */
	private Calendar c = Calendar.getInstance();
	
	/* constructs a <CODE>DjtTimeLine</CODE> with given start time, end time,
	   time units per day and display level. An <CODE>IllegalArgumentException</CODE>
	   is thrown if either the start or end time is 'null', if the end time is
	   before the start time, if an unknown level was passed or if
	   <CODE>tupd</CODE> is less than 1:
	   @param start start time
	   @param end end time
	   @param tupd time units per day
	   @param level display level */
	public DjtTimeLine(Calendar start, Calendar end, long tupd, int level)
		{
		if (start == null || end == null)
			throw new IllegalArgumentException(
				"DjtTimeLine:<init>:either start or end == null!");
		else if (!start.before(end) && !start.equals(end))
			throw new IllegalArgumentException(
				"DjtTimeLine:<init>:end<=start! "+end.getTime().toString()+"\t"+
				start.getTime().toString());
		
		// The constructor rejects 7 (INTERFACE), because no interface is registered yet. setLevel
		// allows it later.
		if (level < 0 || level > SIMPLE)
			throw new IllegalArgumentException(
				"DjtTimeLine:<init>:unknown level!");
		
		if (tupd > 0)
			{
			// setLevel runs before the calendars exist. It only repaints and notifies, and clients
			// is still null at this point.
			setLevel(level);
			startTime = (Calendar) start.clone();
			currentTime = (Calendar) start.clone();
			nowTime = (Calendar) start.clone();
			firstTime = (Calendar) start.clone();
			earliestTime = (Calendar) start.clone();
			lastTime = (Calendar) start.clone();
			latestTime = (Calendar) end.clone();
			// drop milliseconds:
			currentTime.set(Calendar.MILLISECOND, 0);
			nowTime.set(Calendar.MILLISECOND, 0);
			firstTime.set(Calendar.MILLISECOND, 0);
			earliestTime.set(Calendar.MILLISECOND, 0);
			lastTime.set(Calendar.MILLISECOND, 0);
			latestTime.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.MILLISECOND, 0); // internal Calendar
			this.tupd = tupd;
			// Milliseconds per unit use integer division of a day. Example: 24 units per day give
			// 3600000. A value that does not divide 86400000 leaves a remainder that drifts across
			// days.
			mpu = 86400000/this.tupd;
			offset = 0;
			dateFormat.setTimeZone(start.getTimeZone());
			dayFormat.setTimeZone(start.getTimeZone());
			c.setTimeZone(start.getTimeZone());
			DateFormatSymbols symbols = new DateFormatSymbols();
			monthStr = symbols.getShortMonths();
        	dayStr = symbols.getShortWeekdays();
        	// keep only the first letter of each weekday abbreviation:
        	if (dayStr != null)
        		for (int i = 0; i<dayStr.length; i++)
        			if (dayStr[i] != null && dayStr[i].length() > 0)
        				dayStr[i] = dayStr[i].substring(0, 1);
        	width = new int[8];
        	minWidth = new int[8];
        	maxWidth = new int[8];
			// Minimum widths per level are in pixels per unit. Each coarser level's maximum is the
			// finer level's minimum times its count per unit. Example: the YEAR maximum is 12*25 =
			// 300, so zooming in switches to MONTH at its minimum.
			minWidth[YEAR] = 85;
			minWidth[MONTH] = 25;
			minWidth[DAY] = 15;
			minWidth[HOUR] = 4;
			minWidth[MINUTE] = 4;
			minWidth[SECOND] = 4;
			minWidth[SIMPLE] = 35;
			minWidth[INTERFACE] = 35;
			maxWidth[YEAR] = 12*minWidth[MONTH];
			maxWidth[MONTH] = 31*minWidth[DAY];
			maxWidth[DAY] = 24*minWidth[HOUR];
			maxWidth[HOUR] = 60*minWidth[MINUTE];
			maxWidth[MINUTE] = 60*minWidth[SECOND];
			maxWidth[SECOND] = 100;
			maxWidth[SIMPLE] = 35;
			maxWidth[INTERFACE] = 35;
			width[YEAR] = minWidth[YEAR];
			width[MONTH] = 30;
			width[DAY] = 16;
			width[HOUR] = minWidth[HOUR];
			width[MINUTE] = 3;
			width[SECOND] = 3;
			width[SIMPLE] = minWidth[SIMPLE];
			width[INTERFACE] = minWidth[INTERFACE];
			setSize(300, height);
			setToolTipText(DjtSystem.getString("TIME_LINE"));
			popup = createMenu();
			updateMenu();
			setForeground(Color.black);
			}
		else
			throw new IllegalArgumentException("DjtTimeLine"+
				":<init>:time units per day <= 0!");
		}
		
	/* constructs a <CODE>DjtTimeLine</CODE> with given start time, end time, 
	   time units per day and day display. An <CODE>IllegalArgumentException</CODE>
	   is thrown if the start or end time is 'null', if the end time is before
	   the start time or if <CODE>tupd</CODE> is less than 1:
	   @param start start time
	   @param end end time
	   @param tupd time units per day */
	public DjtTimeLine(Calendar start, Calendar end, long tupd)
		{
		this(start, end, tupd, DAY);
		}
		
	/* constructs a <CODE>DjtTimeLine</CODE> with given start time and end time. 24
	   time units per day and day display is used automatically. An <CODE>IllegalArgumentException</CODE>
	   is thrown if the start or end time is 'null' or if the end time is before
	   the start time:
	   @param start start time
	   @param end end time */
	public DjtTimeLine(Calendar start, Calendar end)
		{
		this(start, end, 24, DAY);
		}
		
	/* constructs a DjtTimeLine*/
	public DjtTimeLine()
		{
		this(Calendar.getInstance(), Calendar.getInstance(), 24, DAY);
		}
		
	/* sets the Popup Menu and Inspector UI from the default Look and Feel: */
	public void updateUI()
		{
		super.updateUI();
		if (popup != null)
			DjtUtil.updatePopupUI(popup);
		if (inspector != null)
			// update the complete component hierarchy:
			SwingUtilities.updateComponentTreeUI(inspector);
		}
		
	/* adds a DjtTimeLineInterface:
	   @param dtli DjtTimeLineInterface */
	public void addTimeLineInterface(DjtTimeLineInterface dtli)
		{
		if (dtli != null)
			{
			if (timeLineInterfaces == null)
				timeLineInterfaces = new Vector(2);
			timeLineInterfaces.addElement(dtli);
			updateMenu();
			}
		else
			throw new IllegalArgumentException("DjtTimeLine"+
				":addTimeLineInterface:'null' passed to method.");
		}
		
	/* removes a DjtTimeLineInterface:
	   @param dtli DjtTimeLineInterface */
	public void removeTimeLineInterface(DjtTimeLineInterface dtli)
		{
		if (dtli != null)
			{
			if (timeLineInterfaces != null)
				{
				timeLineInterfaces.removeElement(dtli);
				updateMenu();
				}
			}
		else
			throw new IllegalArgumentException("DjtTimeLine"+
				":removeTimeLineInterface:'null' passed to method.");
		}
		
	/* offers a hook back to the sheet for cross-communication: */
	protected void setSheet(DjtSheet sheet)
		{
		this.sheet = sheet;
		}
		
	/* creates the popup menu for the time line: */
	private JPopupMenu createMenu()
		{
        JPopupMenu menu = new JPopupMenu(DjtSystem.getString("TIME_LINE")); 
        JMenuItem zoomInItem = new JMenuItem(DjtSystem.getString("TIME_LINE_ZOOM_IN"));
        JMenuItem zoomOutItem = new JMenuItem(DjtSystem.getString("TIME_LINE_ZOOM_OUT"));
        zoomInItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        zoomOutItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        zoomInItem.addActionListener(this);
        zoomOutItem.addActionListener(this);
        menu.add(zoomInItem);
        menu.add(zoomOutItem);
        JMenu levelItem = new JMenu(DjtSystem.getString("TIME_LINE_LEVEL"));
        levelItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        JMenuItem yearItem = new JMenuItem(DjtSystem.getString("TIME_LINE_YEAR"));
        JMenuItem monthItem = new JMenuItem(DjtSystem.getString("TIME_LINE_MONTH"));
        JMenuItem dayItem = new JMenuItem(DjtSystem.getString("TIME_LINE_DAY"));
        JMenuItem hourItem = new JMenuItem(DjtSystem.getString("TIME_LINE_HOUR"));
        JMenuItem minuteItem = new JMenuItem(DjtSystem.getString("TIME_LINE_MINUTE"));
        JMenuItem secondItem = new JMenuItem(DjtSystem.getString("TIME_LINE_SECOND"));
        JMenuItem simpleItem = new JMenuItem(DjtSystem.getString("TIME_LINE_SIMPLE"));
        levelItem.add(yearItem);
        levelItem.add(monthItem);
        levelItem.add(dayItem);
        levelItem.add(hourItem);
        levelItem.add(minuteItem);
        levelItem.add(secondItem);
        levelItem.addSeparator();
        levelItem.add(simpleItem);
        yearItem.addActionListener(this);
        monthItem.addActionListener(this);
        dayItem.addActionListener(this);
        hourItem.addActionListener(this);
        minuteItem.addActionListener(this);
        secondItem.addActionListener(this);
        simpleItem.addActionListener(this);
        menu.add(levelItem);
        showBookmarksMenuItem = new JMenuItem(DjtSystem.getString("TIME_LINE_SHOW_BOOKMARKS"));
        showBookmarksMenuItem.setHorizontalTextPosition(SwingConstants.RIGHT);
        showBookmarksMenuItem.addActionListener(this);
        bookmarksMenu = new JMenu(DjtSystem.getString("TIME_LINE_BOOKMARKS"));
        bookmarksMenu.setHorizontalTextPosition(SwingConstants.RIGHT);   
        menu.add(bookmarksMenu);
        return menu;
		}
		
	/* updates the popup menu: */
	private void updateMenu()
		{
		if (popup == null)
			return;
		if (events != null || activities != null)
			{
			// The item is added on every update. A popup accepts a component only once, so
			// repeated calls keep a single entry.
			popup.add(showBookmarksMenuItem);
			if (showEvents || showActivities)
				showBookmarksMenuItem.setText(
					DjtSystem.getString("TIME_LINE_HIDE_BOOKMARKS"));
			}
		if (timeLineInterfaces != null && timeLineInterfaces.size() > 0)
			{
			if (timeLineInterfaceMenu == null)
				timeLineInterfaceMenu =
					new JMenu(DjtSystem.getString("TIME_LINE_INTERFACE"));
			// The interface submenu is rebuilt from timeLineInterfaces each time, so removed
			// interfaces disappear.
			if (timeLineInterfaceMenu.getItemCount() > 0)
				timeLineInterfaceMenu.removeAll();
			popup.add(timeLineInterfaceMenu);
   	    	for (int i = 0; i<timeLineInterfaces.size(); i++)
 	   	    	{
 	   	    	DjtTimeLineInterface dtli =
 	   	    		(DjtTimeLineInterface) timeLineInterfaces.elementAt(i);
 	   	    	JMenuItem tlItem = null;
 	   	    	timeLineInterfaceMenu.add(tlItem =
 	   	    		new JMenuItem(dtli.getTimeLineInterfaceName()));
 	   	    	tlItem.addActionListener(this);
 	   	    	}
			}
		else if (timeLineInterfaceMenu != null)
			popup.remove(timeLineInterfaceMenu);
		if (bookmarksMenu.getItemCount() != 0)
			bookmarksMenu.removeAll();    
   	    // These locals shadow the fields of the same name and hold array copies.
   	    DjtTimeLineEvent[] events = getEvents();
   	    DjtTimeLineActivity[] activities = getActivities();
		Vector items = new Vector();
		items.addElement(DjtSystem.getString("TIME_LINE_TIME_NOW"));
		items.addElement(DjtSystem.getString("TIME_LINE_EARLIEST_TIME"));
		items.addElement(DjtSystem.getString("TIME_LINE_LATEST_TIME"));
		items.addElement(DjtSystem.getString("TIME_LINE_FIRST_ENTRY"));
		items.addElement(DjtSystem.getString("TIME_LINE_LAST_ENTRY"));
		if (events != null || activities != null)
			items.addElement("-");
		if (events != null)
			for (DjtTimeLineEvent event : events)
				items.addElement(event.getName());
		if (activities != null)
			for (DjtTimeLineActivity activity : activities)
				items.addElement(activity.getName());
    	String[] itemsStr = new String[items.size()];
		items.copyInto(itemsStr);
		BookmarkListener bl = new BookmarkListener();
    	for (int i = 0; i<itemsStr.length; i++)
    	 	if (itemsStr[i] == null)
    	 		continue; // a bookmark without a name gets no menu item
    	 	else if (!itemsStr[i].equals("-"))
    			{
    			JMenuItem bookmarksItem = new JMenuItem(itemsStr[i]); 
   	            bookmarksItem.addActionListener(bl);
    	        bookmarksMenu.add(bookmarksItem);
    	    	}
		 	else
		 		bookmarksMenu.addSeparator();
  		}
  		
  	/* handles information for Bookmarks: */
	class BookmarkListener implements ActionListener
		{
		/* command handling bookmarks:
		   @param e ActionEvent */ 
		public void actionPerformed(ActionEvent e)
			{
			String command = e.getActionCommand();
			
			// find sheet:
			Container parent = getParent();
			// First and last entry need the enclosing DjtSheet. Without one, those commands fall
			// through to showEventOrActivity and produce an unknown bookmark status.
			while (parent != null && !(parent instanceof DjtSheet))
				parent = parent.getParent();
			boolean executed = false;
			
			if (parent != null)
				{
				DjtSheet sheet = (DjtSheet) parent;
				if (command.equals(
					DjtSystem.getString("TIME_LINE_FIRST_ENTRY")))
					{
					sheet.showFirstEntry(true);
					executed = true;
					}
				else if (command.equals(
					DjtSystem.getString("TIME_LINE_LAST_ENTRY")))
					{
					sheet.showLastEntry(true);
					executed = true;
					}
				}
			if (!executed) // if not handled by FIRST_ENTRY and LAST_ENTRY
				{
				if (command.equals(
					DjtSystem.getString("TIME_LINE_EARLIEST_TIME")))
					setCurrentTime(earliestTime);
				else if (command.equals(
					DjtSystem.getString("TIME_LINE_LATEST_TIME")))
					// show the visible range ending at the latest time:
					{
					// Jumps so the latest time ends the view. The visible span is the last paint's
					// first-to-last range in units.
					setCurrentTime(getTimeUnit(latestTime)-
						(getTimeUnit(lastTime)-getTimeUnit(firstTime)));
					}
				else if (command.equals(
					DjtSystem.getString("TIME_LINE_TIME_NOW")))
					setCurrentTime(getTimeUnit(nowTime));
				else
					showEventOrActivity(command);
		 		}
			}
		}
		
	/* sets the color of the mouse cursor marker:
	   @param timeLineCursorColor Color */
    public void setCursorColor(Color timeLineCursorColor)
    	{
    	this.timeLineCursorColor = timeLineCursorColor;
    	}
    	
    /* returns the color of the mouse cursor marker */
    public Color getCursorColor()
    	{
    	return timeLineCursorColor;
    	}
    
   	/* sets the date format for the tooltip:
       @param df date format */
    public void setDateFormat(DateFormat df)
    	{
    	this.dateFormat = df;
    	}
    	
    /* returns the date format */	
    public DateFormat getDateFormat()
    	{
    	return dateFormat;
    	}
    	
    /* sets the day format for the time line:
       @param df day format */
    public void setDayFormat(DateFormat df)
    	{
    	this.dayFormat = df;
    	}
    	
    /* returns the day format */	
    public DateFormat getDayFormat()
    	{
    	return dayFormat;
    	}
    	
    /* provides a String containing estimated time information equal to the default
	   format displayed by the tooltip of the <CODE>DjtTimeLine</CODE>.
	   @param t time units
	   @param withUnit 'true' if the time unit value should also be displayed
	   @return time string */
	public String getString(long t, boolean withUnit)
		{
		return getString(getExactTime(t), withUnit);
		}
	
    /* provides a String containing estimated time information equal to the default
	   format displayed by the tooltip of the <CODE>DjtTimeLine</CODE>
	   @param t time units
	   @return time string */
	public String getString(long t)
		{
		return getString(t, false);
		}
		
    /* provides a String containing estimated time information equal to the default
	   format displayed by the tooltip of the <CODE>DjtTimeLine</CODE>.
	   @param c Calendar
	   @param withUnit 'true' if the time unit value should also be displayed
	   @return time string */
	public String getString(Calendar c, boolean withUnit)
		{
		return getString(c.getTime(), withUnit);
		}
		
    /* provides a String containing estimated time information equal to the default
	   format displayed by the tooltip of the <CODE>DjtTimeLine</CODE>
	   @param c Calendar
	   @return time string */
	public String getString(Calendar c)
		{
		return getString(c, false);
		}
		
   	/* provides a <CODE>String</CODE> containing estimated time information equal
	   to the default format displayed by the tooltip of the <CODE>DjtTimeLine</CODE>.
	   @param d Date
	   @param withUnit 'true' if the time unit value should also be displayed
	   @return time string */
	public String getString(Date d, boolean withUnit)
		{
		if (level == SIMPLE)
			{				
			long day =
				(d.getTime()-startTime.getTime().getTime()) / 86400000 + 1;
			return String.valueOf(day);
			}
		else if (withUnit)
			return dateFormat.format(d)+" ("+getTimeUnit(d)+")";
		else
			return dateFormat.format(d);
		}
		
   	/* provides a <CODE>String</CODE> containing estimated time information equal
	   to the default format displayed by the tooltip of the <CODE>DjtTimeLine</CODE>.
	   @param d Date
	   @return time string */
	public String getString(Date d)
		{
		return getString(d, false);
		}
		
	/* sets the scrollbar:
	   @param scrollbar scrollbar */
	public void setScrollBar(JScrollBar scrollbar)
		{
		this.scrollbar = scrollbar;
		updateScrollbar();
		}
		
	/* returns the associated scrollbar */
	public JScrollBar getScrollBar()
		{
		return scrollbar;
		}
		
	/* removes the associated scrollbar */
	public void removeScrollBar()
		{
		if (scrollbar != null)
			scrollbar.removeAdjustmentListener(this);
		scrollbar = null;
		}
		
	private void updateScrollbar()
		{
		if (scrollbar != null)
			{
			// The listener is detached while the values are pushed. setValues would otherwise fire
			// adjustmentValueChanged and move the time line again.
			scrollbar.removeAdjustmentListener(this);
			long minimum = getTimeUnit(earliestTime);
			// latest time extended by one unit of the level:
			long maximum = getTimeUnit(getAdjustedLatestTime());
			long value = getTimeUnit(currentTime);
			long visible = getTimeUnit(lastTime)-value;
			long blockIncrement = Math.max(1, visible/2);
			Calendar tempTime = (Calendar) currentTime.clone();
			inc(tempTime);
			// compute multiplier for 32 bit range in JScrollBar:
			scrollbarMultiplier = Math.max(1.0, maximum/(double) Integer.MAX_VALUE*4.0);
			long unitIncrement = Math.max(1, getTimeUnit(tempTime)-value);
			int oldValue = (int) (value/scrollbarMultiplier);
			int oldVisible = (int) (visible/scrollbarMultiplier);
			int oldMinimum = (int) (minimum/scrollbarMultiplier);
			int oldMaximum = (int) (maximum/scrollbarMultiplier);
			int oldUnitIncrement =
				(int) (unitIncrement/scrollbarMultiplier);
			int oldBlockIncrement = (int) (blockIncrement/scrollbarMultiplier);
			// setValues is called only on a real change. This avoids needless scrollbar events and
			// repaints on every paint.
			if (oldValue != scrollbar.getValue() ||
				oldVisible != scrollbar.getVisibleAmount() ||
				oldMinimum != scrollbar.getMinimum() ||
				oldMaximum != scrollbar.getMaximum() ||
				oldUnitIncrement != scrollbar.getUnitIncrement() ||
				oldBlockIncrement != scrollbar.getBlockIncrement())
				{
				scrollbar.setValues(
   					oldValue, oldVisible, oldMinimum, oldMaximum);
				scrollbar.setUnitIncrement(oldUnitIncrement);
				scrollbar.setBlockIncrement(oldBlockIncrement);
				}
			scrollbar.addAdjustmentListener(this);
			}
		}
		
   	/* returns a clone of the latest time extended according to the level: */
	private Calendar getAdjustedLatestTime()
		{
		Calendar latest = (Calendar) latestTime.clone();
		switch (level)
			{
			case YEAR: latest.add(Calendar.YEAR, 1); break;
			case MONTH: latest.add(Calendar.MONTH, 1); break;
			case DAY: latest.add(Calendar.DATE, 1); break;
			// HOUR also extends by a whole day, and MINUTE and SECOND by the next coarser unit.
			case HOUR: latest.add(Calendar.DATE, 1); break;
			case MINUTE: latest.add(Calendar.HOUR_OF_DAY, 1); break;
			case SECOND: latest.add(Calendar.MINUTE, 1); break;
			default: break;
			}
		return latest;
		}
		
	/* for MouseListener: */
	public void mousePressed(MouseEvent e) { }
	
	/* for MouseListener: */
	public void mouseReleased(MouseEvent e) { }
	
	/* for MouseListener: */
	public void mouseClicked(MouseEvent e) { }
	
	/* for MouseListener: */
	public void mouseExited(MouseEvent e)
		{
		timeLineCursorX = -1;
		repaint();
		}
		
	/* for MouseListener: */
	public void mouseEntered(MouseEvent e)
		{
		timeLineCursorX = e.getX();
		repaint();
		if (!e.isShiftDown())
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		else
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
	/* for MouseMotionListener: */
	public void mouseMoved(MouseEvent e)
		{
		timeLineCursorX = e.getX();
		repaint();
		}
		
	/* for MouseMotionListener: */
	public void mouseDragged(MouseEvent e)
		{
		timeLineCursorX = e.getX();
		repaint();
		}
		
	/* for the AdjustmentListener function of the scrollbar or receiver.
	   Updates the <CODE>DjtTimeLine</CODE> accordingly:
	   @param ad AdjustmentEvent */
	public void adjustmentValueChanged(AdjustmentEvent ad)
		{
		// Adjustments are ignored while the wait cursor is shown.
		if (getCursor() == null || 
			(getCursor()).getType() != Cursor.WAIT_CURSOR)
			if (ad != null)        
				{
				// The scrollbar value is scaled back by the same multiplier used in
				// updateScrollbar to get time units.
				setTime(currentTime, (long) (ad.getValue()*scrollbarMultiplier));
				computeOffset();
				timeLineChanged();
				// the scrollbar is the source, so do not update it on the next paint:
				scrollbarUpdateNeeded = false;
				}
		}
		
	/* displays the popup menu and handles range selection and dragging:
	   @param e MouseEvent */
	protected void processMouseEvent(MouseEvent e)
		{
		super.processMouseEvent(e);
		if (e.isPopupTrigger() && popup != null)
            popup.show(this, e.getX(), e.getY());
		else if (e.getID() == MouseEvent.MOUSE_PRESSED &&
			SwingUtilities.isLeftMouseButton(e))
			{
			// The grid level is saved and set to the display level during the shift selection, so
			// the highlight snaps to whole units. It is restored on release.
			lastGridLevel = getGridLevel();
			if (e.isShiftDown())
				{
				setGridLevel(level);
				mouseStart = getTimeUnitAt(e.getX());
				// A plain click already selects one unit.
				mouseEnd = mouseStart+1;
				}
			else
				dragStart = e.getX();
			}
		else if (e.getID() == MouseEvent.MOUSE_RELEASED &&
			SwingUtilities.isLeftMouseButton(e))
			{
			if (e.isShiftDown())
				if (mouseStart != Long.MAX_VALUE && mouseEnd != Long.MIN_VALUE)
					{
					Calendar end = getTime(mouseEnd);
					inc(end); // start of the next unit
					mouseEnd = getTimeUnit(end);
					setTimeRange(mouseStart, mouseEnd);
					}
			mouseStart = Long.MAX_VALUE;
			mouseEnd = Long.MIN_VALUE;
			setGridLevel(lastGridLevel);
			}
		else if (e.getID() == MouseEvent.MOUSE_EXITED)
			mouseExited(e);
		else if (e.getID() == MouseEvent.MOUSE_ENTERED)
			mouseEntered(e);
		}
		
	/* handles range selection, dragging and mouse motion:
	   @param e MouseEvent */
	protected void processMouseMotionEvent(MouseEvent e)
		{
		super.processMouseMotionEvent(e);
		if (e.getID() == MouseEvent.MOUSE_DRAGGED)
			{
			if (e.isShiftDown())
				{
				timeLineCursorX = -1;
				mouseEnd = getTimeUnitAt(e.getX());
				repaint();
				}
			else
				{
				int x = e.getX();
				// Dragging moves the time only after the mouse has traveled more than one unit
				// width. Then dragStart is moved so the next step is measured from here.
				if (Math.abs(x-dragStart) > width[level])
					{
					long startUnit = getTimeUnitAt(dragStart);
					long distance = getTimeUnitAt(x)-startUnit;
					// The current time moves opposite to the drag, so the content follows the
					// mouse.
					setCurrentTime(getCurrentTimeUnit()-distance);
					dragStart = x;
					}
				if (sheet != null)
					sheet.repaintTimeLineAndDiagramPanel();
				else
					repaint();
				}
			}
		else if (e.getID() == MouseEvent.MOUSE_DRAGGED)
			mouseDragged(e);
		else if (e.getID() == MouseEvent.MOUSE_MOVED)
			mouseMoved(e);
		}
		
	/* handles key events:
	   @param e KeyEvent */
	public void processKeyEvent(KeyEvent e)
		{
		if (e.getID() == KeyEvent.KEY_PRESSED)
			{
			if (e.getKeyChar() == '+')
				{
				zoomIn();
				if (sheet != null)
					sheet.repaintTimeLineAndDiagramPanel();
				else
					repaint();
				}
			else if (e.getKeyChar() == '-')
				{
				zoomOut();
				if (sheet != null)
					sheet.repaintTimeLineAndDiagramPanel();
				else
					repaint();
				}
			else if (e.getKeyCode() == KeyEvent.VK_LEFT)
				if (e.isShiftDown())
					{
					long current = getCurrentTimeUnit();
					decTimeUnits(
						Math.max((getLastTimeUnit()-current)/2, 1));
					}
				else
					{
					Calendar current = getCurrentTime();
					dec(current);
					setCurrentTime(current);
					}
			else if (e.getKeyCode() == KeyEvent.VK_RIGHT)
				if (e.isShiftDown())
					{
					long current = getCurrentTimeUnit();
					incTimeUnits(
						Math.max(1, (getLastTimeUnit()-current)/2));
					}
				else
					{
					Calendar current = getCurrentTime();
					inc(current);
					setCurrentTime(current);
					}
			}
		}
		
	/* returns the tooltip text for the current mouse event:
	   @param e MouseEvent */
	public String getToolTipText(MouseEvent e)
		{
		if (e != null)
			return getString(getTimeUnitAt(e.getX()), false);
		else
			return null;
		}
		
	/* notifies clients: */
	private void timeLineChanged()
		{
		if (clients != null)
			{
			ChangeEvent ce = new ChangeEvent(this);
			int size = clients.size();
			for (int i = 0; i<size; i++)
				((ChangeListener) (clients.elementAt(i))).stateChanged(ce);
			}
		}
		
	/* adds a ChangeListener:
	   @param cl ChangeListener */
	public void addChangeListener(ChangeListener cl)
		{
		if (clients == null)
			clients = new Vector(1);
		clients.addElement(cl);
		}
		
	/* removes a ChangeListener:
	   @param cl ChangeListener */
	public void removeChangeListener(ChangeListener cl)
		{
		if (clients != null)
			clients.removeElement(cl);
		}
		
	/* helper method: */
	public long getUnitIncrement()
		{
		Calendar tempTime = (Calendar) (currentTime.clone());
		long currentUnit = getTimeUnit(tempTime);
		inc(tempTime);
		return Math.max(1, (getTimeUnit(tempTime)-currentUnit));
		}
	
	/* helper method: */
	public long getBlockIncrement()
		{
		return Math.max(
			(getTimeUnit(lastTime)-getTimeUnit(currentTime)) / 2, 1);
		}
		
	/* helper method: */
	public long getMinimum()
		{
		return getTimeUnit(earliestTime);
		}
		
	/* helper method: */
	public long getMaximum()
		{
		// Returns the last visible unit, not the scroll maximum used by updateScrollbar.
		return getTimeUnit(lastTime);
		}
		
	/* helper method: */
	public long getValue()
		{
		return getTimeUnit(currentTime);
		}
		
	/* helper method: */
	public long getVisible()
		{
		return (getTimeUnit(lastTime)-getTimeUnit(currentTime));
		}
		
	/* changes the number of time units per day:
	   @param tupd new number of time units per day */
	public void setTimeUnitsPerDay(long tupd)
		{
		this.tupd = tupd;
		// The same integer division as in the constructor. A value of 0 throws ArithmeticException
		// here, because this setter has no guard like the constructor's.
		mpu = 86400000/this.tupd;
		computeOffset(); // might have changed, therefore update
		timeLineChanged();
		}
	
	/* returns the number of time units per day */
	public long getTimeUnitsPerDay()
		{
		return tupd;
		}
		
	/* returns a <CODE>DjtInterval</CODE> for the currently
	   visible time range in units */
	public DjtInterval getTimeRange()
		{
		return new DjtInterval(getTimeUnit(currentTime), getTimeUnit(lastTime));
		}
		
	/* sets the time shown by the time now marker: */
	public void setTimeNow(Calendar time)
		{
		// The caller's calendar is stored, not copied.
		nowTime = time;
		timeLineChanged();
		}
	
	/* sets the time now by unit:
	   @param time time in time units*/
	public void setTimeNow(long time)
		{
		setTimeNow(getExactTime(time));
		}
		
	/* returns the time shown by the time now marker: */
	public Calendar getTimeNow()
		{
		return nowTime;
		}
		
	/* returns the time now in time units: */
	public long getTimeNowUnit()
		{
		return getTimeUnit(nowTime);
		}
		
	/* convenience function returns the interval width in pixels: */
	public int getTimeIntervalWidth(long startTime, long endTime)
		{
		return getTimeUnitEnd(endTime)-getTimeUnitStart(startTime);
		}
		
	/* returns the x coordinate of the beginning of a time unit: */
	public int getTimeUnitStart(long t)
		{
		// Maps a time unit to a pixel: the unit's milliseconds from the start time, minus the
		// offset of the first drawn time, scaled by pixels per millisecond. Example: mpu 3600000 (24
		// units per day), t 5, offset 3600000 and ppm 0.00001 give (18000000-3600000)*0.00001 =
		// 144 px.
		long pixel = (long) (((t * mpu)-offset) * ppm);
		// check type length constraints on result:
		int result;
		// The long result is clamped to the int range. Units far outside the view then map to
		// Integer.MAX_VALUE or MIN_VALUE instead of wrapping to a wrong sign.
		if (pixel > Integer.MAX_VALUE)
			result = Integer.MAX_VALUE;
		else if (pixel < Integer.MIN_VALUE)
			result = Integer.MIN_VALUE;
		else
			result = (int) pixel;
		return result;
		}
		
	/* returns the x coordinate of the beginning of c: */
	public int getTimeStart(Calendar c)
		{
		return getTimeUnitStart(getTimeUnit(c));
		}
		
	/* returns the x coordinate of the end of a time unit: */
	public int getTimeUnitEnd(long t)
		{
		return getTimeUnitStart(t+1);
		}
		
	/* returns the x coordinate of the end of c: */
	public int getTimeEnd(Calendar c)
		{
		return getTimeUnitEnd(getTimeUnit(c));
		}
		
	/* returns the time unit at the given x coordinate: */
	public long getTimeUnitAt(int x)
		{
		// Inverse of getTimeUnitStart. Pixels become milliseconds through 1/ppm, then whole units,
		// counted from the start time like the offset. Before the first paint ppm is 0, so the
		// division yields infinity.
		return (offset+(long) (x/ppm))/mpu;
		}
		
	/* returns the time of the unit at the given x coordinate: */
	public Calendar getTimeAt(int x)
		{
		return getTime(getTimeUnitAt(x));
		}
	
	/* returns the exact time of the unit at the given x coordinate:  */
	public Calendar getExactTimeAt(int x)
		{
		return getExactTime(getTimeUnitAt(x));
		}
		
	/* sets the earliest time to be shown:
	   @param time earliest time */
	public void setEarliestTime(Calendar time)
		{
		earliestTime = (Calendar) time.clone();
		if (earliestTime.after(currentTime))
			setCurrentTime(time);
		repaint();
		timeLineChanged();
		}
	
	/* sets the earliest time to be shown by unit:
	   @param time time to be set in timeline time units*/
	public void setEarliestTime(long time)
		{
		setEarliestTime(getExactTime(time));
		}
		
	/* returns the earliest time to be shown: */
	public Calendar getEarliestTime()
		{
		return earliestTime;
		}	
		
	/* returns the earliest time in time units */
	public long getEarliestTimeUnit()
		{
		return getTimeUnit(getEarliestTime());
		}
	
	/* sets the start time of the DjtTimeLine:
	   @param time new start time */
	public void setStartTime(Calendar time)
		{
		startTime = (Calendar) time.clone();
		// earliestTime and latestTime are widened to keep the order earliest <= start, and latest
		// after start by one unit.
		if (startTime.after(earliestTime))
			earliestTime = (Calendar) startTime.clone();
		if (startTime.after(currentTime))
			currentTime = (Calendar) startTime.clone();
		// units count from the start time, so the offset changes with it
		computeOffset();
		if (startTime.after(latestTime))
			{
			latestTime = (Calendar) startTime.clone();
			inc(latestTime);
			}
		updateScrollbar();
		}
		
	/* returns the start time of the DjtTimeLine */
	public Calendar getStartTime()
		{
		return startTime;
		}	
		
	/* returns the start time in time units */
	public long getStartTimeUnit()
		{
		return getTimeUnit(startTime);
		}
		
	/* sets the latest time:
	   @param time latest time */
	public void setLatestTime(Calendar time)
		{
		latestTime = (Calendar) time.clone();
		// Keeps the earliest time one level unit before the latest time, so the range never
		// becomes empty or inverted.
		if (earliestTime.after(latestTime))
			{
			// keep the earliest time one unit before the latest time:
			earliestTime = (Calendar) latestTime.clone();
			dec(earliestTime);
			}  
		// The current time is pulled back one level unit before the new latest time, so something
		// stays visible.
		if (currentTime.after(latestTime))
			{
			currentTime = (Calendar) latestTime.clone();
			dec(currentTime);
			computeOffset();
			}
		repaint();
		timeLineChanged();
		}
		
	/* sets the latest time to be shown by unit:
	   @param unit latest time in time units */
	public void setLatestTime(long unit)
		{
		// The latest time is stored as the start of the unit after the given one, so that unit is
		// included.
		setLatestTime(getExactTime(unit+1));
		}
		
	/* returns the latest time */
	public Calendar getLatestTime()
		{
		return latestTime;
		}
		
	/* returns the latest time in time units */
	public long getLatestTimeUnit()
		{
		return getTimeUnit(getLatestTime());
		}
	
	/* returns the last time: */
	public Calendar getLastTime()
		{
		return lastTime;
		}
	
	/* returns the last time in time units */
	public long getLastTimeUnit()
		{
		return getTimeUnit(lastTime);
		}
		
	/* returns the first time:  */
	public Calendar getFirstTime()
		{
		return firstTime;
		}
		
	/* returns the first time in time units */
	public long getFirstTimeUnit()
		{
		return getTimeUnit(firstTime);
		}
	
	/* returns the current time: */
	public Calendar getCurrentTime()
		{
		return currentTime;
		}
		
	/* returns the current time in time units: */
	public long getCurrentTimeUnit()
		{
		return getTimeUnit(currentTime);
		}
		
	/* returns units elapsed since start time for the given time:
	   @param time time
	   @return time units */
	public long getTimeUnit(Date time)
		{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		return getTimeUnit(calendar);
		}
		
	/* returns units elapsed since start time for the given time; the
	   milliseconds of the given calendar are cleared:
	   @param c time
	   @return time units */
	public long getTimeUnit(Calendar c)
		{
		if (c != null)
			{
			// This clears the milliseconds of the caller's calendar in place, so the argument is
			// changed.
			c.set(Calendar.MILLISECOND, 0);
			// The result is whole units since the start time, truncated toward zero. Times before
			// the start give negative units, rounded toward zero. Example: mpu 3600000 and 90
			// minutes after the start give 1.
			return (c.getTime().getTime()-startTime.getTime().getTime())/mpu;
			}
		else
			return 0;
		}
		
	/* returns approximate time for given units: */
	public Calendar getTime(long units)
		{
		return getTime(units, level);
		}
		
	/* returns approximate time for given units: */
	public Calendar getTime(long units, int level)
		{
		Calendar c = Calendar.getInstance();
		setTime(c, units, level);
		return c;
		}
		
	// factored out in order to use doubles:
	private void setTime(Calendar c, long units)
		{
		setTime(c, units, level);
		}
		
	// factored out in order to use doubles:
	private void setTime(Calendar c, long units, int level)
		{
		// The product is taken in double before the cast to long. Then the result is truncated to
		// the start of the level's calendar unit.
		long point = startTime.getTime().getTime()+ (long) ((double) units*mpu);
		c.setTime(new Date(point)); // synchronize
		// drop milliseconds, then truncate to the level:
		c.set(Calendar.MILLISECOND, 0);
		switch (level)
			{
			case YEAR: c.set(c.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0); break;
			case MONTH: c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0); break;
			case DAY: case SIMPLE: case INTERFACE: c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0); break;
			case HOUR: c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), 0, 0); break;
			case MINUTE: c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0); break;
			case SECOND: c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)); break;
			default: break;
			}
		}
	
	/* returns exact time for a time unit:
	   @param time timeline units
	   @return exact time */
	public Calendar getExactTime(long time)
		{
		long point = startTime.getTime().getTime()+time*mpu;
		Calendar c = Calendar.getInstance();
		// One millisecond is added before the milliseconds are cleared. The time still lands
		// inside the unit's first second, and the field is then zeroed.
		c.setTime(new Date(point+1)); // synchronize
		// drop milliseconds:
		c.set(Calendar.MILLISECOND, 0);
		return c;
		}
		
	/* sets the current time:
	   @param time new time */
	public void setCurrentTime(Calendar time)
		{
		currentTime = (Calendar) time.clone();
		currentTime.set(Calendar.MILLISECOND, 0);
		// Setting a current time outside the range widens earliestTime or latestTime to include
		// it, instead of clamping.
		if (currentTime.before(earliestTime))
			earliestTime = (Calendar) currentTime.clone();
		if (currentTime.after(latestTime))
			latestTime = (Calendar) currentTime.clone();
		computeOffset();
		repaint();
		timeLineChanged();
		}
	
	/* sets the current time by unit:
	   @param time time in timeline units*/
	public void setCurrentTime(long time)
		{
		setCurrentTime(getTime(time));
		}
		
    /* sets the current time to now: */
	public void setToSystemTime()
		{
		setCurrentTime(Calendar.getInstance());
		}

	/* makes an interval visible:
	   @param startTime start time in time units
	   @param endTime end time in time units */
	public void makeVisible(long startTime, long endTime)
		{
		if (startTime < getCurrentTimeUnit() ||
			endTime > getLastTimeUnit())
			setTimeRange(startTime, endTime);
		}

	/* sets a time range to be shown by the time line on the next paint:
	   @param startTime start time in time units
	   @param endTime end time in time units */
	public void setTimeRange(long startTime, long endTime)
		{
		showTimeRange = true;
		timeRangeStart = Math.min(startTime, endTime);
		timeRangeEnd = Math.max(startTime, endTime);
		timeLineChanged();
		repaint();
		}

	/* sets a time range to be shown by the time line on the next paint:
	   @param startTime start time
	   @param endTime end time */
	public void setTimeRange(Calendar startTime, Calendar endTime)
		{
		setTimeRange(getTimeUnit(startTime), getTimeUnit(endTime));
		}

	/* real-time Thread: */
	class RealTimeThread implements Runnable
		{
		int delay;
		volatile boolean stopped = false;
		
		/* constructs a real time thread:
		   @param delay delay in milliseconds */
		public RealTimeThread(int delay)
			{
			this.delay = delay;
			}
		
		/* stops the thread: */	
		public void stopThread()
			{
			stopped = true;
			}
			
		/* updates the time now to the system time and repaints if the
		   position of the time now marker changed: */
		public void run()
			{
			while (!stopped)
				{
				// get position of time now marker:
				int tempPos = getTimeUnitStart(getTimeNowUnit());
				// Runs off the event thread and sets nowTime and repaints from here. A repaint
				// happens only when the marker's pixel moved.
				setTimeNow(Calendar.getInstance());
				// if the pixel position changed: repaint
				if (tempPos != getTimeUnitStart(getTimeNowUnit()))
					{
					repaint();
					if (sheet != null)
						sheet.getDiagramPanel().repaint();
					}
				try 
					{
					Thread.sleep(delay);
					}
				catch (InterruptedException e)
					{ System.err.println(e); } 
				}
			}
		}
		
	/* sets real-time mode on or off:
	   @param realTimeMonitoring 'true' for real-time monitoring, 'false'
	          otherwise
	   @param delay delay time between updates of the time line in milliseconds */
	public void setRealTimeMonitoring(boolean realTimeMonitoring, int delay)
		{
		this.realTimeMonitoring = realTimeMonitoring;
		if (realTimeMonitoring)
			{
			// Each call with true starts a new thread and stops the one before.
			if (realTimeThread != null)
				realTimeThread.stopThread();
			realTimeThread = new RealTimeThread(delay);
			Thread thread = new Thread(realTimeThread, "DJT - RealTimeThread");
			// The thread is a daemon, so it does not keep the JVM alive.
			thread.setDaemon(true);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
			}
		else if (realTimeThread != null)
			realTimeThread.stopThread();
		}
		
	/* returns true if the DjtTimeLine is in real time mode: */
	public boolean isRealTimeMonitoring()
		{
		return realTimeMonitoring;
		}
		
	/* computes the offset between the start time and the first drawn time, the current time
	   pulled back to its level's start as the draw routines do */
	private void computeOffset()
		{
		Calendar first = (Calendar) currentTime.clone();
		switch (level)
			{
			case YEAR: first.set(first.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0); break;
			case MONTH: first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 0, 0, 0); break;
			case DAY: case SIMPLE: case INTERFACE: first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DATE), 0, 0, 0); break;
			case HOUR: first.set(Calendar.MINUTE, 0); first.set(Calendar.SECOND, 0); break;
			case MINUTE: first.set(Calendar.SECOND, 0); break;
			default:; // seconds: the current time has no milliseconds
			}
		offset = first.getTime().getTime() - startTime.getTime().getTime();
		}
		
	/* sets the weekend color:
	   @param c Color */
	public void setWeekendColor(Color c)
		{
		weekendColor = c;
		}
		
	/* returns the weekend color */
	public Color getWeekendColor()
		{
		return weekendColor;
		}
		
	/* sets the line color:
	   @param c Color */
	public void setLineColor(Color c)
		{
		lineColor = c;
		}
		
	/* returns the line color */
	public Color getLineColor()
		{
		return lineColor;
		}
		
    /* sets the width of a level to 'width', the min width to 'minWidth'
       and the max width to 'maxWidth':
   	   @param level level
   	   @param minWidth min width to use for this level
   	   @param width width to use for this level
   	   @param maxWidth max width to use for this level */
    public void setWidth(int level, int minWidth, int width, int maxWidth)
    	{
    	if (level >= 0 && level <= INTERFACE)
    		{
    		this.width[level] = width;
    		this.minWidth[level] = minWidth;
    		this.maxWidth[level] = maxWidth;
    		}
    	}
    	
    /* gets the width of a level:
   	   @param level level (-1 if <CODE>level</CODE> was unknown) */
    public int getWidth(int level)
    	{
    	if (level >= 0 && level <= INTERFACE)
    		return width[level];
    	else
    		return -1;
    	}
    	
    /* gets the min width of a level:
   	   @param level level (-1 if <CODE>level</CODE> was unknown) */
    public int getMinWidth(int level)
    	{
    	if (level >= 0 && level <= INTERFACE)
    		return minWidth[level];
    	else
    		return -1;
    	}
    	
    /* gets the max width of a level:
   	   @param level level (-1 if <CODE>level</CODE> was unknown) */
    public int getMaxWidth(int level)
    	{
    	if (level >= 0 && level <= INTERFACE)
    		return maxWidth[level];
    	else
    		return -1;
    	}
    	
	/* advances current time by one unit of the current level: */
	public void inc()
		{
		inc(currentTime);
		computeOffset();
		timeLineChanged();
		}
		
	/* advances current time by units of the current level:
	   @param howMany number of units */
	public void inc(int howMany)
		{
		inc(currentTime, howMany);
		computeOffset();
		timeLineChanged();
		}
		
	/* advances current time by the given number of time units: */
	public void incTimeUnits(long units)
		{
		setCurrentTime(getTime(getTimeUnit(currentTime)+units));
		}
		
	/* advances a time by one unit of the current level: */
	private void inc(Calendar c)
		{
		inc(c, 1);
		}
		
	/* advances a time according to the current level: */
	private void inc(Calendar c, int howMany)
		{
		inc(c, howMany, level);
		}
		
	private void inc(Calendar c, int howMany, int level)
		{
		switch (level)
			{
			case YEAR: c.add(Calendar.YEAR, howMany); break;
			case MONTH: c.add(Calendar.MONTH, howMany); break;
			case DAY: case SIMPLE: case INTERFACE: c.add(Calendar.DATE, howMany); break;
			case HOUR: c.add(Calendar.HOUR_OF_DAY, howMany); break;
			case MINUTE: c.add(Calendar.MINUTE, howMany); break;
			case SECOND: c.add(Calendar.SECOND, howMany); break;
			default:; // no other levels possible here
			}
		}
		
	/* goes back one unit in current time according to level: */
	public void dec()
		{
		dec(currentTime);
		computeOffset();
		timeLineChanged();
		}
		
	/* goes back units in current time according to level:
	   @param howMany number of units */
	public void dec(int howMany)
		{
		dec(currentTime, howMany);
		computeOffset();
		timeLineChanged();
		}
		
	/* moves current time back by the given number of time units: */
	public void decTimeUnits(long units)
		{
		setCurrentTime(getTime(getTimeUnit(currentTime)-units));
		}
		
	/* goes back one unit in a time according to level: */
	private void dec(Calendar c)
		{
		dec(c, 1);
		}
		
	/* goes back units in a time according to level: */
	private void dec(Calendar c, int howMany)
		{
		switch (level)
			{
			case YEAR: c.add(Calendar.YEAR, -howMany); break;
			case MONTH: c.add(Calendar.MONTH, -howMany); break;
			case DAY: case SIMPLE: case INTERFACE: c.add(Calendar.DATE, -howMany); break;
			case HOUR: c.add(Calendar.HOUR_OF_DAY, -howMany); break;
			case MINUTE: c.add(Calendar.MINUTE, -howMany); break;
			case SECOND: c.add(Calendar.SECOND, -howMany); break;
			default:; // no other levels really possible here
			}
		}
		
	/* sets the popup menu for the time line:
	   @param popup popup menu */
	public void setPopupMenu(JPopupMenu popup)
		{
		this.popup = popup;
		}
		
	/* gets the popup menu for the time line: */
	public JPopupMenu getPopupMenu()
		{
		return popup;
		}
		
	/* for handling popup menu actions:
	   @param e ActionEvent */
	public void actionPerformed(ActionEvent e)
		{
		String actionCommand = e.getActionCommand();
		// Commands are matched by their localized labels, so these labels must stay distinct from
		// each other and from interface names.
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_ZOOM_IN")))
			zoomIn();
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_ZOOM_OUT")))
			zoomOut();
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_SHOW_BOOKMARKS")))
			showBookmarks(true);
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_HIDE_BOOKMARKS")))
			showBookmarks(false);
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_YEAR")))
			setLevel(YEAR);
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_MONTH")))
			setLevel(MONTH);
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_DAY")))
			setLevel(DAY);
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_HOUR")))
			setLevel(HOUR);
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_MINUTE")))
			setLevel(MINUTE);
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_SECOND")))
			setLevel(SECOND);
		if (actionCommand.equals(
			DjtSystem.getString("TIME_LINE_SIMPLE")))
			setLevel(SIMPLE);
		if (timeLineInterfaces != null)
			{
			int size = timeLineInterfaces.size();
			for (int i = 0; i<size; i++)
				{
				// checking interfaces:
				DjtTimeLineInterface tempInterface =
					(DjtTimeLineInterface) timeLineInterfaces.elementAt(i);
				// An interface is matched by its display name. The first registered match wins.
				if (tempInterface.getTimeLineInterfaceName() != null && 
					tempInterface.getTimeLineInterfaceName().equals(actionCommand))
					{
					timeLineInterface = tempInterface;
					setLevel(INTERFACE);
					return;
					}
				}
			}
		}
		
	/* shows the time line inspector: */
	public void showInspector(boolean show)
		{
		if (show)
			getTimeLineInspector().show();
		else
			getTimeLineInspector().setVisible(false);
		}
		
	/* gets the inspector */
	public DjtTimeLineInspector getTimeLineInspector()
		{
		if (inspector == null)
			{
			inspector = new DjtTimeLineInspector(this);
			}
		return inspector;
		}
		
	/* sets the inspector for the time line:
	   @param inspector time line inspector */
	public void setTimeLineInspector(DjtTimeLineInspector inspector)
		{
		this.inspector = inspector;
		}
		
	/* shows an interface as identified by its name:
	   @param interfaceStr interface name */
	public void showInterface(String interfaceStr)
		{
		if (timeLineInterfaces != null)
			{
			int size = timeLineInterfaces.size();
			for (int i = 0; i<size; i++)
				{
				// checking interfaces:
				DjtTimeLineInterface level =
					(DjtTimeLineInterface) timeLineInterfaces.elementAt(i);
				if (level.getTimeLineInterfaceName() != null && 
					level.getTimeLineInterfaceName().equals(interfaceStr))
					{
					timeLineInterface = level;
					setLevel(INTERFACE);
					return;
					}
				}
			}
		}
		
	/* sets a level:
	   @param level level */
	public void setLevel(int level)
		{
		// Setting the same level does nothing and sends no notification. Values outside 0..7
		// throw.
		if (this.level != level)
			{
			if (level >= 0 && level <= INTERFACE)
				{
				this.level = level;
				// the first drawn time depends on the level (no calendars yet in the constructor)
				if (currentTime != null)
					computeOffset();
				repaint();
				timeLineChanged();
				}
			else
				throw new IllegalArgumentException("DjtTimeLine"+
					":setLevel:unknown level!");
			}
		}
		
	/* sets the level identified by its name:
	   @param levelname level name */
	public void setLevel(String levelname)
		{
		String[] levels = getLevelStrings();
		if (levels != null)
			{
			// Level names are matched by their position in getLevelStrings, so the array order
			// must follow the level constants.
			for (int i = 0; i<levels.length; i++)
				if (levels[i].equals(levelname))
					{
					setLevel(i);
					return;
					}
			}
		}
		
	/* returns the current level */
	public int getLevel()
		{
		return level;
		}
	
	/* returns a string representation of the current level: */
	public String getLevelString()
		{
		return getLevelString(level);
		}
		
	/* returns a string representation of the given level:
	   @param level level 
	   @return string representation */
	public String getLevelString(int level)
		{
		switch (level)
			{
			case YEAR: return DjtSystem.getString("TIME_LINE_YEAR");
			case MONTH: return DjtSystem.getString("TIME_LINE_MONTH");
			case DAY: return DjtSystem.getString("TIME_LINE_DAY");
			case HOUR: return DjtSystem.getString("TIME_LINE_HOUR");
			case MINUTE: return DjtSystem.getString("TIME_LINE_MINUTE");
			case SECOND: return DjtSystem.getString("TIME_LINE_SECOND");
			case SIMPLE: return DjtSystem.getString("TIME_LINE_SIMPLE");
			default: return DjtSystem.getString("TIME_LINE_INTERFACE");
			}
		}
		
	/* returns a String[] filled with level strings except the 
	   INTERFACE level (level strings are pre-translated): */
	public static String[] getLevelStrings()
		{
		String[] levels = new String[7];
		levels[YEAR] = DjtSystem.getString("TIME_LINE_YEAR");
		levels[MONTH] = DjtSystem.getString("TIME_LINE_MONTH");
		levels[DAY] = DjtSystem.getString("TIME_LINE_DAY");
		levels[HOUR] = DjtSystem.getString("TIME_LINE_HOUR");
		levels[MINUTE] = DjtSystem.getString("TIME_LINE_MINUTE");
		levels[SECOND] = DjtSystem.getString("TIME_LINE_SECOND");
		levels[SIMPLE] = DjtSystem.getString("TIME_LINE_SIMPLE");
		return levels;
		}
		
	/* sets to next level if possible: */
	public void nextLevel()
		{
		// Stepping only runs within YEAR..SECOND. It never moves into or out of SIMPLE or
		// INTERFACE.
		if (level >= 0 && level < SECOND)
			setLevel(level+1);
		}
		
	/* sets to previous level if possible: */
	public void previousLevel()
		{
		if (level > 0 && level <= SECOND)
			setLevel(level-1);
		}
		
	/* sets the grid level:
	   @param gridLevel grid level (-1 indicates turning off the grid) */
	public void setGridLevel(int gridLevel)
		{
		if (gridLevel >= 0 && gridLevel <= 7)
			this.gridLevel = gridLevel;
		else if (gridLevel == -1)
			this.gridLevel = -1;
		}
		
	/* returns the grid level: */
	public int getGridLevel()
		{
		return gridLevel;
		}
		
	/* returns the grid adjusted position: useful when dragging an icon,
	   return result == original x-position means nothing has changed:
	   @param x x-coordinate (pixels)
	   @param roundUp 'true' to move to the start of the next grid unit
	   @return grid adjusted position */
	public int getGridAdjustedLocation(int x, boolean roundUp)
		{
		if (gridLevel != -1)
			{
			// A pixel is snapped by truncating its unit to the grid level. With roundUp it moves
			// one grid step further, then converts back to a pixel.
			Calendar c = getTime(getTimeUnitAt(x), gridLevel);
			if (roundUp) // on beginning of next gridLevel
				inc(c, 1, gridLevel);
			return getTimeStart(c);
			}
		else
			return x;
		}
		
	/* returns the grid adjusted position: useful when dragging an icon,
	   return result == original x-position means nothing has changed:
	   @param x x-coordinate (pixels)
	   @return grid adjusted position */
	public int getGridAdjustedLocation(int x)
		{
		return getGridAdjustedLocation(x, false);
		}
	
	/* zooms in (with default zoom factor): */
	public void zoomIn()
		{
		zoomIn(1.5);
		}
	
	/* zooms in:
	   @param factor zoom factor */
	public void zoomIn(double factor)
		{
		setStatus(DjtSystem.getString("OK"));
		if (width != null)
			switch (level)
				{
	   			case YEAR: case MONTH: case DAY: case HOUR: case MINUTE: case SECOND:
				// The width grows while rounding stays within the level maximum. Otherwise the
				// zoom moves to the next finer level at its minimum width. SECOND (5) is the
				// finest and reports the limit.
				if (Math.round(width[level]*factor) <= maxWidth[level])
					{
					width[level] = (int) Math.round(width[level]*factor);
					timeLineChanged();
					}
				else if (level != SECOND)
					{
					// switch to the next finer level:
					width[level+1] = minWidth[level+1];
					setLevel(getLevel()+1);
					}
				else
					setStatus(DjtSystem.getString("TIME_LINE_MAX_ZOOM_IN"), true);
				break;			
	   			default:
				// SIMPLE and INTERFACE have no finer level. Their width is capped at 500 pixels
				// and kept at least 2.
				if (width[level] < 500)
					{
					width[level] = Math.max(2, Math.min((int) (width[level]*factor), 500));
					timeLineChanged();
					}
				else
					setStatus(DjtSystem.getString("TIME_LINE_MAX_ZOOM_IN"), true);
				}
		}
		
	/* zooms out (with default zoom factor): */
	public void zoomOut()
		{
		zoomOut(1.5);
		}
		
	/* zooms out:
	   @param factor zoom factor */
	public void zoomOut(double factor)
		{
		setStatus(DjtSystem.getString("OK"));
		if (width != null)			
			{
			switch (level)
				{
	   			case YEAR: case MONTH: case DAY: case HOUR: case MINUTE: case SECOND:
				// Past the minimum width, the zoom moves to the next coarser level at its maximum
				// width, so the view keeps roughly its scale. YEAR (0) is the coarsest.
				if (Math.round(width[level]/factor) >= minWidth[level])
					width[level] = (int) Math.round(width[level]/factor);
				else if (level != YEAR)
					{
					// switch to the next coarser level:
					width[level-1] = maxWidth[level-1];
					setLevel(getLevel()-1);
					}
				else
					setStatus(DjtSystem.getString("TIME_LINE_MAX_ZOOM_OUT"), true);
				break;
	   			default:
	   			// SIMPLE and INTERFACE can shrink to 1 pixel per unit, below their stored minimum.
	   			if (level == SIMPLE || level == INTERFACE)
	   				if (width[level] == 1)
						setStatus(DjtSystem.getString("TIME_LINE_MAX_ZOOM_OUT"), true);
					else
						width[level] = Math.max(1, (int) (width[level]/factor));
	   			else if (width[level] == minWidth[level])
					setStatus(DjtSystem.getString("TIME_LINE_MAX_ZOOM_OUT"), true);
				else
					width[level] = Math.max((int) (width[level]/factor), minWidth[level]);
				}
			timeLineChanged();
			}
		}
		
	/* returns the prefered size of a <CODE>DjtTimeLine</CODE>: */ 
	public Dimension getPreferredSize()
		{
		int prefWidth = 200;
		int newHeight = height;
		// Bookmarks take a strip of half the base height below the time scale.
		if (showEvents || showActivities) // are bookmarks visible?
			newHeight += height/2;
		preferredSize.width = prefWidth;
		preferredSize.height = newHeight;
		return preferredSize;
		}
	
	/* sets the height in pixels of the DjtTimeLine:
	   @param height height in pixels */
	public void setHeight(int height)
		{
		this.height = height;
		}
		
	/* returns the x-coordinates of the time unit limits: */
	public int[] getLimits()
		{
		return limits;
		}
		
	/* returns the x-coordinates of the week (or year) limits: */
	public int[] getWeekends()
		{
		return weekends;
		}
		
	/* shows/hides the time now marker:
	   @param show 'true' if the time now marker should be shown, 'false'
	          otherwise */
	public void showTimeNow(boolean show)
		{
		showTimeNow = show;
		}

	/* draws the <CODE>DjtTimeLine</CODE>:
	   @param g Graphics */
	public void paintComponent(Graphics g)
		{
		int w = getWidth();
		int h = getHeight();
		if (showTimeRange)
			{
			computeTimeRange(w);
			showTimeRange = false;
			}
		timeLineWidth = w; // cache for computing the lastTimeUnit
		if (dark == null)
			dark = getBackground().darker();
		if (g.getFont() != getFont() || fm == null)
			{
			g.setFont(getFont());
			fm = g.getFontMetrics();
			}
		if (g != null && fm != null)
			{
			ascent = fm.getAscent();
			fontHeight = fm.getHeight();
			g.setColor(getBackground());
			// erase background:
			g.fillRect(0, 0, w, h);
			if (mouseStart != Long.MAX_VALUE)
				drawMouseSelection(g, h);
			if (!showEvents && !showActivities)
				drawTime(g, w, h); 
			else
				drawTime(g, w, h-height/2); // lower part is for bookmarks
			// take time after drawing:
			long f = firstTime.getTime().getTime();
			long l = lastTime.getTime().getTime();
			// compute ms/pixel:
			mpp = (double) (l-f) / lastX;
			// compute pixel/ms:
			ppm = (double) lastX/(l-f);
			// Must follow the mpp computation. It uses the new scale to set lastTime, which
			// updateScrollbar then reads.
			adjustLastTime();
			// lastX is overwritten with the component width only after the scale is computed. The
			// order matters because the scale needs the drawn width.
			lastX = w;
			if (showTimeNow)
				if (!showEvents && !showActivities)
					drawTimeNowMarker(g, w, h);
				else
					drawTimeNowMarker(g, w, h-height/2);
			if (showEvents || showActivities)
				drawEvents(g, 0, h-height/2, w, height/2);
			// When the repaint came from a scrollbar adjustment, updating the scrollbar is skipped
			// once. This stops the scrollbar's own value from being pushed back to it.
			if (scrollbarUpdateNeeded)
				updateScrollbar();
			else
				// scrollbar update needed next time:
				scrollbarUpdateNeeded = true;
			}
		}
		
	/* compute time range and level to use: */
	private void computeTimeRange(int w)
		{
		// The range is at least 1 unit, which avoids a zero range. The loop tries the finest level
		// first (5 = SECOND) and stops at the first level whose visible capacity at minimum width
		// covers the range.
		long range = Math.max(1, timeRangeEnd-timeRangeStart);
		// count down:
		for (int i = 5; i >= 0; i--)
			{
			long available = w/minWidth[i];
			long unitsInRange = -1;
			// Units per second: tupd spread over 86400 seconds. Multiplying by a level's seconds
			// gives units per level step. Example: tupd 24 gives 1/3600, so a DAY step is 24
			// units.
			double unitsPerDay = tupd/86400.0;
			switch (i)
				{
				case YEAR: unitsInRange =
					(long) (unitsPerDay*available*60*60*24*365); break;
				case MONTH: unitsInRange =
					(long) (unitsPerDay*available*60*60*24*31); break;
				case DAY: unitsInRange =
					(long) (unitsPerDay*available*60*60*24); break;
				case HOUR: unitsInRange =
					(long) (unitsPerDay*available*60*60); break;
				case MINUTE: unitsInRange =
					(long) (unitsPerDay*available*60); break;
				case SECOND: unitsInRange =
					(long) (unitsPerDay*available); break;
				}
			if (unitsInRange < range)
				{
				// keep counting down:
				}
			else
				{
				level = i;
				// Assigned directly, without setCurrentTime. earliestTime and latestTime are not
				// widened here, and the offset is refreshed below.
				currentTime = getTime(timeRangeStart);
				// The level steps are counted from the view start, the range start pulled back to
				// its level's start, until the range end is covered.
				long unitsPerDefaultWidth = 0;
				for (Calendar c = (Calendar) currentTime.clone(); getTimeUnit(c) < timeRangeEnd; inc(c))
					unitsPerDefaultWidth++;
				// The unit width is the component width divided by the number of level steps in
				// the range, capped at the level's maximum. The divisor is at least 1.
				width[i] = Math.min(maxWidth[i], (int) (w/Math.max(1, unitsPerDefaultWidth)));
				break;
				}
			}
		computeOffset();
		}
	
	/* draw visible events: */
	private void drawEvents(Graphics g, int x, int y, int w, int h)
		{
		long firstUnit = getFirstTimeUnit();
		long lastUnit = getLastTimeUnit();
		
		// draw activities:
		if (showActivities && activities != null)
			{
			int index = getFirstVisibleActivityIndex(firstUnit, lastUnit);
			// approximate initial capacity:
			visibleActivities = new Vector(3); 
			int activitiesSize = activities.size();
			
			// Relies on activities being sorted by start unit (qsort on add). The first one
			// starting after lastUnit ends the loop.
			for (int i = index; i < activitiesSize; i++)
				{
				DjtTimeLineActivity activity =
					(DjtTimeLineActivity) activities.elementAt(i);
				long time = activity.getTimeUnitA();
				// stop processing if activity is out of range:
				if (time > lastUnit) 
					break;
				else 
					{
					int startX = getTimeUnitStart(time);
					int endX = getTimeUnitEnd(activity.getTimeUnitB());
					int widthX = endX-startX;
					g.setColor(activity.color);
					g.fill3DRect(startX-1, y, widthX+1, h, true);
					if (activity.showName)
						{
						String name = activity.name;
						if (name != null)
							{
							g.setColor(getForeground());
							g.drawString(name, startX+3, y+h/2+ascent/2-2);
							}
						}
					visibleActivities.addElement(activity);
					}
				}
		 	}
			
		// draw events (overlap with activities)!
		if (showEvents && events != null)
			{
			int index = getFirstVisibleEventIndex(firstUnit, lastUnit);
			// approximate initial capacity:
			visibleEvents = new Vector(3);
			int eventsSize = events.size();
			
			// Relies on events being sorted by time unit. The break on the first event past
			// lastUnit keeps the loop within the visible part.
			for (int i = index; i < eventsSize; i++)
				{
				DjtTimeLineEvent event = (DjtTimeLineEvent) events.elementAt(i);
				long time = event.getTimeUnit();
				// stop processing if event is out of range:
				if (time > lastUnit)
					break;
				else 
					{
					int startX = getTimeUnitStart(time);
			
					int lastX = 0;
					if (event.showName)
						{
						String name = event.name;
						if (name != null)
							{
							g.setColor(getBackground());
							// The background is cleared from the event to the right edge. A later
							// event label then covers an earlier one, so overlapping labels stay
							// readable.
							g.fillRect(startX-4, y+1, w-startX-7, h-2);
							g.setColor(event.color);
							g.drawLine(startX-1, y+1, startX-1, y+h-1);
							g.setColor(Color.white);
							g.drawLine(startX, y, startX, y+h-1);
							g.setColor(getForeground());
							g.drawString(name, startX+2, y+h/2+ascent/2);
							}
						}
					visibleEvents.addElement(event);
					}
				}
		 	}
		
		g.setColor(getBackground());
		// draw a 3D border: minus one because Swing works coordinate-based:
		// 0 to w means w+1 pixels:
		g.draw3DRect(x, y, w-1, h-1, true);
		}
		
	/* returns a vector of the events drawn in the last paint: */
	public Vector getVisibleEvents()
		{
		return visibleEvents;
		}
	
	/* returns a vector of the activities drawn in the last paint: */
	public Vector getVisibleActivities()
		{
		return visibleActivities;
		}
		
	/* returns the index of the first visible event in event list: */
	private int getFirstVisibleEventIndex(long firstUnit, long lastUnit)
		{
		int index = 0;
		if (events != null)
			{
			int size = events.size();
			if (size > 0)
				{
				int start = 0;
				int end = size-1;
				int  halfway = 0;
				boolean binaryFound = false;
				do
					{	// firstUnit <= event <= lastUnit?
					// Binary search over events sorted by time unit. It looks for the leftmost
					// event inside [firstUnit, lastUnit], and stops early on an exact match at
					// firstUnit.
					halfway = start+(end-start)/2;
					long unit =
						((DjtTimeLineEvent) events.elementAt(halfway)).getTimeUnit();
					if (unit >= firstUnit && unit <= lastUnit)
						{
						end = halfway-1;
						if (unit == firstUnit)
							binaryFound = true;
						}
					else if (unit < lastUnit)
						start = halfway+1;
					else if (unit > firstUnit)
						end = halfway-1;
					}
				while (!binaryFound && end > start);
				// Without an exact bound match, start is the result. It is 0 for an empty overlap
				// at the left, and the caller's loop breaks when the first element is past
				// lastUnit.
				if (binaryFound)
                   	index = halfway;
				else
                   	index = start;
				}
			}
		return index;
		}
		
	/* returns the index of the first visible activity in activity list: */
	private int getFirstVisibleActivityIndex(long firstUnit, long lastUnit)
		{
		int index = 0;
		if (activities != null)
			{
			int size = activities.size();
			if (size > 0)
				{
				int start = 0;
				int end = size-1;
				int  halfway = 0;
				boolean binaryFound = false;
				do
					{	// firstUnit <= activity <= lastUnit?
					halfway = start+(end-start)/2;
					long unit =
						((DjtTimeLineEvent) activities.elementAt(halfway)).getTimeUnit();
					if (unit >= firstUnit && unit <= lastUnit)
						{
						end = halfway-1;
						if (unit == firstUnit)
							binaryFound = true;
						}
					else if (unit < lastUnit)
						start = halfway+1;
					else if (unit > firstUnit)
						end = halfway-1;
					}
				while (!binaryFound && end > start);
				if (binaryFound)
                   	index = halfway;
				else
                   	index = start;
				// an activity that starts earlier may still reach into the range
				for (int i = index-1; i >= 0; i--)
					if (((DjtTimeLineActivity) activities.elementAt(i)).getTimeUnitB() >= firstUnit)
						index = i;
				}
			}
		return index;
		}
		
	/* draw mouse selection: */
	private void drawMouseSelection(Graphics g, int height)
		{
		g.setColor(DjtSystem.getHighlight());
		long startUnit = Math.min(mouseStart, mouseEnd);
		long endUnit = Math.max(mouseStart, mouseEnd);
		int y = height/2;
		int h;
		if (!showEvents && !showActivities)
			h = height/2;
		else
			{
			y = height/3;
			h = height/3;
			}
		// The highlight is snapped to the grid: the start rounds down, the end rounds up to the
		// next grid unit start.
		g.fillRect(getGridAdjustedLocation(getTimeUnitStart(startUnit), false), y,
			getGridAdjustedLocation(getTimeUnitEnd(endUnit), true)-getGridAdjustedLocation(getTimeUnitStart(startUnit), false), h);
		}
		
	/* draw time now marker: */
	private void drawTimeNowMarker(Graphics g, int w, int h)
		{
		int pos = getTimeStart(nowTime)-1;
		// The marker is drawn only when its position is left of the right edge. Positions left of
		// 0 are still drawn.
		if (pos < w)
			{
			// draw upside-down triangle:
			int[] xPoints = new int[3];
			int[] yPoints = new int[3];
			xPoints[0] = pos-6; yPoints[0] = h-8;
			xPoints[1] = pos; yPoints[1] = h-2;
			xPoints[2] = pos+6; yPoints[2] = h-8;
			g.setColor(DjtSystem.getHighlight());
			g.fillPolygon(xPoints, yPoints, 3);
			g.setColor(Color.black);
			g.drawPolygon(xPoints, yPoints, 3);
			}
		}
		
	/* draws time: */
	private void drawTime(Graphics g, int w, int h) 
		{
		// The counters are reset on every paint. Each draw routine refills limits and weekends
		// from index 0, and an end marker is written after it.
		limitCounter = 0;
		weekendCounter = 0;
		switch (level)
			{
			case YEAR: drawYears(g, w, h); break;
			case MONTH: drawMonths(g, w, h); break;
			case DAY: drawDays(g, w, h); break;
			case HOUR: drawHours(g, w, h); break;
			case MINUTE: drawMinutes(g, w, h); break;
			case SECOND: drawSeconds(g, w, h); break;
			case SIMPLE: drawSimple(g, w, h); break;
			case INTERFACE: drawInterface(g, w, h); break;
			default:; // no other levels possible here
			}
		if (timeLineCursorX >= 0)
			{
			// draw upside-down triangle:
			g.setColor(timeLineCursorColor);
			int[] xPoints = {timeLineCursorX-6, timeLineCursorX+6, timeLineCursorX};
			int[] yPoints = {h-8, h-8, h-2};
			g.fillPolygon(xPoints, yPoints, 3);
			g.setColor(Color.black);
			g.drawPolygon(xPoints, yPoints, 3);
			}
		// draw a 3D border: minus one because Swing works coordinate-based:
		// 0 to w means w+1 pixels:
		g.setColor(getBackground());
		g.draw3DRect(0, 0, w-1, h-1, true);
		// end markers:
		limits[limitCounter] = Integer.MIN_VALUE;
		weekends[weekendCounter] = Integer.MIN_VALUE;
		// lastTime becomes the internal calendar's position after drawing: one level step past the
		// last unit drawn. adjustLastTime in paintComponent then overwrites it.
		lastTime.setTime(c.getTime());
		lastTime.set(Calendar.MILLISECOND, 0);
		}
	
	/* draw years: */
	private void drawYears(Graphics g, int w, int h) 
		{
		int y = h/2;
		// Drawing starts at the beginning of the year containing the current time. firstTime can
		// therefore lie before currentTime.
		c.set(currentTime.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0); // internally used Calendar
		firstTime.set(c.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
		firstTime.set(Calendar.MILLISECOND, 0);
		int quarterIndex = 0;
		int xOffset = 0;
		int unitWidth = width[YEAR];
		// Each year cell is split into four equal quarters. Example: width 85 gives 21-pixel
		// quarters, so one pixel of rounding is lost per year.
		int quarterWidth = unitWidth/4;
		// draw line above legend:
		g.setColor(lineColor);
		g.drawLine(0, y, w, y);
		// draw limits and labels:
		String q = DjtSystem.getString("TIME_LINE_QUARTER");
		while (xOffset < w)
			{
			g.setColor(lineColor);
			g.drawLine(xOffset+unitWidth-1, 6, xOffset+unitWidth-1 + 6, 0);
			g.drawLine(xOffset+unitWidth-1, 6, xOffset+unitWidth-1, h-1);
			g.setColor(Color.white);
			g.drawLine(xOffset+unitWidth, 6, xOffset+unitWidth + 6, 0);
			g.drawLine(xOffset+unitWidth, 6, xOffset+unitWidth, h-1);
			if (fm != null)
				{
				g.setColor(getForeground());
				String year = String.valueOf(c.get(Calendar.YEAR));
				g.setColor(Color.white);
				g.setColor(getForeground());
				g.drawString(year, xOffset+2, y/2+ascent/2);
				inc(c);
				}
			quarterIndex = 0;
			int xOffsetTemp = xOffset;
			g.setColor(lineColor);
			// special quarter rendering:
			while (quarterIndex < 4)
				{				
				g.drawString(q+(quarterIndex+1),
					xOffsetTemp+2, y+y/2+ascent/2);
				if (quarterIndex > 0)
					g.drawLine(xOffsetTemp, y, xOffsetTemp, h-1);
				limits[limitCounter++] = xOffsetTemp;
				quarterIndex++;
				xOffsetTemp += quarterWidth;
				}
			xOffset += unitWidth;
			limits[limitCounter++] = xOffset-1;
			}
		lastX = xOffset;
		}
		
	/* draw months: */
	private void drawMonths(Graphics g, int w, int h) 
		{
		int y = h/2;
		c.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), 1, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0); // internally used Calendar
		firstTime.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
		firstTime.set(Calendar.MILLISECOND, 0);
		int xOffset = 0;
		int xOffsetYear = 0;
		int unitWidth = width[MONTH];
		// February and the 30-day months are drawn narrower in proportion to 31 days. Example:
		// width 31 gives 28 and 30 pixels.
		int unitWidthFeb = (int) (28.0/31.0*unitWidth);
		int unitWidthShort = (int) (30.0/31.0*unitWidth);
		int unitWidthUsed = unitWidth;
		g.setColor(getBackground());
		g.fillRect(0, 0, w, y);
		while (xOffset < w)
			{
			// special rendering for February and short months:
			switch (c.get(Calendar.MONTH))
				{
				case Calendar.FEBRUARY: unitWidthUsed = unitWidthFeb; break;
				case Calendar.APRIL: case Calendar.JUNE:
				case Calendar.SEPTEMBER: case Calendar.NOVEMBER: unitWidthUsed = unitWidthShort; break;
				default: unitWidthUsed = unitWidth;
				}
			// draw limits and labels:
			g.setColor(lineColor);
			g.drawLine(xOffset-1, y, xOffset-1, h-1);
			// draw month name:
			if (fm != null)
				{	
				g.setColor(getForeground());
				g.drawString(monthStr[c.get(Calendar.MONTH)],
					xOffset+3, y+y/2+ascent/2-2);
				// draw year if it was the last month:
				if (c.get(Calendar.MONTH) == 11)
					{
					g.setColor(getForeground());
					g.drawString(String.valueOf(c.get(Calendar.YEAR)),
						xOffsetYear+2, y/2+ascent/2);
					if (xOffsetYear > 0)
						{
						g.setColor(lineColor);
						g.drawLine(xOffsetYear-1, 6, xOffsetYear-1, h);
						g.drawLine(xOffsetYear-1, 6, xOffsetYear-1 + 6, 0);
						g.setColor(Color.white);
						g.drawLine(xOffsetYear, 6, xOffsetYear, h);
						g.drawLine(xOffsetYear, 6, xOffsetYear + 6, 0);
						}
					// A year divider goes after December. weekends[] is used here to record year
					// boundaries instead of week starts.
					xOffsetYear = xOffset+unitWidthUsed;
					weekends[weekendCounter++] = xOffsetYear-1;
					}
				// proceed to next month:
				inc(c);
				xOffset += unitWidthUsed;
				limits[limitCounter++] = xOffset-1;
				}
			}
		lastX = xOffset;
		// last year has not been drawn yet:
		if (xOffsetYear > 0)
			{
			g.setColor(lineColor);
			g.drawLine(xOffsetYear-1, 6, xOffsetYear-1, h);
			g.drawLine(xOffsetYear-1, 6, xOffsetYear-1 + 6, 0);
			g.setColor(Color.white);
			g.drawLine(xOffsetYear, 6, xOffsetYear, h);
			g.drawLine(xOffsetYear, 6, xOffsetYear + 6, 0);
			}
		// After the loop, c is the month after the last one drawn, so this labels the year still
		// open at the right edge.
		String lastYearStr = String.valueOf(c.get(Calendar.YEAR));
		g.setColor(getForeground());
		g.drawString(lastYearStr, xOffsetYear+2, y/2+ascent/2);
		// draw line above months:
		g.setColor(lineColor);
		g.drawLine(0, y, w, y);
		}
		
	/* draw days: */
	private void drawDays(Graphics g, int w, int h) 
		{
		int y = h/2;
		c.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		firstTime.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
		firstTime.set(Calendar.MILLISECOND, 0);
		int firstWeekday = c.getFirstDayOfWeek();
		int xOffset = 0;
		int yOffset = y/2+ascent/2 - 1;
		int max = h;
		// unitWidth per day:
		int unitWidth = width[DAY];
		int bottomGap = 4;
		Color foreground = getForeground();
		int fontAscent = fm.getAscent();
		while (xOffset < w)
			{
			int weekday = c.get(Calendar.DAY_OF_WEEK);
			g.setColor(foreground);
			g.drawRect(xOffset-1, y, unitWidth, max-y);
			g.setColor(foreground);
			// Only Sunday gets the weekend color.
			if (weekday == Calendar.SUNDAY)
				// special rendering for weekends:
				g.setColor(weekendColor);
			// draw names of weekday:   
			g.drawString(dayStr[weekday], xOffset+2, max-bottomGap);
			// Week starts follow the calendar's locale first day of week. Each start adds a
			// weekends[] entry and a date label.
			if (weekday == firstWeekday)
				// mark the start of the week:
				{
				weekends[weekendCounter++] = xOffset-1;
				g.setColor(lineColor);
				g.drawLine(xOffset-1, 6, xOffset-1, h-1);
				g.drawLine(xOffset-1, 6, xOffset-1 + 6, 0);
				g.setColor(Color.white);
				g.drawLine(xOffset, 6, xOffset, h-1);
				g.drawLine(xOffset, 6, xOffset + 6, 0);
				g.setColor(foreground);
				g.drawString(dayFormat.format(c.getTime()), xOffset+2, y/2+fontAscent/2);
				}
			// proceed to next day:
			inc(c);
			xOffset += unitWidth;
			limits[limitCounter++] = xOffset-1;
			}
		lastX = xOffset;
		}
		
	/* draw hours: */
	private void drawHours(Graphics g, int w, int h) 
		{
		int y = h/2;
		c.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), currentTime.get(Calendar.HOUR_OF_DAY), 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		firstTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), currentTime.get(Calendar.HOUR_OF_DAY), 0, 0);
		firstTime.set(Calendar.MILLISECOND, 0);
		int xOffset = 0;
		int unitWidth = width[HOUR];
		// helper variables:
		int dayXOffset = 0;
		int j = c.get(Calendar.HOUR_OF_DAY);
		// shift of the first day label, which starts before the visible area:
		int dayShift = j*unitWidth;
		c.getFirstDayOfWeek();
		// draw line above hours:
		g.setColor(lineColor);
		g.drawLine(0, y, w, y);
		while (xOffset < w)
			{
			if (fm != null)
				{
				String hour = null;
				g.setColor(getForeground());
				// Only every sixth hour is labelled, and hour 0 is skipped, because the day label
				// marks midnight.
				if ((j % 6) == 0 && j != 0)
					{
					hour = String.valueOf(j);
					if (j < 10)
					hour = "0"+hour;
					g.drawString(hour, xOffset-8, y+y/2+ascent/2-2);
					}
				// draw day label and limit at the last hour of the day:
				if (j == 23)
					{
					String day = dayFormat.format(c.getTime()); 
					g.setColor(getForeground());
					if (c.get(Calendar.DAY_OF_WEEK) == 1)
						// special rendering for weekends:
						g.setColor(weekendColor);
    				g.drawString(day, dayXOffset+3-dayShift, y/2+ascent/2);
					dayShift = 0;
					// draw limit:
					g.setColor(lineColor);
					if (dayXOffset-1 > 0)
						{
						g.drawLine(dayXOffset-1, 6, dayXOffset-1, h);
						g.drawLine(dayXOffset-1, 6, dayXOffset + 6 - 1, 0);
						g.setColor(Color.white);
						g.drawLine(dayXOffset, 6, dayXOffset, h);
						g.drawLine(dayXOffset, 6, dayXOffset + 6, 0);
						}
					dayXOffset = xOffset+unitWidth;
					g.setColor(getBackground());
					}
  	 			g.setColor(dark);
  	 			g.drawLine(xOffset-1, h-1, xOffset-1, h-1 - 4);
    			xOffset += unitWidth;
				limits[limitCounter++] = xOffset-1;
				}
			// proceed to next hour and possibly day; c stays at the day's start hour:
			if (j < 23)
				j++;
			else
				{
				j = 0;
				// c stays on the day's start while j counts hours. The next day is set through
				// DATE+1, which Calendar's lenient mode rolls into the next month or year.
				c.set(c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DATE)+1, 0, 0, 0);
				weekends[weekendCounter++] = xOffset-1;
				}
			}
		lastX = xOffset;
		String day = dayFormat.format(c.getTime()); 
		g.setColor(getBackground());
		g.setColor(getForeground());
		if (c.get(Calendar.DAY_OF_WEEK) == 1)
			// special rendering for weekends:
			g.setColor(weekendColor);
		g.drawString(day, dayXOffset+3, y/2+ascent/2);
		// draw limit:
		if (dayXOffset > 0)
			{
			g.setColor(lineColor);
			g.drawLine(dayXOffset-1, 6, dayXOffset-1, h);
			g.drawLine(dayXOffset-1, 6, dayXOffset + 6 - 1, 0);
			g.setColor(Color.white);
			g.drawLine(dayXOffset, 6, dayXOffset, h);
			g.drawLine(dayXOffset, 6, dayXOffset + 6, 0);
			}
		// After the loop c points to the start of the current day, or to the first hour drawn while
		// still on the first day. Moving it to hour j, where drawing stopped, gives lastTime.
		c.add(Calendar.HOUR_OF_DAY, j-c.get(Calendar.HOUR_OF_DAY));
		}
		
	/* draw minutes: */
	private void drawMinutes(Graphics g, int w, int h) 
		{
		int y = h/2;
		c.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), 0);
		c.set(Calendar.MILLISECOND, 0);
		firstTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), 0);
		firstTime.set(Calendar.MILLISECOND, 0);
		int xOffset = 0;
		int unitWidth = width[MINUTE];
		// helper variables:
		int dayXOffset = 0;
		// shift of the first hour label, which starts before the visible area:
		int dayShift = firstTime.get(Calendar.MINUTE)*unitWidth;
		int j;
		// draw line above minutes:
		g.setColor(lineColor);
		g.drawLine(0, y, w, y);
		while (xOffset < w)
			{
			if (fm != null)
				{
				String minute = null;
				j = c.get(Calendar.MINUTE);
				// draw only major minute ticks:
				if ((j % 15) == 0 && j != 0)
					{
					g.setColor(getForeground());
					minute = String.valueOf(j);
					if (j < 10)
						minute = "0"+minute;
					g.drawString(minute, xOffset-8, y+y/2+ascent/2-2);
					}
				// draw limit:
				if (j == 59)
					{
					String day = dayFormat.format(c.getTime()); 
					day = day+" "+c.get(Calendar.HOUR_OF_DAY)+":xx";
					g.setColor(getForeground());
					if (c.get(Calendar.DAY_OF_WEEK) == 1)
						// special rendering for weekends:
						g.setColor(weekendColor);
    				g.drawString(day, dayXOffset+3-dayShift, y/2+ascent/2);
					dayShift = 0;
					if (dayXOffset > 0)
						{
						g.setColor(lineColor);
						g.drawLine(dayXOffset-1, 6, dayXOffset-1, h);
						g.drawLine(dayXOffset-1, 6, dayXOffset-1 + 6, 0);
						g.setColor(Color.white);
						g.drawLine(dayXOffset, 6, dayXOffset, h);
						g.drawLine(dayXOffset, 6, dayXOffset + 6, 0);
						}
					dayXOffset = xOffset+unitWidth;
					}
  	 			// x axis way of telling minutes:
  	 			g.setColor(dark);
  	 			g.drawLine(xOffset-1, h-1, xOffset-1, h-1-4);
  	 			// proceed to next minute:
				inc(c);
    			xOffset += unitWidth;
    			limits[limitCounter++] = xOffset-1;
    			}
			}
		lastX = xOffset;
		// label of the last hour:
		String day = dayFormat.format(c.getTime()); 
		day = day+" "+c.get(Calendar.HOUR_OF_DAY)+":xx";
		g.setColor(getForeground());
		if (c.get(Calendar.DAY_OF_WEEK) == 1)
			// special rendering for weekends:
			g.setColor(weekendColor);
		g.drawString(day, dayXOffset+3, y/2+ascent/2);
		if (dayXOffset > 0)
			{
			g.setColor(lineColor);
			g.drawLine(dayXOffset-1, 6, dayXOffset-1, h);
			g.drawLine(dayXOffset-1, 6, dayXOffset-1 + 6, 0);
			g.setColor(Color.white);
			g.drawLine(dayXOffset, 6, dayXOffset, h);
			g.drawLine(dayXOffset, 6, dayXOffset + 6, 0);
			}
		}
		
	/* draw seconds: */
	private void drawSeconds(Graphics g, int w, int h) 
		{
		int y = h/2;
		c.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), currentTime.get(Calendar.SECOND));
		c.set(Calendar.MILLISECOND, 0);
		firstTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), currentTime.get(Calendar.SECOND));
		firstTime.set(Calendar.MILLISECOND, 0);
		int xOffset = 0;
		int unitWidth = width[SECOND];
		// helper variables:
		int dayXOffset = 0;
		// shift of the first minute label, which starts before the visible area:
		int dayShift = firstTime.get(Calendar.SECOND)*unitWidth;
		int j;
		// draw line above seconds:
		g.setColor(lineColor);
		g.drawLine(0, y, w, y);
		while (xOffset < w)
			{
			if (fm != null)
				{
				String second = null;
				j = c.get(Calendar.SECOND);
				// draw only major second ticks:
				if ((j % 15) == 0 && j != 0)
					{
					g.setColor(getForeground());
					second = String.valueOf(j);
					if (j < 10)
						second = "0"+second;
					g.drawString(second, xOffset-8, y+y/2+ascent/2-2);
					}
				// draw limit:
				if (j == 59)
					{
					String day = dayFormat.format(c.getTime()); 
					day = day+" "+c.get(Calendar.HOUR_OF_DAY)+":"+
						c.get(Calendar.MINUTE)+":xx";
					g.setColor(getForeground());
					if (c.get(Calendar.DAY_OF_WEEK) == 1)
						// special rendering for weekends:
						g.setColor(weekendColor);
    				g.drawString(day, dayXOffset+3-dayShift, y/2+ascent/2);
					dayShift = 0;
					if (dayXOffset > 0)
						{
						g.setColor(lineColor);
						g.drawLine(dayXOffset-1, 6, dayXOffset-1, h);
						g.drawLine(dayXOffset-1, 6, dayXOffset-1 + 6, 0);
						g.setColor(Color.white);
						g.drawLine(dayXOffset, 6, dayXOffset, h);
						g.drawLine(dayXOffset, 6, dayXOffset + 6, 0);
						}
					dayXOffset = xOffset+unitWidth;
					}
  	 			// x axis way of telling seconds:
  	 			g.setColor(dark);
  	 			g.drawLine(xOffset-1, h-1, xOffset-1, h-1-4);
  	 			// proceed to next second:
				inc(c);
    			xOffset += unitWidth;
    			limits[limitCounter++] = xOffset-1;
    			}
			}
		lastX = xOffset;
		// label of the last minute:
		String day = dayFormat.format(c.getTime()); 
		day = day+" "+c.get(Calendar.HOUR_OF_DAY)+":"+
			c.get(Calendar.MINUTE)+":xx";
		g.setColor(getForeground());
		if (c.get(Calendar.DAY_OF_WEEK) == 1)
			// special rendering for weekends:
			g.setColor(weekendColor);
		g.drawString(day, dayXOffset+3, y/2+ascent/2);
		if (dayXOffset > 0)
			{
			g.setColor(lineColor);
			g.drawLine(dayXOffset-1, 6, dayXOffset-1, h);
			g.drawLine(dayXOffset-1, 6, dayXOffset-1 + 6, 0);
			g.setColor(Color.white);
			g.drawLine(dayXOffset, 6, dayXOffset, h);
			g.drawLine(dayXOffset, 6, dayXOffset + 6, 0);
			}
		}
		
	/* draw simple: */
	private void drawSimple(Graphics g, int w, int h) 
		{
		c.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		firstTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), 0, 0, 0);
		firstTime.set(Calendar.MILLISECOND, 0);
		int xOffset = 0;
		int greatestX = 0;
		int unitWidth = width[SIMPLE];
		// compute digits first according to the latest time:
		int maxDays = (int) (getTimeUnit(latestTime) / tupd);
		int digits = String.valueOf(maxDays).length();
		while (xOffset < w)
			{
			g.setColor(getBackground());
			if (fm != null)
				{
				g.setColor(getForeground());
				// Day numbers count from 1 at the start time, from elapsed whole 24-hour periods.
				// A daylight-saving change can shift them.
				long day =
					(c.getTime().getTime()-startTime.getTime().getTime()) / 86400000 + 1;
				// allow for some space between labels:
				if ( (xOffset > greatestX+3) || xOffset == 0)
					{
					StringBuffer variable = new StringBuffer(digits);
					String temp = String.valueOf(day);
					if (day < 0) // keep it simple
						variable = new StringBuffer(temp);
					else
						{
						int size = temp.length();
						for (int i = 0; i<(digits-size); i++)
							variable.append("0");
						variable.append(temp);
						}
    				int labelWidth = fm.stringWidth(variable.toString());
    				g.drawString(variable.toString(), xOffset, h/2+ascent/2);
    				greatestX = labelWidth + xOffset;
  					g.drawLine(xOffset, h-5, xOffset, h);
  					limits[limitCounter++] = xOffset;
	    			}
				// c advances only when font metrics exist. Without them the loop still moves x,
				// but dates stop advancing.
				inc(c);
				}
			// proceed to next day:
			xOffset += unitWidth;
			}
		lastX = xOffset;
		}
	
	/* draw interface: */
	private void drawInterface(Graphics g, int w, int h) 
		{
		// The interface font is set on the Graphics, but the width checks below still use the
		// component's cached metrics.
		Font timeLineFont = timeLineInterface.getTimeLineFont();
		if (timeLineFont != null)
			g.setFont(timeLineFont);
		c.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		firstTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DATE), 0, 0, 0);
		firstTime.set(Calendar.MILLISECOND, 0);
		int xOffset = 0;
		int greatestX = 0;
		int unitWidth = width[INTERFACE];
		while (xOffset < w)
			{
			g.setColor(getBackground());
			if (fm != null)
				{
				g.setColor(getForeground());
				Date date = (Date) c.getTime().clone();
				Date initial = (Date) startTime.getTime().clone();
				long day = (date.getTime()-initial.getTime()) / 86400000 + 1;
				// allow for some space between labels:
				if ((xOffset > greatestX+3) || xOffset == 0)
					{
					String label = timeLineInterface.getDayLabel(day);
					Color color = timeLineInterface.getDayColor(day);
					if (color != null)
						g.setColor(color);
					if (label == null)
						label = String.valueOf(day);
    				int labelWidth = fm.stringWidth(label);
    				g.drawString(label, xOffset, h/2+ascent/2);
    				greatestX = labelWidth + xOffset;
  					g.drawLine(xOffset, h-5, xOffset, h);
  					limits[limitCounter++] = xOffset;
	    			}
  				inc(c);
				}
			// proceed to next day:
			xOffset += unitWidth;
			}
		lastX = xOffset;
		}
	
	/* computes the last visible time from the current time, the width
	   and the milliseconds per pixel: */
	private void adjustLastTime()
		{
		// The visible span is the cached component width times the milliseconds per pixel measured
		// in the last paint. It counts forward from the first drawn time, as the pixels do.
		long millis = (long) (startTime.getTime().getTime()+offset+timeLineWidth*mpp);
		lastTime.setTime(new Date(millis));
		lastTime.set(Calendar.MILLISECOND, 0);
		}

	/* adds an event to the <CODE>DjtTimeLine</CODE>:
	   @param event event */
	public void addEvent(DjtTimeLineEvent event)
		{
		if (events == null)
			events = new Vector(10);
		event.setTimeLine(this);
		events.addElement(event);
		// The list is re-sorted after each add. The visible-index search and the draw loop need
		// the time order.
		DjtSort.qsort(events);
		if (showBookmarksMenuItem != null)
			showBookmarksMenuItem.setEnabled(true);
		if (sheet != null)
			sheet.repaint();
		else
			repaint();
		updateMenu();
		timeLineChanged();
		}
		
	/* adds the given events; pass 'null' to remove all events. Use
	   addEvent(DjtTimeLineEvent e) for a few events and setEvents for a
	   large number of events.
	   @param e events */
	public void setEvents(DjtTimeLineEvent[] e)
		{
		// A non-null array is appended to the existing events, not replacing them. Only null
		// clears the list.
		if (e != null)
			{
			if (events == null)
				events = new Vector(10); 
			int size = e.length;
			for (int i = 0; i<size; i++)
				{
				e[i].setTimeLine(this);
				events.addElement(e[i]);
				}
			DjtSort.qsort(events);
			if (showBookmarksMenuItem != null)
				showBookmarksMenuItem.setEnabled(true);
			// invalidate visible events -> redraw with next paint loop:
			visibleEvents = null;
			if (sheet != null)
				sheet.repaint();
			else
				repaint();
			timeLineChanged();
			}
		else
			{
			// clear events list:
			events = null;
			if (showBookmarksMenuItem != null)
				showBookmarksMenuItem.setEnabled(false);
			if (sheet != null)
				sheet.repaint();
			else
				repaint();
			timeLineChanged();
			}
		updateMenu();
		}
		
	/* adds an activity to the <CODE>DjtTimeLine</CODE>:
	   @param activity activity */
	public void addActivity(DjtTimeLineActivity activity)
		{
		if (activities == null)
			activities = new Vector(10); 
		activity.setTimeLine(this);
		activities.addElement(activity);
		DjtSort.qsort(activities);
		if (showBookmarksMenuItem != null)
			showBookmarksMenuItem.setEnabled(true);
		if (sheet != null)
			sheet.repaint();
		else
			repaint();
		updateMenu();
		timeLineChanged();
		}
		
	/* adds the given activities; pass 'null' to remove all activities. Use
	   addActivity(DjtTimeLineActivity a) for a few activities and
	   setActivities for a large number of activities.
	   @param activity activities */
	public void setActivities(DjtTimeLineActivity[] activity)
		{
		if (activity != null)
			{
			if (activities == null)
				activities = new Vector(10); 
			int size = activity.length;
			for (int i = 0; i<size; i++)
				{
				activity[i].setTimeLine(this);
				activities.addElement(activity[i]);
				}
			DjtSort.qsort(activities);
			if (showBookmarksMenuItem != null)
				showBookmarksMenuItem.setEnabled(true);
			// invalidate visible activities -> redraw with next paint loop:
			visibleActivities = null;
			if (sheet != null)
				sheet.repaint();
			else
				repaint();
			timeLineChanged();
			}
		else
			{
			// clear activities list:
			activities = null;
			if (showBookmarksMenuItem != null)
				showBookmarksMenuItem.setEnabled(false);
			if (sheet != null)
				sheet.repaint();
			else
				repaint();
			timeLineChanged();
			}
		updateMenu();
		}
		
	/* returns all events registered for this <CODE>DjtTimeLine</CODE> */
	public DjtTimeLineEvent[] getEvents()
		{
		if (events != null)
			{
			DjtTimeLineEvent[] e =
				new DjtTimeLineEvent[events.size()];
			events.copyInto(e);
			return e;
			}
		else // events == null
			return null;
		}
		
	/* returns all activities registered for this <CODE>DjtTimeLine</CODE> */
	public DjtTimeLineActivity[] getActivities()
		{
		if (activities != null)
			{
			DjtTimeLineActivity[] a =
				new DjtTimeLineActivity[activities.size()];
			activities.copyInto(a);
			return a;
			}
		else // activities == null
			return null;
		}
		
	/* removes an event from the <CODE>DjtTimeLine</CODE>:
	   @param event event */
	public void removeEvent(DjtTimeLineEvent event)
		{
		if (events != null)
			{
			events.removeElement(event);
			if (events.size() == 0)
				{
				// When the list becomes empty it is set to null, which makes updateMenu drop the
				// bookmark entries.
				showBookmarksMenuItem.setEnabled(false);
				events = null;
				}
			}
		if (visibleEvents != null)
			visibleEvents.removeElement(event);
		if (sheet != null)
			sheet.repaint();
		else
			repaint();
		updateMenu();
		timeLineChanged();
		}	
		
	/* removes an activity from the <CODE>DjtTimeLine</CODE>:
	   @param activity activity */
	public void removeActivity(DjtTimeLineActivity activity)
		{
		if (activities != null)
			{
			activities.removeElement(activity);
			if (activities.size() == 0)
				{
				showBookmarksMenuItem.setEnabled(false);
				activities = null;
				}
			}
		if (visibleActivities != null)
			visibleActivities.removeElement(activity);
		if (sheet != null)
			sheet.repaint();
		else
			repaint();
		updateMenu();
		timeLineChanged();
		}
		
	/* displays bookmarks or hides them:
	   @param bookmarks 'true' if displaying bookmarks, 'false' if hiding them */
	public void showBookmarks(boolean bookmarks)
		{
		showEvents(bookmarks);
		showActivities(bookmarks);
		}
		
	/* displays events or hides them:
	   @param events 'true' if displaying events, 'false' if hiding them */
	public void showEvents(boolean events)
		{
		showEvents = events;
		if (showBookmarksMenuItem != null)
			// shown events can only be hidden:
			if (events) 
				showBookmarksMenuItem.setText(
					DjtSystem.getString("TIME_LINE_HIDE_BOOKMARKS"));
			else
				showBookmarksMenuItem.setText(
					DjtSystem.getString("TIME_LINE_SHOW_BOOKMARKS"));
		// notify sheet and components:
		if (sheet != null)
			sheet.getTable().setCategoriesHeight(getPreferredSize().height);
		Container p = getParent();
		if (p != null)
			{
			p.invalidate();
			p.validate();
			}
		timeLineChanged();
		}
		
	/* displays activities or hides them:
	   @param activities 'true' if displaying activities, 'false' otherwise */
	public void showActivities(boolean activities)
		{
		showActivities = activities;
		if (showBookmarksMenuItem != null)
			// shown activities can only be hidden:
			if (activities) 
				showBookmarksMenuItem.setText(
					DjtSystem.getString("TIME_LINE_HIDE_BOOKMARKS"));
			else
				showBookmarksMenuItem.setText(
					DjtSystem.getString("TIME_LINE_SHOW_BOOKMARKS"));
		// notify sheet and components:
		if (sheet != null)
			sheet.getTable().setCategoriesHeight(getPreferredSize().height);
		Container p = getParent();
		if (p != null)
			{
			p.invalidate();
			p.validate();
			}
		timeLineChanged();
		}
		
	/* returns 'true' if events are being shown */
	public boolean isShowingEvents()
		{
		return showEvents;
		}
		
	/* returns 'true' if activities are being shown */
	public boolean isShowingActivities()
		{
		return showActivities;
		}
		
	/* shows the event or activity with the given name: */
	public void showEventOrActivity(String event)
		{
		if (event != null)
			{
			boolean found = false;
			// compare ignoring case and surrounding white space:
			String name = event.toLowerCase().trim();
			
			if (events != null)
				{
				int size = events.size();
				for (int i = 0; i<size; i++)
					{
					DjtTimeLineEvent fEvent =
						(DjtTimeLineEvent) events.elementAt(i);
					if (fEvent.getName() != null && fEvent.getName().toLowerCase().trim().equals(name))
						{
						setCurrentTime(fEvent.getTimeUnit());
						found = true;
						break;
						}
					}
				}
				
			// activities:
			if (!found && activities != null)
				{
				int size = activities.size();
				for (int i = 0; i<size; i++)
					{
					DjtTimeLineActivity fActivity =
						(DjtTimeLineActivity) activities.elementAt(i);
					if (fActivity.getName() != null && fActivity.getName().toLowerCase().trim().equals(name))
						{
						setCurrentTime(fActivity.getTimeUnit());
						found = true;
						break;
						}
					}
				}
			
			if (!found)
				setStatus(DjtSystem.getString("TIME_LINE_UNKNOWN_BOOKMARK")+
					event, true);
			}
		}
		
	/* sets a status message:
	   @param status message */
	public void setStatus(String status)
		{
		setStatus(status, false);
		}
	
	/* sets a status message:
	   @param status message
	   @param error is it an error message? */
	public void setStatus(String status, boolean error)
		{
		// get DjtGanttChart:
		Container parent = getParent();
		// Status goes to the nearest enclosing DjtGanttChart. Without one the message is dropped.
		while (parent != null && !(parent instanceof DjtGanttChart))
			parent = parent.getParent();
		if (parent instanceof DjtGanttChart)
			((DjtGanttChart) parent).setStatus(status, error);
		}
	
	public DjtSheet getSheet()
	{
		return sheet;
	}
	}
