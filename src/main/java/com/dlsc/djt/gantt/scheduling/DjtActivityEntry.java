package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtDiagramPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Calendar;

/**
 * <BR>
 * Diagram entry in the form of a box which has a label and can show its
 * percentage of completion.
 * <BR><BR>
 *
 */
public class DjtActivityEntry extends DjtDiagramEntry
{

	/** Defines whether or not the entry should have a drop shadow */
	private boolean showShadow = false;

	/**
	 * Shared by every activity entry because the field is static. It is the pixel offset of the
	 * drop shadow to the right and downward.
	 */
	public static int backdropGap = 3;
	


	private boolean editPercentageComplete = false;
	/**
	 * Stored as a fraction from 0 to 1, while setPercentageComplete takes 0 to 100.
	 */
	private float percentageComplete = 0.0f;
	private Color percentageColor = Color.black;			//This is the color used for drawing the % complete.
	/**
	 * Rewritten on every paint. Mouse hit-testing therefore uses the position from the most recent
	 * paint, not from the current percentage.
	 */
	private int percentageX = 0;							// last known x coordinate of vertical percentage % line
	/**
	 * True from a press on the percentage line until release or exit. While true,
	 * setPercentageComplete fires no event, so a drag yields one event at its end.
	 */
	private boolean changingPercentage = false;

