package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtDrawingMethods;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableAdapter;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
* A DjtDiagramPanel is one part of the DjtGanttChart.
* It basically contains instances of {@link com.dlsc.djt.gantt.DjtDiagram DjtDiagram} (plus {@link com.dlsc.djt.gantt.DjtRelation DjtRelation}),
* that is, the actual data.
* @see com.dlsc.djt.gantt.DjtGanttChart
*
*/
public class DjtDiagramPanel extends JPanel	{
  
  protected DjtDiagram[] diagram;
  protected DjtTimeLine timeLine;
  protected DjtGanttChart gc;
  protected DjtTable table;
  
  /** Time units of the rectangle selection. */
  private long x1,x2;
  /** Rows of the rectangle selection. */
  private int y1,y2;
  /** Location of mouse while linking entries. */
  private int linkingX, linkingY;

  /** Illustrates, if selection with mouse is in progress. */
  private boolean selecting = false;

  /** Illustrates, if resizing of an entry is in progress. */
  private boolean resizing = false;
  /** Illustrates in which direction the resizing process is going. */
  private int resizeDirection;
  /** Currently resized unit.*/
  private DjtDiagramEntry resizedEntry;

  /** Illustrates, if dragging of an entry is in progress. */
  private boolean dragging = false;
  /** Rectangle representing the boundaries of the dragged entry. */
  private int dragX,dragY,dragWidth,dragHeight;
  /** Coordinates of unit's prior location. */
  private int oldX,oldY;
  /** Old start unit of dragged diagram entry. */
  private long oldStartUnit;
  /** Old end unit of dragged diagram entry. */
  private long oldEndUnit;
  /** Currently dragged entry. */
  private DjtDiagramEntry draggedEntry;
  /** Source of dragged entry. */
  private DjtDiagram sourceDiagram;
  /** Target of dragged entry. */
  private DjtDiagram targetDiagram;

  /** index of first Diagram shown on panel. */
  private int startDiagram=0;

  /** Color to visualize current time. */
  private Color timeCursorColor=DjtSystem.getHighlight();
  /** Indicates whether the current time cursor is visible or not. */
  private boolean showNow=false;

  /** Indicates whether the selected diagrams shall be displayed in the selection color or not. */
  private boolean showSelectionColor=true;

  /** Indicates whether annotations are displayed or not. */
  private boolean showAnnotations=false;

  /** A small "i" for showing that there is some information. */
  private static Image infoImage;

  /** Marker to set mode to <code>Arrow</code> mode. */
  public final static int ARROW     = 0;
  /** Marker to set mode to <code>Rectangle</code> mode. */
  public final static int RECTANGLE = 1;
  /** Marker to set mode to <code>Move</code> mode. */
  public final static int MOVE      = 3;
  /** Marker to set mode to <code>Resize</code> mode. */
  public final static int RESIZE    = 4;
  /** Marker to set mode to <code>Link</code> mode. */
  public final static int LINK      = 5;

  /** Contains the drawing mode of the chart. */
  private int mode = ARROW;

  /** A Vector containing those Gantt diagrams that are visible at the moment. */
  private Vector visibleDiagrams;

  /** Stores the popup menu that was shown last. */
  private JPopupMenu lastPopupMenu;

  /** Indicator, whether vertical line shall be drawn. */
  private boolean showVerticalLines=false;
  /** Indicator, whether horizontal line shall be drawn. */
  private boolean showHorizontalLines=true;
  /** Indicator, whether vertical line shall be drawn on top of all boxes. */
  private boolean showVerticalLinesOnTop=false;

  /** Table of all relations to display. This Vector will be populated with relations to display by the diagrams during the paint() call. */
  private Vector relationsTable;

  /** Indicator, showing whether saturdays and sundays shall be marked or not. */
  private boolean showWeekends=true;

  /** Color for marking weekends. */
  private Color weekendColor=Color.lightGray;

  /** Constant indicating that mouse relocated to north position.*/
  private final static int NORTH=0;
  /** Constant indicating that mouse relocated to south position.*/
  private final static int SOUTH=1;
  /** Constant indicating that mouse relocated to west position. */
  private final static int WEST=2;
  /** Constant indicating that mouse relocated to east position.*/
  private final static int EAST=3;
  /** Constant indicating that mouse relocated to center position.*/
  private final static int CENTER=4;

  /** Last entry that was passed over by the mouse. */
  private DjtDiagramEntry lastEntry;

  /** Currently annotated entry (if annotations are displayed). */
  private DjtDiagramEntry annotatedEntry;
  /** Font for annotation header. */
  private Font annotationHeaderFont = new Font("Helvetica",Font.BOLD,12);
  /** Font for annotation text.*/
  private Font annotationFont = new Font("Courier",Font.PLAIN,12);
  /** Background color for annotations.*/
  private Color annotationColor=new Color(255,255,204);

  /** Color for drawing horizontal grid lines. */
  private Color horizontalGridColor=Color.lightGray;
  /** Color for drawing vertical grid lines. */
  private Color verticalGridColor=Color.lightGray;

  /** Contains the entry that has caused a popup menu to be displayed. */
  private DjtDiagramEntry entryCausingPopup=null;

  /** Contains the relation that has caused a popup menu to be displayed. */
  private DjtRelation relationCausingPopup=null;

  /** Background color for the lower part of the diagram panel. */
  private Color panelBackground=Color.white;

  /** Alternative background color for every second diagram. */
  private Color alternatingColor = null;

  private DjtSheet sheet;

  private ScrollThread scrollThread;
  
  private String[] annotationText = null;

  /** A separate window for displaying longer annotations. */
  private AnnotationWindow annoWin = new AnnotationWindow(this);

  /** For each relation, a {@link DjtDiagramPanel.RelationBounds}
  * instance is added to this vector.
  * This enables the DjtDiagramPanel to fire events if e.g. the system
  * is notified that the mouse has passed over a relation.
  */
  private Vector relationBounds=new Vector(); //<-- RelationBounds

  private Vector sourceHandles = new Vector(50); //<-- Vectors
  private Vector targetHandles = new Vector(50); //<-- Vectors
  private DjtDiagramEntryHandle markedHandle;
  private DjtDiagramEntryHandle sourceHandle;
  private DjtDiagramEntryHandle targetHandle;
  
  /**
  * Creates a new DjtDiagramPanel.
  * @param timeLine time line of the chart.
  * @param table table showing the diagram names.
  * @param sheet sheet containing this panel.
  */
  public DjtDiagramPanel(DjtTimeLine timeLine, DjtTable table, DjtSheet sheet) {
    super();
    this.timeLine=timeLine;
    this.table=table;
    this.sheet=sheet;
    // The table header is made as tall as the time line so table rows line up with diagram rows.
    this.table.setCategoriesHeight(timeLine.getPreferredSize().height);
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK|AWTEvent.KEY_EVENT_MASK|AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK);
    table.addTableListener(new TListener());
    /* Load the shared info icon once. */
    if(infoImage==null){
      // The annotation icon is loaded once and shared by all panels through the static field.
      infoImage=((ImageIcon)DjtIconList.getIcon(DjtIconList.ANNOTATION)).getImage();
    }
    setBorder(null);
    setLayout(null);

    visibleDiagrams = new Vector(30);
    relationsTable = new Vector(20);

    setToolTipText(DjtSystem.getString("DIAGRAM_PANEL"));
    setPanelBackground(Color.white);
    addMouseListener(timeLine);
    addMouseMotionListener(timeLine);
 }

  /**
   * This method makes the selection in the diagram panel visible. Per
   * default, the selection is visible using a selection color.
   *
   * @param show true to show selected diagrams in the selection color
   * */
  public void setSelectionColorVisible(boolean show){
  	showSelectionColor=show;
  	repaint();
  }

  /** Returns, whether selection column is visible or not. This mark
      is visible by default.

      @return true, if the selections are visible, false otherwise.
  */

  public boolean getSelectionColorVisible(){
  	return showSelectionColor;
  }
  /** Sets cursor of the diagram panel. The cursor is not changed while
   * the wait cursor is displayed.
   *
   * @param c cursor to display
   * */
  public void setPanelCursor(Cursor c){
  	// A wait cursor is never replaced here, so busy state outlasts mode changes.
  	if(getCursor()!=null && getCursor().getType()==Cursor.WAIT_CURSOR){
  		// keep the wait cursor
  	}else{
  		setCursor(c); // else: set it
  	}
  }
/**returns the sheet of this DjtDiagramPanel.
  * @return sheet of the panel.
  */
  public DjtSheet getSheet(){
    return this.sheet;
  }
/**
* Returns the table of this <code>DjtDiagramPanel</code>.
* The table is the inner column showing the names of the diagrams.
* @return inner table of the diagram panel.
*/
public DjtTable getTable(){
 return table;
}
/**
* Returns the DjtTimeLine of the DjtDiagramPanel.
* @return time line of the panel.
*/
public DjtTimeLine getTimeLine(){
    return timeLine;
}
/**
* Highlights the DjtDiagramPanel.
*/
protected void highlight(){
    repaint();
}
/**
* Sets the background color of the panel.
* @param backColor to be displayed in the diagram panel.
*/
public void setPanelBackground(Color backColor){
  this.setPanelBackground(backColor,null);
}
/**
* Sets both colors:
* <ul>
* <li>The background color, which is displayed for every diagram
* that does not have any background color defined.
* <li>The alternating color, which is displayed for every second
* diagram, that does not have any background color defined.
* </ul>
* @param backColor to be used for displaying the chart background.
* @param altColor	alternative color for background.
*/
public void setPanelBackground(Color backColor,Color altColor){
  panelBackground=backColor;
  alternatingColor=altColor;
  /* If alternatingColor is the same as the panel's background color,
  *  it is set to null.
  */
  if(panelBackground!=null && alternatingColor!=null){
    // Alternating colours equal to the background are dropped by RGB value, ignoring alpha, so no
    // useless fill happens.
    if(panelBackground.getRed()==alternatingColor.getRed() &&
       panelBackground.getBlue()==alternatingColor.getBlue() &&
       panelBackground.getGreen()==alternatingColor.getGreen()){
      alternatingColor=null;
    }
  }
  repaint();
}
/**
* Returns the two colors used by the DjtDiagramPanel.
*
* @return Color[0] = background color
*				Color[1] = alternate color
*/
public Color[] getPanelBackground(){
  Color[] ret = new Color[2];
  ret[0]=this.panelBackground;
  ret[1]=this.alternatingColor;
  return ret;
}
/** Returns the relevant tool tip text for the given MouseEvent
* when it is generated at the position of the DjtDiagramPanel.
* @param evt	MouseEvent generated at the DjtDiagramPanel.
*/
public String getToolTipText(MouseEvent evt){
  DjtDiagramEntry curr = findEntry(evt);
  if(curr!=null && this.showAnnotations==false){
  	return curr.getToolTipText();
  }else{
  	DjtRelation currRel = findRelation(evt);
  	if(currRel!=null){
  		return currRel.getToolTipText();
  	}else{
  		DjtDiagram currD = findDiagram(evt);
  		if(currD!=null){
  			return currD.getToolTipText(evt);
  		}
  	}
  }
  return null;
}
/**
* Sets the two fonts used to draw the annotations.
* There is one font for the annotation header and
* one for the annotation body.
* @param headerFont font for header.
* @param bodyFont	font for body.
*/
public void setAnnotationFonts(Font headerFont, Font bodyFont){
  this.annotationHeaderFont=headerFont;
  this.annotationFont=bodyFont;
}
/**
* Sets the annotation color.
* The annotation color is the background color
* for an annotation.
* @param color to set.
*/
public void setAnnotationColor(Color color){
  this.annotationColor=color;
}
/**
* Returns the color that is used for displaying
* annotations.
*
* @return color for annotations.
*/
public Color getAnnotationColor(){
  return annotationColor;
}
/**
* Reloads the annotation text of the last entry passed over by the mouse
* and repaints the panel if there is one.
*/
public void updateAnnotation(){
	if(lastEntry != null){
		annotationText = lastEntry.getAnnotation();
		if(annotationText!=null && !annotationText.equals("")){
			repaint();
		}
	}
}
/**
* Receives the notification from the DjtTable that the entries have changed.
* Thus, the DjtDiagramPanel needs to adjust it's diagrams.
*/
class TListener extends DjtTableAdapter{
/**
* Interprets the notification that the entries have changed.
* Information about the matters comes directly from the table.
* <p>
* The first entry displayed in the table is always the TimeLine,
* which is <b>NOT</b> supposed to be displayed in the DjtDiagramPanel.
*/
public void tableEntriesChange(DjtTableEntry[] entries){
	if((entries!=null) && (entries.length>1)){
		DjtDiagram[] diag = new DjtDiagram[entries.length-1];
		// The first table entry is the time line, so it is dropped. Element k+1 of entries becomes
		// diagram k. With one entry or none there are no diagrams, and diagram is set to null.
		System.arraycopy(entries,1,diag,0,entries.length-1);
		setDiagrams(diag);
  }else{
    // No new matter, simply set diagrams to null
		setDiagrams(null);
	}
}
public void tableMouseEvent(DjtTableEntry entry, MouseEvent evt){
  if(evt.getID()==MouseEvent.MOUSE_CLICKED){
    if(!(evt.isShiftDown())){
      deselectAllEntries();
    }
  }
}
}
/** Indicates, whether weekends shall be marked or not.
* @param showit	indicates, whether weekends shall be marked or not.
*/
public void showWeekends(boolean showit){
  showWeekends=showit;
}
/** Sets the color to draw weekends if they are marked.
* @param color for weekend marks.
* See also {@link #showWeekends(boolean)}.
*/
public void setWeekendColor(Color color){
  weekendColor=color;
  repaint();
}
/** Gets the color to draw weekends.
* @return color for weekend marks.
*/
public Color getWeekendColor(){
  return weekendColor;
}
/** Sets the color to draw the horizontal and vertical grid lines.
* @param color	to be used to draw grid.
*/
public void setGridColor(Color color){
  setGridColor(color,color);
}
/** Sets the horizontal and vertical grid color to be used separately.
*   @param hColor       color to be used for drawing horizontal grid lines.
*   @param vColor 	color to be used for drawing vertical grid lines.
*/
public void setGridColor(Color hColor,Color vColor){
  if(hColor!=null){
    horizontalGridColor=hColor;
  }
  if(vColor!=null){
    verticalGridColor=vColor;
  }
  repaint();
}
/** Returns the vertical grid color.
*   @return color being used to draw vertical grid lines.
*/
public Color getVerticalGridColor(){
  return verticalGridColor;
}
/** Returns the horizontal grid color.
*   @return color being used to draw horizontal grid lines.
*/
public Color getHorizontalGridColor(){
  return horizontalGridColor;
}
/** Sets the color of the time cursor if it is displayed.
* Color to draw the current time in the background of the diagram.
* @param color of the cursor.
* @see DjtDiagramPanel#isShowingTimeNow
* @see DjtDiagramPanel#showTimeNow
*/
public void setTimeCursorColor(Color color){
  timeCursorColor=color;
  repaint();
}
/** Gets the color of the time cursor.
* @return color of the time cursor.
*/
public Color getTimeCursorColor(){
  return timeCursorColor;
}
/** Set on and off the time cursor.
* @see DjtDiagramPanel#setTimeCursorColor
* @see DjtDiagramPanel#isShowingTimeNow
* @param value	indicates, whether time cursor shall be drawn, or not.
*/
public void showTimeNow(boolean value){
  showNow=value;
}
/** See {@link #showTimeNow(boolean)} for a further explanation.
* @return value	indicates, whether time cursor shall be drawn, or not.
*/
public boolean isShowingTimeNow(){
  return showNow;
}

