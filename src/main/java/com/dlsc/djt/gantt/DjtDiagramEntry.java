package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtColorManager;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.DjtURLAction;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.util.DjtInterval;
import com.dlsc.djt.util.DjtOnOffListener;
import com.dlsc.djt.util.DjtSortable;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**<p>Class that handles a diagram entry.
 *
 * @see com.dlsc.djt.gantt.DjtDiagramPanel
 * @see com.dlsc.djt.gantt.DjtTimeLine
 * @see com.dlsc.djt.gantt.DjtDiagram
 * @see com.dlsc.djt.gantt.DjtSummaryEntry
 * @see com.dlsc.djt.gantt.DjtRelation
 */
public class DjtDiagramEntry extends JComponent implements DjtSortable, DjtOnOffListener{
	public final static long UNDEF_START = Long.MAX_VALUE;
	public final static long UNDEF_END = Long.MIN_VALUE;
	
	// minimum of and maximum of start- and end-value
	protected long startUnit = UNDEF_START;
	protected long endUnit   = UNDEF_END;
	
	// calendar start- and end-time
	protected Calendar startTime;
	protected Calendar endTime;
				
	// time axis
	protected DjtTimeLine timeLine = null;
	
	// entry name and message that can be diplayed in
	// the diagram's status bar
	private String name;
	private String message;
	
	// pop-up menu
	private JPopupMenu popupMenu;	
	
	// selection of entry
	protected boolean selected = false;
	
	// entry may be selected
	private boolean selectable = true;
	
	private boolean linkable = true;
	
	private boolean linking = false;	
	
	// diagram
	protected DjtDiagram diagram;
		
	// draggable
	public final static int DRAG_HORIZONTAL = 0;
	public final static int DRAG_VERTICAL = 1;
	public final static int DRAG_BOTH = 2;
	public final static int DRAG_NONE = 3;
	
	// drag direction
	private int dragDirection = DRAG_NONE;
	
	private Color borderColor = Color.black;
	
	// relationships between this entry and other entries
	private Vector relationships = null;
	
	// dimensions of this entry
	private int x, y, width, height;
	
	private boolean resizable = false;
	
	// visibility
	private boolean visible = true;
	
	// properties
	private Properties properties;
	
	// insets
	protected Insets insets = new Insets(0, 0, 0, 0);
	
	// label to display on the right of this entry	
	private String label = null;			
	private String annotations[] = null;
		
	// default font for all labels
	public static Font defaultFont = new Font("Helvetica", Font.PLAIN, 12);
		
	// label font
	private Font font = null;
	
	// label font color
	private Color fontColor = Color.black;
	
	// action to perform, if entry is activated
	private DjtURLAction urlAction = null;
					
	private Vector clients;
	
	// summary-entries
	private Vector parents;
	
	// entry highlighting
	private boolean highlighted = false;
	private Color highlightColor = DjtSystem.getHighlight();
	
	private FontMetrics fontMetrics = null;
	
	private int ascent = 0;
	
	private boolean showLinkIcon = true;
	
	private Vector handles;
	
	private long sourceLinkSupport = 30;
	private long targetLinkSupport = sourceLinkSupport;
	
	private String annotationTitle;
	
	private boolean eventEnabled = true;
	
    private DjtDiagramEntryBounds entryBounds;

	/**<p>Constructs a diagram entry that will have name as system-name,
	 * equivalent to the displayed name, if setAnnotationTitle is not specified
	 * otherwise. The entry will have startUnit and endUnit as start-value
	 * and end-value. The user will be able to interactively change the start-
	 * and end-time of this entry by dragging it, if dragDirection is set to
	 * DjtDiagramEntry.DRAG_HORIZONTAL, DjtDiagramEntry.DRAG_VERTICAL or
	 * DjtDiagramEntry.DRAG_BOTH.
	 *
	 * @param name
	 *			Name of this entry (displayed in the status bar)
	 * @param startUnit
	 *			Start-value of the entry
	 * @param endUnit
	 *			End-value of the entry
	 * @param dragDirection
	 *			If set to DRAG_HORIZONTAL or DRAG_VERTICAL or DRAG_BOTH then
	 *			the user will be able to change the start-time and end-time
	 *			of the entry by dragging it.
	 * @see com.dlsc.djt.gantt.DjtTimeLine
	 * @see com.dlsc.djt.gantt.DjtDiagram
	 * @see com.dlsc.djt.gantt.DjtDiagramPanel
	 */
	public DjtDiagramEntry(String name, long startUnit, long endUnit,
						   int dragDirection) {
		this.name = name;
		this.annotationTitle = name;
							
		setValues(startUnit, endUnit);		// set start-value and end-value

		setDragDirection(dragDirection);	// set direction if entry is draggable
															
		setForeground(Color.black);			// set default foreground color
		setBackground(Color.gray);			// set default background color	
		
		entryBounds = new DjtDiagramEntryBounds(this);
	}
	
	/**<p>Constructs a diagram entry that will have name as system-name and
	 * as displayed name, if setAnnotationTitle is not specified otherwise. The
	 * entry will have startUnit and endUnit as start-value and end-value.
	 * <p>Use this constructor only if you use a dates- or times-based time-line.
	 *
	 * @param name
	 *			Name of this entry (displayed in the status bar)
	 * @param startTime
	 *			Start-value of the entry
	 * @param endTime
	 *			End-value of the entry
	 * @param dragDirection
	 *			If set to DRAG_HORIZONTAL or DRAG_VERTICAL or DRAG_BOTH then
	 *			the user will be able to change the start-time and end-time
	 *			of the entry by dragging it.
	 * @see com.dlsc.djt.gantt.DjtTimeLine
	 * @see com.dlsc.djt.gantt.DjtDiagram
	 * @see com.dlsc.djt.gantt.DjtDiagramPanel
	 */
	public DjtDiagramEntry(String name, Calendar startTime, Calendar endTime,
						   int dragDirection) {
		this(name, UNDEF_START, UNDEF_END, dragDirection);
		
		// set start- and end-time
		setValues(startTime, endTime, false);
	}
	
	
	
	/**<p>Constructs a diagram entry using the constructor
	 * DjtDiagramEntry(String name, long startUnit, long endUnit, int dragDirection)
	 * with "null" entered as name.
	 *
	 * @param
	 *			Start-value
	 * @param
	 *			End-value
	 * @param
	 *			If set to DRAG_HORIZONTAL or DRAG_VERTICAL or DRAG_BOTH then
	 *			the user will be able to change the start-time and end-time
	 *			of the entry by dragging it.
	 * @see #DjtDiagramEntry(String, long, long, int)
	 */
	public DjtDiagramEntry(long startUnit, long endUnit, int dragDirection) {
		this((String)null, startUnit, endUnit, dragDirection);
	}
	