	//This is used to save the label temporarily while % complete changes
	private String lastLabel = null;



	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters.
	 * @param name label of the activity
	 * @param start the start time unit of the activity
	 * @param end the end time unit of the activity
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 */
    public DjtActivityEntry(String name, long start, long end, int dragDirection)
    {
        super(name, start, end, dragDirection);
        setForeground(null);		//This allows color of the selection to change depending on whether this is in a selection or not.
        setBackground(new Color(150, 190, 255));
    }
	//-----------------------------------------------------------------------------------------------------------------//







	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters.
	 * @param name label of the activity
	 * @param start the start time unit
	 * @param end the end time unit
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 */
    public DjtActivityEntry(String name, Calendar start, Calendar end, int dragDirection)
    {
        super(name, start, end, dragDirection);
        setForeground(null);		//This allows color of the selection to change depending on whether this is in a selection or not.
        setBackground(new Color(150, 190, 255));
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters and a blank label.
	 * @param start the start time unit
	 * @param end the end time unit
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 */
    public DjtActivityEntry(long start, long end, int dragDirection)
    {
		// A null label is passed through unchanged to the four-argument constructor.
		this(null, start, end, dragDirection);
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters and a blank label.
	 * @param start the start time unit
	 * @param end the end time unit
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 */
    public DjtActivityEntry(Calendar start, Calendar end, int dragDirection)
    {
		this(null, start, end, dragDirection);
    }
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters.
	 * The drag direction defaults to DRAG_NONE.
	 * @param name label of the activity
	 * @param start the start time unit
	 * @param end the end time unit
	 */
    public DjtActivityEntry(String name, long start, long end)
    {
		this(name, start, end, DRAG_NONE);
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters.
	 * The drag direction defaults to DRAG_NONE.
	 * @param name label of the activity
	 * @param start the start time unit
	 * @param end the end time unit
	 */
    public DjtActivityEntry(String name, Calendar start, Calendar end)
    {
		this(name, start, end, DRAG_NONE);
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters and a blank label.
	 * The drag direction defaults to DRAG_NONE.
	 * @param start the start time unit
	 * @param end the end time unit
	 */
    public DjtActivityEntry(long start, long end)
    {
		this(null, start, end, DRAG_NONE);
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters and a blank label.
	 * The drag direction defaults to DRAG_NONE.
	 * @param start the start time unit
	 * @param end the end time unit
	 */
    public DjtActivityEntry(Calendar start, Calendar end)
    {
		this(null, start, end, DRAG_NONE);
    }
	//-----------------------------------------------------------------------------------------------------------------//






	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with no parameters.
	 * The drag direction defaults to DRAG_NONE.
	 */
    public DjtActivityEntry()
    {
        // UNDEF_START is Long.MAX_VALUE and UNDEF_END is Long.MIN_VALUE, so the start lies after
        // the end until real times are set.
        this(UNDEF_START, UNDEF_END);
    }
	//-----------------------------------------------------------------------------------------------------------------//










	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Shows or hides a drop shadow for this entry.
     * @param showShadow true=show a drop shadow; false=don't show the shadow
	 */
    public void showBackdrop(boolean showShadow)
    {
		this.showShadow = showShadow;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns whether or not the entry is showing a drop shadow.
     * @return true=shows a drop shadow; false=doesn't show the shadow
	 */
    public boolean isShowingBackdrop()
    {
		return showShadow;
	}
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Defines whether or not the percentage of completion for this activity should be editable in the diagram.
	 * When in select mode, the user can place the mouse over the percentage line until it changes to a hand cursor
	 * and then they can start dragging the line to change the percentage of completion.
	 */
	public void setPercentageCompleteEditable(boolean editable)
	{
		this.editPercentageComplete = editable;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns whether or not the percentage of completion for this activity is editable in the diagram.
	 */
	public boolean getPercentageCompleteEditable()
	{
		return editPercentageComplete;
	}
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Sets the percentage of completion for this activity entry. The value is
	 * a percentage between 0 and 100.
	 * Fires a {@link javax.swing.event.ChangeEvent} event.
	 */
	public void setPercentageComplete(float p)
	{
		// Clamps to 0..100 and then scales: 150 becomes 1.0, -5 becomes 0.0, and 42 becomes 0.42.
		// NaN passes both Math calls unchanged and is stored as NaN, which paintIt treats as 0%
		// because NaN > 0 is false.
		this.percentageComplete = Math.max(0.0f, Math.min(100.0f, p)) / 100.0f;

		if( changingPercentage == false )	//If in the middle of changing the % complete, don't fire this event as the diagram has not yet been notified of the whole of this change.
			this.fireStateChanged();
	}
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns the percentage of completion for this activity entry. The value is
	 * a fraction between 0 and 1.
	 */
	public float getPercentageComplete()
	{
		return percentageComplete;
	}
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Sets the color used for drawing the percentage of complete section.
	 */
	public void setPercentageColor(Color c)
	{
		this.percentageColor = c;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns the color used for drawing the percentage of complete section.
	 */
	public Color getPercentageColor()
	{
		return percentageColor;
	}
	//-----------------------------------------------------------------------------------------------------------------//






	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * This method gets called for all {@link DjtDiagramEntry}s on mouse events such as press, release or exit.
	 * If the diagram panel is in select mode and {@link #setPercentageCompleteEditable setPercentageCompleteEditable(true)}
	 * has been set, then it checks to see whether the user is trying to resize the percentage complete line (the mouse cursor will have changed
	 * to a hand cursor when the mouse is over the percentage line). If that is the case, then some special code will handle
	 * this event, otherwise, it is passed on to the superclass.
	 */
	public void processMouseEvent(MouseEvent evt)
	{
		DjtDiagramPanel dp = this.getDiagramPanel();

		// Only the select mode with editing enabled gets the special handling. Every other case
		// goes straight to the superclass.
		if(dp != null && dp.getMode() == DjtDiagramPanel.ARROW && editPercentageComplete == true)
		{
			Cursor cursor = dp.getCursor();

			// The hand cursor is set by processMouseMotionEvent only when the pointer is within 2
			// pixels of the percentage line. Its presence is the signal that the event targets
			// that line. Event IDs other than press, release and exit are not passed to the
			// superclass while it shows.
			if(cursor != null && cursor.getType() == Cursor.HAND_CURSOR)						//And if we have a hand cursor...
			{
				int eventID = evt.getID();

				if(eventID == MouseEvent.MOUSE_PRESSED)
				{
					changingPercentage = true;

					// The label is kept here because drag events replace it with a "NN%" text.
					lastLabel = this.getLabel();
				}
				else if(eventID == MouseEvent.MOUSE_RELEASED)
				{
					changingPercentage = false;
					this.setLabel(lastLabel);	//remove % of complete label
					this.repaint();

					// This is the single change event for the whole drag, since the per-move
					// updates were suppressed.
					this.fireStateChanged();
				}
				else if(eventID == MouseEvent.MOUSE_EXITED)
				{
					// An exit ends the drag just as a release does, so leaving the entry mid-drag
					// still restores the label and notifies listeners once. Without a drag the
					// label was never replaced.
					this.repaint();
				
					if(changingPercentage == true)
					{
						this.setLabel(lastLabel);	//remove % of complete label
						this.changingPercentage = false;
						this.fireStateChanged();			//We tell listeners that the percentage complete has changed.
					}

					// The panel cursor is reset so the hand does not linger and capture events
					// meant for other entries.
					dp.setPanelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
			else
			{
				super.processMouseEvent(evt);
			}
		}
		else
		{
			super.processMouseEvent(evt);
		}
	}
	//-----------------------------------------------------------------------------------------------------------------//






/**
 * This method gets called for all {@link DjtDiagramEntry}s when the mouse is moved or dragged.
 * If the diagram panel is in select mode and {@link #setPercentageCompleteEditable setPercentageCompleteEditable(true)}
 * has been set, then it checks to see whether the user is trying to resize the percentage complete line (the mouse will change
 * to a hand cursor when the mouse is over the percentage line). If that is the case, then some special code will handle
 * this event, otherwise, it is passed on to the superclass.
 */
public void processMouseMotionEvent(MouseEvent evt)
{
	DjtDiagramPanel dp = this.getDiagramPanel();

	if(dp != null && dp.getMode() == DjtDiagramPanel.ARROW && editPercentageComplete == true)
	{
		int id = evt.getID();

		if(id == MouseEvent.MOUSE_MOVED)
		{
			// A 5-pixel band (percentageX-2 to percentageX+2) counts as being on the line. For
			// example, with percentageX=120, x values 118 through 122 show the hand.
			if( evt.getX() >= (percentageX-2) && evt.getX() <= (percentageX+2) )
			{
				Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);							//If the cursor is over the x coordinate of the percentage-complete vertical line.
				dp.setPanelCursor(handCursor);
			}
			else
			{
				super.processMouseMotionEvent(evt);
			}
		}
		else if(changingPercentage == true)
		{
			Rectangle bounds = this.getBounds();

			// The left side is clamped to 0, and the right side is clamped later by
			// setPercentageComplete, whose value the label shows. For example, with bounds.x=100,
			// width=201 and event x=200, x is 100 and percent is 100/200*100 = 50.
			int x = Math.max(0, (evt.getX()-bounds.x)), percent;
			// With a width of 1 the divisor is 0.0. The double result is then infinite or NaN, and
			// the int cast gives Integer.MAX_VALUE or 0, which the setter clamps to 100 or 0.
			percent = (int)( ((double)x / (bounds.width-1.0))*100.0);

			// No event fires here because changingPercentage is true.
			this.setPercentageComplete(percent);
			this.setLabel((int)this.getPercentageComplete()+"%");
			this.repaint();
		}
		else
		{
			super.processMouseMotionEvent(evt);
		}
	}
	else
	{
		super.processMouseMotionEvent(evt);
	}
}
//-----------------------------------------------------------------------------------------------------------------//













//-----------------------------------------------------------------------------------------------------------------//

/**
 * Draws the mark
 * @param g the <code>Graphics</code> object to draw the component
 * @param x the x coordinate of left edge of the entry
 * @param y the y coordinate of top edge of the entry
 */
protected void paintContent(Graphics g, int x, int y, int w, int h)
{
	paintIt(g, x, y, w, h, false);
}
//-----------------------------------------------------------------------------------------------------------------//




//-----------------------------------------------------------------------------------------------------------------//

/**
 * Draws the entry with a highlight around it to indicate that the mouse is hovering over it.
 * @param g the <code>Graphics</code> object to draw the component
 * @param x the x coordinate of left edge of the entry
 * @param y the y coordinate of top edge of the entry
 */
protected void paintHighlight(Graphics g, int x, int y, int w, int h)
{
	paintIt(g, x, y, w, h, true);
}

/**
 * Shared by the normal and highlight paints. As side effects it updates percentageX for mouse
 * hit-testing and the top and bottom insets.
 */
protected void paintIt(Graphics g, int x, int y, int w, int h, boolean paintHighlight)
{
	long start = getStartUnit();
	long end = getEndUnit();

	int startX = timeLine.getTimeUnitStart(start);
	// At least 1 pixel, so a zero-length or inverted span still shows.
	int width = Math.max(1, timeLine.getTimeUnitEnd(end)-startX);

	int y2 = y + (h / 2);

	// The bar is at most 9 pixels tall and 2 pixels shorter than the row. h=20 gives 9 and h=6
	// gives 4; h below 2 gives a negative height and fillRect draws nothing.
	int activityHeight = Math.min(9, h-2);
	// Centres the bar vertically: y=0 and h=20 give y2=10 and topY=6.
	int topY = y2-(activityHeight / 2);


	if(showShadow)
	{
		g.setColor(diagram.getDiagramPanel().getBackground().darker());
		// The shadow is painted first so the bar covers all of it except the offset strip.
		g.fillRect(startX + backdropGap, y2 - (activityHeight/2) + backdropGap, width, activityHeight);
	}


	if(paintHighlight)
	{
		g.setColor(DjtSystem.getHighlight());
	}
	else
	{
		g.setColor(getBackground());
	}
	g.fillRect(startX, topY, width, activityHeight);



	// Reset on every paint so the hit band follows the current percentage.
	percentageX = startX;	//assume 0% complete

	float percentageComplete = getPercentageComplete();
	if(percentageComplete > 0.0f)		//will be between 0 and 1.0
	{
		if(paintHighlight)
		{
			g.setColor(DjtSystem.getHighlight().darker());
		}
		else
		{
			g.setColor(percentageColor);
		}

		int completeX = getTimeUnitStart(start);
		// Truncated toward zero. For example, completeX=100, an end of 300 and 0.25 give
		// completeWidth=50.
		int completeWidth = (int)( (getTimeUnitEnd(end)-completeX)*percentageComplete );

		g.fillRect(completeX, topY, completeWidth, activityHeight);


		if(editPercentageComplete == true)		//If the % complete line can be manually edited...
			percentageX = (completeX+completeWidth)-1;
	}



	if(paintHighlight)
	{
		g.setColor(DjtSystem.getHighlight().darker());
	}
	else
	{
		// A null foreground, as the constructors set, selects the selection color or black below.
		Color foreground = getForeground();

		if(foreground != null)
		{
			g.setColor(foreground);
		}
		else
		{
			if(getDiagram().isSelected() == true && getDiagramPanel().getSelectionColorVisible())
			{
				Color selectionColor = this.getTextSelectionColor();

				if(selectionColor != null)
				{
					g.setColor(selectionColor);
				}
				else
				{
					g.setColor(Color.black);
				}
			}
			else
			{
				g.setColor(Color.black);
			}
		}
	}
	// Width-1 and height-1 because drawRect covers one pixel more than its size, so the outline
	// lands on the filled area's edge pixels.
	g.drawRect(startX, topY, width-1, activityHeight-1);






    //----------------------------------------------------------------------------//
    // Adjusts the margins to the area that the activity bar occupies
    //----------------------------------------------------------------------------//

	int h2 = 0;
    // For odd h the top inset is one less. h=20 with a bar of 9 gives top 5 and bottom 5; h=21
    // gives top 5 and bottom 6.
    if((h%2)==1)	h2 = 1;

	insets.top = (h-(activityHeight)) / 2 - h2;
	insets.bottom = (h-(activityHeight)) / 2;
	//----------------------------------------------------------------------------//

}
//-----------------------------------------------------------------------------------------------------------------//



}