/** Returns the currently shown diagrams in a separate array. This method may be used from external stuff in order to get a fast access to the diagrams.
*
* @return All currently shown diagrams in an array. If no diagrams are displayed, the method returns <code>null</code>.
*/
public DjtDiagram[] getVisibleDiagrams(){
	if(visibleDiagrams!=null){
		DjtDiagram[] ret = new DjtDiagram[visibleDiagrams.size()];
		visibleDiagrams.copyInto(ret);
		return ret;
	}else{
		return null;
	}
}
/** Convenience method to access the current row height .
* @return Returns row height of this diagram panel. Row height is the same for table and diagrams to permit a simple association of the graphical elements.
*/
public int getRowHeight(){
	return table.getRowHeight();
}
/** If a popup menu was displayed by this diagram panel, this method returns the relation related to this menu.
*
* @return Returns the relation that has caused the last popup menu to be shown or <code>null</code> if no relation related menu was last shown.
*/
public DjtRelation getRelationCausingPopup(){
	return relationCausingPopup;
}
/** DjtDiagramEntry that has caused a popup menu to be displayed.
*
* @return the last activity that has caused a popup menu to be shown.
*/
public DjtDiagramEntry getEntryCausingPopup(){
  return entryCausingPopup;
}
/** This method is for internal usage only.  */
protected void setEntryCausingPopup(DjtDiagramEntry entry){
	entryCausingPopup=entry;
}
/** If a diagram entry is currently being dragged, this method returns this entry. Else, the returned valued is <code>null</code>.
* @return DjtDiagramEntry currently dragged, <code>null</code> if no DjtDiagramEntry is being dragged.
*/
public DjtDiagramEntry getDraggedEntry(){
	return draggedEntry;
}
  /* Mouse events are ignored while the wait cursor is displayed. */
  protected void processMouseEvent(MouseEvent evt){
    // While the wait cursor is shown, mouse events are dropped completely and not passed to Swing
    // listeners either.
    if(!(getCursor()!=null && getCursor().getType()==Cursor.WAIT_CURSOR)){
      processME(evt);
    }
  }
