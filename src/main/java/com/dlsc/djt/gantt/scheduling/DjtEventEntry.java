package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

/**
 * <BR>
 * Diagram entry displayed as a diamond (default shape) or other shape with no label.
 * A diamond is useful for showing events in a diagram.
 * <BR><BR>
 *
 */
public class DjtEventEntry extends DjtDiagramEntry
{

	/** Defines whether or not the entry should have a drop shadow */
	private boolean showShadow = false;


	public static final int DIAMOND = 0;
	public static final int BOX = 1;
	public static final int CIRCLE = 2;
	/**
	 * Always one of the three constants above. The constructors set DIAMOND, and setShape rejects
	 * any other value.
	 */
	private int shape;

	/**
	 * Shared by every event entry because the field is static. It is the shadow's pixel offset
	 * right and down.
	 */
	public static int backdropGap = 3;

	/**
	 * Reused on each paint. The shadow polygon is filled before these points are overwritten with
	 * the shape's own.
	 */
	private int xPoints[] = new int[4];
	private int yPoints[] = new int[4];



	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in arguments and a DIAMOND shape
	 * @param label label of the event
	 * @param time the time unit of the event
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 */
    public DjtEventEntry(String label, long time, int dragDirection)
    {
        // Start and end are the same time unit, so the entry marks a single point.
        super(label, time, time, dragDirection);
		this.shape = DIAMOND;

        setBackground(Color.red);
		setForeground(Color.black);
    }
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in arguments and a DIAMOND shape
	 * @param label label of the event
	 * @param time the time of the event
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 */
    public DjtEventEntry(String label, Calendar time, int dragDirection)
    {
        super(label, time, time, dragDirection);
		this.shape = DIAMOND;

        setBackground(Color.red);
		setForeground(Color.black);
    }
	//-----------------------------------------------------------------------------------------------------------------//






	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in arguments, a DIAMOND shape
	 * and an empty label.
	 * @param time the time unit of the event
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 */
    public DjtEventEntry(long time, int dragDirection)
    {
		this(null, time, dragDirection);
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in arguments, a DIAMOND shape
	 * and an empty label.
	 * @param time the time of the event
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 */
    public DjtEventEntry(Calendar time, int dragDirection)
    {
		this(null, time, dragDirection);
    }
	//-----------------------------------------------------------------------------------------------------------------//






	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in arguments, a DIAMOND shape
	 * and DRAG_NONE as drag direction
	 * @param label label of the event
	 * @param time the time unit of the event
	 */
    public DjtEventEntry(String label, long time)
    {
		this(label, time, DRAG_NONE);
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in arguments, a DIAMOND shape
	 * and DRAG_NONE as drag direction
	 * @param label label of the event
	 * @param time the time of the event
	 */
    public DjtEventEntry(String label, Calendar time)
    {
		this(label, time, DRAG_NONE);
    }
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in arguments, a DIAMOND shape,
	 * DRAG_NONE as drag direction and an empty label
	 * @param time the time unit of the event
	 */
    public DjtEventEntry(long time)
    {
		this(null, time, DRAG_NONE);
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in arguments, a DIAMOND shape,
	 * DRAG_NONE as drag direction and an empty label
	 * @param time the time of the event
	 */
    public DjtEventEntry(Calendar time)
    {
		this(null, time, DRAG_NONE);
    }
	//-----------------------------------------------------------------------------------------------------------------//







	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with no arguments.
	 * A blank label, DIAMOND shape, and
	 * DRAG_NONE as drag direction will be used.
	 */
    public DjtEventEntry()
    {
        // Uses Long.MAX_VALUE as a placeholder time until a real one is set.
        this(Long.MAX_VALUE);
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Sets the shape of the entry displayed.
	 * Valid values are {@link #DIAMOND}, {@link #BOX}, {@link #CIRCLE}.
	 */
	public void setShape(int shape)
	{
		if(shape == DIAMOND ||
		   shape == BOX ||
		   shape == CIRCLE)
		{
			this.shape = shape;
		}
		else
		{
			throw new IllegalArgumentException("DjtEventEntry:setShape():unknown shape! (Use DIAMOND, BOX, CIRCLE)");
		}
	}
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Gets the shape of the entry displayed.
	 * Valid return values are {@link #DIAMOND}, {@link #BOX}, {@link #CIRCLE}.
	 */
	public int getShape()
	{
		return shape;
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
	 * Returns the status message for this diagram entry: its name (if any)
	 * followed by its start time.
	 */
	public String getStatusMessage()
	{
		// Uses getName. With a null name, only the formatted start time is returned.
		String label = getName();

		if(label != null)
		{
			return label+" "+timeLine.getString(getStartUnit());
		}
		else
		{
			return timeLine.getString(getStartUnit());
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
		// Shares paintIt with paintHighlight; only the colors differ.
		paintIt(g, x, y, w, h, false);
	}
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	private void paintIt(Graphics g, int x, int y, int w, int h, boolean paintHighlight)
	{
		int y2 = y + (h / 2);
		int x2 = x + (w / 2);

		// Half-size of the shape, capped at 5. h=20 gives 5, and the diamond then spans from y2-5
		// to y2+5.
		int y3 = Math.min(5, h);

		// Side of the box or circle. With y3=5 it is 8 pixels, starting at x2-4, and drawRect
		// outlines 9 pixels.
		int xSize = y3*2-2;
		int xLoc = x2-y3+1;

		switch(shape)
		{
			case DIAMOND:

				if(showShadow)
				{
					g.setColor(diagram.getDiagramPanel().getBackground().darker());
					// The diamond is centred on x+(w-1)/2, while box and circle use x2=x+w/2. For
					// w=10 these are 4 and 5 pixels from x.
					xPoints[0] = x + ((w-1)/2) + backdropGap;
					xPoints[1] = xPoints[0]+y3;
					xPoints[2] = xPoints[0];
					xPoints[3] = xPoints[0]-y3;
					yPoints[0] = y2-y3 + backdropGap;
					yPoints[1] = y2 + backdropGap;
					yPoints[2] = y2+y3 + backdropGap;
					yPoints[3] = y2 + backdropGap;
					g.fillPolygon(xPoints, yPoints, 4);
				}

				// The points run top, right, bottom, left.
				xPoints[0] = x + ((w-1)/2);
				xPoints[1] = xPoints[0]+y3;
				xPoints[2] = xPoints[0];
				xPoints[3] = xPoints[0]-y3;
				yPoints[0] = y2-y3;
				yPoints[1] = y2;
				yPoints[2] = y2+y3;
				yPoints[3] = y2;


				if(paintHighlight)
				{
					g.setColor(DjtSystem.getHighlight());
					g.fillPolygon(xPoints, yPoints, 4);
					// The outline uses the fill color, so it only adds the extra right and bottom
					// edge pixels.
					g.drawPolygon(xPoints, yPoints, 4);
				}
				else
				{
					g.setColor(getBackground());
					g.fillPolygon(xPoints, yPoints, 4);
					g.setColor(getForeground());
					g.drawPolygon(xPoints, yPoints, 4);
				}
			break;

			case BOX:
				y3 = Math.min(5, h);
				xLoc = x2-y3+1;
				// yLoc is declared in this case and assigned again in CIRCLE, since both cases
				// share the switch block's scope.
				int yLoc = y2-y3+1;
				xSize = y3*2-2;

				if(showShadow)
				{
					g.setColor(diagram.getDiagramPanel().getBackground().darker());
					g.fillRect(xLoc+backdropGap, yLoc+backdropGap, xSize, xSize);
				}

				if(paintHighlight)
				{
					g.setColor(DjtSystem.getHighlight());
					g.fillRect(xLoc, yLoc, xSize, xSize);
					g.drawRect(xLoc, yLoc, xSize, xSize);
				}
				else
				{
					g.setColor(getBackground());
					g.fillRect(xLoc, yLoc, xSize, xSize);
					g.setColor(getForeground());
					g.drawRect(xLoc, yLoc, xSize, xSize);
				}
			break;

			case CIRCLE:
				y3 = Math.min(5, h);
				xLoc = x2-y3+1;
				yLoc = y2-y3+1;
				xSize = y3*2-2;

				if(showShadow)
				{
					g.setColor(diagram.getDiagramPanel().getBackground().darker());
					g.fillOval(xLoc+backdropGap, yLoc+backdropGap, xSize, xSize);
				}

				if(paintHighlight)
				{
					g.setColor(DjtSystem.getHighlight());
					g.fillOval(xLoc, yLoc, xSize, xSize);
					g.drawOval(xLoc, yLoc, xSize, xSize);
				}
				else
				{
					g.setColor(getBackground());
					g.fillOval(xLoc, yLoc, xSize, xSize);
					g.setColor(getForeground());
					g.drawOval(xLoc, yLoc, xSize, xSize);
				}
			break;
		}


	    //----------------------------------------------------------------------------//
	    // Adjusts the margins to the area that the shape occupies.
	    //----------------------------------------------------------------------------//

		insets.top	 = h/2 - y3;
		insets.bottom = h/2 - y3;

		insets.left	 = -y3;
		insets.right  = -y3;

	    //----------------------------------------------------------------------------//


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
	//-----------------------------------------------------------------------------------------------------------------//





}
