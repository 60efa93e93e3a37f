package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * <BR>
 * Diagram entry used for displaying resource capacity in a Resource Management diagram
 * An optional "detailed" view showing the "mixed" capacity
 * of the resource can be displayed as well. To set the detailed capacities use the {@link #setDetails setDetails()} method.
 * <BR><BR>
 *
 */
public class DjtCapacityEntry extends DjtDiagramEntry
{

	/**
	 * A percentage of the adjusted height, where 100 is full height. It is not range-checked, so
	 * values above 100 draw taller than the adjusted height.
	 */
	protected float capacity;

	private boolean hasDetails = false;
	private boolean showDetails = false;
	/**
	 * Parallel to dColors. setDetails enforces the same length and keeps the arrays as passed, so
	 * caller changes show on the next paint.
	 */
	private float details[];																	//mixed capacities...
	private Color dColors[];
	private boolean hasMisc = false;
	private boolean showMisc = false;
	/**
	 * Parallel to mColors, with the same length rule and no copying as details.
	 */
	private float misc[];
	private Color mColors[];
	/**
	 * Shared by all capacity entries. It gives at most two decimals and no trailing zeros: 95.6f
	 * formats as "95.6", 100f as "100" and 33.333f as "33.33".
	 */
	private static final DecimalFormat format	= new DecimalFormat("###.##");
	private Color overallocationColor = Color.red;



	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters.
	 * @param label label of the capacity shown
	 * @param start the start time unit of the entry
	 * @param end the end time unit of the entry
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 * @param capacity the capacity to show for this entry
	 */
    public DjtCapacityEntry(String label, long start, long end, int dragDirection, float capacity)
    {
        super(label, start, end, dragDirection);

		this.capacity = capacity;

        setBackground( new Color(150, 190, 255) );
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters.
	 * @param label label of the capacity shown
	 * @param start the start time unit of the entry
	 * @param end the end time unit of the entry
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 * @param capacity the capacity to show for this entry
	 */
    public DjtCapacityEntry(String label, Calendar start, Calendar end, int dragDirection, float capacity)
    {
        super(label, start, end, dragDirection);

		this.capacity = capacity;

        setBackground( new Color(150, 190, 255) );
    }
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters and an empty label
	 * @param start the start time unit of the entry
	 * @param end the end time unit of the entry
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 * @param capacity the capacity to show for this entry
	 */
    public DjtCapacityEntry(long start, long end, int dragDirection, float capacity)
    {
		this(null, start, end, dragDirection, capacity);
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters and an empty label
	 * @param start the start time unit of the entry
	 * @param end the end time unit of the entry
	 * @param dragDirection the drag direction, one of the DRAG_ values of DjtDiagramEntry
	 * @param capacity the capacity to show for this entry
	 */
    public DjtCapacityEntry(Calendar start, Calendar end, int dragDirection, float capacity)
    {
		this(null, start, end, dragDirection, capacity);
    }
	//-----------------------------------------------------------------------------------------------------------------//







	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters. Uses DRAG_NONE as drag direction.
	 * @param label label of the capacity shown
	 * @param start the start time unit of the entry
	 * @param end the end time unit of the entry
	 * @param capacity the capacity to show for this entry
	 */
    public DjtCapacityEntry(String label, long start, long end, float capacity)
    {
		this(label, start, end, DRAG_NONE, capacity);
    }
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters. Uses DRAG_NONE as drag direction.
	 * @param label label of the capacity shown
	 * @param start the start time unit of the entry
	 * @param end the end time unit of the entry
	 * @param capacity the capacity to show for this entry
	 */
    public DjtCapacityEntry(String label, Calendar start, Calendar end, float capacity)
    {
		this(label, start, end, DRAG_NONE, capacity);
    }
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters. Uses DRAG_NONE as drag direction and an empty label.
	 * @param start the start time unit of the entry
	 * @param end the end time unit of the entry
	 * @param capacity the capacity to show for this entry
	 */
    public DjtCapacityEntry(long start, long end, float capacity)
    {
		this(start, end, DRAG_NONE, capacity);
    }
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Constructor with the passed-in parameters. Uses DRAG_NONE as drag direction and an empty label.
	 * @param start the start time unit of the entry
	 * @param end the end time unit of the entry
	 * @param capacity the capacity to show for this entry
	 */
    public DjtCapacityEntry(Calendar start, Calendar end, float capacity)
    {
		this(null, start, end, capacity);
    }
	//-----------------------------------------------------------------------------------------------------------------//











	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 *  Returns the tool tip that will be shown when the mouse hovers over this component.
	 */
	public String getToolTipText()
	{
		// A capacity of 95.6 gives the tooltip "95.6%".
		return format.format(capacity)+"%";
	}
	//-----------------------------------------------------------------------------------------------------------------//








	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Sets the capacity of the resource that will be displayed in this entry. Note that if
	 * details are set and shown, then what is displayed are the colored regions. The capacity
	 * remains a "summary" value.
	 */
	public void setCapacity(float capacity)
	{
		this.capacity = capacity;
	}
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns the capacity of the resource that is displayed in this entry.
	 */
	public float getCapacity()
	{
		return capacity;
	}
	//-----------------------------------------------------------------------------------------------------------------//






	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Sets a detailed view of the how capacities are mixed in order to achieve the current entry's overall capacity.
	 * The details consist of two same-length lists: a list of "capacity percentages" and a list of colors used to
	 * display each percentage. By using details, you can make a "bar" showing more than one color, where each color represents
	 * a different capacity quantity that adds up to the overall Resource's total.
	 * <BR><BR>For example, if the <code>details</code> array looks like this:
	 * <BR>{10.2, 15.4, 40.0, 30.0}
	 * <BR>and the <code>colors</code> array looks like this:
	 * <BR>{Color.red, Color.blue, Color.green, Color.black}
	 * <BR><BR>then the final bar would contain a red portion at 10.2%, a blue portion at 15.4%, a green portion at 40%
	 * and a black portion at 30%, for an overall capacity value of 95.6%.
	 *
	 * @param details the list of capacities that will be used
	 * @param colors the list of colors used to fill each of the percentages
	 */
	public void setDetails(float[] details, Color[] colors)
	{
		// Both arrays must be non-null and of equal length, or IllegalArgumentException is thrown.
		// Once set, hasDetails never returns to false.
		if(details != null && colors != null)
		{
			if(details.length == colors.length)
			{
				this.details	= details;
				this.dColors	= colors;

				hasDetails = true;
			}
			else
			{
				throw new IllegalArgumentException("DjtCapacityEntry:setDetails():details.length!=dColors.length");
			}
		}
		else
		{
			if(details == null)	throw new IllegalArgumentException("DjtCapacityEntry:setDetails():details==null!");
			if(colors == null)	throw new IllegalArgumentException("DjtCapacityEntry:setDetails():dColors==null!");
		}
	}
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns the list of detail capacities currently set for this entry.
	 */
	public float[] getDetails()
	{
		return details;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns whether or not details have been set for this entry.
	 */
	public boolean hasDetails()
	{
		return hasDetails;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Tells this entry whether or not to show the details or to just show the normal capacity.
	 */
	public void showDetails(boolean b)
	{
		// Ignored until setDetails has succeeded. A repaint happens only when the flag actually
		// changes.
		if(hasDetails ==true &&  showDetails != b)
		{
			showDetails = b;

			repaint();
		}
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * This method allows users to specify "miscellaneous" performance information about a resource, such as overtime percentages and
	 * vacation percentages. These percentages will be shown as thin lines superimposed over the capacity bars. Misc and details can both
	 * be displayed simultaneously.
	 */
	public void setMisc(float[] misc, Color mColors[])
	{
		// The same rules as setDetails apply, and hasMisc likewise stays true once set.
		if(misc != null && mColors != null)
		{
			if(misc.length == mColors.length)
			{
				this.misc = misc;
				this.mColors = mColors;

				hasMisc = true;
			}
			else
			{
				throw new IllegalArgumentException("DjtCapacityEntry:setMisc():misc.length!=mColors.length");
			}
		}
		else
		{
			if(misc == null)	throw new IllegalArgumentException("DjtCapacityEntry:setMisc():misc==null!");
			if(mColors == null)	throw new IllegalArgumentException("DjtCapacityEntry:setMisc():mColors==null!");
		}
	}
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns the list of misc percentages currently set for this entry.
	 */
	public float[] getMisc()
	{
		return misc;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns whether or not misc percentages have been set for this entry.
	 */
	public boolean hasMisc()
	{
		return hasMisc;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Tells this entry whether or not to show the Misc or to just show the normal capacity.
	 */
	public void showMisc(boolean b)
	{
		// Ignored until setMisc has succeeded. A repaint happens only on a real change.
		if(hasMisc ==true &&  showMisc != b)
		{
			showMisc = b;

			repaint();
		}
	}
	//-----------------------------------------------------------------------------------------------------------------//



	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Sets the color used to draw over capacity bars that are drawn above the capacity line in a resource diagram.
	 */
	public void setOverallocationColor(Color color)
	{
		overallocationColor = color;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns the color used to draw over the portion of capacity bars that are over the capacity line.
	 */
	public Color getOverallocationColor()
	{
		return overallocationColor;
	}
	//-----------------------------------------------------------------------------------------------------------------//







	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Draws the entry
	 * @param g the <code>Graphics</code> object to draw the component
	 * @param x the x coordinate of left edge of the entry
	 * @param y the y coordinate of top edge of the entry
	 */
	protected void paintContent(Graphics g, int x, int y, int w, int h)
	{
		// Outside a DjtResourceDiagram, the bars use the full entry height, the capacity line sits
		// at the top edge, and the level is 100.
		boolean isResourceDiagram = false;
		int adjDiagramHeight = h;
		int capacityLineY = y;		//unless this entry is in a DjtResourceDiagram, this is the default
		float capacityLevel = 100.0f;

		if(diagram != null)
		{
			if(diagram instanceof DjtResourceDiagram)
			{
				isResourceDiagram = true;
				// This value comes from the diagram's most recent paint and is 0 before its first
				// paint, which makes every bar 0 pixels tall.
				adjDiagramHeight = ((DjtResourceDiagram)diagram).getAdjustedHeight();
				capacityLineY = ((DjtResourceDiagram)diagram).getCapacityLineY();
				capacityLevel = ((DjtResourceDiagram)diagram).getCapacity();
			}
		}

		int parentY = y;

		if(hasDetails && showDetails)
		{
			// The stack starts at the bottom edge and grows upward, one detail after another.
			y += h;

			int len = details.length;
			int ph;

			for(int i=0; i<len; i++)
			{
				// With an adjusted height of 90, the values {10.2, 15.4, 40, 30} give 9, 13, 36
				// and 27 pixels. Each is truncated, so the stack can be a few pixels short of the
				// summed percentage.
				ph = (int)( adjDiagramHeight * (details[i]/100f) );		//Get percentage of the adjusted height.
				g.setColor( dColors[i] );
				g.fillRect(x, y-ph, w, ph);
           		y -= ph;
			}

			// The space left above the stack. In the example above, with parentY=0 and h=100, y
			// ends at 15 and the top inset is 15.
			insets.top = y-parentY;
		}
		else
		{
        	// For example, a capacity of 50 with an adjusted height of 90 gives a bar 45 pixels
        	// tall, filled up from the bottom edge.
        	int y2 = (int)( adjDiagramHeight * (capacity/100f) );
			g.setColor(getBackground());
			g.fillRect(x, y+h-y2, w, y2);


    		insets.top = h-y2;





			if(isResourceDiagram)			//Only do this for entries inside a DjtResourceDiagram
			{

				// Only capacities above the diagram's level get the overallocation overlay.
				if(capacity > capacityLevel)
				{
					// For example, a bar top at 20 and a line at 30 give diff=-10, and rows 20 to
					// 29 are repainted.
					int diff = (y+h-y2) - capacityLineY;				//Negative when the top of the bar is above the capacity line
					if(diff < 0)
					{
						g.setColor( overallocationColor );
						g.fillRect(x, capacityLineY+diff, w, -diff);	//Paint the part of the bar above the capacity line
					}
				}
			}
		}

		if(hasMisc && showMisc)
		{
			// Misc lines are measured from the same bottom edge, independent of the details stack,
			// so both can be shown together.
			y = parentY + h;

			int len = misc.length;
			int ph = 1;

			for(int i=0; i<len; i++)
			{
				ph = (int)( adjDiagramHeight * (misc[i]/100f) );		//Get percentage of the adjusted height.
				g.setColor( mColors[i] );

				// x+w-1 so the line ends on the entry's last pixel column.
				g.drawLine(x, y-ph, x+w-1, y-ph);
			}
		}
	}
	//-----------------------------------------------------------------------------------------------------------------//


}