	/**<p>Constructs a diagram entry using the constructor
	 * DjtDiagramEntry(String name, Calendar startTime, Calendar endTime,
	 * int dragDirection) with "null" entered as name.
	 *
	 * @param
	 *			Calendar start-value
	 * @param
	 *			Calendar end-value
	 * @param
	 *			If set to DRAG_HORIZONTAL or DRAG_VERTICAL or DRAG_BOTH then
	 *			the user will be able to change the start-time and end-time
	 *			of the entry by dragging it.
	 * @see #DjtDiagramEntry(String, Calendar, Calendar, int)
	 */
	public DjtDiagramEntry(Calendar startTime, Calendar endTime,
						   int dragDirection) {
		this(UNDEF_START, UNDEF_END, dragDirection);
		
		// set start- and end-value
		setValues(startTime, endTime, false);
	}
	
	/**<p>Constructs a diagram entry that will have name as system-name and
	 * as displayed name, if setAnnotationTitle is not specified otherwise. The
	 * entry will have startUnit and endUnit as start-value
	 * and end-value. The entry will not be dragable.
	 *
	 * @param name
	 *			Name of this entry (displayed in the status bar)
	 * @param startUnit
	 *			Start-value of this entry
	 * @param endUnit
	 *			End-value of this entry
	 *
	 * @see #DjtDiagramEntry(String, long, long, int)
	 */
	public DjtDiagramEntry(String name, long startUnit, long endUnit) {
		this(name, startUnit, endUnit, DRAG_NONE);
	}
	
	/**<p>Constructs a diagram entry that will have name as system-name and
	 * as displayed name, if setAnnotationTitle is not specified otherwise. The
	 * entry will have startUnit and endUnit as start-value
	 * and end-value. The entry will not be dragable.
	 *
	 * @param name
	 *			Name of this entry (displayed in the status bar)
	 * @param startUnit
	 *			Start-Calendar of this entry
	 * @param endUnit
	 *			End-Calendar of this entry
	 *
	 * @see #DjtDiagramEntry(String, Calendar, Calendar, int)
	 */
	public DjtDiagramEntry(String name, Calendar startTime, Calendar endTime) {
		this(name, UNDEF_START, UNDEF_END, DRAG_NONE);
		
		// set start- and end-time
		setValues(startTime, endTime, false);
	}
	
	/**<p>Constructs a diagram entry using the constructor
	 * DjtDiagramEntry(String name, long startUnit, long endUnit) with
	 * "null" entered as name.
	 *
	 * @param
	 *			Start-value
	 * @param	
	 *			End-value
	 * @see #DjtDiagramEntry(String, long, long)
	 */
	public DjtDiagramEntry(long startUnit, long endUnit) {
		this((String)null, startUnit, endUnit);
	}
	
	/**<p>Constructs a diagram entry using the constructor
	 * DjtDiagramEntry(String name, long startUnit, long endUnit) with
	 * "null" entered as name and UNDEF_START and UNDEF_END entered as start-
	 * and end-value.
	 *
	 * @see #DjtDiagramEntry(String, long, long)
	 */
	public DjtDiagramEntry() {
		this(null, UNDEF_START, UNDEF_END, DRAG_NONE);
	}
	
	/**<p>Constructs a diagram entry using the constructor
	 * DjtDiagramEntry(String name, Calendar startTime, Calendar endTime) with
	 * "null" entered as name.
	 * <p>Use this constructor only if you use a dates- or times-based time-line.
	 *
	 * @param
	 *			Start-value
	 * @param
	 *			End-value
	 * @see #DjtDiagramEntry(String, Calendar, Calendar)
	 */
	public DjtDiagramEntry(Calendar startTime, Calendar endTime) {
		this(UNDEF_START, UNDEF_END);
		
		// set start- and end-value
		setValues(startTime, endTime, false);
	}

	
	/**<p>Calling this method with "true" will show the link-icon behind
	 * the label of the entry if a URL-Action has been associated to the entry.
	 * The default value is "true". A call of this method as param "false"
	 * will hide the link-icon.
	 */
	public void setShowLinkIcon(boolean showLinkIcon){
		this.showLinkIcon = showLinkIcon;
	}
	
	/**<p>Returns whether the link-icon behind the label of the entry
	 * will be shown or not.
	 */	
	public boolean isShowingLinkIcon(){
		return this.showLinkIcon;
	}
	

	/**
	 * <p>Returns the color manager of the sheet enclosing the diagram panel.
	 */		
	protected DjtColorManager getColorManager() {
		DjtDiagramPanel diagramPanel = getDiagramPanel();
		if (diagramPanel != null) {
			Container container = diagramPanel.getParent();
			
			// find enclosing sheet
			while (container != null && !(container instanceof DjtSheet)) {
				container = container.getParent();
			}
			
			if (container != null) {
				return ((DjtSheet)container).getColorManager();
			}
		}
		
		return null;
	}
		
	/**<p>Returns the named color from the color manager, or white if none is available.
	 */		
	public Color getColorFromColorManager(String colorName) {		
		DjtColorManager colorManager = getColorManager();
		
		if (colorName != null && colorManager != null) {
			return colorManager.getColor(colorName);
		}
		
		return Color.white;
	}
	
	/**<p>Returns the named border color from the color manager, or black if none is available.
	 */		
	public Color getBorderColorFromColorManager(String colorName) {
		DjtColorManager colorManager = getColorManager();

		if (colorName != null && colorManager != null) {
			return colorManager.getBorderColor(colorName);
		}
		
		return Color.black;
	}	
	
	protected void fireStateChanged() {
		// When events are disabled, changes are dropped rather than queued, so turning events back
		// on does not replay any missed notifications.
		if (!eventEnabled || clients == null) {
			return;
		}
		
		int size = clients.size();
		for (int i = 0; i < size; i ++) {
			ChangeListener client = (ChangeListener)clients.elementAt(i);
			// Each listener receives its own ChangeEvent with this entry as the source.
			client.stateChanged(new ChangeEvent(this));
		}
	}	
			
	public void updateUI() {
		super.updateUI();
		if (popupMenu != null && getDiagramPanel() != null) {
			getDiagramPanel().add(popupMenu);
			popupMenu.updateUI();
		}
	}	
	
