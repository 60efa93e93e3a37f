package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtDrawingMethods;
import com.dlsc.djt.gantt.DjtDiagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.DecimalFormat;

import javax.swing.Icon;

/**
 * Resource management specific diagram. This diagram shows a horizontal line for the resource's capacity
 * (default is 100% allocation).
 */
public class DjtResourceDiagram extends DjtDiagram
{

    /**
     * Set on each paint to h-10 and 0 before the first paint. DjtCapacityEntry reads it through
     * getAdjustedHeight.
     */
    private int resourceDiagramHeight;			//Height of the bars in this diagram
    private static final Font font = new Font("Courier", Font.PLAIN, 10);

	/**
	 * Kept within 0 to 100 by setCapacity.
	 */
	private float capacity = 100.0f;
	private static final DecimalFormat format	= new DecimalFormat("###.##");

	private boolean showCapacityLine = true;	//If true, it displays a capacity line for this diagram
	/**
	 * Recomputed on each paint and read by DjtCapacityEntry to find overallocated bar parts.
	 */
	private int capacityLineY;


    //-----------------------------------------------------------------------------------------------------------------//

    /**
     * DjtResourceDiagram: creates the resource diagram
     *
     * @param label -> The label
     * @param icon -> The icon
     * @param entries -> The entries
     *
     */
    public DjtResourceDiagram(String label, Icon icon, Object entries[])
    {
        super(label, icon, entries);
    }
    //-----------------------------------------------------------------------------------------------------------------//



    //-----------------------------------------------------------------------------------------------------------------//

    /**
     * DjtResourceDiagram: creates the resource diagram
     *
     * @param label
     * @param icon
     *
     */
    public DjtResourceDiagram(String label, Icon icon)
    {
        super(label, icon);
    }
    //-----------------------------------------------------------------------------------------------------------------//



    //-----------------------------------------------------------------------------------------------------------------//

    /**
     * DjtResourceDiagram: creates the resource diagram
     *
     * @param label
     *
     */
    public DjtResourceDiagram(String label)
    {
        super(label);
    }
    //-----------------------------------------------------------------------------------------------------------------//




    //-----------------------------------------------------------------------------------------------------------------//

    /**
     * DjtResourceDiagram: creates the resource diagram with
     * the superclass defaults
     */
    public DjtResourceDiagram()
    {
        super();
    }
    //-----------------------------------------------------------------------------------------------------------------//


/**
 * Returns the height available for the capacity bars, as computed during the last paint.
 */
public int getAdjustedHeight()
{
	return resourceDiagramHeight;
}



	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Sets the capacity of this resource. The default value is 100%.
	 */
	public void setCapacity(float capacity)
	{
		// The range is inclusive. NaN fails both comparisons and is rejected.
		if(capacity >= 0f && capacity <= 100f)
		{
			this.capacity = capacity;

			repaint();
		}
		else
		{
			throw new IllegalArgumentException("DjtResourceDiagram:setCapacity():value must be between 0 and 100 but is "+capacity);
		}
	}
	//-----------------------------------------------------------------------------------------------------------------//





	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns the capacity of this resource across this diagram.
	 */
	public float getCapacity()
	{
		return capacity;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Tells this diagram whether or not to show a horizontal capacity line.
	 * The default is true.
	 */
	public void showCapacityLine(boolean b)
	{
		// Unlike setCapacity, this does not repaint, so the change shows at the next paint.
		showCapacityLine = b;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns true if this diagram is showing a horizontal capacity line.
	 */
	public boolean isShowingCapacityLine()
	{
		return showCapacityLine;
	}
	//-----------------------------------------------------------------------------------------------------------------//




	//-----------------------------------------------------------------------------------------------------------------//

	/**
	 * Returns the Y coordinate of the capacity line drawn for this diagram.
	 */
	public int getCapacityLineY()
	{
		return capacityLineY;
	}
	//-----------------------------------------------------------------------------------------------------------------//













    //-----------------------------------------------------------------------------------------------------------------//
    /**
    * paint: Paints the resource diagram using the given graphics
    *
    * @param g -> The paint graphics
    * @param x -> The x location for the diagram
    * @param y -> The y location for the diagram
    * @param w -> The width of the diagram
    * @param h -> The height of the diagram
    * @param fromUnit: Paints the diagram from the given initial time unit
    * @param toUnit: Paints the diagram up to the given time unit
    *
    */
    public void paint(Graphics g, int x, int y, int w, int h, long fromUnit, long toUnit)
    {
		// Reserves 10 pixels of the row, so h=110 leaves 100 pixels for bars.
		resourceDiagramHeight = h-10;
		// Computed before super.paint so anything it paints sees this paint's values. For example,
		// y=0, h=110 and capacity 80 give 110-80=30.
		capacityLineY = (y+h) - (int)((resourceDiagramHeight / 100.0) * capacity);		//Capacity is a percentage, as such, between 0 and 100.

        // The line and text are drawn afterwards so they sit on top of the bars.
        super.paint(g, x, y, w, h, fromUnit, toUnit);

		if(showCapacityLine)
		{
			if(this.isSelected() && this.getDiagramPanel().getSelectionColorVisible())
			{
				Color selectionColor = this.getTable().getTextSelectionColor();

				if(selectionColor != null)
				{
					g.setColor(selectionColor);
				}
				else
				{
					g.setColor(this.getForeground());
				}
			}
			else
			{
				g.setColor(this.getForeground());
			}

			// Spans x from 0 to w at the computed height.
			DjtDrawingMethods.drawDashedLine(g, 0, capacityLineY, w, capacityLineY, 3, 3);

			//Draw capacity text...
			g.setFont(font);
			// The text sits 2 pixels in from the left and its baseline 2 pixels above the line. A
			// capacity of 80 shows "80%".
			g.drawString(format.format(capacity)+"%", 2, capacityLineY-2);
		}
    }
    //-----------------------------------------------------------------------------------------------------------------//



}