/** Actually performs all the managment of popup menus and dispatches the event according to the current mode. */
  private void processME(MouseEvent evt){
    // The Swing listeners, including the time line added in the constructor, see the event before
    // mode handling runs.
    super.processMouseEvent(evt);
    DjtDiagramEntry curr = findEntry(evt);
    if(curr!=null){
      /* Forward the event to the entry under the mouse. */
      curr.processMouseEvent(new MouseEvent(curr, evt.getID(), evt.getWhen()+1, evt.getModifiers(),
       evt.getX(), evt.getY(), evt.getClickCount(), evt.isPopupTrigger()));
    }
    if(evt.isPopupTrigger() && evt.getID()!=MouseEvent.MOUSE_EXITED){
      if(lastPopupMenu != null){ // forget the previous popup menu
      	lastPopupMenu=null;
      }
      if(curr!=null){
        // When several entries overlap at the click, a chooser menu is shown instead of one
        // entry's popup. Choosing an item later opens that entry's own popup at the original
        // point.
        DjtDiagramEntry[] allPopups = findEntries(evt);
        if(allPopups.length==1){
          JPopupMenu popup = curr.getPopupMenu();
          if(popup != null){
            lastPopupMenu=popup;
            popup.show(this,evt.getX(),evt.getY());
            entryCausingPopup=curr;
            if(mode==ARROW){
            	this.setPanelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
          }
        }else{
          // Several entries overlap: let the user choose one of them
          MyMenu entriesMenu = new MyMenu(this,allPopups,this,evt);
          lastPopupMenu=entriesMenu;
          add(entriesMenu);
          entriesMenu.show(this,evt.getX(),evt.getY());
        }
      }else{
      	/* No entry: check, whether there is a relation at the given
      	 * click position.
      	*/
      	DjtRelation currRel = findRelation(evt);
      	if(currRel!=null){
      		JPopupMenu popup = currRel.getPopupMenu();
      		if(popup!=null){
      			lastPopupMenu=popup;
      			popup.show(this,evt.getX(),evt.getY());
      			relationCausingPopup=currRel;
      		}
      	}
      	else{
          int index = getRow(evt.getY());
          if((index>=0) && (diagram!=null)){
            if(diagram.length>index){
              DjtDiagram dgr = diagram[index];
              if(dgr != null){
                // A click on an empty part of a row asks the diagram for a popup for the time unit
                // and exact time under the mouse.
                JPopupMenu popup = dgr.getPopupMenu(timeLine.getTimeUnitAt(evt.getX()),timeLine.getExactTimeAt(evt.getX()));
                if(popup != null){
                  lastPopupMenu=popup;
                  popup.show(this,evt.getX(),evt.getY());
                }
              }
            }
          }
        }
      }
    }
    // stop automatic scrolling
    if(scrollThread != null){
      scrollThread.stopThread();
      scrollThread = null;
      gc.setStatus(DjtSystem.getString("OK"));
    }
    /* If the mouse enters the panel, then it's time to request
      * the focus.
    */
    if(evt.getID()==MouseEvent.MOUSE_ENTERED){
      requestFocus();
    }/* If the mouse exits the panel, then currently displayed handles
     * or annotations shall be removed from the screen.
    */
    else if(evt.getID()==MouseEvent.MOUSE_EXITED){
      if(markedHandle!=null){
        markedHandle=null;
        repaint();
      }
      if(annoWin.isVisible()) annoWin.setVisible(false);
      if(annotatedEntry!=null){
        annotatedEntry=null;
        repaint();
      }
    }/* Dispatch the event according to the current mode. */
    // Mode handling comes after popup and scroll handling, so a popup trigger still reaches the
    // mode handler.
    if(mode==RECTANGLE){
      processRectangleEvent(evt);
    }else if(mode==ARROW){
      processArrowEvent(evt);
    }else if(mode==MOVE){
      processMoveEvent(evt);
    }else if(mode==RESIZE){
      processResizeEvent(evt);
    }else if(mode==LINK){
      processLinkEvent(evt);
    }
  }
    public void processKeyEvent(KeyEvent keyEvent){
      if(keyEvent!=null){
        super.processKeyEvent(keyEvent);
        table.processKeyEvent(keyEvent);
        timeLine.processKeyEvent(keyEvent);
      }
    }
  private void processArrowEvent(MouseEvent evt){
      if(evt.getID()==MouseEvent.MOUSE_CLICKED ){
      if((evt.getModifiers() & InputEvent.BUTTON1_MASK) !=0){ // Only react with left mouse button
        DjtDiagramEntry curr = findEntry(evt);
        if(curr!=null){ // Select this entry
          if(curr.isSelectable()){
            if(curr.isSelected()){
              curr.deselect();
            }else{
              curr.select();
            }
            if(!evt.isShiftDown()){
              deselectOthers(curr);
              // The table needs deselecting, too
              table.deselectAll();
            }else{
              repaint();
            }
          }
        }else{
          DjtRelation currRel = findRelation(evt);
          if(currRel!=null){
            // Send a listen event to this relation
            currRel.processMouseEvent(new MouseEvent(currRel, evt.getID(), evt.getWhen()+2, evt.getModifiers(),
               evt.getX(), evt.getY(), evt.getClickCount(), evt.isPopupTrigger()));
          }else{
            DjtDiagram dgr = findDiagram(evt);
            if(dgr!=null){
              boolean select=true;
              if(dgr.isSelected()){
                select=false;
              }
              if(!evt.isShiftDown()){
                deselectAllEntries();
                table.deselectAll();
              }
              if(select==true){
                table.selectEntry(dgr);
              }
              getTable().repaintTable();
            }
          }
        }
      }
    }
  }
  private void processMoveEvent(MouseEvent evt){
    int type = evt.getID();
    if(type==MouseEvent.MOUSE_PRESSED && ((evt.getModifiers() & InputEvent.BUTTON1_MASK) !=0 ) ){
      if(getCursor() != null && getCursor().getType()==Cursor.MOVE_CURSOR){
        int number = getRow(evt.getY());
      	int rowHeight = table.getRowHeight();
      	if((number>=0) && (number<diagram.length)){ // Was row actually clicked?
          sourceDiagram = diagram[number];
          if(sourceDiagram!=null){
            draggedEntry = findEntry(evt);
            if(draggedEntry!=null){
              if(draggedEntry.isDraggable()){
                draggedEntry.setEventEnabled(false);
                dragging = true;
                oldX = draggedEntry.getX();
                oldY = draggedEntry.getY();
                oldStartUnit = draggedEntry.getStartUnit();
                oldEndUnit = draggedEntry.getEndUnit();
                // dragX is the grab offset inside the entry, corrected by the left inset. On every
                // drag and on drop, evt.getX()-dragX gives the entry's new left edge.
                dragX = evt.getX()-oldX+draggedEntry.getInsets().left;
                dragY = evt.getY()-oldY;
                // dragWidth runs from the entry's left pixel to the end pixel of its last time
                // unit.
                dragWidth = timeLine.getTimeUnitEnd(draggedEntry.getEndUnit())-oldX;
                dragHeight = draggedEntry.getBounds().height;
                repaint();
              }else if(draggedEntry.getName()!=null){
                gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_NAME_NO_DRAG",draggedEntry.getName()),true);
              }else{
                gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_NO_DRAG"),true);
              }
            }
          }
        }
      }
    }
    if(type==MouseEvent.MOUSE_RELEASED && (dragging==true) ){
      dragging = false;
      if(draggedEntry!=null){
        int target;
        // A horizontal drag keeps the entry in its original row, found from oldY. Vertical drags
        // and drags both ways let it change rows, with the row taken from the vertical centre of
        // the dragged box. Any other value uses row 0.
        switch(draggedEntry.getDragDirection()){
          case DjtDiagramEntry.DRAG_HORIZONTAL:
              target = getRow(oldY);
              break;
          case DjtDiagramEntry.DRAG_VERTICAL:
          case DjtDiagramEntry.DRAG_BOTH:
              target = getRow(evt.getY()-dragY+dragHeight/2);
              break;
          default:
              target = 0;
              break;
        }
        if((target>=0) && (target<diagram.length)){
          DjtDiagram dropDiagram = diagram[target];
          long startUnit,endUnit;
          switch(draggedEntry.getDragDirection()){
            case DjtDiagramEntry.DRAG_HORIZONTAL:
            case DjtDiagramEntry.DRAG_BOTH:
              /* Compute the new start unit from the grid adjusted mouse location. */
              startUnit = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(-dragX+evt.getX()+1));
              // Compute end unit with the size measured in units from the entry.
              endUnit = startUnit+(draggedEntry.getEndUnit()-draggedEntry.getStartUnit());
              break;
            case DjtDiagramEntry.DRAG_VERTICAL:
              /* Vertical drag => keep start and end unit. */
              startUnit = draggedEntry.getStartUnit();
              endUnit = draggedEntry.getEndUnit();
              break;
            default:
              startUnit = 0;
              endUnit = 0;
              break;
          }
          // Without a drop interface every drop is accepted. Otherwise the interface can veto, and
          // the entry is restored to its old units and moved back to the source diagram.
          if(sheet.getDropInterface() == null || sheet.getDropInterface().isGoodDrop(draggedEntry,dropDiagram,
             startUnit,endUnit,timeLine.getExactTime(startUnit),timeLine.getExactTime(endUnit)) ){
            draggedEntry.setValues(startUnit,endUnit,false);
            draggedEntry.setEventEnabled(true);
            draggedEntry.fireStateChanged(); // Tell the entry to reposition itself
            // A drop event is sent only when the diagram or the start unit changed. A pure
            // vertical drag within the same row sends none.
            if(sourceDiagram==dropDiagram && oldStartUnit==startUnit){
              // No change of location or day, no drop-event to be sent
            }else{
              sheet.fireDropEvent(new DjtDropEvent(draggedEntry,sourceDiagram,dropDiagram,oldStartUnit,oldEndUnit,startUnit,endUnit,evt));
            }
          }else{
            gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_NO_DROP"),true);
            draggedEntry.setEventEnabled(true);
            // Set it back
            draggedEntry.setValues(oldStartUnit,oldEndUnit);
            // Move it to the old location, too...
            dropDiagram.removeEntry(draggedEntry);
            sourceDiagram.addEntry(draggedEntry);
          }
          draggedEntry=null;
          repaint();
        }
      }
    }
  }
  private void processResizeEvent(MouseEvent evt){
    int type = evt.getID();
    if(type==MouseEvent.MOUSE_PRESSED && getCursor() != null
       && (getCursor().getType()==Cursor.W_RESIZE_CURSOR || getCursor().getType()==Cursor.E_RESIZE_CURSOR)){
      int number = getRow(evt.getY());
      int rowHeight = table.getRowHeight();
      if((number>=0) && (number<diagram.length)){ // Was row actually clicked?
        resizedEntry = findEntry(evt);
        if(resizedEntry!=null){
          oldStartUnit = resizedEntry.getStartUnit();
          oldEndUnit = resizedEntry.getEndUnit();
          if(resizedEntry.isResizable()){
            if(getCursor()!=null && getCursor().getType()==Cursor.W_RESIZE_CURSOR){
              resizeDirection=NORTH;
            }
             else{
               resizeDirection=SOUTH;
               }
            resizing = true;
          }
        }
      }
    }
    if(type==MouseEvent.MOUSE_RELEASED && (resizing==true) ){
      long startUnit=0,endUnit=0;
      // Changing the values 2 times fires the needed stateChanged-event
      if(resizedEntry!=null){
        startUnit = resizedEntry.getStartUnit();
        endUnit = resizedEntry.getEndUnit();
        // Setting a different start first and then the real one makes the second call report a
        // change even if the units equal the values set during the drag.
        resizedEntry.setValues(startUnit-1,endUnit,false);
        resizedEntry.setValues(startUnit,endUnit,true);
        // Fire resizing done event *AFTER* the entry has finished its geometry management
        sheet.fireResizeEvent(new DjtResizeEvent(resizedEntry,oldStartUnit,oldEndUnit,startUnit,endUnit,evt));
        resizing = false;
        resizedEntry=null;
        repaint();
      }
    }
  }
  private void processRectangleEvent(MouseEvent evt){
    int type = evt.getID();
    if(type==MouseEvent.MOUSE_PRESSED && ( (evt.getModifiers() & InputEvent.BUTTON1_MASK)!=0)){
      // Clear table selection and previous selection of DjtSelectionEntries
      if(evt.isShiftDown()!=true){
      	table.deselectAll();
      	deselectAllEntries();
      }
      // Selection corners are kept in time units and row indices, not pixels, so they stay correct
      // if the view scrolls during the drag.
      x1 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(evt.getX()));
      y1 = getRow(evt.getY());
      x2=x1;
      y2=y1;
      selecting = true;
    }
    if(type==MouseEvent.MOUSE_RELEASED){
      if(selecting){
        x2 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(evt.getX()));
        y2 = getRow(evt.getY());
        selecting = false;
        int rowHeight = table.getRowHeight();
        int firstRow = Math.min(y1,y2);
        int lastRow = Math.max(y1,y2);
        long firstUnit = Math.min(x1,x2);
        long lastUnit = Math.max(x1,x2);
        if(diagram != null){
          // firstRow and lastRow come from getRow, which clamps them into the diagram range.
          for(int i=firstRow; i<=lastRow; i++){
            // add a selection entry to each covered diagram
            diagram[i].addSelection(new DjtSelectionEntry(firstUnit,lastUnit));
          }
        }
      }
      repaint();
    }
    /* A plain click without shift deselects all entries. */
    if((type==MouseEvent.MOUSE_CLICKED) && 
       ((evt.getModifiers() & InputEvent.BUTTON1_MASK)!=0) &&
       (evt.isShiftDown()!=true)){
      deselectAllEntries();
      // The table needs deselecting, too
      table.deselectAll();
    }
  }
  private void processLinkEvent(MouseEvent evt){
    if(evt.getID()==MouseEvent.MOUSE_PRESSED){
      linkingX=evt.getX();
      linkingY=evt.getY();
      sourceHandle=findSourceHandle(linkingX,linkingY);
      repaint();
    }else if(evt.getID()==MouseEvent.MOUSE_RELEASED){
      if((sourceHandle!=null) && (targetHandle!=null)){
        // A relation is created only if the release happened over a target handle that was marked
        // during the drag. Handle fields are cleared either way.
        DjtRelation edge = new DjtRelation(sourceHandle.getEntry(),targetHandle.getEntry(),sourceHandle.getHandleLocation(),targetHandle.getHandleLocation());
        edge.setLineType(DjtRelation.INDIRECT_LINE);
        DjtRelation.fireRelationCreated(edge);
      }
      sourceHandle=null;
      targetHandle=null;
      repaint();
    }
  }
    protected void processMouseMotionEvent(MouseEvent evt){
      if(getCursor()!=null && getCursor().getType()==Cursor.WAIT_CURSOR){
        // During the time, the cursor is busy, nothing else may react
      }else{      
	  	if(mode==LINK){
	  		processLinkMotionEvent(evt);
	  	}else{
	      processMME(evt);
	    }	      
      }
    }
  private void processLinkMotionEvent(MouseEvent evt){
    if(evt.getID()==MouseEvent.MOUSE_MOVED){
      DjtDiagramEntryHandle curr = findSourceHandle(evt.getX(),evt.getY());
      if(curr!=markedHandle){
        markedHandle=curr;
        repaint();
      }
    }else if(evt.getID()==MouseEvent.MOUSE_DRAGGED){
      targetHandle=findTargetHandle(evt.getX(),evt.getY());
      linkingX=evt.getX();
      linkingY=evt.getY();
      repaint();
    }
  }
  private void processMME(MouseEvent evt){
    super.processMouseMotionEvent(evt);
    int id = evt.getID();
    DjtDiagramEntry curr = findEntry(evt);
    /* Do annotations only if the mouse was just
     * moved and not dragged!
    */
    if(id==MouseEvent.MOUSE_MOVED){
      // When the mouse leaves an entry, that entry gets MOUSE_EXITED before the new one gets
      // MOUSE_ENTERED. Timestamps +1 and +2 keep this order.
      if(curr!=lastEntry && lastEntry!=null){
        /* Send the exited event to the old entry first, then the
         * entered event to the current one.
         */
        lastEntry.processMouseEvent(new MouseEvent(lastEntry, MouseEvent.MOUSE_EXITED, evt.getWhen()+1, evt.getModifiers(),
               evt.getX(), evt.getY(), evt.getClickCount(), evt.isPopupTrigger()));
        if(annotatedEntry!=null){
          annotatedEntry=null;
          repaint();
        }
      }
      if(curr!=null){
        /* Inform the entry that it has been entered by mouse.
         * Of course, this must only be done once.
         */
        if(curr!=lastEntry){
          curr.processMouseEvent(new MouseEvent(curr, MouseEvent.MOUSE_ENTERED, evt.getWhen()+2, evt.getModifiers(),
                 evt.getX(), evt.getY(), evt.getClickCount(), evt.isPopupTrigger()));
        }
        // Status and annotation are updated only when the entry under the mouse differs from the
        // one already annotated, which avoids a repaint on every move.
        if(curr!=annotatedEntry){
	        gc.setStatus(curr.getStatusMessage());
          if(this.showAnnotations){
            annotationText=curr.getAnnotation();
            if(annotationText!=null && !annotationText.equals("")){
              if(annotatedEntry!=curr){
                annotatedEntry=curr;
                repaint();
              }
            }
          }
        }
      }else{
        if(annoWin.isVisible()){
          annoWin.setVisible(false);
        }
        /* There is no entry at the position => look for a relation.
         * If there is a relation, the status line is updated, too.
        */
        DjtRelation currRel = findRelation(evt);
        if(currRel!=null){
          gc.setStatus(currRel.getStatusMessage());
          /* The mouse has passed over a relation. Forward the event to it. */
          currRel.processMouseMotionEvent(new MouseEvent(currRel,evt.getID(),evt.getWhen()+2,
           evt.getModifiers(),evt.getX(),evt.getY(),evt.getClickCount(),evt.isPopupTrigger()));
        }else{
          // Nothing around here -> tell the user the time at the cursor position.
          long cursorUnit = timeLine.getTimeUnitAt(evt.getX());
          if(gc!=null && timeLine!=null){
            gc.setStatus(timeLine.getString(cursorUnit,false));
          }
        }
      }
      lastEntry=curr;
    }

    if(curr!=null){
      curr.processMouseMotionEvent(new MouseEvent(curr,evt.getID(),evt.getWhen()+2,
        evt.getModifiers(),evt.getX(),evt.getY(),evt.getClickCount(),evt.isPopupTrigger()));
     }
      // Auto-scroll and the drag feedback below run only while no popup from this panel is
      // visible.
      if((id==MouseEvent.MOUSE_DRAGGED) && (lastPopupMenu==null || 
         !lastPopupMenu.isVisible()) ){
        int direction=CENTER;
        long speed=100;
        /* Test, if scrolling shall be enabled.
        * Criteria for that is the location of the mouse cursor.
        * If it is out of the panel, scrolling is started.
        */
        if(evt.getX()<0){
          direction=WEST;
          // The delay shrinks as the mouse moves further out: 30 pixels outside gives 70 ms, and
          // 100 pixels or more gives 0, which triggers turbo scrolling.
          speed=Math.max(0,100-Math.abs(evt.getX()));
        }else if(evt.getX()> getWidth()){
          direction=EAST;
          speed=Math.max(0,100-(evt.getX()-getWidth()));
        }else if(evt.getY()<0){
          direction=NORTH;
          speed=Math.max(0,100-Math.abs(evt.getY()));
        }else if(evt.getY()>getHeight()){
          direction=SOUTH;
          speed=Math.max(0,100-(evt.getY()-getHeight()));
        }
        if(direction!=CENTER){
          if(scrollThread==null){
            // Only one scroll thread exists at a time. Further drags outside just change its
            // delay, and dragging back inside stops it.
            scrollThread = new ScrollThread(direction,this);
            scrollThread.setDelay(speed);
            // The scroll thread is a daemon at reduced priority, so it cannot keep the JVM alive.
            Thread thread = new Thread(scrollThread,"DJT - ScrollThread");
            thread.setDaemon(true);
            thread.setPriority(Thread.NORM_PRIORITY-1);
            thread.start();
          }else{
            scrollThread.setDelay(speed);
          }
        }else if(direction==CENTER && scrollThread!=null){
          scrollThread.stopThread();
          scrollThread = null;
          gc.setStatus(DjtSystem.getString("OK"));
        }
        if(selecting){
          /* Update the status text.
           */
          long minUnit = Math.min(x1,x2);
          long maxUnit = Math.max(x1,x2);
          x2 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(evt.getX()));
          y2 = getRow(evt.getY());
          Object[] data = new Object[2];
          data[0]=timeLine.getString(minUnit,false);
          data[1]=timeLine.getString(maxUnit,false);
          gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL",data));
          repaint();
        }
        if(dragging){
          // A vertical-only entry (direction 1) keeps its time while it changes rows.
          long cellStart = draggedEntry.getDragDirection()==DjtDiagramEntry.DRAG_VERTICAL ? draggedEntry.getStartUnit()
            : timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(evt.getX()-dragX));
          long cellEnd = cellStart+(draggedEntry.getEndUnit()-draggedEntry.getStartUnit());
          timeLine.getExactTime(cellStart);
          timeLine.getExactTime(cellEnd);
          int target;
          switch(draggedEntry.getDragDirection()){
            case DjtDiagramEntry.DRAG_HORIZONTAL:
              target = getRow(oldY);
              break;
            case DjtDiagramEntry.DRAG_VERTICAL:
            case DjtDiagramEntry.DRAG_BOTH:
              target = getRow(evt.getY()-dragY+dragHeight/2);
              break;
            default:
              target = 0;
              break;
          }
          if((target>=0) && (target<diagram.length)){
            targetDiagram = diagram[target];
            Object[] data = new Object[2];
            data[0]=timeLine.getString(cellStart,false);
            data[1]=timeLine.getString(cellEnd,false);
            if(draggedEntry.getName()!=null){
              gc.setStatus(draggedEntry.getName()+": "+DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL",data));
            }else{
              gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL",data));
            }
            // During a drag the entry itself is moved live, including into another diagram. A
            // rejected drop on release must therefore restore both the units and the diagram.
            draggedEntry.setValues(cellStart,cellEnd,false);
            
            DjtDiagram oldD = draggedEntry.getDiagram();
            if(oldD!=targetDiagram){
              // Move the entry into the diagram below the mouse
              oldD.removeEntry(draggedEntry);
              targetDiagram.addEntry(draggedEntry);
            }
            repaint();
          }
        }
        if(resizing){
          long newStart,newEnd;
          if(getCursor()!=null && getCursor().getType()==Cursor.W_RESIZE_CURSOR){
            newStart = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(evt.getX()));
            newEnd = resizedEntry.getEndUnit();
          }else{
            // The true argument is passed only for the east edge, so the new end snaps differently
            // from the new start.
            newEnd = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(evt.getX(),true));
            newStart = resizedEntry.getStartUnit();
          }
          timeLine.getExactTime(newStart);
          timeLine.getExactTime(newEnd);
          Object[] data = new Object[2];
          data[0]=timeLine.getString(newStart,false);
          data[1]=timeLine.getString(newEnd,false);
          if(resizedEntry.getName()!=null){
            gc.setStatus(resizedEntry.getName()+": "+DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL",data));
          }else{
            gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL",data));
          }
          resizedEntry.setValues(newStart,newEnd,false);
          repaint();
        }
      }
  }