	public void onOff(boolean on){
		highlighted = on;
	}
	
	public boolean isHighlighted(){
		return highlighted;
	}
	
	public void setHighlightColor(Color highlightColor){
		this.highlightColor = highlightColor;
	}
	
	/**<p>Adds another change listener to this entry.
	 */
	public void addChangeListener(ChangeListener cl){
		if (clients == null){
			clients = new Vector(2);
		}
		clients.addElement(cl);
	}
	
	/**<p>Removes a change listener from this entry.
	 */
	public void removeChangeListener(ChangeListener cl){
		if (clients != null){
			clients.removeElement(cl);
		}
	}
	
	/**<p>Returns a vector holding all change listeners.
	 */
	public Vector getChangeListeners(){
		return clients;
	}	
	
	/**<p>Calling this method with "false" will prevent any ChangeEvent-
	 * notifications that could be caused by certain functions that will
	 * have immediate visual impact on the entry (for example setValues()).
	 * The default is "true".
	 */		
	public void setEventEnabled(boolean enabled) {
		this.eventEnabled = enabled;
	}
	
	/**<p>Returns false, if ChangeEvent-notification for the entry has
	 * been disabled (default is "true").
	 */		
	public boolean isEventEnabled() {
		return eventEnabled;
	}	
	
	/**<p>Associates a URL-Action to this entry.
	 * 
	 * @see com.dlsc.djt.DjtURLAction
	 */
	public void setURLAction(DjtURLAction action){
		// The tooltip is cleared only if it still shows the old action's URL, so a tooltip set
		// explicitly by the caller survives the action being removed.
		if (action == null && urlAction != null && getToolTipText() != null &&
			getToolTipText().equals(urlAction.getURL().toString()))
			setToolTipText(null);
		urlAction = action;
		// The URL becomes the tooltip only when no tooltip exists, so an existing one is never
		// overwritten.
		if (action != null && getToolTipText() == null)
			setToolTipText(action.getURL().toString());
	}
	
	/**<p>Returns the assigned URL-Action.
	 *
	 * @see com.dlsc.djt.DjtURLAction
	 */	
	public DjtURLAction getURLAction(){
		return urlAction;
	}
	
	/**<p>Associates an URL to this entry.
	 *
	 * <p>The new action will replace any already associated action.
	 *
	 * @param url
	 *			The values can be retrieved using the getURL-method applied on the
	 *			whole diagram-entry. If entered url is invalid, "null" is returned
	 *			and nothing will be performed.
	 *
	 * @see #getURL
	 */
	public DjtURLAction setURL(String url) {
		return setURL(url, false);
	}
		
	/**<p>Associates an URL to this entry.
	 *
	 * <p>The new action will replace any already associated action.
	 *
	 * @param url
	 *			The URL can be retrieved using the getURL-method
	 *			applied on the whole diagram-entry. If entered url is invalid,
	 *			"null" is returned and nothing will be performed.
	 * @param internal
	 *			Whether the URL is shown in the internal browser.
	 *
	 * @see #getURL
	 */	
	public DjtURLAction setURL(String url, boolean internal) {		
		try {
			// An unparsable string is reported, null is returned and the current action is left
			// unchanged.
			return setURL(new URL(url), internal);
		} catch(MalformedURLException e) {
			e.printStackTrace();
			return null;
		}		
	}
		
	/**<p>Associates an URL to this entry.
	 *
	 * <p>The new action will replace any already associated action.
	 */
	public DjtURLAction setURL(URL url) {
		return setURL(url, false);
	}
	
	/**<p>Associates an URL to this entry.
	 *
	 * <p>The new action will replace any already associated action.
	 *
	 * @param url
	 *			The URL can be retrieved using the getURL-method
	 *			applied on the whole diagram-entry.
	 * @param internal
	 *			Whether the URL is shown in the internal browser.
	 *
	 * @see #getURL
	 */	
	public DjtURLAction setURL(URL url, boolean internal) {
		DjtURLAction action = new DjtURLAction(url);
		action.setInternalBrowser(internal);
		setURLAction(action);
		return action;
	}
		
	/**<p>Returns the URL associated with this entry.
	 */
	public URL getURL() {
		if (urlAction != null) {
			return urlAction.getURL();
		}
		return null;
	}
			
	/**<p>Returns the font used to print the entry's label (if set).
	 */
	public Font getFont() {
		if (font == null) {
			return defaultFont;
		}
		return font;
	}	
	
	/**<p>Associates a font with the entry's label.
	 */	
	public void setFont(Font font) {
		this.font = font;
		fontMetrics = null;
	}	
	
