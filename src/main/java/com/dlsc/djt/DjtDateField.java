/*
 * Shows a date and time as a row of DjtRollingNumberField parts chosen by a bit mask, with a
 * shared DjtPlusMinusButton at the end when editable. Clicking a field selects it and attaches it
 * and this panel to the button, so each press calls informListeners, which passes getCalendar() to
 * every registered DjtDateListener. The panel registers itself as one of those listeners: its
 * dateChanged writes the formatted date into a bound table entry, and stateChanged reads the cell
 * back through the same DateFormat. An empty date is held as Integer.MIN_VALUE in the fields, and
 * as Integer.MIN_VALUE+1 in the month field.
 */
package com.dlsc.djt;

import com.dlsc.djt.table.DjtCategoryEditor;
import com.dlsc.djt.table.DjtTableComponent;
import com.dlsc.djt.table.DjtTableEntry;
import com.dlsc.djt.util.DjtUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>A date field made of DjtRollingNumberFields for the date
 * and time parts. The fields can be edited by selecting them
 * (by clicking once) and rolling their values via the
 * Plus/Minus-Button.</p>
 *
 * @see DjtRollingNumberField
 */
public class DjtDateField extends JPanel
  implements DjtPlusMinusListener, ActionListener, DjtTableComponent,
    DjtCategoryEditor, DjtDateListener, ChangeListener
  {  
  /**
   * Label that takes the owner's date separator as its text when built. setDateSeparator later
   * finds these labels by type to change their text, so a date separator follows that setter only
   * if it is of this class.
   */
  static class DateSeparator extends JLabel
    {
    private final DjtDateField owner;
    
    public DateSeparator(DjtDateField owner)
      {
      super(owner.getDateSeparator());
      this.owner=owner;
      }
    }
  
  /**
   * Time counterpart of DateSeparator. setTimeSeparator finds these labels by type and changes
   * their text.
   */
  static class TimeSeparator extends JLabel
    {
    private final DjtDateField owner;
    
    public TimeSeparator(DjtDateField owner)
      {
      super(owner.getTimeSeparator());
      this.owner=owner;
      }
    }
    
  /**
   * Mouse listener added to every number field. It shows the popup menu on the platform's popup
   * trigger, and on a click it moves the button's selection from one field to another.
   */
  static class MListener extends MouseAdapter
    {
    DjtDateField df;
    private final DjtDateField owner;
    
    public MListener(DjtDateField owner,DjtDateField df)
      {
      this.owner=owner;
      this.df=df;
      }
      
    /**
     * The popup is shown at the event's x and y relative to df. The menu is only shown while
     * showPopup is set; the menu object stays referenced after showPopupMenu(false).
     */
    public void mousePressed(MouseEvent e)
      {
      if(e.isPopupTrigger())
        {
        JPopupMenu m=owner.getPopupMenu();
        if(m!=null && owner.isShowingPopupMenu())
          m.show(df,e.getX(),e.getY());
        }
      }

    // Some platforms report the popup trigger on release.
    public void mouseReleased(MouseEvent e)
      {
      mousePressed(e);
      }
      
    public void mouseClicked(MouseEvent e)
      {
      JPopupMenu m=owner.getPopupMenu();
      // Clicks change the selection only while the panel is editable and no popup menu is visible.
      if(((m==null) || (m!=null && !m.isVisible()))&& owner.isEditable())
        {
        Component c=e.getComponent();
        if(c instanceof DjtRollingNumberField)
          {
          DjtPlusMinusButton b=owner.getButton();
          DjtRollingNumberField numberField=(DjtRollingNumberField)c;
          
          // An unselected field becomes the one the button rolls, and clicking the selected field
          // again detaches it. The empty test covers both markers: Integer.MIN_VALUE for most
          // fields and Integer.MIN_VALUE+1 for the month field.
          if(!numberField.isSelected())
            {
            // empty fields (no date set) start from the current time
            if(numberField.getValue()==Integer.MIN_VALUE || numberField.getValue()==Integer.MIN_VALUE+1)
              owner.setCalendar(Calendar.getInstance(),true);
              
            // the dateChanged() will get called in informListeners()
            // and repaint() will repaint the field
            owner.repaint();
            if(!b.isEnabled())
              b.setEnabled(true);
            // The previous field and the panel are taken off the button before the new field and
            // the panel are added. This keeps a single panel registration and leaves only the
            // newly selected field attached.
            if(owner.lastListener!=null)
              {
              owner.lastListener.deselect();
              b.removePlusMinusListener(owner.lastListener);
              b.removePlusMinusListener(df);
              }
            // The selection color is read at each click, so a change made with setSelectionColor
            // applies from the next selection on.
            numberField.setSelectionColor(owner.getSelectionColor());
            numberField.select();
            b.addPlusMinusListener(numberField);
            b.addPlusMinusListener(df);
            owner.lastListener=numberField;
            }
          else
            {
            // Deselecting leaves lastListener null, so the next click on any field selects without
            // detaching anything.
            numberField.deselect();
            b.removePlusMinusListener(numberField);
            b.removePlusMinusListener(df);
            owner.lastListener=null;
            }
          }
        }
      }      
    }
    
  /**
   * Lays children out left to right at their preferred widths, all at the tallest preferred
   * height, with the row centered in the panel. JPopupMenu children are skipped.
   */
  class Layout implements LayoutManager
    {
    public Layout()
    {
    }
    
    public void addLayoutComponent(String name,Component comp){}
    public void removeLayoutComponent(Component comp) {}
    
    /**
     * Delegates to the panel's overridden getPreferredSize. Without that override,
     * Container.getPreferredSize would ask this layout again and recurse.
     */
    public Dimension preferredLayoutSize(Container parent)
      {
      return parent.getPreferredSize();
      }

    public Dimension minimumLayoutSize(Container parent)
      {
      return parent.getMinimumSize();
      }

    /**
     * Sizes are measured in a first pass so that the second pass can start the row at a centered
     * x.
     */
    public void layoutContainer(Container parent)
      {
      Insets insets = parent.getInsets();
      int top = insets.top;
      int bottom = parent.getSize().height;
      int right = parent.getSize().width;
      int h = 0;
      int w = 0;
  
      Component[] comps = parent.getComponents();
      for (int i = 0; i < comps.length; i++) {
        // exclude PopupMenu from layout
        if (comps[i] instanceof JPopupMenu) continue;
        h = Math.max(h, comps[i].getPreferredSize().height);
        w += comps[i].getPreferredSize().width;
        }
  
      // Height is capped by the space between the insets: a panel 20 high with top and bottom
      // insets of 1 caps it at 18.
      h = Math.min(h, bottom - top - insets.bottom);
      // Example: panel width 200 and total child width 120 start the row at x = 100 - 60 = 40.
      int x = right / 2 - w / 2;
      int y = bottom / 2 - h / 2;
      for (int i = 0; i < comps.length; i++) {
        // exclude PopupMenu from layout
        if (comps[i] instanceof JPopupMenu) continue;
  
        int compWidth = comps[i].getPreferredSize().width;
        comps[i].setBounds(x, y, compWidth, h);
        x += compWidth;
        }
      }
    }

  private DjtRollingNumberField dayField;
  private DjtRollingNumberField monthField;
  private DjtRollingNumberField yearField;
  private DjtRollingNumberField hourField;
  private DjtRollingNumberField minuteField;
  private DjtRollingNumberField secondField;
  private DjtRollingNumberField milliField;
  private DjtPlusMinusButton button;
  private boolean editable;
  /**
   * Field that is currently selected and attached to the button, or null when no field is
   * selected.
   */
  private DjtRollingNumberField lastListener;
  private Color selectionColor=DjtSystem.getHighlight();
  private String dateSeparator="/";
  private String timeSeparator=":";

  /**
   * Flags are combined with | to pick the parts shown, e.g. YEAR|MONTH|DAY = 0x07, which is
   * ONLY_DATE. MILLI is in none of the presets below, so milliseconds appear only when that flag
   * is passed explicitly.
   */
  public static final long YEAR=0x01;
  public static final long MONTH=0x02;
  public static final long DAY=0x04;
  public static final long HOUR=0x08;
  public static final long MINUTE=0x10;
  public static final long SECOND=0x20;
  public static final long MILLI=0x40;
  /** clients to be informed about current selection */
  private Vector clients;
  private boolean showPopup=true;
  
  /** Shows date and time fields. Can be used as an argument for the constructor 
    */
  public static final long ALL_FIELDS=YEAR | MONTH | DAY | HOUR | 
    MINUTE | SECOND;

  /** Shows date fields. Can be used as an argument for the constructor 
    */
  public static final long ONLY_DATE=YEAR | MONTH | DAY;

  /** Only show day and month date fields. Can be used as an argument for the constructor 
    */
  public static final long ONLY_SHORT_DATE=MONTH | DAY;
    
  /** Only show time fields. Can be used as an argument for the constructor 
    */
  public static final long ONLY_TIME=HOUR | MINUTE | SECOND;
    
  /** Only show hour and minute fields. Can be used as an argument for the constructor 
    */
  public static final long ONLY_HOUR_MINUTE=HOUR | MINUTE;
    
  private boolean usFormat;
  /** popup menu for pop-up at mouse-click */
  private JPopupMenu menu;
  /**
   * This format handles every conversion between the fields and table-cell strings, in getString,
   * dateChanged, stateChanged and setCalendarByString.
   */
  private DateFormat dateFormat=DateFormat.getDateTimeInstance(
    DateFormat.SHORT,DateFormat.SHORT);
  private String noDateString="N/A";
  private DjtTableEntry tableEntry;
  private int valueIndex;
  /**
   * Calendar last passed to setCalendar, used only to tell whether a date is set. After clearing
   * it is null, which makes informListeners report null and dateChanged write noDateString.
   */
  private Calendar lastCalendar;
  
  /**
   * Builds the parts in display order: month then day in US format, otherwise day then month;
   * after those come year, a space label, hour, minute, second and milli. Each part gets the
   * shared mouse listener.
   */
  public DjtDateField(Calendar c,boolean edit,long fields,boolean usFormat)
    {
    setLayout(new Layout());
    setBorder(new EmptyBorder(1,1,1,1));
    setBackground(Color.white);
    
    this.usFormat=usFormat;
    editable=edit;
    // Dates outside US format default to "." separators, and setDateSeparator can replace either
    // default.
    if(!usFormat)
      dateSeparator=".";
      
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    setupMenu();
    MListener ml=new MListener(this,this);

    if(usFormat)
      {
      if((fields & MONTH)!=0)
        {
        monthField=new DjtRollingNumberField(1,12,1,1);
        monthField.setBorder(null);
        monthField.addMouseListener(ml);
        add(monthField);
        if((fields & MONTH)!=0 || (fields & DAY)!=0)
  	      add(new DateSeparator(this));
        }
      if((fields & DAY)!=0)
        { 
        dayField=new DjtRollingNumberField(1,31,1,1);
        dayField.setBorder(null);
        dayField.addMouseListener(ml);
        add(dayField);
        if((fields & YEAR)!=0)
        add(new DateSeparator(this));
        }
      }
    else
      {
      if((fields & DAY)!=0)
        { 
        dayField=new DjtRollingNumberField(1,31,1,1);
        dayField.setBorder(null);
        dayField.addMouseListener(ml);
        add(dayField);
        if((fields & MONTH)!=0 || (fields & DAY)!=0)
        add(new DateSeparator(this));
        }
      if((fields & MONTH)!=0)
        {
        monthField=new DjtRollingNumberField(1,12,1,1);
        monthField.setBorder(null);
        monthField.addMouseListener(ml);
        add(monthField);
        if((fields & YEAR)!=0)
          add(new DateSeparator(this));
        }
      }
      
    if((fields & YEAR)!=0)
      {
      yearField=new DjtRollingNumberField(-9999,9999,1,1997);
      yearField.setBorder(null);
      yearField.addMouseListener(ml);
      add(yearField);
      }
    // The space label separates the date from the time and is added whenever the year is shown.
    if((fields & YEAR)!=0)
      add(new JLabel(" "));
	  if((fields & HOUR)!=0)
	    {
	    hourField=new DjtRollingNumberField(0,23,1,0);
	    hourField.setBorder(null);
	    hourField.addMouseListener(ml);
	    add(hourField);
	    if((fields & MINUTE)!=0 || (fields & SECOND)!=0 || (fields & MILLI)!=0)
	      add(new TimeSeparator(this));
	    }
	  if((fields & MINUTE)!=0)
		  {
		  minuteField=new DjtRollingNumberField(0,59,1,0);
		  minuteField.setBorder(null);
		  minuteField.addMouseListener(ml);
		  add(minuteField);
      if((fields & SECOND)!=0 || (fields & MILLI)!=0)
  	    add(new TimeSeparator(this));
		  }
	  if((fields & SECOND)!=0)
		  {
		  secondField=new DjtRollingNumberField(0,59,1,0);
		  secondField.setBorder(null);
		  secondField.addMouseListener(ml);
		  add(secondField);
      if((fields & MILLI)!=0)
		    add(new TimeSeparator(this));
		  }
	  if((fields & MILLI)!=0)
		  {
		  milliField=new DjtRollingNumberField(0,999,1,0);
		  milliField.setBorder(null);
		  milliField.addMouseListener(ml);
		  add(milliField);
		  }

 	  // Each neighbor link points from the smaller unit to the next larger one: milli to second to
 	  // minute to hour to day to month to year.
 	  if(dayField!=null && monthField!=null)
	    dayField.setNeighbor(monthField);
	  if(monthField!=null && yearField!=null)
	    monthField.setNeighbor(yearField);
	    
	  if(milliField!=null && secondField!=null)
	    milliField.setNeighbor(secondField);
	  if(secondField!=null && minuteField!=null)
	    secondField.setNeighbor(minuteField);
	  if(minuteField!=null && hourField!=null)
	    minuteField.setNeighbor(hourField);
	  if(hourField!=null && dayField!=null)
	    hourField.setNeighbor(dayField);

    // The button is always created so that setEditable can add it later; it is placed in the row
    // only when the field is editable.
    button=new DjtPlusMinusButton();
    if(editable)
      add(button);
      
    setForeground(Color.black);
    // The panel listens to itself, so its dateChanged keeps a bound table entry in step with every
    // notified change.
    addDateListener(this);
    // Initial values are loaded without notifying listeners. A null calendar leaves every field
    // holding its empty marker.
    setCalendar(c,false);
    }
    
  public DjtDateField(Calendar c,boolean edit,long fields)
    {
    this(c,edit,fields,true);
    }
    
  public DjtDateField(Calendar c,boolean edit)
    {
    this(c,edit,ALL_FIELDS,true);
    }
    
  public DjtDateField(Calendar c)
    {
    this(c,true,ALL_FIELDS,true);
    }
    
  public DjtDateField(boolean edit)
    {
    this(null,edit,ALL_FIELDS,true);
    }
    
  public DjtDateField(long fields)
    {
    this(null,true,fields,true);
    }
    
  public DjtDateField()
    {
    this(null,true,ALL_FIELDS,true);
    }

  /**
   * Handles popup triggers on the panel background; clicks on the number fields go through
   * MListener instead. menu is not null here because the constructor builds it before events are
   * enabled.
   */
  protected void processMouseEvent(MouseEvent e)
    {
  	super.processMouseEvent(e);
  	if(e.isPopupTrigger() && isShowingPopupMenu())
  		menu.show(this,e.getX(),e.getY());
  	}
    
  public void setFont(Font f)
    {
    super.setFont(f);
    
    Component[] comps=getComponents();
    if(comps==null) return;
    for(int i=0;i<comps.length;i++)
      comps[i].setFont(f);
    }
    
  public void setForeground(Color c)
    {
    super.setForeground(c);
    
    Component[] comps=getComponents();
    if(comps==null) return;
    for(int i=0;i<comps.length;i++)
      comps[i].setForeground(c);
    }
    
  public void setBackground(Color c)
    {
    super.setBackground(c);
    
    Component[] comps=getComponents();
    if(comps==null) return;
    for(int i=0;i<comps.length;i++)
      comps[i].setBackground(c);
  	}
  	
  public void updateUI()
  	{
  	super.updateUI();
  	
  	Component[] comps=getComponents();
    if(comps==null) return;
    for(int i=0;i<comps.length;i++)
      if(comps[i] instanceof JComponent)
        ((JComponent)comps[i]).updateUI();
    // JPanel's constructor calls updateUI before this class's fields are initialized, so menu can
    // still be null at this point.
    if(menu!=null)
      DjtUtil.updatePopupUI(menu);
  	}
    
  /**
   * Each call builds a new menu, with the current-time item first and the clear item second, both
   * reporting to actionPerformed.
   */
  private void setupMenu()
  	{
	menu=new JPopupMenu(DjtSystem.getString("DATEFIELD_DATE"));
  	JMenuItem clear,current;
	clear=new JMenuItem(DjtSystem.getString("DATEFIELD_CLEAR"));
	current=new JMenuItem(DjtSystem.getString("DATEFIELD_CURRENT_TIME"));
  	clear.addActionListener(this);
  	current.addActionListener(this);
  	menu.add(current);
  	menu.add(clear);
  	}
  	
  public JPopupMenu getPopupMenu()
  	{
  	return menu;
  	}
  	
  /**
   * Turning the menu on builds a new one. Turning it off clears the flag and removes the menu if
   * it is a child, so the flag is what keeps it from showing.
   */
  public void showPopupMenu(boolean show)
  	{
  	showPopup=show;
  	if(show)
  		setupMenu();
  	else
  		{
  		if(menu!=null)
  			{
  			remove(menu);
  			}
  		}
  	}
  
  public boolean isShowingPopupMenu()
  	{
  	return showPopup;
  	}
  	
  public void actionPerformed(ActionEvent ev)
  	{
  	// A JMenuItem's action command defaults to its text, so this branch is taken only when the
  	// DATEFIELD_CLEAR text is exactly "Clear". Every other command sets the current time.
  	if(ev.getActionCommand().equals("Clear"))
  		setCalendar(null,true);
  	else
  		setCalendar(Calendar.getInstance(),true);
  	}
  
  public boolean isUSFormat()
	  {
    return usFormat;
  	}
  	
  public void addDateListener(DjtDateListener l)
	  {
	  if(clients==null)
		  clients=new Vector();
	  clients.addElement(l);
	  }
	  
  /**
   * Dropping the list when it is empty lets informListeners return at once. Removing the panel
   * itself stops updates to the table.
   */
  public void removeDateListener(DjtDateListener l)
    {
    if(clients==null) return;
    
    clients.removeElement(l);
    if(clients.size()==0)
      clients=null;
    }
    
  private void informListeners()
    {
    if(clients==null) return;
    
    Calendar date;
    // Reports null while no date is set. Otherwise each notification builds a new Calendar from
    // the current field values.
    if(lastCalendar==null)
      date=null;
    else
      date=getCalendar();
    
    for(Enumeration e=clients.elements();e.hasMoreElements();)
      {
      DjtDateListener l=(DjtDateListener)e.nextElement();
      l.dateChanged(date);
      }
    }

  /**
   * Called by the button, on which the panel is registered after the selected field. Each press
   * sends the rebuilt date to every listener.
   */
  public void plus()
    {
    informListeners();
    }

  public void minus()
    {
    informListeners();
    }

  public DjtPlusMinusButton getButton()
    {
    return button;
    }
    
  /** Set the String which will be displayed if no Calendar is set.
    */
  public void setNoDateString(String s)
	  {
	  if(s!=null)
      noDateString=s;
	  }
	 
  public String getNoDateString()
	  {
    return noDateString;
	  }
	  
  /** Set the DateFormat used for table-editing. The String values are set
      in the table in a String format specified by this DateFormat. 
    */
  public void setDateFormat(DateFormat d)
	  {
	  if(d!=null)
	    dateFormat=d;
	  }
	  
  public DateFormat getDateFormat()
	  {
	  return dateFormat;
	  }
	  
  /**
   * Returns the date formatted with dateFormat, or noDateString when getCalendar returns null.
   */
  public String getString()
    {
    Calendar d=getCalendar();
    if(d!=null)
      {
      return dateFormat.format(d.getTime());
      }
    else
      return noDateString;
    }
  
  /** For DjtCategoryEditor and DjtTableComponent, returns the String
    * of the current selected Date.
    */
  public Object getTableReplacement()
    {
    return getString();
    }
    
  /**
   * Starts from the current time and overwrites each part whose field exists and holds a value;
   * parts without a field keep the current time's value. An ONLY_HOUR_MINUTE field showing 14:30
   * gives today at 14:30 with the current seconds and milliseconds. Returns null only when no
   * shown field holds a value.
   */
  public Calendar getCalendar()
    {
    Calendar d=Calendar.getInstance();
    int month=d.get(Calendar.MONTH);
    int day=d.get(Calendar.DATE);
    int year=d.get(Calendar.YEAR);
    int hour=d.get(Calendar.HOUR_OF_DAY);
    int minute=d.get(Calendar.MINUTE);
    int second=d.get(Calendar.SECOND);
    int milli=d.get(Calendar.MILLISECOND);
    boolean setCal=false;
    
    if(dayField!=null && dayField.getValue()!=Integer.MIN_VALUE)
      {
      day=dayField.getValue();
      setCal=true;
      }
    // an empty month field holds Integer.MIN_VALUE+1 (see setCalendar)
    if(monthField!=null && monthField.getValue()!=Integer.MIN_VALUE+1)
      {
      // Field months run from 1 to 12 while Calendar.MONTH starts at 0, so a field value of 3
      // becomes 2, which is March.
      month=monthField.getValue()-1;
      setCal=true;
      }
    if(yearField!=null && yearField.getValue()!=Integer.MIN_VALUE)
      {
      year=yearField.getValue();
      setCal=true;
      }
     if(hourField!=null && hourField.getValue()!=Integer.MIN_VALUE)
       {
       hour=hourField.getValue();
       setCal=true;
       }
     if(minuteField!=null && minuteField.getValue()!=Integer.MIN_VALUE)
       {
       minute=minuteField.getValue();
       setCal=true;
       }
     if(secondField!=null && secondField.getValue()!=Integer.MIN_VALUE)
       {
       second=secondField.getValue();
       setCal=true;
       }
     if(milliField!=null && milliField.getValue()!=Integer.MIN_VALUE)
       {
       milli=milliField.getValue();
       setCal=true;
       }
           
    // Calendar recomputes only when it is read, so the order of these set calls does not matter. A
    // lenient calendar rolls an out-of-range day forward, e.g. day 31 with month index 1
    // (February) lands in March.
    if(setCal)
      {  
      d.set(Calendar.MONTH,month);
      d.set(Calendar.DATE,day);
      d.set(Calendar.YEAR,year);
      d.set(Calendar.HOUR_OF_DAY,hour);
      d.set(Calendar.MINUTE,minute);
      d.set(Calendar.SECOND,second);
      d.set(Calendar.MILLISECOND,milli);
      return d;
      }
    else
      return null;
    }
    
  /**
   * Moves the change listener from the previous entry to the new one, and loads value into the
   * fields when it is a date string.
   */
  public void setTableEntry(DjtTableEntry e,int index,Object value)
    {
    // Detaching from the old entry first keeps stateChanged from reacting to a row this field no
    // longer edits.
    if(tableEntry!=null)
      tableEntry.removeChangeListener(this);
    
    tableEntry=e;
    valueIndex=index;
    
    // Only String values are loaded, and they are applied without notifying. The no-date text or a
    // string that fails to parse leaves the fields unchanged.
    if(value!=null && value instanceof String)
      setCalendarByString((String)value,false);
      
    if(e!=null)
      e.addChangeListener(this);
    }
    
  // for DjtCategoryListener (if colum of this table entry
  // has changed via some interaction) update the value
  public void stateChanged(ChangeEvent e)
    {
    // Events from other sources are ignored. The cell must hold a String, or the cast throws
    // ClassCastException.
    if(tableEntry!=null && e.getSource()==tableEntry)
      {
      String s=(String)tableEntry.getValueAt(valueIndex);
      
      if(dateFormat!=null)
        {
        try
          {
          // for real date display we need a date object first
          Date d=dateFormat.parse(s);
          Calendar cal=Calendar.getInstance();
          cal.setTime(d);
          // Applied without informing listeners, so dateChanged does not write the cell back and
          // fire this listener again.
          setCalendar(cal,false);
          }
        catch(ParseException exc)
          {
          // the no-date text or any other unparsable cell empties the fields
          setCalendar(null,false);
          }
        }
      else
        System.err.println("DjtDateField:stateChanged():no DateFormat object specified for DjtDateField!!!");
      }
    }
  
  /**
   * Uses the passed date only for its null check and writes the panel's own getCalendar() in
   * dateFormat. A null c, meaning every shown field is empty, writes nothing.
   */
  public void dateChanged(Calendar c)
    {
    if(tableEntry!=null)
      {
      // lastCalendar being null means the date was cleared, so the cell gets noDateString.
      if(lastCalendar!=null)
        {
        Calendar cal=getCalendar();
    
        if(c!=null)
          {
          String s=dateFormat.format(cal.getTime());
          tableEntry.setValueAt(valueIndex,s);
          }
        }
      else
        tableEntry.setValueAt(valueIndex,noDateString);
      }
    }
    
  public void setCalendarByString(String date,boolean inform)
    {
    // if no date is set then do nothing
    if(date.equals(noDateString))
      return;
      
    // date must not be null, because the equals call above would throw NullPointerException.
    if(dateFormat!=null)
      {
      try
        {
        // for real date display we need a date object first
        Date d=dateFormat.parse(date);
        Calendar cal=Calendar.getInstance();
        cal.setTime(d);
        setCalendar(cal,inform);
        }
      catch(ParseException exc)
        {
        // A string the format cannot parse is reported to standard error, and the fields keep
        // their values.
        System.err.println("DjtDateField:setCalendarByString():"+exc);
        }
      }
    }

  // informs clients
  public void setCalendar(Calendar c)
    {
    setCalendar(c,true);
    }
  
  /**
   * Stores c as lastCalendar and copies its parts into whichever fields exist. A null c puts
   * Integer.MIN_VALUE into each field, and the month field gets Integer.MIN_VALUE+1 through the
   * month+1 conversion.
   */
  public void setCalendar(Calendar c,boolean inform)
    {
    lastCalendar=c;
    
    int month,day,year,hour,minute,second,milli;
    
    if(c!=null)
      {
      month=c.get(Calendar.MONTH);
      day=c.get(Calendar.DATE);
      year=c.get(Calendar.YEAR);
      hour=c.get(Calendar.HOUR_OF_DAY);
      minute=c.get(Calendar.MINUTE);
      second=c.get(Calendar.SECOND);
      milli=c.get(Calendar.MILLISECOND);
      }
    else
      {
      month=Integer.MIN_VALUE;
      day=Integer.MIN_VALUE;
      year=Integer.MIN_VALUE;
      hour=Integer.MIN_VALUE;
      minute=Integer.MIN_VALUE;
      second=Integer.MIN_VALUE;
      milli=Integer.MIN_VALUE;
      }
      
    // A field is written only when its value differs, e.g. a March calendar (MONTH 2) writes 3
    // only to a month field not already showing 3.
    if(monthField!=null && monthField.getValue()!=month+1)
      monthField.setValue(month+1);
    if(dayField!=null && dayField.getValue()!=day)
      dayField.setValue(day);
    if(yearField!=null && yearField.getValue()!=year)
      yearField.setValue(year);
    if(hourField!=null && hourField.getValue()!=hour)
      hourField.setValue(hour);
    if(minuteField!=null && minuteField.getValue()!=minute)
      minuteField.setValue(minute);
    if(secondField!=null && secondField.getValue()!=second)
      secondField.setValue(second);
    if(milliField!=null && milliField.getValue()!=milli)
      milliField.setValue(milli);
      
    // Listeners, including this panel's dateChanged, run only after every field has been updated.
    if(inform)
      informListeners();
    }
  	  
  /** Sets the Separator for the date fields (default is "/", or "." if
      not in US format).
    */
  public void setDateSeparator(String s)
	  {
	  // Also renames the labels already in the row, so it takes effect after construction.
	  // DateSeparator labels created later read the stored value.
	  dateSeparator=s;
	  Component[] comps=getComponents();
    if(comps==null) return;
    for(int i=0;i<comps.length;i++)
      if(comps[i] instanceof DateSeparator)
        ((DateSeparator)comps[i]).setText(s);
	  }

  /** Returns the currently used String for the separator 
      used for the date fields.
    */
  public String getDateSeparator()
	  {
	  return dateSeparator;
	  }
	  
  /** Sets the Separator for the time fields (default is ":").
    */
  public void setTimeSeparator(String s)
	  {
	  timeSeparator=s;
	  Component[] comps=getComponents();
    if(comps==null) return;
    for(int i=0;i<comps.length;i++)
      if(comps[i] instanceof TimeSeparator)
        ((TimeSeparator)comps[i]).setText(s);
	  }

  /** Returns the currently used String for the time separator 
     used for the time fields.
   */
  public String getTimeSeparator()
	  {
	  return timeSeparator;
	  }
	  
  /**
   * Sums the children's preferred widths and takes the tallest height, skipping JPopupMenu, then
   * adds the insets and two pixels. Children 20, 5 and 20 wide inside the 1-pixel border give 45 +
   * 2 + 2 = 49. A button hidden by setEditable(false) still counts.
   */
  public Dimension getPreferredSize()
    {
    Insets insets=getInsets();
    int w=0,h=0;
  
    Component[] comps=getComponents();

    int l=comps.length;
    for(int i=0;i<l;i++)
      {
      // exclude popup menu from layout
      if(comps[i] instanceof JPopupMenu) continue;
      
      w+=comps[i].getPreferredSize().width;
      h=Math.max(h,comps[i].getPreferredSize().height);
      }
    // take insets into account
    w+=insets.left+insets.right;
    h+=insets.top+insets.bottom;

    // one extra pixel on each side
    return new Dimension(w+2,h+2);
    }

  /**
   * Because the minimum equals the preferred size, Layout.minimumLayoutSize also reports the full
   * row width.
   */
  public Dimension getMinimumSize()
    { 
    return getPreferredSize();
    }

  /** Explicitly set the Color for selections (default is the system highlight color).
    */
  public void setSelectionColor(Color c)
	  {
	  selectionColor=c;
    }
  
  public Color getSelectionColor()
	  {
    return selectionColor; 	  
	  }
	  
  public boolean isEditable()
    {
    return editable;
    }
    
  /**
   * Container.add moves a button that is already a child to the end instead of adding it twice, so
   * repeated calls keep one button. invalidate and validate then lay out the row again.
   */
  public void setEditable(boolean b)
    {
    editable=b;
    add(button);
    button.setVisible(b);
    invalidate();
    validate();
    }
  }