/** Returns the index of the diagram row at the given y position, or -1 if there are no diagrams. */
public int getRow(int y){
	int startDiagram;
  int ypos = y+table.getPixelOffset();
	int row = table.getRowHeight();
	// Converts y to a row: the scroll offset is added, divided by the row height and offset by the
	// first shown row. Example: y=35, offset=5, row height 20, startDiagram 3 gives 3+40/20 = 5.
	startDiagram=this.startDiagram +(ypos/row);
	if(diagram!=null){
	  if((startDiagram>=0)&&(startDiagram<diagram.length)){
	    return startDiagram;
	  }else{
      /* Positions outside the diagrams map to the nearest row. */
    	return Math.max(0,Math.min(diagram.length-1, startDiagram));      
    }
  }else{
    // -1 is returned only when there are no diagrams at all.
    return -1;
  }
}
/** Returns the diagram for the location of the given MouseEvent
* or <code>null</code> if there is no Diagram for this event available. */
private DjtDiagram findDiagram(MouseEvent evt){
  int row = getRow(evt.getY());
    // getRow already clamps, so a row is only rejected here when diagram is null.
    if(diagram!=null && row<diagram.length){
      return diagram[row];
    }else{
      return null;
    }
  }
/** @see #findEntry(int,int) */
private DjtDiagramEntry findEntry(MouseEvent evt){
  return findEntry(evt.getX(),evt.getY());
}
/** Determines the DjtDiagramEntry belonging to the given position (with reference to the panel) and returns it. If there is no DjtDiagramEntry there, always null is returned.
* @param x	x position.
* @param y	y position.
*/
public DjtDiagramEntry findEntry(int x, int y){
  DjtDiagramEntry ret = null;
  if(diagram != null){
  	int row = getRow(y);
    if(row>=0 && row<diagram.length){
      DjtDiagram curr = diagram[row];
      ret = curr.getEntry(x,y);
    }
  }
  return ret;
}
private DjtDiagramEntry[] findEntries(MouseEvent evt){
  return findEntries(evt.getX(),evt.getY());
}

/** Determines all DjtDiagramEntries belonging to the given position (with reference to the panel) and returns them in an array. If there are no DjtDiagramEntries there, null is returned.
* @param x	x position.
* @param y	y position.
*/
public DjtDiagramEntry[] findEntries(int x, int y){
  DjtDiagramEntry[] ret = null;
  if(diagram!=null){
  	int row = getRow(y);
    if(row>=0 && row<diagram.length){
      DjtDiagram curr = diagram[row];
      ret = curr.getEntries(x,y);
    }
  }
  return ret;
}

private DjtDiagramEntryHandle findTargetHandle(int x, int y){
  for(int i=0; i<targetHandles.size(); i++){
    Vector vHandles = (Vector)targetHandles.elementAt(i);
    for(int j=0; j<vHandles.size(); j++){
      DjtDiagramEntryHandle curr = (DjtDiagramEntryHandle)vHandles.elementAt(j);
      if(curr.contains(x,y)){
        return curr;
      }
    }
  }
  return null;
}
private DjtDiagramEntryHandle findSourceHandle(int x, int y){
  for(int i=0; i<sourceHandles.size(); i++){
    Vector vHandles = (Vector)sourceHandles.elementAt(i);
    for(int j=0; j<vHandles.size(); j++){
      DjtDiagramEntryHandle curr = (DjtDiagramEntryHandle)vHandles.elementAt(j);
      if(curr.contains(x,y)){
        return curr;
      }
    }
  }
  return null;
}
/** Returns the currently visible relations in an array. Returns <code>null</code> if there are no visible relations.
*/
public DjtRelation[] getVisibleRelations(){
	int size = relationBounds.size();
	if(size>0){
    RelationBounds curr;
    DjtRelation currRel;
    Vector working = new Vector();
		for(int i=0; i<size; i++){
			curr = (RelationBounds)relationBounds.elementAt(i);
      currRel = curr.getRelation();
      working.addElement(currRel);
		}
		DjtRelation[] ret = new DjtRelation[working.size()];
		working.copyInto(ret);
		return ret;
	}else{
		return null;
	}
}
private DjtRelation findRelation(MouseEvent evt){
  return findRelation(evt.getX(),evt.getY());
}
/** Determines the DjtRelation belonging to the given position (with reference to the panel) and returns it. If there is no DjtRelation there, always <b>null</b> is returned.
* @param x	x position.
* @param y	y position.
*/
public DjtRelation findRelation(int x, int y){
  int size = relationBounds.size();
  RelationBounds curr;
  for(int i=0; i<size; i++){
    curr = (RelationBounds)relationBounds.elementAt(i);
    if(curr.contains(x,y) == true){
      return curr.getRelation();
    }
  }
  return null;
}
/** Indicates, whether annotations of DjtDiagramEntries under the mouse cursor shall be displayed.*/
public void showAnnotations(boolean on){
  showAnnotations=on;
  updateStatusLine();
}
/** Indicates, if annotations are shown or not.
* @return Returns <code>true</code>, if annotations are shown, <code>false</code> else.
* @see #showAnnotations(boolean)
*/
public boolean isShowingAnnotations(){
  return showAnnotations;
}
/** Tells you that the panel is just being used for dragging an entry around.
* @return true if entry is being dragged.
*/
public boolean isDragging(){
  return dragging;
}
/** Display or do not display vertical lines on the diagram panel.
* @see DjtDiagramPanel#showVerticalLinesOnTop
* @param show	indicates, whether vertical lines shall be drawn.
*/
public void showVerticalLines(boolean show){
  showVerticalLines=show;
  repaint();
  updateStatusLine();
}
/** Is displaying of vertical lines switched on or not?
* @return Boolean indicating whether vertical lines are shown or not.
* @see DjtDiagramPanel#showVerticalLinesOnTop
*/
public boolean isShowingVerticalLines(){
  return showVerticalLines;
}
/** Display or do not display vertical lines above all DjtBoxes, which then can be
* only seen at those positions at which no DjtBoxes are displayed.
* @see DjtDiagramPanel#showVerticalLines
* @param top	indicates, whether vertical lines shall be drawn above all boxes or not.
*/
public void showVerticalLinesOnTop(boolean top){
  showVerticalLinesOnTop=top;
  repaint();
}
/** Do you show vertical lines above all DjtBoxes, therefore visible only
* if there are no DjtBoxes that would suppress to display the lines?
* @return Returns <code>true</code> if vertical lines are shown above all DjtBoxes,
* returns <code>false</code> if vertical lines are drawn below the DjtBox drawings.
*/
public boolean isShowingVerticalLinesOnTop(){
  return showVerticalLinesOnTop;
}
/** Display or do not display horizontal lines on the diagram panel.
* @param show	indicates, whether horizontal lines shall be drawn.
*/
public void showHorizontalLines(boolean show){
  showHorizontalLines=show;
  repaint();
}
/** Is displaying of horizontal lines switched on or not?
* @return Boolean indicating whether horizontal lines are shown or not.
*/
public boolean isShowingHorizontalLines(){
  return showHorizontalLines;
}
/** Sets the parent DjtGanttChart.
* @param gc	DjtGanttChart to which this DjtDiagramPanel belongs to.
*/
protected void setGanttChart(DjtGanttChart gc){
  this.gc=gc;
}
/** Returns the DjtGanttChart this panel belongs to.
* @return DjtGanttChart of the diagram panel.
*/
public DjtGanttChart getGanttChart(){
  return this.gc;
}
private void setDiagrams(DjtDiagram[] diag){
  diagram=diag;
}
/** Gets the diagrams shown only on this panel.
@return Array of Diagrams.
*/
public DjtDiagram[] getDiagrams(){
	return diagram;
}
/** Selects all entries in all diagrams.
*/
public void selectAllEntries(){
  if(diagram != null){
    DjtDiagramEntry[] curr;
    for(int i=0; i<diagram.length; i++){
      curr = diagram[i].getEntries();
      if(curr != null){
        for(int j=0; j<curr.length; j++){
          curr[j].select();
        }
      }
    }
    repaint();
  }
}
/** Deselects all DjtDiagramEntry instances and removes all selections of the diagrams.  */
public void deselectAllEntries(){
  if(diagram != null){
    DjtDiagramEntry[] curr;
    for(int i=0; i<diagram.length; i++){
      diagram[i].removeAllSelections();
      curr = diagram[i].getEntries();
      if(curr != null){
        for(int j=0; j<curr.length; j++){
          curr[j].deselect();
        }
      }
    }
    repaint();
  }
}
/** Deselects all items except the given one.
* @param entry	not to deselect. All other entries will be deselected.
*/
public void deselectOthers(DjtDiagramEntry entry){
  if(diagram != null){
    int diagMax = diagram.length;
    DjtDiagramEntry[] items;
    DjtDiagramEntry curr;
    int itemsMax;
    for(int i=0; i<diagMax; i++){
      items = diagram[i].getEntries();
      if(items != null){
        itemsMax = items.length;
        for(int j=0; j<itemsMax; j++){
          curr = items[j];
          if(curr != entry){
            curr.deselect();
          }
        }
      }
    }
  }
  repaint();
}
/** Selects all items except the given one.
* @param entry	not to select. All other are selected.
*/
public void selectOthers(DjtDiagramEntry entry){
  if(diagram != null){
    int diagMax = diagram.length;
    DjtDiagramEntry[] items;
    DjtDiagramEntry curr;
    int itemsMax;
    for(int i=0; i<diagMax; i++){
      items = diagram[i].getEntries();
      if(items != null){
        itemsMax = items.length;
        for(int j=0; j<itemsMax; j++){
          curr = items[j];
          if(curr != entry){
            curr.select();
          }
        }
      }
    }
  }
  repaint();
}
/**
* Sets the mode of the chart.
* The reaction to mouse events depends on the mode of the panel.
* @param mode chart shall change to.
* Possible values are:
* <ul>
* <li>{@link com.dlsc.djt.gantt.DjtDiagramPanel#ARROW DjtDiagramPanel.ARROW}
* <li>{@link com.dlsc.djt.gantt.DjtDiagramPanel#RECTANGLE DjtDiagramPanel.RECTANGLE}
* <li>{@link com.dlsc.djt.gantt.DjtDiagramPanel#MOVE DjtDiagramPanel.MOVE}
* <li>{@link com.dlsc.djt.gantt.DjtDiagramPanel#RESIZE DjtDiagramPanel.RESIZE}
* <li>{@link com.dlsc.djt.gantt.DjtDiagramPanel#LINK DjtDiagramPanel.LINK}
* </ul>
* @throws IllegalArgumentException if the mode is unknown.
*/
public void setMode(int mode){
  // Do simple check
    if (!(mode==ARROW ||
        mode==RECTANGLE ||
        mode==MOVE ||
        mode==RESIZE ||
        mode==LINK) ){
    throw new IllegalArgumentException("DjtDiagramPanel:setMode():unknown mode "+mode+"!");
  }
  this.mode = mode;
  /* Depending on the mode, we switch the cursor. */
  switch(mode){
    case ARROW:
    case MOVE:
    case RESIZE:
    case LINK:
      // Every mode except RECTANGLE uses the default cursor. Calling with an unknown mode throws
      // before any state changes.
      setPanelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      break;
    case RECTANGLE:
      setPanelCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
      break;
  }
  updateStatusLine();
  repaint();
}
/**
 * This requires gc to be set through setGanttChart first.
 */