	/**<p>Associates a color with the entry's label.
	 */	
	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;		
	}
	
	/**<p>Returns the color associated with the entry's label.
	 */
	public Color getFontColor() {
		return fontColor;
	}	
	
	/**<p>Returns the text-selection color of the surrounding table.
	 */	
	public Color getTextSelectionColor() {
		DjtDiagramPanel diagramPanel = getDiagramPanel();
		
		if (diagramPanel != null) {
			DjtTable table = diagramPanel.getTable();
			if (table != null) {
				return table.getTextSelectionColor();
			}
		}
		
		return null;
	}
	
	/**<p>Returns the background-selection color of the surrounding table.
	 */	
	public Color getBackgroundSelectionColor() {
		DjtDiagramPanel diagramPanel = getDiagramPanel();
		
		if (diagramPanel != null) {
			DjtTable table = diagramPanel.getTable();
			if (table != null) {
				return table.getBackgroundSelectionColor();
			}
		}
		
		return null;
	}	

	/**<p>Associates a String with this entry that will be displayed
	 * near the entry in it's "wide" dimension. Use this method for
	 * short labels only. For larger fields of text view the getAnnotation-
	 * method.
	 * 
	 * @see #setAnnotation
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**<p>Returns the label-String or null if no label has been set.
	 *
	 * @see #getAnnotation
	 */
	public String getLabel() {
		return label;
	}	
	
	/**<p>Associates another String with this entry.
	 *
	 * <p>Annotations will be retrieved using the getAnnotation-method.
	 *
	 * <p>The newly entered Annotation will eventually replace the old
	 * Annotation.
	 */
	public void setAnnotation(String annotation) {
		split(annotation);
	}
	
	/**<p>Returns the Annotation-String or null if no Annotation has been
	 * set.
	 *
	 * @see #getLabel
	 */	
	public String[] getAnnotation() {
		// Without annotations, the URL of the attached action is returned as a single-line
		// annotation.
		if (annotations != null)
			return annotations;
		if (urlAction != null){
			String[] s = new String[1];
			s[0] = urlAction.getURL().toString();
			return s;
		}
		return null;
	}
	
	private void split(String s) {
		// A null annotation is ignored and keeps the previous annotations, so annotations cannot
		// be cleared by passing null.
		if (s!=null) {
			// Lines are split on newline characters, and StringTokenizer skips empty lines, so
			// "a\n\nb" becomes two annotations.
			StringTokenizer st = new StringTokenizer(s,"\n");
			int i = st.countTokens();
			annotations = new String[i];
			for (i=0;i<annotations.length;i++) {
				annotations[i] = st.nextToken();
			}
		}
	}
			
	/**<p>Returns the entry's insets.
	 *
	 * <p>The entry's insets are only used in special cases.
	 *
	 * @see com.dlsc.djt.gantt.DjtDiagramPanel
	 */	
	public Insets getInsets() {
		return insets;
	}
	
	public void processMouseEvent(MouseEvent e) {		
		super.processMouseEvent(e);
		
		if (urlAction != null) {	
			if (e.getID() == MouseEvent.MOUSE_CLICKED) {			
				// A single click plays the action's clip, and a double click opens the URL. The
				// first click of a double click still plays the clip, because Swing delivers it
				// with a count of 1. Both calls assume the entry has a diagram.
				switch (e.getClickCount()) {				
					case 1:	urlAction.playClip(diagram.getDiagramPanel());
							break;
							
					case 2:	urlAction.showURL(diagram.getDiagramPanel());
							break;
				}
			} else if (e.getID() == MouseEvent.MOUSE_ENTERED) {			
                if (urlAction.getStatusMessage() != null) {
				    urlAction.setAppletStatus(diagram.getDiagramPanel());
                }
			}
		}

		if (e.getID() == MouseEvent.MOUSE_EXITED && urlAction != null) {
                urlAction.clearAppletStatus(diagram.getDiagramPanel());
		}
		
		
	}
	
	public void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);

		Rectangle r = getBounds();
		// offset is computed but the resize side is decided by the middle of the bounds: the left
		// half gives a west-resize cursor and the rest an east-resize cursor.
		int offset = r.width/6;
		
		DjtDiagramPanel dp = diagram.getDiagramPanel();
				
		if (e.getID() == MouseEvent.MOUSE_MOVED && dp != null) {				
			// panel modes 3 and 4 allow moving and resizing entries
			if (dp.getMode() == DjtDiagramPanel.MOVE || dp.getMode() == DjtDiagramPanel.RESIZE) {
				if (getDragDirection() != DjtDiagramEntry.DRAG_NONE && dp.getMode() == DjtDiagramPanel.MOVE) {
					dp.setPanelCursor(new Cursor(Cursor.MOVE_CURSOR));
				} else if (isResizable() && dp.getMode() == DjtDiagramPanel.RESIZE && dp.getCursor() != null) {
					// The cursor is only replaced when its type differs, which avoids creating and
					// setting a new Cursor on every mouse move.
					if (e.getX()>r.x &&	e.getX()<r.x+r.width/2) {
						if (dp.getCursor().getType() != Cursor.W_RESIZE_CURSOR)
							dp.setPanelCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
					} else {
						if (dp.getCursor().getType() != Cursor.E_RESIZE_CURSOR)
							dp.setPanelCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
					}
				}
			} else if (dp.getMode() == DjtDiagramPanel.ARROW &&
				dp.getCursor() != null &&				
				dp.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
					dp.setPanelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	/**<p>Sets the diagram-entry's name. The annotation-title is updated
	 * as well if it still equals the old name.
	 *
	 * @see #getName
	 */
	public void setName(String s) {
		super.setName(s);
		// The annotation title follows the name only while the two are still equal, so a title set
		// separately is kept.
		if (name!=null && name.equals(annotationTitle))
			annotationTitle = s;
		name = s;
	}
	
	/**<p>Returns the diagram-entry's name.
	 *
	 * @see #setName
	 */
	public String getName() {
		return name;
	}	
	
	/**<p>Sets the diagram-entry's annotation-title.
	 *
	 * <p>The annotation-title is the string displayed in the header of the
	 * annotation-window.
	 * 
	 * @see #setName
	 */
	public void setAnnotationTitle(String title) {
		annotationTitle = title;
	}
	
	/**<p>Returns the diagram-entry's annotation-title.
	 *
	 * <p>The annotation-title is the string displayed in the header of the
	 * annotation-window.
	 *
	 * @see #setName
	 */
	public String getAnnotationTitle() {
		return annotationTitle;
	}	
	
	/**<p>Returns the value that indicates the draggability of the entry.
	 *
	 * @see #setDragDirection
	 */
	public int getDragDirection() {
		return dragDirection;
	}
	
	/**<p>Sets the direction in which the user draggs the entry to change
	 * the interval represented by the entry.
	 *
	 * <p>Use the DRAG_XXX values specified in the DjtDiagramEntry-class
	 * as values for dragDirection.
	 *
	 * @see #isDraggable
	 */
	public void setDragDirection(int dragDirection) {
		// Only the four DRAG_ constants are accepted; any other value throws and the previous
		// direction is kept.
		switch (dragDirection) {			
			case DRAG_HORIZONTAL:
			case DRAG_VERTICAL:
			case DRAG_BOTH:
			case DRAG_NONE:
				this.dragDirection = dragDirection;
				return;
				
			default:
				throw new IllegalArgumentException
					("DjtDiagramEntry:setDraggable:unknown dragDirection "
					 + dragDirection);
		}
	}	
	
	/**<p>Returns true if the entry is currently draggable.
	 *
	 * @see #setDragDirection
	 */
	public boolean isDraggable() {
		switch (dragDirection) {
			case DRAG_HORIZONTAL:
			case DRAG_VERTICAL:
			case DRAG_BOTH:
				return true;
				
			case DRAG_NONE:
				return false;
			
			default:
				return false;
		}
	}
	
	/**<p>Returns true if the entry may be resized.
	 */
	public boolean isResizable() {
		return resizable;
	}
	
	/**<p>Sets whether the diagram-entry may be resized or not. The default
	 * is "false".
	 */
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}	
	
	/**<p>Returns the diagram-panel associated with the diagram-entry.
	 */
	public DjtDiagramPanel getDiagramPanel() {
		if (diagram != null) {
			return diagram.getDiagramPanel();
		}
		
		return null;
	}

	public DjtGanttChart getGanttChart() {
		DjtDiagramPanel panel = getDiagramPanel();
		
		if (panel != null) {
			return panel.getGanttChart();
		}
		
		return null;
	}	
		
	/**<p>Calling this method with "true" as fire_value (default) will result
	 * in a notification of listeners registered at the diagram-entry via
	 * the addChangeListener-method.
	 *
	 * @see #setValues
	 * @see #addChangeListener
	 */		
	public void setValues(long startUnit, long endUnit, boolean fire) {
		
		// Swapped arguments are normalised here: setValues(10, 4) stores start 4 and end 10
		// instead of rejecting the pair. The undefined pair (UNDEF_START, UNDEF_END) is kept as
		// it is, so setTimeLine can still resolve the entry's calendars.
		boolean undefined = startUnit == UNDEF_START && endUnit == UNDEF_END;
		long startTime = undefined ? startUnit : Math.min(startUnit, endUnit);
		long endTime = undefined ? endUnit : Math.max(startUnit, endUnit);
		
		boolean changed = false;
		
		// The change test must run before the fields are overwritten, because listeners are
		// notified only when start or end actually differs from the stored values.
		if ((startTime != this.startUnit) ||
			(endTime != this.endUnit)) {
			changed = true;
		}
		
		// A resort is triggered only on a real start change, since entries are ordered by start
		// unit (see compareTo); an end-only change leaves the order valid.
		if (this.startUnit != startTime) {
			this.startUnit = startTime;
			
			// An undefined start (UNDEF_START, i.e. Long.MAX_VALUE) does not trigger a resort, so
			// entries without resolved times never force the diagram to reorder.
			if (diagram != null &&
				this.startUnit != UNDEF_START) {
				diagram.sort();	// resort only if value has changed
								// and parent diagram is known
			}
		}
		
		this.endUnit = endTime;
		
		// The time-line is only ever widened here, never narrowed, so shrinking or removing
		// entries leaves its earliest and latest time in place.
		if (timeLine != null) {									
			// An undefined start is Long.MAX_VALUE and an undefined end is Long.MIN_VALUE, so
			// neither test passes and undefined values never widen the time-line.
			if (timeLine.getEarliestTimeUnit() > this.startUnit) {
				timeLine.setEarliestTime(this.startUnit);
			}
			
			if (timeLine.getLatestTimeUnit() < this.endUnit) {
				timeLine.setLatestTime(this.endUnit);
			}
		}
		
		if (fire && changed) {
			fireStateChanged();	
		}
	}
		
	/**<p>Sets the diagram-entry's start- and end-time in terms of the time-line's
	 * current time-units. setValues also notifies the time-line to modify it's
	 * earliest/latest time (if necessary) and resorts the entry's
	 * diagram (if necessary).
	 *
	 * <p>View the summary of the entry's setValues-method for more information
	 * about the event-notification mechanism.
	 *
	 * @see #setValues
	 */
	public void setValues(long startUnit, long endUnit) {
		
		// notify listeners
		setValues(startUnit, endUnit, true);
	}
	
	/**<p>Calling this method with "true" as fire_value (default) will result
	 * in a notification of listeners registered at the diagram-entry via
	 * the addChangeListener-method.
	 *
	 * @see #setValues
	 * @see #addChangeListener
	 */		
	public void setValues(Calendar startTime, Calendar endTime, boolean fire) {
				
		this.startTime = startTime;
		this.endTime = endTime;
				
		// The calendars are stored even when one of them is null; units are recomputed only when
		// both are present, so a half-set pair leaves the unit values unchanged.
		if (startTime != null && endTime != null) {			
			// Setting each calendar's time to its own time makes it recompute its fields before
			// units are derived from it.
			startTime.setTime(startTime.getTime());
			endTime.setTime(endTime.getTime());
			
			long startUnit = UNDEF_START;
			long endUnit = UNDEF_END;
			
			// Without a time-line both units stay undefined and the long setValues stores the
			// sentinels; setTimeLine later converts the stored calendars into units.
			if (timeLine != null) {
				// get unit values from time axis
				startUnit = timeLine.getTimeUnit(startTime);
				endUnit = timeLine.getTimeUnit(endTime);
			}
			
			// pass unit values to long setValues-method
			// (and notifies time-line)
			setValues(startUnit, endUnit, fire);
		}
	}

	
	/**<p>Sets the diagram-entry's start- and end-time in terms of the time-line's
	 * current time-units. setValues also notifies the time-line to modify it's
	 * earliest/latest time (if necessary) and resorts the entry's
	 * diagram (if necessary).
	 *
	 * <p>Use this method only if your diagram's time-axis uses calendar based time-measurement.
	 *
	 * <p>View the summary of the entry's setValues-method for more information
	 * about the event-notification mechanism.
	 *
	 * @see #setValues
	 */
	public void setValues(Calendar startTime, Calendar endTime) {
		// notify listeners
		setValues(startTime, endTime, true);		
	}
	
	/**<p>Returns a reference to the parent diagram of this entry.
	 *
	 * @see com.dlsc.djt.gantt.DjtDiagram
	 */
	public DjtDiagram getDiagram() {
		return diagram;
	}	

	/**<p>Sets the parent diagram of this entry. This method is only used
	 * internally, you should never call it.
	 */
	protected void setDiagram(DjtDiagram diagram) {
		// The first assignment stays silent because the entry is only being placed in its diagram,
		// and listeners are told only when an existing parent diagram is replaced by another.
		if (this.diagram == null) {
			this.diagram = diagram;	
			
				// no event notification on first assignment
		} else if (this.diagram != diagram) { // change in parent diagram
			this.diagram = diagram;
						
			// Detaching the entry (a null diagram) changes the field without notifying listeners.
			if (diagram != null) {
				fireStateChanged();
			}
		}
	}
	
	/**<p>Returns true if the parent diagram is visible and the entry lies
	 * within the time-line's time range.
	 *
	 * @see com.dlsc.djt.gantt.DjtDiagram
	 * @see #setVisible
	 */	
	public boolean isVisible() {
		// This visibility test ignores the manual flag set by setVisible. It is true only when the
		// diagram is shown and the entry's interval overlaps the time-line's range, with both ends
		// inclusive.
		if (diagram != null && timeLine != null && diagram.isVisible()) {
			
			// get whole (diagram's) time-interval
			DjtInterval interval = timeLine.getTimeRange();
			
			// get visibility-status of entry
			if (endUnit >= interval.start && startUnit <= interval.end) {
				return true;
			}
		}
		
		return false;
	}
	
	/**<p>Sets the entry's manual visibility flag, which decides whether
	 * the entry is painted.
	 *
	 * @see #getVisible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**<p>getVisible only returns information about the visibility
	 * that has manually been set by calling setVisible. If setVisible
	 * has not been called with "false", getVisible returns true.
	 *
	 * @see #setVisible
	 */
	public boolean getVisible() {
		return visible;
	}	
				
	/**<p>Sets the entry's interactive selectability.
	 *
	 * @see #isSelectable
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;		
	}

	/**<p>Returns whether the entry can be interactively selected
	 * or not.
	 *
	 * @see #setSelectable
	 */
	public boolean isSelectable() {
		return selectable;
	}

	public void setLinkable(boolean linkable) {
		this.linkable = linkable;		
	}

	public boolean isLinkable() {
		return linkable;
	}

	public void setLinkSupport(long sourceLinkSupport, long targetLinkSupport) {
		this.sourceLinkSupport = sourceLinkSupport;
		this.targetLinkSupport = targetLinkSupport;
	}

	public long getLinkSupportAsSource() {
		return sourceLinkSupport;
	}

	public long getLinkSupportAsTarget() {
		return targetLinkSupport;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	/**<p>Deselects the entry and notifies the change listeners if the
	 * entry was selected.
	 *
	 * @see #select
	 */	
	public void deselect() {
		if (selected) {	
			selected = false;			
			fireStateChanged();
		}
	}
	
	/**<p>Selects the entry and notifies the change listeners if the
	 * entry was not selected.
	 *
	 * @see #deselect
	 */	
	public void select() {	
		if (!selected) {
			selected = true;			
			fireStateChanged();
		}		
	}

	/**<p>Forces the entry's diagram to call repaint.
	 */	
	public void repaint() {
		if (diagram != null) {
			diagram.repaint();
		}
	}				
	
	/**<p>Adds the given relation to the relationship-list.
	 *
	 * @see com.dlsc.djt.gantt.DjtRelation
	 */
	protected void addRelation(DjtRelation relation) {
		if (relationships == null) {
			relationships = new Vector(2);
		}
		
		relationships.addElement(relation);		
	}
	
	/**<p>Removes relation from this entry's relationship-list.
	 */
	protected void removeRelation(DjtRelation relation) {		
		// The list is dropped when it becomes empty, so getRelations returns null rather than an
		// empty Vector.
		if (relationships != null) { 
			relationships.removeElement(relation);
			if (relationships.size() == 0) {
				relationships = null;
			}
		}
	}
	
	/**<p>Removes all relations from the entry.
	 */
	public void removeAllRelations() {	
		if (relationships != null) {
			// destroy() removes each relation from this list, so a copy is walked.
			Object[] relations = relationships.toArray();
			for (int i = 0; i < relations.length; i ++) {
				DjtRelation relation = (DjtRelation)relations[i];
				relation.destroy();
			}
		}
	}
	
	/**<p>Returns a Vector holding all relations to other entries.
	 */
	public Vector getRelations() {
		return relationships;
	}
			
	/**<p>Adds parent-entry to the summary-entries of this entry.
	 *
	 * @see com.dlsc.djt.gantt.DjtSummaryEntry
	 */
	protected void addSummaryEntry(DjtSummaryEntry parent) {
		if (parents == null) {
			parents = new Vector(1);
		}
		
		parents.addElement(parent);
	}
	
	/**<p>Removes parent-entry from the summary-entries of this entry.
	 *
	 * @see com.dlsc.djt.gantt.DjtSummaryEntry
	 */
	protected void removeSummaryEntry(DjtSummaryEntry parent) {
		if (parents != null) {
			parents.removeElement(parent);
			
			// As with relations, an empty list becomes null, and getSummaryEntries then returns
			// null.
			if (parents.size() == 0) {
				parents = null;
			}
		}
	}

	/**<p>Returns an array holding all summary-entries associated with this entry.
	 *
	 * @see com.dlsc.djt.gantt.DjtSummaryEntry
	 */
	public DjtSummaryEntry[] getSummaryEntries() {
		if (parents != null) {
			// A copy is returned, so callers cannot modify the internal list of parents.
			DjtSummaryEntry[] parentList = new DjtSummaryEntry[parents.size()];
			parents.copyInto(parentList);
			return parentList;
		}
		
		return null;
	}
			
	/**<p>Removes the old entry from the sorted diagram and also removes
	 * all relationships between this entry and other entries.
	 */
	public void destroy() {		
		// summary-entries
		if (parents != null) {
			// removeEntry() removes each summary-entry from this list, so a copy is walked.
			DjtSummaryEntry[] summaryEntries = getSummaryEntries();
			for (int i = 0; i < summaryEntries.length; i ++) {
				DjtSummaryEntry summaryEntry = summaryEntries[i];
				summaryEntry.removeEntry(this);
			}
		}
		// relationships
		removeAllRelations();

		// delete entry from diagram
		if (diagram != null) {
			diagram.removeEntry(this);
		}				

	}
	
	/**<p>Associates a popup-menu with this entry.
	 */
	public void setPopupMenu(JPopupMenu menu) {
		popupMenu = menu;
		// The menu is added to this component; updateUI adds it to the diagram panel instead once
		// a panel exists.
		add(menu);
	}
	
	/**<p>Returns a popup-menu (if defined).
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}
	
	/**<p>Sets the diagram-entry's parent-time-line. The time-line will be
	 * adjusted (i.e. it's earliest and latest time-units will be set to
	 * the entry's start/end-units if those are outside the defined interval).
	 *
	 * @param timeLine
	 *			The new time-line of this entry.
	 */
	protected void setTimeLine(DjtTimeLine timeLine) {		
		// Assigning the same time-line again does nothing, so repeated calls do not recompute
		// units or widen the time-line twice.
		if (this.timeLine != timeLine) {
			this.timeLine = timeLine;
			
			if (timeLine != null) {				
				// reinitialize values (only possible, if time-axis has been
				// specified and yet not all time-information has been integrated
				// into the entry)
				
				if ((startUnit == UNDEF_START || endUnit == UNDEF_END) &&
					 (startTime != null && endTime != null)) {					
					startUnit = timeLine.getTimeUnit(startTime);
					endUnit = timeLine.getTimeUnit(endTime);
				}
				
				long earliest = timeLine.getEarliestTimeUnit();
				long latest = timeLine.getLatestTimeUnit();
								
				// enlarge time-line
				if (startUnit != UNDEF_START && startUnit < earliest) {
					timeLine.setEarliestTime(startUnit);
				}
				
				if (endUnit != UNDEF_END && endUnit > latest) {
					timeLine.setLatestTime(endUnit);
				}								
			}
		}
	}
	
	/**<p>Returns the parent time-line of this entry.
	 *
	 * @see com.dlsc.djt.gantt.DjtTimeLine
	 */	
	public DjtTimeLine getTimeLine() {
		return timeLine;
	}
				
	/**<p>Returns this entry's start-value.
	 */
	public long getStartUnit() {
		return startUnit;		
	}
	
	/**
	 * Once a time-line is attached, the returned time is derived from the unit value, so it can
	 * differ from the calendar that was passed in; the stored calendar is returned only while
	 * there is no time-line.
	 */
	public Calendar getStartTime() {
		if (timeLine != null) {
			return timeLine.getExactTime(startUnit);
		}
		
		return startTime;
	}
	
	/**<p>Sets this entry's start-value.
	 */
	public void setStartUnit(long startUnit) {
		// The end is pushed forward first so that moving the start past the end yields a
		// zero-length interval at the new start rather than a swapped pair. For example, with end
		// 5, setStartUnit(8) stores 8..8.
		if (this.endUnit < startUnit) {
			this.endUnit = startUnit;
		}
		// Because endUnit is written directly before this call, the change test in setValues still
		// sees a difference whenever the start moved, but an end that was only pulled along is not
		// counted as a change of its own.
		setValues(startUnit, this.endUnit);
	}
	
	public void setStartTime(Calendar startTime) {
		if (startTime != null) {
			// A missing end time is replaced by a copy of the start, because setValues needs both
			// calendars before it computes units.
			if (this.endTime == null || 
				this.endTime.before(startTime)) {
				// The clone keeps start and end from sharing a single Calendar, which the setTime
				// calls in setValues would otherwise modify through both references.
				this.endTime = (Calendar)startTime.clone();
			}
			
			setValues(startTime, this.endTime);
		}
	}

	/**<p>Returns this entry's end-value.
	 */	
	public long getEndUnit() {
		return endUnit;		
	}
	
	public Calendar getEndTime() { 
		if (timeLine != null) {
			return timeLine.getExactTime(endUnit);
		}
		
		return endTime;
	}	
	
	/**<p>Sets this entry's end-value.
	 */	
	public void setEndUnit(long endUnit) {
		// This mirrors setStartUnit. A new end before the current start collapses the interval, so
		// with start 9, setEndUnit(3) stores 3..3.
		if (this.startUnit > endUnit) {
			this.startUnit = endUnit;
		}
		setValues(this.startUnit, endUnit);
	}
	
	public void setEndTime(Calendar endTime) {
		if (endTime != null) {
			if (this.startTime == null || 
				this.startTime.after(endTime)) {
				this.startTime = (Calendar)endTime.clone();
			}
			
			setValues(this.startTime, endTime);
		}
	}
	
	/**<p>Returns a message that can be displayed in the diagram's status bar
	 * if the mouse is positioned over this entry.
	 *
	 * <p>Default is "Name: startUnit - endUnit" where Name and startUnit/
	 * endUnit may be derived from setName/setStartUnit/setEndUnit. If name
	 * is null, the message will have the format "startUnit - endUnit".
	 *
	 * @see #setStatusMessage
	 */
	public String getStatusMessage() {
		// The default message needs a time-line to format the units; an entry with neither a
		// message nor a time-line cannot produce one here.
		if (message == null) {			
			Object[] arg = {
				timeLine.getString(startUnit, false),
				timeLine.getString(endUnit, false)
			};
			
			if (name != null) {
				return name + ": " + DjtSystem.getMessage("DIAGRAM_ENTRY_FROM_TO", arg);
			} else {
				return DjtSystem.getMessage("DIAGRAM_ENTRY_FROM_TO", arg);
			}
		}
		
		return message;
	}
	
	/**<p>Enter a specific message that will be displayed in the
	 * diagram's status-bar if the mouse is positioned over this
	 * entry.
	 *
	 * @see #getStatusMessage
	 */
	public void setStatusMessage(String message) {
		this.message = message;
	}
	
	/**<p>Returns the diagram's time-axis x-value used by either start-
	 * or end-unit.
	 *
	 * @param
	 *			Either start- or end-unit
	 */
	protected int getTimeUnitStart(long timeUnit) {
		return timeLine.getTimeUnitStart(timeUnit);
	}
	
	/**<p>Returns the diagram's time-axis x-value used by either start-
	 * or end-unit.
	 *
	 * @param
	 *			Either start- or end-unit
	 */	
	protected int getTimeUnitEnd(long timeUnit) {
		return timeLine.getTimeUnitEnd(timeUnit);
	}

	/**<p>Returns the diagram's time-axis width (distance between x-value of
	 * left side of start-unit and x-value of right side of end-unit).
	 *
	 * @param from
	 *			Start-value
	 * @param to
	 *			End-value
	 */	
	protected int getTimeIntervalWidth(long from, long to) {	
		return timeLine.getTimeIntervalWidth(from, to);	
	}
	
	public Point getLocation() {
		// Location and size are reported inside the insets set during the last paint, and they
		// stay zero until the entry has been painted.
		return new Point(x + insets.left, y + insets.top);
	}
	
	public int getX() {
		return x + insets.left;
	}

	public int getY() {
		return y + insets.top;
	}
	
	public Dimension getSize() {
		return new Dimension(width - insets.left - insets.right, height - insets.top - insets.bottom);
	}
	
	public int getWidth() {
		return width - insets.left - insets.right;
	}
	
	public int getHeight() {
		return height - insets.top - insets.bottom;
	}
	
	public Rectangle getBounds() {
		return entryBounds;
	}
	
    public DjtDiagramEntryBounds getEntryBounds() {
    	return entryBounds;
    }

	/**<p>Paints the diagram entry.
	 */	
	protected void paint(Graphics g, int x, int y, int width, int height) {
				
		// The clip is saved because paintContent and its overrides may change it, and highlight
		// and later painting must start from the caller's clip.
		Shape oldClip = g.getClip();
		
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;

		// reset insets
		insets.top = 0;
		insets.bottom = 0;
		insets.left = 0;
		insets.right = 0;		
		
		if (visible) {
			// paint entry (content, size etc.)
			paintContent(g, this.x, this.y, this.width, this.height);
						
			// paint handles (if entry is selected)
			// note: handles will be drawn within the entry's inset-area
			// (insets are specified in paintContent's implementation)
			if (selected) {
				paintHandles(g, this.x, this.y, this.width, this.height);
			}
			
			// paint label
			// note: label will be drawn on the right side of the entry
			if (getLabel() != null || urlAction != null) {
				// The original, unadjusted coordinates are passed here; paintLabel subtracts
				// insets.right itself to place the text.
				paintLabel(g, x, y, width, height);
			}	
					
			// The bounds are updated only while the entry is visible, so hidden entries keep the
			// bounds from their last visible paint. getBounds, and hence mouse hit-testing, relies
			// on these cached bounds rather than on the component's own layout.
			entryBounds.setBounds(x + insets.left, y + insets.top,
				width - insets.left - insets.right,
				height - insets.top - insets.bottom);
		}				
								
		g.setClip(oldClip);
		
		// The highlight is drawn after the clip has been restored, so the outer frame, which
		// extends one pixel beyond the entry, is not cut off by a clip set in paintContent.
		if (highlighted && visible) {
			paintHighlight(g,x,y,width,height);
		}
		
		g.setClip(oldClip);		
	}	
	
	/**<p>Paints the highlight frame around the entry.
	 */
	protected void paintHighlight(Graphics g, int x, int y, int width, int height) {
		g.setColor(highlightColor);
		// Two nested rectangles produce a two-pixel frame. The inner one lies on the entry's edge;
		// the outer one starts at -1 and is 2 pixels larger, so it sits just outside.
		g.drawRect(x+insets.left,y+insets.top,
				width-1-insets.left-insets.right,
				height-1-insets.top-insets.bottom
				);
		g.drawRect(x-1+insets.left,y-1+insets.top,
				width+1-insets.left-insets.right,
				height+1-insets.top-insets.bottom
				);

	}	

	/**<p>Paints the box of the entry.
	 */
	protected void paintContent(Graphics g, int x, int y, int width, int height) {
		g.setColor(getBackground());
		g.fillRect(x, y, width, height);
	}
	
	/**<p>Paints the label of the entry.
	 */
	protected void paintLabel(Graphics g, int x, int y, int width, int height) {
		if (urlAction != null && showLinkIcon) {
			Icon link = DjtIconList.getIcon(DjtIconList.URL_LINK);
			int ih = link.getIconHeight();
			int iw = link.getIconWidth();
			// The icon is centred vertically and drawn 2 pixels to the right of the entry. x then
			// advances past it so the label text follows the icon instead of overlapping it.
			link.paintIcon(this, g, x+width+2, y+height/2-ih/2);
			x += iw + 2;
		}

		String label = getLabel();
		
		if (label != null) {
			Font font = getFont();
		
			if (font != null) {
				// retrieve foreground color that will be used for displaying
				// the label
				
				// displaying selected diagram?				
				if (getDiagram().isSelected() && getDiagramPanel().getSelectionColorVisible()) {
				
					// use text-selection color (if possible)
					Color textSelectionColor = getTextSelectionColor();
					if (textSelectionColor != null) {
						g.setColor(textSelectionColor);
					} else {
						g.setColor(fontColor);
					}
				} else {
					g.setColor(fontColor);
				}
												
				g.setFont(font);
								
				// The metrics are cached after the first paint and cleared by setFont, so a font
				// change is picked up on the next paint.
				if (fontMetrics == null) {
					fontMetrics = g.getFontMetrics();
					ascent = fontMetrics.getAscent();
				}
				
				// Adding half the ascent to the vertical centre roughly centres the glyphs. With
				// height 20 and ascent 12, the baseline is y + 10 + 6 = y + 16.
				int ypos = y + height/2 + ascent/2;
				
				g.drawString(label, x + width + 10 - insets.right, ypos);
			}								
		}
	}

	/**Paints the entry with visibility temporarily set to true, then
	 * restores the previous visibility.
	 */
	protected void paintShadow(Graphics g, int x, int y, int width, int height) {
		// The previous visibility is restored afterwards, so a shadow (drag preview) can be drawn
		// for a hidden entry without changing its state. Because paint is called, the cached
		// bounds are updated to the shadow position as well.
		boolean visibility = visible;
		visible = true;
		paint(g, x, y, width, height);
		visible = visibility;
	}
	
		
	/**<p>Paints the small handles at the entry's four corners.
	 */
	protected void paintHandles(Graphics g, int x, int y, int width, int height) {
		if (g != null) {				
		
			// adapt insets to match handle-size (don't draw handles outside entry's insets)
			// and ease calculation of handle-coordinates (see below)
			x += insets.left;
			// The inner area is shrunk by one pixel at the top, one at the right and two at the
			// bottom, so the handle contours stay inside the entry's outline. Each handle is a 4x4
			// fill plus a drawRect that covers 5x5 pixels.
			y += insets.top + 1;	// offset 1 is used to avoid overlapped draw with contour
			width -= insets.left + insets.right + 1;	// offset 1 is used to match x/y-offset
			height -= insets.top + insets.bottom + 2;	// offset 2 is used to match x/y-offset
			
			// paint white handles
			g.setColor(Color.white);
			
			g.fillRect(x, y, 4, 4);
			g.fillRect(x + width - 4, y, 4, 4);
			g.fillRect(x, y + height - 4, 4, 4);
			g.fillRect(x + width - 4, y + height - 4, 4, 4);
						
			// surround handles with black contour
			g.setColor(Color.black);
			
			g.drawRect(x, y, 4, 4);
			g.drawRect(x + width - 4, y, 4, 4);
			g.drawRect(x, y + height - 4, 4, 4);
			g.drawRect(x + width - 4, y + height - 4, 4, 4);
		}
	}	
	
	/**<p>Compares start-time with start-time of a given diagram-entry.
	 *
	 * <p>The compareTo-method of DjtDiagramEntry can be used to sort
	 * entries according to their start-time.
	 */
	public int compareTo(DjtSortable sortable) {
		// Entries are ordered by start unit only, so entries with equal starts compare as equal.
		// Non-entry sortables always compare as 0, which leaves their relative order to the sort.
		if (sortable instanceof DjtDiagramEntry) {
			DjtDiagramEntry entry = (DjtDiagramEntry)sortable;
			
			// compare start-times
			if (getStartUnit() < entry.getStartUnit()) {
				return -1;
			} else if (getStartUnit() > entry.getStartUnit()) {
				return 1;
			} else
			// same time
			{
				return 0;
			}
			
		}
		
		return 0;
	}	
}
