package com.dlsc.djt.gantt;

import java.awt.Color;
import java.awt.Font;

/**
 * Supplies the name, font and per-day colours and labels used to draw a time line.
 */
public interface DjtTimeLineInterface {

	/**
	 * Returns the name of this time line.
	 *
	 * @see DjtBasicTimeLine
	 * @return the name of this time line.
	 */
	String getTimeLineInterfaceName();

	/**
	 * Returns the font used to draw the text labels on the time line.
	 *
	 * @see DjtBasicTimeLine
	 * @see DjtTimeLine
	 * @return the font used to draw the labels.
	 */

	Font getTimeLineFont();

	/**
	 * Returns the color used to mark the specified (absolute) day.
	 *
	 * @see DjtBasicTimeLine
	 * @see java.awt.Color
	 * @param day absolute day
	 * @return the color
	 */

	Color getDayColor(long day);

	/**
	 * Returns the label string for the specified (absolute) day.
	 *
	 * @see DjtBasicTimeLine
	 * @param day absolute day
	 * @return the label string
	 */

	String getDayLabel(long day);

}