private void updateStatusLine(){
  DjtGanttStatusLine curr = gc.getStatusLine();
  if(curr!=null){
    curr.update();
  }
}
/**
*Gets the drawing mode of the panel.
*See {@link #setMode(int)} for the possible modes of the drawing panel.
@return mode the drawing panel is in.
*/
public int getMode(){
  return mode;
}
/** Adds all DjtRelation objects in <code>relations</code> to the internal relation table, which is painted afterwards.
* @param relations a Vector of DjtRelation's.
*/
protected void paintRelations(Vector relations){
  if(relations!=null){
    int size = relations.size();
    for(int i=0; i<size; i++){
        relationsTable.addElement(relations.elementAt(i));
    }
  }
}
/** If a diagram is shown on screen, repaint it.
* @param dgr 	instance of a DjtDiagram.
*/
public void repaintDiagram(DjtDiagram dgr){
  if(visibleDiagrams!=null && visibleDiagrams.contains(dgr)){
    repaint();
  }
}
/** Returns, whether a DjtDiagram is visible on this panel at the moment.
* @param dgr	DjtDiagram to test.
* @return true, if this digram is visible now.
*/
public boolean isVisible(DjtDiagram dgr){
  if(visibleDiagrams!=null && visibleDiagrams.contains(dgr)){
  	return true;
  }
  return false;
}
protected void addSourceHandles(Vector handle){
  sourceHandles.addElement(handle);
}
protected void addTargetHandles(Vector handle){
  targetHandles.addElement(handle);
}
  /** Paints diagrams, current time, selections etc. */
  public void paintComponent(Graphics g){
    if (g==null){
      return;
    }

    Shape old =g.getClip();
    int width=this.getWidth();
    int height=this.getHeight();

    g.setColor(panelBackground); // clear background
    g.fillRect(0,0,width,height);
    
    int pixelOffset = table.getPixelOffset();
    
    if ((width>0) && (height>0)){
      paintDiagrams(g,width,height,pixelOffset);

      if(this.showAnnotations && this.annotatedEntry!=null){
        drawAnnotation(g,width,height);
      }

      g.setClip(old); // restore old clipping area

      if(mode==LINK){
        drawLinking(g);
      }else{
        if(selecting){
          drawSelection(g);
        }
      }
      
    }
  }
  private void paintDiagrams(Graphics g, int width, int height, int pixelOffset){
    // The relation, hit-bound and handle vectors are rebuilt on every paint. Hit testing between
    // paints therefore reflects only what was last drawn.
    relationsTable.removeAllElements();
    relationBounds.removeAllElements();
    sourceHandles.removeAllElements();
    targetHandles.removeAllElements();

    int h2 = table.getRowHeight();
    long currentUnit=timeLine.getTimeNowUnit();
    int currentPixel=timeLine.getTimeUnitStart(currentUnit);

    int left = -pixelOffset;
    int index2 = 0;
    visibleDiagrams.removeAllElements();
    // startDiagram is synced from the table here, so getRow and the relation geometry use the row
    // the table currently shows first.
    startDiagram=table.getFirstRow();
    int top = -pixelOffset-1;
    int index=0;
    if(diagram!=null){
      /* Paint the row background for every visible diagram. */
      for(index2=startDiagram; index2 < diagram.length; index2++){
        index=index2;
        // This row background is drawn before the grid, activities and entries so they paint over
        // it. Priority is selection colour, then the diagram's own background, then the
        // alternating colour on even indices.
        if(diagram[index2].isSelected()==true){
          if((showSelectionColor)&&(diagram[index2]!=null)){
            g.setColor(table.getBackgroundSelectionColor());
            g.fillRect(0,top,width,h2);
          }
        }else if(diagram[index2].getBackground()!=null){
          g.setColor(diagram[index2].getBackground());
          g.fillRect(0,top,width,h2);
        }else if(index%2==0 && alternatingColor!=null){
          // Use alternating colors for not selected rows
          g.setColor(alternatingColor);
          g.fillRect(0,top,width,h2);
        }
        top+=h2;
        if(top>height){
          break;
        }
      }
      // index then continues counting past the last painted row, so the fill-up below keeps the
      // even/odd alternation going.
      index++;
    }
    if(alternatingColor!=null && top<height){
      // fill up empty space
      g.setColor(alternatingColor);
      while(top<height){
        if(index%2==0){
          g.fillRect(0,top,width,h2);
        }
        index++;
        top+=h2;
      }
    }
    /* First draw the lines for the weekend if they have to
     * be displayed.
     */
    if(showWeekends){
      int[] days = timeLine.getWeekends();
      int start=0;
      if(weekendColor!=null){
        g.setColor(weekendColor);
      }
      else{
        g.setColor(panelBackground.darker());
      }
      
      // The weekend and limit arrays end with Integer.MIN_VALUE as a sentinel. The weekend loop
      // also stops at the array end; the limits loop relies on the sentinel alone.
      int currDay=days[start];
      while(currDay!=Integer.MIN_VALUE && start+1<days.length){
        g.drawLine(currDay,0,currDay,height);
        start++;
        currDay=days[start];
      }

    } // if showWeekend

    if(timeLine.isShowingActivities()){
      Vector visibleActivities =timeLine.getVisibleActivities();
      if(visibleActivities!=null){
        int size = visibleActivities.size();
        DjtTimeLineActivity a;
        int startCell;
        int endCell;
        for(int i=0; i<size; i++){
          a = (DjtTimeLineActivity)visibleActivities.elementAt(i);
          g.setColor(a.color);
          startCell=timeLine.getTimeUnitStart(a.getTimeUnitA());
          endCell=timeLine.getTimeUnitEnd(a.getTimeUnitB());
          g.fillRect(startCell,0,endCell-startCell,height);
        }
      }
    }

    if(!showVerticalLinesOnTop && showVerticalLines){
      g.setColor(verticalGridColor);
      int[] limits = timeLine.getLimits();
      for(int i=0; limits[i]!=Integer.MIN_VALUE; i++){
        g.drawLine(limits[i],0,limits[i],height-1); // Keep height-1 to be sure to get a visible line
      }
    }
    // horizontal lines
    int index1 = -pixelOffset-1;
    if(showHorizontalLines){
      g.setColor(horizontalGridColor);
      while (index1<height){
        index1+=h2;
        g.drawLine(0,index1,width,index1);
      }
    }
    int start = -pixelOffset; // 0 if not scrolled
    // Now draw all diagrams with the given offset

    long fromUnit=timeLine.getFirstTimeUnit();
    long toUnit=timeLine.getLastTimeUnit();
    // Diagrams are painted only when the visible time range is non-empty. Every diagram painted is
    // recorded in visibleDiagrams for isVisible and repaintDiagram.
    if(diagram!=null && fromUnit<=toUnit){
      for(index=startDiagram; index < diagram.length; index++){
        index1++;
        if (diagram[index]!=null){
          visibleDiagrams.addElement(diagram[index]);
          // Painting a diagram is what fills relationsTable through paintRelations and the handle
          // vectors through addSourceHandles/addTargetHandles. Relations are therefore drawn only
          // after this loop.
          diagram[index].paint(g,0,start,width,h2,fromUnit,toUnit);
        }
        start=start + h2;
        if (start>height){
          break;
        }
      }
    }
    
    // Paint all relations visible on the screen after having painted all entries
    if(relationsTable != null){
      DjtRelation relation;
      int size = relationsTable.size();
      for(int i=0; i<size; i++){
          relation = (DjtRelation)relationsTable.elementAt(i);
          // Relations with a missing entry are skipped. They are also skipped when either entry's
          // diagram has a closed parent, since that row is not on screen.
          if(relation.isVisible() && relation.source!=null && relation.target!=null){
            /* Only draw relations whose entries lie in diagrams with open parents. */
            if(relation.source.diagram.parentsAreOpen() && relation.target.diagram.parentsAreOpen()){
              DjtDiagramEntry source,target;
              int sourceHandle,targetHandle;
              g.setColor(relation.getColor());
              /* Distance between an entry and the first bend of a connecting line. */
              int bendDistance=5;
              switch(relation.lineType){
                case DjtRelation.DIRECT_LINE:
                case DjtRelation.SMART_DIRECT_LINE:
                  {
                    // straight line between the two handles
                    source = relation.source;
                    target = relation.target;
                    int leftA = timeLine.getTimeUnitStart(source.getStartUnit());
                    // getIndex() counts from 1, so 1 is subtracted. The row offset relative to the
                    // first shown row, times the row height, minus the scroll offset, gives the
                    // row's top in panel pixels.
                    int topA = ((source.diagram.getIndex()-1)-this.startDiagram)*h2-pixelOffset;
                    int widthA = timeLine.getTimeUnitEnd(source.getEndUnit())-leftA;
                    int heightA = h2;
                    int leftB = timeLine.getTimeUnitStart(target.getStartUnit());
                    int topB = ((target.diagram.getIndex()-1)-this.startDiagram)*h2-pixelOffset;
                    int widthB = timeLine.getTimeUnitEnd(target.getEndUnit())-leftB;
                    int heightB = h2;
                    int xa,ya,xb,yb;
                    switch(relation.getSourceHandle()){
                      case 2: // north
                        xa=leftA+widthA/2;
                        ya=topA+source.insets.top;
                        break;
                      case 4: // west
                        xa=leftA+source.insets.left;
                        ya=topA+heightA/2;
                        break;
                      case 8: // south
                        xa=leftA+widthA/2;
                        ya=topA+heightA-source.insets.bottom;
                        break;
                      case 16: // east
                        xa=leftA+widthA-source.insets.right;
                        ya=topA+heightA/2;
                        break;
                      case 32: // north west
                        xa=leftA+source.insets.left;
                        ya=topA+source.insets.top;
                        break;
                      case 64: // north east
                        xa=leftA+widthA-source.insets.right;
                        ya=topA+source.insets.top;
                        break;
                      case 128: // south west
                        xa=leftA+source.insets.left;
                        ya=topA+heightA-source.insets.bottom;
                        break;
                      case 256: // south east
                        xa=leftA+widthA-source.insets.right;
                        ya=topA+heightA-source.insets.bottom;
                        break;
                      default:
                        xa=leftA+widthA/2;
                        ya=topA+heightA/2;
                    }
                    switch(relation.getTargetHandle()){
                      case 2:
                        xb=leftB+widthB/2;
                        yb=topB+target.insets.top;
                        break;
                      case 4:
                        xb=leftB+target.insets.left;
                        yb=topB+heightB/2;
                        break;
                      case 8:
                        xb=leftB+widthB/2;
                        yb=topB+heightB-target.insets.bottom;
                        break;
                      case 16:
                        xb=leftB+widthB-target.insets.right;
                        yb=topB+heightB/2;
                        break;
                      case 32:
                        xb=leftB+target.insets.left;
                        yb=topB+target.insets.top;
                        break;
                      case 64:
                        xb=leftB+widthB-target.insets.right;
                        yb=topB+target.insets.top;
                        break;
                      case 128:
                        xb=leftB+target.insets.left;
                        yb=topB+heightB-target.insets.bottom;
                        break;
                      case 256:
                        xb=leftB+widthB-target.insets.right;
                        yb=topB+heightB-target.insets.bottom;
                        break;
                      default:
                        xb=leftB+widthB/2;
                        yb=topB+heightB/2;
                    }
                    g.drawLine(xa,ya,xb,yb);
                  }
                  break;
                case DjtRelation.INDIRECT_LINE:
                case DjtRelation.SMART_INDIRECT_LINE:
                  {
                    int arrowSize=4;
                    if(relation.source.getDiagram()==relation.target.getDiagram()){
                      /* Both entries in the same row: make source always the earlier entry. */
                      if(relation.source.getStartUnit() <= relation.target.getStartUnit()){
                        source = relation.source;
                        target = relation.target;
                        sourceHandle = relation.getSourceHandle();
                        targetHandle = relation.getTargetHandle();
                      }else{
                        source = relation.target;
                        target = relation.source;
                        sourceHandle = relation.getTargetHandle();
                        targetHandle= relation.getSourceHandle();
                      }
                      int leftA = timeLine.getTimeUnitStart(source.getStartUnit());
                      // Boxes are inset by 1 pixel at top and 2 in height and width, matching the
                      // entry's drawn box inside its row.
                      int topA = ((source.getDiagram().getIndex()-1)-this.startDiagram)*h2+1-pixelOffset;
                      int widthA = timeLine.getTimeUnitEnd(source.getEndUnit())-leftA-1;
                      int heightA = h2-2;
                      int leftB = timeLine.getTimeUnitStart(target.getStartUnit());
                      int topB = ((target.getDiagram().getIndex()-1)-this.startDiagram)*h2+1-pixelOffset;
                      int widthB = timeLine.getTimeUnitEnd(target.getEndUnit())-leftB-1;
                      int heightB = h2-2;
                      int xa=leftA+source.insets.left;
                      int ya=topA+source.insets.top;
                      int widthAA=widthA-(source.insets.left+source.insets.right);
                      int heightAA=heightA-(source.insets.top+source.insets.bottom);
                      int xb=leftB+target.insets.left;
                      int yb=topB+target.insets.top;
                      int widthBB=widthB-(target.insets.left+target.insets.right);
                      int heightBB=heightB-(target.insets.top+target.insets.bottom);
                      int topAA=ya;
                      int topBB=yb;
                      int leftAA=xa;
                      int leftBB=xb;
                      // middleX lies halfway between the right edge of the source box and the left
                      // of the target box. Example: xa=100, widthAA=40, xb=200 gives
                      // 100+40+(200-100-40)/2 = 170.
                      int middleX=xa+widthAA+(xb-xa-widthAA)/2;
                      // arrow head locations and directions
                      int arrowAX=0,arrowAY=0,arrowAD=2;
                      int arrowBX=0,arrowBY=0,arrowBD=2;
                      // draw the stub at the source handle
                      switch(sourceHandle){
                        case 2:
                          arrowAD=8;
                          arrowAY=ya;
                          xa+=widthAA/2;
                          ya-=bendDistance;
                          arrowAX=xa;
                          g.drawLine(xa,ya,xa,arrowAY);
                          break;
                        case 4:
                          arrowAD=16;
                          arrowAX=xa;
                          xa-=bendDistance;
                          ya+=heightAA/2;
                          arrowAY=ya;
                          g.drawLine(xa,ya,arrowAX,ya);
                          break;
                        case 8:
                          arrowAD=2;
                          xa+=widthAA/2;
                          ya+=heightAA+bendDistance;
                          arrowAX=xa;
                          arrowAY=ya-bendDistance;
                          g.drawLine(xa,ya,xa,arrowAY);
                          break;
                        case 16:
                          arrowAD=4;
                          xa+=widthAA+bendDistance;
                          ya+=heightAA/2;
                          arrowAX=xa-bendDistance;
                          arrowAY=ya;
                          g.drawLine(xa,ya,arrowAX,ya);
                          break;
                        case 32:
                          arrowAD=8;
                          arrowAX=xa;
                          arrowAY=ya;
                          ya-=bendDistance;
                          g.drawLine(xa,ya,xa,arrowAY);
                          break;
                        case 64:
                          arrowAD=4;
                          arrowAY=ya;
                          xa+=widthAA+bendDistance;
                          arrowAX=xa-bendDistance;
                          g.drawLine(xa,ya,arrowAX,ya);
                          break;
                        case 128:
                          arrowAD=2;
                          arrowAX=xa;
                          ya+=heightAA+bendDistance;
                          arrowAY=ya-bendDistance;
                          g.drawLine(xa,ya,xa,arrowAY);
                          break;
                        case 256:
                          arrowAD=4;
                          xa+=widthAA+bendDistance;
                          ya+=heightAA;
                          arrowAX=xa-bendDistance;
                          arrowAY=ya;
                          g.drawLine(xa,ya,arrowAX,ya);
                          break;
                        case 512:
                          {
                            arrowAD=2;
                            xa+=widthAA/2;
                            int centerY=ya+heightAA/2;
                            arrowAX=xa;
                            arrowAY=centerY;
                            ya=centerY+(heightAA/2+bendDistance-1);
                            g.drawLine(xa,arrowAY,xa,ya);
                            break;
                          }
                        default:
                          break;
                      }
                      // draw the stub at the target handle
                      switch(targetHandle){
                        case 2:
                          arrowBD=8;
                          arrowBY=yb;
                          xb+=widthBB/2;
                          yb-=bendDistance;
                          arrowBX=xb;
                          g.drawLine(xb,yb,xb,arrowBY);
                          break;
                        case 4:
                          arrowBD=16;
                          arrowBX=xb;
                          xb-=bendDistance;
                          yb+=heightBB/2;
                          arrowBY=yb;
                          g.drawLine(xb,yb,arrowBX,yb);
                          break;
                        case 8:
                          arrowBD=2;
                          xb+=widthBB/2;
                          yb+=heightBB+bendDistance;
                          arrowBX=xb;
                          arrowBY=yb-bendDistance;
                          g.drawLine(xb,yb,xb,arrowBY);
                          break;
                        case 16:
                          arrowBD=4;
                          xb+=widthBB+bendDistance;
                          yb+=heightBB/2;
                          arrowBX=xb-bendDistance;
                          arrowBY=yb;
                          g.drawLine(xb,yb,arrowBX,yb);
                          break;
                        case 32:
                          arrowBD=16;
                          arrowBX=xb;
                          arrowBY=yb;
                          xb-=bendDistance;
                          g.drawLine(xb,yb,arrowBX,yb);
                          break;
                        case 64:
                          yb+=-bendDistance;
                          arrowBD=8;
                          xb+=widthBB;
                          arrowBX=xb;
                          arrowBY=yb+bendDistance;
                          g.drawLine(xb,yb,xb,arrowBY);
                          break;
                        case 128:
                          arrowBD=16;
                          arrowBX=xb;
                          xb-=bendDistance;
                          yb+=heightBB;
                          arrowBY=yb;
                          g.drawLine(xb,yb,arrowBX,yb);
                          break;
                        case 256:
                          arrowBD=2;
                          xb+=widthBB;
                          yb+=heightBB+bendDistance;
                          arrowBX=xb;
                          arrowBY=yb-bendDistance;
                          g.drawLine(xb,yb,xb,arrowBY);
                          break;
                        case 512:
                          {
                            arrowBD=2;
                            int centerY=yb+heightBB/2;
                            xb+=widthBB/2;
                            arrowBX=xb;
                            arrowBY=centerY;
                            yb=centerY+(heightBB/2+bendDistance);
                            g.drawLine(xb,yb,xb,arrowBY);
                            break;
                          }
                        default:
                          break;
                      }
                      // reduce the handles to the direction of the line leaving them
                      switch(sourceHandle){
                        case 2:
                        case 32:
                          sourceHandle=NORTH;
                          break;
                        case 4:
                          sourceHandle=WEST;
                          break;
                        case 8:
                        case 128:
                          sourceHandle=SOUTH;
                          break;
                        case 16:
                        case 64:
                        case 256:
                          sourceHandle=EAST;
                          break;
                        case 512:
                          sourceHandle=CENTER;
                          break;
                        default:
                          break;
                      }
                      switch(targetHandle){
                        case 2:
                        case 64:
                          targetHandle=NORTH;
                          break;
                        case 4:
                        case 32:
                        case 128:
                          targetHandle=WEST;
                          break;
                        case 8:
                        case 256:
                          targetHandle=SOUTH;
                          break;
                        case 16:
                          targetHandle=EAST;
                          break;
                        case 512:
                          targetHandle=CENTER;
                          break;
                        default:
                          break;
                      }
                      int levelY;
                      // East to west in one row joins the two stubs at the higher of their y
                      // values. Pairings without a north handle run below both boxes, bendDistance
                      // pixels under the lower bottom edge; anything involving north runs above
                      // both boxes.
                      if(sourceHandle==EAST && targetHandle==WEST){
                        levelY=Math.min(ya,yb);
                      }else if(sourceHandle!=NORTH && targetHandle!=NORTH){
                        levelY=Math.max(topAA+heightAA+bendDistance,topBB+heightBB+bendDistance);
                      }else{
                        levelY=Math.min(topAA-bendDistance,topBB-bendDistance);
                      }
                      // The same-row case passes middleX as pEAX and levelY as pEAY, with
                      // sameDiagram set to true. drawRelation picks which of the two it uses from
                      // the reduced handle directions.
                      drawRelation(g,relation,source,xa,ya,sourceHandle,target,xb,yb,targetHandle,middleX,levelY,true);
                      // Swapping source and target for routing must not change which end gets the
                      // arrow head. The A and B arrow data are swapped back so relation.arrows
                      // still refers to the relation's own source and target.
                      if(source!=relation.source){
                        // entries were swapped: swap the arrow heads back
                        int swapX=arrowBX;
                        arrowBX=arrowAX;
                        arrowAX=swapX;
                        int swapY=arrowBY;
                        arrowBY=arrowAY;
                        arrowAY=swapY;
                        int swapD=arrowBD;
                        arrowBD=arrowAD;
                        arrowAD=swapD;
                      }
                      // The head is drawn at the target end, the source end or both. Any other
                      // value draws no head.
                      switch(relation.arrows){
                        case DjtRelation.ARROW_AT_TARGET:
                          DjtDrawingMethods.drawArrowHead(g,arrowBX,arrowBY,arrowSize,arrowBD);
                          break;
                        case DjtRelation.ARROW_AT_SOURCE:
                          DjtDrawingMethods.drawArrowHead(g,arrowAX,arrowAY,arrowSize,arrowAD);
                          break;
                        case DjtRelation.ARROW_AT_BOTH:
                          DjtDrawingMethods.drawArrowHead(g,arrowAX,arrowAY,arrowSize,arrowAD);
                          DjtDrawingMethods.drawArrowHead(g,arrowBX,arrowBY,arrowSize,arrowBD);
                          break;
                        default:
                          break;
                      }
                    }else{
                      /* Entries in different rows: make source always the upper entry. */
                      if((relation.source.diagram.getIndex()-1)<=(relation.target.diagram.getIndex()-1)){
                        source = relation.source;
                        target = relation.target;
                        sourceHandle = relation.getSourceHandle();
                        targetHandle = relation.getTargetHandle();
                      }else{
                        source = relation.target;
                        target = relation.source;
                        sourceHandle = relation.getTargetHandle();
                        targetHandle= relation.getSourceHandle();
                      }
                      int leftA = timeLine.getTimeUnitStart(source.getStartUnit());
                      int topA = ((source.getDiagram().getIndex()-1)-this.startDiagram)*h2+1-pixelOffset;
                      int widthA = timeLine.getTimeUnitEnd(source.getEndUnit())-leftA-1;
                      int heightA = h2-2;
                      int leftB = timeLine.getTimeUnitStart(target.getStartUnit());
                      int topB = ((target.getDiagram().getIndex()-1)-this.startDiagram)*h2+1-pixelOffset;
                      int widthB = timeLine.getTimeUnitEnd(target.getEndUnit())-leftB-1;
                      int heightB = h2-2;
                      int xa=leftA+source.insets.left;
                      int ya=topA+source.insets.top;
                      int widthAA=widthA-(source.insets.left+source.insets.right);
                      int heightAA=heightA-(source.insets.top+source.insets.bottom);
                      int xb=leftB+target.insets.left;
                      int yb=topB+target.insets.top;
                      int widthBB=widthB-(target.insets.left+target.insets.right);
                      int heightBB=heightB-(target.insets.top+target.insets.bottom);
                      int topAA=ya;
                      int topBB=yb;
                      int leftAA=xa;
                      int leftBB=xb;
                      // middleY lies halfway between the bottom of the source box and the top of
                      // the target box. Example: ya=10, heightAA=16, yb=50 gives
                      // 10+16+(50-10-16)/2 = 38.
                      int middleY=ya+heightAA+(yb-ya-heightAA)/2;
                      // arrow head locations and directions
                      int arrowAX=0,arrowAY=0,arrowAD=2;
                      int arrowBX=0,arrowBY=0,arrowBD=8;
                      // draw the stub at the source handle
                      switch(sourceHandle){
                        case 2:
                          arrowAD=8;
                          arrowAY=ya;
                          xa+=widthAA/2;
                          ya-=bendDistance;
                          arrowAX=xa;
                          g.drawLine(xa,ya,xa,arrowAY);
                          break;
                        case 4:
                          arrowAD=16;
                          arrowAX=xa;
                          xa-=bendDistance;
                          ya+=heightAA/2;
                          arrowAY=ya;
                          g.drawLine(xa,ya,arrowAX,ya);
                          break;
                        case 8:
                          arrowAD=2;
                          xa+=widthAA/2;
                          ya+=heightAA+bendDistance;
                          arrowAY=ya-bendDistance;
                          arrowAX=xa;
                          g.drawLine(xa,ya,xa,arrowAY);
                          break;
                        case 16:
                          arrowAD=4;
                          xa+=widthAA+bendDistance;
                          ya+=heightAA/2;
                          arrowAX=xa-bendDistance;
                          arrowAY=ya;
                          g.drawLine(xa,ya,arrowAX,ya);
                          break;
                        case 32:
                          arrowAD=16;
                          arrowAX=xa;
                          arrowAY=ya;
                          xa-=bendDistance;
                          g.drawLine(arrowAX,ya,xa,ya);
                          break;
                        case 64:
                          {
                            arrowAD=4;
                            arrowAY=ya;
                            int rightA=xa+widthAA;
                            arrowAX=rightA;
                            xa=rightA+bendDistance;
                            g.drawLine(xa,ya,arrowAX,ya);
                            break;
                          }
                        case 128:
                          arrowAD=2;
                          arrowAX=xa;
                          arrowAY=ya+heightAA;
                          ya+=heightAA+bendDistance;
                          g.drawLine(xa,ya,xa,arrowAY);
                          break;
                        case 256:
                          arrowAD=2;
                          xa+=widthAA;
                          ya+=heightAA+bendDistance;
                          arrowAX=xa;
                          arrowAY=ya-bendDistance;
                          g.drawLine(xa,ya,xa,arrowAY);
                          break;
                        case 512:
                          {
                            arrowAD=2;
                            xa+=widthAA/2;
                            int centerY=ya+heightAA/2;
                            arrowAX=xa;
                            arrowAY=centerY;
                            ya=centerY+(heightAA/2+bendDistance);
                            g.drawLine(xa,ya,xa,arrowAY);
                            break;
                          }
                        default:
                          break;
                      }
                      // draw the stub at the target handle
                      switch(targetHandle){
                        case 2:
                          arrowBD=8;
                          arrowBY=yb;
                          xb+=widthBB/2;
                          yb-=bendDistance;
                          arrowBX=xb;
                          g.drawLine(xb,yb,xb,arrowBY);
                          break;
                        case 4:
                          arrowBD=16;
                          arrowBX=xb;
                          xb-=bendDistance;
                          yb+=heightBB/2;
                          arrowBY=yb;
                          g.drawLine(xb,yb,arrowBX,yb);
                          break;
                        case 8:
                          xb+=widthBB/2;
                          yb+=heightBB+bendDistance;
                          arrowBD=2;
                          arrowBX=xb;
                          arrowBY=yb-bendDistance;
                          g.drawLine(xb,yb,xb,arrowBY);
                          break;
                        case 16:
                          arrowBD=4;
                          xb+=widthBB+bendDistance;
                          yb+=heightBB/2;
                          arrowBX=xb-bendDistance;
                          arrowBY=yb;
                          g.drawLine(xb,yb,arrowBX,yb);
                          break;
                        case 32:
                          arrowBD=8;
                          arrowBX=xb;
                          arrowBY=yb;
                          yb-=bendDistance;
                          g.drawLine(xb,yb,xb,arrowBY);
                          break;
                        case 64:
                          arrowBD=8;
                          xb+=widthBB;
                          arrowBX=xb;
                          arrowBY=yb;
                          yb-=bendDistance;
                          g.drawLine(xb,yb,xb,arrowBY);
                          break;
                        case 128:
                          arrowBD=16;
                          arrowBX=xb;
                          xb-=bendDistance;
                          yb+=heightBB;
                          arrowBY=yb;
                          g.drawLine(xb,yb,arrowBX,yb);
                          break;
                        case 256:
                          arrowBD=4;
                          xb+=widthBB+bendDistance;
                          arrowBX=xb-bendDistance;
                          yb+=heightBB;
                          arrowBY=yb;
                          g.drawLine(xb,yb,arrowBX,yb);
                          break;
                        case 512:
                          arrowBD=8;
                          xb+=widthBB/2;
                          arrowBX=xb;
                          arrowBY=yb+heightBB/2;
                          yb-=bendDistance;
                          g.drawLine(xb,yb,xb,arrowBY);
                          break;
                        default:
                          break;
                      }
                      // reduce the handles to the direction of the line leaving them
                      switch(sourceHandle){
                        case 2:
                          sourceHandle=NORTH;
                          break;
                        case 4:
                        case 32:
                          sourceHandle=WEST;
                          break;
                        case 8:
                        case 128:
                        case 256:
                          sourceHandle=SOUTH;
                          break;
                        case 16:
                        case 64:
                          sourceHandle=EAST;
                          break;
                        case 512:
                          sourceHandle=CENTER;
                          break;
                        default:
                          break;
                      }
                      switch(targetHandle){
                        case 2:
                        case 32:
                        case 64:
                          targetHandle=NORTH;
                          break;
                        case 4:
                        case 128:
                          targetHandle=WEST;
                          break;
                        case 8:
                          targetHandle=SOUTH;
                          break;
                        case 16:
                        case 256:
                          targetHandle=EAST;
                          break;
                        case 512:
                          targetHandle=CENTER;
                          break;
                        default:
                          break;
                      }
                      // x position of the vertical part of the connecting line
                      int levelX=0;
                      // levelX is the x of the vertical connecting segment. For east/west pairings
                      // it is placed from the horizontal extents of both boxes, and otherwise it
                      // is pushed bendDistance pixels outside the boxes so the line does not cross them.
                      if(sourceHandle==WEST && targetHandle==EAST || sourceHandle==EAST && targetHandle==WEST){
                        levelX=(Math.min(leftAA,leftBB)+Math.max(leftAA+widthAA,leftBB+widthBB))/2;
                      }else if(sourceHandle==NORTH){
                        if(targetHandle==EAST){
                          levelX=Math.max(leftAA+widthAA+bendDistance,xb);
                        }else if(targetHandle==SOUTH){
                          levelX=Math.min(leftAA-bendDistance,leftBB-bendDistance);
                        }else{
                          levelX=Math.min(leftAA-bendDistance,xb);
                        }
                      }else if(sourceHandle==WEST){
                        if(targetHandle==SOUTH){
                          levelX=Math.min(leftAA-bendDistance,leftBB-bendDistance);
                        }else{
                          levelX=Math.min(xa,xb);
                        }
                      }else if(sourceHandle==EAST){
                        if(targetHandle==SOUTH){
                          levelX=Math.max(xa,leftBB+widthBB+bendDistance);
                        }else{
                          levelX=Math.max(xa,xb);
                        }
                      }else if(sourceHandle==SOUTH || sourceHandle==CENTER){
                        if(targetHandle==SOUTH){
                          levelX=Math.max(xa,leftBB+widthBB+bendDistance);
                        }else{
                          levelX=xb;
                        }
                      }
                      drawRelation(g,relation,source,xa,ya,sourceHandle,target,xb,yb,targetHandle,levelX,middleY,false);
                      if(source!=relation.source){
                        // entries were swapped: swap the arrow heads back
                        int swapX=arrowBX;
                        arrowBX=arrowAX;
                        arrowAX=swapX;
                        int swapY=arrowBY;
                        arrowBY=arrowAY;
                        arrowAY=swapY;
                        int swapD=arrowBD;
                        arrowBD=arrowAD;
                        arrowAD=swapD;
                      }
                      switch(relation.arrows){
                        case DjtRelation.ARROW_AT_TARGET:
                          DjtDrawingMethods.drawArrowHead(g,arrowBX,arrowBY,arrowSize,arrowBD);
                          break;
                        case DjtRelation.ARROW_AT_SOURCE:
                          DjtDrawingMethods.drawArrowHead(g,arrowAX,arrowAY,arrowSize,arrowAD);
                          break;
                        case DjtRelation.ARROW_AT_BOTH:
                          DjtDrawingMethods.drawArrowHead(g,arrowAX,arrowAY,arrowSize,arrowAD);
                          DjtDrawingMethods.drawArrowHead(g,arrowBX,arrowBY,arrowSize,arrowBD);
                          break;
                        default:
                          break;
                      }
                    }
                  }
                break;
                default:
                  System.err.println("DjtDiagramPanel:paint():unknown line type:"+relation.lineType);
              } // switch end
            }
          }
        }
      }
      // Vertical lines in "on top" mode are drawn after the entries and relations, so they cover
      // the boxes.
      if(showVerticalLinesOnTop && showVerticalLines){
        g.setColor(verticalGridColor);
        int[] limits = timeLine.getLimits();
        for(int i=0; limits[i]!=Integer.MIN_VALUE; i++){
          g.drawLine(limits[i],0,limits[i],height-1); // Keep height-1 to be sure to get a visible line
        }
      }
      if(showNow){
        g.setColor(timeCursorColor);
        // Plot with dashes 4:4
        DjtDrawingMethods.drawDashedLine(g,currentPixel-1,-pixelOffset,currentPixel-1,height,4.0,4.0);
        DjtDrawingMethods.drawDashedLine(g,currentPixel,-pixelOffset,currentPixel,height,4.0,4.0);
      }
      if(timeLine.isShowingEvents()){
        Vector visibleEvents =timeLine.getVisibleEvents();
        if(visibleEvents!=null){
          int size = visibleEvents.size();
          DjtTimeLineEvent a;
          int startCell;
          for(int i=0; i<size; i++){
            a = (DjtTimeLineEvent)visibleEvents.elementAt(i);
            startCell=timeLine.getTimeUnitStart(a.getTimeUnit());
            // two lines: one in the event color and one in white
            g.setColor(a.getColor());
            // Each event is marked with a line in its colour next to a white line, so it stays
            // visible on any background.
            g.drawLine(startCell-1,0,startCell-1,height);
            g.setColor(Color.white);
            g.drawLine(startCell,0,startCell,height);
          }
        }
      }
  }

/* Draws the three-segment connecting line between two handle stubs and
 * registers the bounds of each segment for hit testing.
 * pEAX is the x position of a vertical middle segment, pEAY the y position
 * of a horizontal middle segment.
*/
private final void drawRelation(Graphics g,DjtRelation currRel,DjtDiagramEntry source,int startAX,int startAY,
 int endATD,DjtDiagramEntry target,int startBX,int startBY,
 int startBD,int pEAX,int pEAY,boolean sameDiagram){
  // In the same row the entries sit side by side, so a north/south pairing is routed across the
  // row. The line runs horizontally to pEAX, vertically to the target's y, then horizontally into
  // the target. Every other same-row pairing goes vertical, horizontal, vertical through pEAY.
  if(sameDiagram){
    if( (endATD==SOUTH && startBD==NORTH) || (endATD==NORTH && startBD==SOUTH) ||
        (endATD==NORTH && startBD==CENTER) || (endATD==CENTER && startBD==NORTH) ){
      g.drawLine(startAX,startAY,pEAX,startAY);
      if(startAX<pEAX){
        // Each segment is registered as a 4 pixel wide band centred on the line, so findRelation
        // can hit it. Width and height must be non-negative, which is why the smaller coordinate
        // is chosen as the origin.
        addRelationBounds(currRel,startAX,startAY-2,pEAX-startAX,4);
      }else{
        addRelationBounds(currRel,pEAX,startAY-2,startAX-pEAX,4);
      }
      g.drawLine(pEAX,startAY,pEAX,startBY);
      if(startAY<startBY){
        addRelationBounds(currRel,pEAX-2,startAY,4,startBY-startAY);
      }else{
        addRelationBounds(currRel,pEAX-2,startBY,4,startAY-startBY);
      }
      g.drawLine(pEAX,startBY,startBX,startBY);
      if(pEAX<startBX){
        addRelationBounds(currRel,pEAX,startBY-2,startBX-pEAX,4);
      }else{
        addRelationBounds(currRel,startBX,startBY-2,pEAX-startBX,4);
      }
    }else{
      g.drawLine(startAX,startAY,startAX,pEAY);
      if(startAY<pEAY){
        addRelationBounds(currRel,startAX-2,startAY,4,pEAY-startAY);
      }else{
        addRelationBounds(currRel,startAX-2,pEAY,4,startAY-pEAY);
      }
      g.drawLine(startAX,pEAY,startBX,pEAY);
      if(startAX<startBX){
        addRelationBounds(currRel,startAX,pEAY-2,startBX-startAX,4);
      }else{
        addRelationBounds(currRel,startBX,pEAY-2,startAX-startBX,4);
      }
      g.drawLine(startBX,pEAY,startBX,startBY);
      if(pEAY<startBY){
        addRelationBounds(currRel,startBX-2,pEAY,4,startBY-pEAY);
      }else{
        addRelationBounds(currRel,startBX-2,startBY,4,pEAY-startBY);
      }
    }
  }else if( (endATD==WEST && startBD==EAST) || (endATD==EAST && startBD==WEST) ){
    g.drawLine(startAX,startAY,startAX,pEAY);
    if(startAY<pEAY){
      addRelationBounds(currRel,startAX-2,startAY,4,pEAY-startAY);
    }else{
      addRelationBounds(currRel,startAX-2,pEAY,4,startAY-pEAY);
    }
    g.drawLine(startAX,pEAY,startBX,pEAY);
    if(startAX<startBX){
      addRelationBounds(currRel,startAX,pEAY-2,startBX-startAX,4);
    }else{
      addRelationBounds(currRel,startBX,pEAY-2,startAX-startBX,4);
    }
    g.drawLine(startBX,pEAY,startBX,startBY);
    if(pEAY<startBY){
      addRelationBounds(currRel,startBX-2,pEAY,4,startBY-pEAY);
    }else{
      addRelationBounds(currRel,startBX-2,startBY,4,pEAY-startBY);
    }
  }else{
    g.drawLine(startAX,startAY,pEAX,startAY);
    if(startAX<pEAX){
      addRelationBounds(currRel,startAX,startAY-2,pEAX-startAX,4);
    }else{
      addRelationBounds(currRel,pEAX,startAY-2,startAX-pEAX,4);
    }
    g.drawLine(pEAX,startAY,pEAX,startBY);
    if(startAY<startBY){
      addRelationBounds(currRel,pEAX-2,startAY,4,startBY-startAY);
    }else{
      addRelationBounds(currRel,pEAX-2,startBY,4,startAY-startBY);
    }
    g.drawLine(pEAX,startBY,startBX,startBY);
    if(pEAX<startBX){
      addRelationBounds(currRel,pEAX,startBY-2,startBX-pEAX,4);
    }else{
      addRelationBounds(currRel,startBX,startBY-2,pEAX-startBX,4);
    }
  }
}
private void addRelationBounds(DjtRelation currRel,int x,int y,int width,int height){
  relationBounds.addElement(new RelationBounds(currRel,x,y,width,height));
}
static class RelationBounds extends Rectangle{
  private DjtRelation relation;
  public RelationBounds(DjtRelation currRel,int x,int y,int width,int height){
    super(x,y,width,height);
    this.relation=currRel;
  }
  public DjtRelation getRelation(){
    return relation;
  }
}

  private void drawSelection(Graphics g){
    int x1;
    int x2;
    int y1;
    int y2;
    x1=timeLine.getTimeUnitStart(this.x1);
    x2=timeLine.getTimeUnitEnd(this.x2);
    // scale converts rows to pixels relative to what is shown: the first shown row times the row
    // height, plus the scroll offset. y2 adds one row height so the last row is fully enclosed.
    int scale=this.startDiagram*table.getRowHeight()+table.getPixelOffset();
    int rowHeight = table.getRowHeight();
    y1=this.y1*rowHeight-scale;
    y2=this.y2*rowHeight-scale+rowHeight;
    g.setColor(Color.red);
    g.drawRect(x1,y1,x2-x1,y2-y1);
  }
  private void drawLinking(Graphics g){
    if(markedHandle!=null){
      g.setColor(Color.blue);
      g.fillRect(markedHandle.x,markedHandle.y,markedHandle.width,markedHandle.height);
      g.setColor(Color.white);
      g.drawRect(markedHandle.x,markedHandle.y,markedHandle.width,markedHandle.height);
    }
    if(sourceHandle!=null){
      // The rubber band line starts at the centre of the source handle and follows the mouse.
      int startAX=sourceHandle.x+sourceHandle.width/2;
      int startAY=sourceHandle.y+sourceHandle.height/2;
      g.setColor(Color.black);
      g.drawLine(startAX,startAY,linkingX,linkingY);
      g.setColor(Color.red);
      g.fillRect(sourceHandle.x,sourceHandle.y,sourceHandle.width,sourceHandle.height);
      g.setColor(Color.white);
      g.drawRect(sourceHandle.x,sourceHandle.y,sourceHandle.width,sourceHandle.height);
    }
    if(targetHandle!=null){
      g.setColor(Color.red);
      g.fillRect(targetHandle.x,targetHandle.y,targetHandle.width,targetHandle.height);
      g.setColor(Color.white);
      g.drawRect(targetHandle.x,targetHandle.y,targetHandle.width,targetHandle.height);
    }
  }
  private void drawAnnotation(Graphics doubleG,int width, int height){
      Rectangle curr = annotatedEntry.getBounds();
      String annotationTitle = DjtSystem.getString("DIAGRAM_PANEL_ANNOTATION_TITLE");
      if(annotatedEntry.getAnnotationTitle()!=null){
        annotationTitle = annotatedEntry.getAnnotationTitle();
      }
      doubleG.setColor(annotationColor.darker());

      Rectangle realBounds = annotatedEntry.getBounds();
      if(!annotatedEntry.isHighlighted()){
        /* Paint a shadow only when the
         * the entry is NOT highlighted.
        */
        doubleG.drawRect(realBounds.x-2,realBounds.y-1,realBounds.width+3,realBounds.height+2);
        doubleG.drawRect(realBounds.x-1,realBounds.y,realBounds.width+1,realBounds.height);
      }
      doubleG.setFont(annotationHeaderFont);
      FontMetrics metrics = doubleG.getFontMetrics();
      int headerAscent = metrics.getAscent();
      String[] annotationText = this.annotationText;
      // compute maximum width
      int w1 = 30+metrics.stringWidth(annotationTitle);
      // Now switch the font
      doubleG.setFont(annotationFont);
      metrics = doubleG.getFontMetrics();
      int h1 = metrics.getHeight();
      int m1 = metrics.getAscent();
      for(int i=0; i<annotationText.length; i++){
        w1 = Math.max(w1,metrics.stringWidth(annotationText[i]));
      }
      int h3 = annotationText.length*h1;
      w1+=10;
      h3+=10;
      int h2 = Math.max(18,h1); // height of the title bar
      doubleG.setColor(Color.black);
      /* Place the annotation beside the entry where there is enough room. */
      int x1;
      int y1;
      // Four placements are tried in order: below right, above right, below left, and above left
      // as the fallback. Each needs 8 pixels of clearance from the entry.
      if(width-(curr.x+curr.width+8)>w1 && height-(curr.y+curr.height+8)>h3+h2){
        x1=curr.x+curr.width+8;
        y1=curr.y+curr.height+8;
      }else if(width-(curr.x+curr.width+8)>w1 && height-(height-(curr.y+8))>h3+h2){
        x1=curr.x+curr.width+8;
        y1=curr.y-h3-h2-8;
      }else if(width-(width-(curr.x+8))>w1 && height-(curr.y+curr.height+8)>h3+h2){
        x1=curr.x-w1-8;
        y1=curr.y+curr.height+8;
      }else{
        x1=curr.x-w1-8;
        y1=curr.y-h3-h2-8;
      }
      // The +3 offset accounts for the drop shadow. The in-panel annotation is drawn only if that
      // box lies fully inside the panel and does not overlap the entry; otherwise the separate
      // window is used.
      Rectangle realBounds2 = new Rectangle(x1+3,y1+3,w1,h3+h2);
      Rectangle newWorld = new Rectangle(0,0,getWidth(),getHeight()).intersection(realBounds2);
      if(!realBounds2.intersects(realBounds)&&newWorld.equals(realBounds2)){
        if(annoWin!=null && annoWin.isVisible()) annoWin.setVisible(false);
        // The annotation fits into the panel without covering the entry.
        doubleG.setColor(Color.black);
        doubleG.fillRect(x1+3,y1+3,w1,h3+h2);
        doubleG.setColor(annotationColor);
        doubleG.fillRect(x1,y1,w1,h3+h2);
        doubleG.setColor(Color.lightGray);
        doubleG.fillRect(x1,y1,w1,h2);
        // Left icon
        doubleG.drawImage(infoImage,x1+3,y1+h2/2-8,this);
        doubleG.setColor(Color.black);
        doubleG.drawRect(x1,y1,w1,h3+h2);
        doubleG.setFont(annotationHeaderFont);
        doubleG.drawString(annotationTitle,x1+25,y1+h2/2+headerAscent/2-2);
        int y3 = y1+h2;
        doubleG.setFont(annotationFont);
        for(int i=0; i<annotationText.length; i++){
          if(annotationText[i].equals("-")){ // separator line
            doubleG.setColor(Color.white);
            doubleG.drawLine(x1+5,y3+h1-1,x1+w1-5,y3+h1-1);
            doubleG.setColor(Color.black);
            doubleG.drawLine(x1+5,y3+h1,x1+w1-5,y3+h1);
          }else{
            doubleG.setColor(Color.black);
            doubleG.drawString(annotationText[i],x1+5,y3+5+m1);
          }
          y3=y3+h1;
        }
        return;
      }
      /* The annotation does not fit: use the annoWin to display it. */
      if(annoWin!=null){
        Rectangle realBounds3 = annotatedEntry.getBounds();
        // The window is placed in screen coordinates at the entry's bottom-right corner.
        int x3 = realBounds3.x+getLocationOnScreen().x+realBounds3.width;
        int y3 = realBounds3.y+getLocationOnScreen().y+realBounds3.height;
        annoWin.show(realBounds3.height,x3,y3,annotationTitle,annotationText);
      }
  }

  static class MyMenu extends JPopupMenu implements ActionListener{
      DjtDiagramEntry[] elements;
      DjtDiagramPanel curr;
      MouseEvent orig;
      Hashtable h;
      private final DjtDiagramPanel diagramPanel;

      public MyMenu(DjtDiagramPanel diagramPanel, DjtDiagramEntry[] elements,DjtDiagramPanel current,MouseEvent orig){
        super(DjtSystem.getString("DIAGRAM_PANEL_ENTRIES_POPUP"));
        this.diagramPanel=diagramPanel;
        h = new Hashtable();
        JMenuItem i;
        int j=0;
        // Named entries are listed by name and unnamed ones as "#n", with n counting from 1 over
        // all entries. The menu text is used as the lookup key, so two entries with the same name
        // resolve to the one put last.
        for(int k=0;k<elements.length;k++){
            j++;
            if(elements[k].getName()!=null){
              i = new JMenuItem(elements[k].getName());
              h.put(elements[k].getName(),elements[k]);
            }else{
              // unnamed entries are numbered
              i = new JMenuItem("#"+j);
              h.put("#"+j,elements[k]);
            }
            add(i);
            i.addActionListener(this);
        }
        this.elements=elements;
        curr=current;
        this.orig=orig;
    }
    public void actionPerformed(ActionEvent evt){
        String name = evt.getActionCommand();
        DjtDiagramEntry correspondingEntry = null;
        Object found = h.get(name);
        if(found!=null){
          correspondingEntry = (DjtDiagramEntry)found;
          if(correspondingEntry!=null){
            diagramPanel.getGanttChart().setStatus(DjtSystem.getString("DIAGRAM_PANEL_MENU_FOR")+" "+correspondingEntry.getName());
            diagramPanel.setEntryCausingPopup(correspondingEntry);
            JPopupMenu m = correspondingEntry.getPopupMenu();
            if(m!=null){
              m.show(curr,orig.getX(),orig.getY());
            }
          }
        }
    }
  }
  /**
  * An instance of this class is used to implement automatic scrolling of the
  * DjtDiagramPanel.
  */
  class ScrollThread implements Runnable{
    int direction;
    long delay = 100;
    DjtDiagramPanel dp;
    volatile boolean stop = false;
    public ScrollThread(int direction, DjtDiagramPanel dia2){
      this.direction=direction;
      dp = dia2;
    }
    public void stopThread(){
      stop = true;
    }
    public void setDelay(long l){
      delay = l;
    }
    public void run(){
      while (!stop){
        // WEST/EAST step one time unit per tick. With a delay of 0 they jump a quarter of the
        // visible units instead, at least 1. Example: 40 visible units jump by 10.
        switch(direction){
          case NORTH:
            // Scrolling north and south moves the table's first row, and the panel follows it on
            // the next paint.
            table.setFirstRow(table.getFirstRow()-1);
            break;
          case SOUTH:
            table.setFirstRow(table.getFirstRow()+1);
            break;
          case WEST: // scroll back in time
            if(delay>0){
              timeLine.dec();
            }else{
              gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_TURBO_SCROLL"));
              long morning = timeLine.getCurrentTimeUnit();
              long afterNoon = timeLine.getLastTimeUnit();
              long result = Math.max((afterNoon-morning)/4,1); // scroll about 1/4th of the visible units
              timeLine.decTimeUnits(result);
            }
            break;
          case EAST: // scroll forward in time
            if(delay>0){
              timeLine.inc();
            }else{
              gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_TURBO_SCROLL"));
              long morning = timeLine.getCurrentTimeUnit();
              long afterNoon = timeLine.getLastTimeUnit();
              long result = Math.max((afterNoon-morning)/4,1); // scroll about 1/4th of the visible units
              timeLine.incTimeUnits(result);
            }
            break;
          default:
            System.err.println("\tDjtDiagramPanel:ScrollThread:run(): unknown case #"+direction);
        }
        // Only the sheet area above this panel's columns is repainted, so the time line scrolls
        // along with it.
        Point p = SwingUtilities.convertPoint(dp,0,0,sheet);
        sheet.repaint(p.x,0,dp.getWidth(),sheet.getHeight());
        try{
          // The sleep is at least 10 ms, even when the delay is 0.
          Thread.sleep(Math.max(10,delay));
        }catch(InterruptedException e){
          e.printStackTrace();
        }
      }
    }
  }
  static class AnnotationWindow extends JWindow{
    String title;
    String[] annotation;
    AnnoPanel anno;
    private final DjtDiagramPanel diagramPanel;

    public AnnotationWindow(DjtDiagramPanel diagramPanel){
      this.diagramPanel=diagramPanel;
      anno = new AnnoPanel(this);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add("Center",anno);
    }
    public void show(int yAdjust,int newX,int newY,String title, String[] annotation){
      this.title=title;
      this.annotation=annotation;
      Dimension bp = computeSize();
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      // Keep the window on screen
      int widthAtNow = newX+bp.width;
      // The window is kept on screen. If it would run off the right edge, it is shifted left. If
      // it would run off the bottom, it is moved above the entry, using yAdjust (the entry
      // height).
      if(widthAtNow>screen.width){
        newX=screen.width-bp.width-1;
      }
      if(newY+bp.height > screen.height){
        newY=newY-yAdjust -bp.height;
      }
      setBounds(newX,newY,bp.width,bp.height);
      if(!isVisible()) show();
    }
    private Dimension computeSize(){
        FontMetrics metrics;
        int h1;
        metrics = getFontMetrics(diagramPanel.annotationHeaderFont);
        int w1 = 30+metrics.stringWidth(title);
        // Now switch the font
        metrics = getFontMetrics(diagramPanel.annotationFont);
        h1 = metrics.getHeight();
        for(int i=0; i<annotation.length; i++){
          w1 = Math.max(w1,metrics.stringWidth(annotation[i]));
        }
        int h3 = h1*annotation.length;
        int h2 = Math.max(20,h1);
        w1 += 10;
        h3 += 10;
        // The extra 5 pixels give a little margin below the text compared with the in-panel
        // annotation.
        return new Dimension(w1,h3+h2+5);
    }

    static class AnnoPanel extends JPanel{
      private final AnnotationWindow window;

      AnnoPanel(AnnotationWindow window){
        this.window=window;
      }
      public void paintComponent(Graphics doubleG2){
        FontMetrics metrics;
        int h1,m1;

        if(doubleG2==null){
          return;
        }
        int lx=getSize().width;
        int ly=getSize().height;
        if(lx>0 && ly>0){
        // The annotation is first drawn into an off-screen image and then copied in one step.
        // Nothing is drawn when the panel has no size or no image could be created.
        Image doubleContainer = createImage(lx,ly);

        if(doubleContainer!=null){
        Graphics  doubleG = doubleContainer.getGraphics();
        doubleG.setClip(0,0,getSize().width,getSize().height);
        doubleG.clearRect(0,0,getSize().width,getSize().height);

        metrics = getFontMetrics(window.diagramPanel.annotationHeaderFont);
        int headerAscent = metrics.getAscent();
        // Now switch the font
        metrics = getFontMetrics(window.diagramPanel.annotationFont);
        h1 = metrics.getHeight();
        m1 = metrics.getAscent();
        int w1 = getSize().width;
        int h3 = getSize().height;
        int h2 = Math.max(26,h1); // height of the title bar
        doubleG.setColor(window.diagramPanel.annotationColor);
        doubleG.fillRect(0,0,w1-1,h3-1);
        doubleG.setColor(Color.lightGray);
        doubleG.fillRect(0,0,w1-1,h2);
        /* Left icon */
        doubleG.drawImage(infoImage,3,h2/2-8,this);
        doubleG.setColor(Color.black);
        doubleG.drawRect(0,0,w1-1,h3-1);
        doubleG.setFont(window.diagramPanel.annotationHeaderFont);
        doubleG.drawString(window.title,25,h2/2+headerAscent/2-2);
        int y1 = h2;

        doubleG.setFont(window.diagramPanel.annotationFont);
        for(int i=0; i<window.annotation.length; i++){
          if(window.annotation[i].equals("-")){ // separator line
            doubleG.setColor(Color.white);
            doubleG.drawLine(5,y1+h1-1,w1-5,y1+h1-1);
            doubleG.setColor(Color.black);
            doubleG.drawLine(5,y1+h1,w1-5,y1+h1);
          }else{
            doubleG.setColor(Color.black);
            doubleG.drawString(window.annotation[i],5,y1+5+m1);
          }
          y1=y1+h1;
        }
        doubleG2.drawImage(doubleContainer,0,0,this);
        }
        }
      }
    }
  }
}
