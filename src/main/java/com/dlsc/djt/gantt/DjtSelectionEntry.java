package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtDrawingMethods;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

/**
 * An entry that always reports itself as selected and paints a dashed frame.
 */
public class DjtSelectionEntry extends DjtDiagramEntry {
	private static Color altColor;

	public DjtSelectionEntry(long startUnit, long endUnit) {
		super(startUnit, endUnit);
	}

	public DjtSelectionEntry(Calendar startTime, Calendar endTime) {
		super(startTime, endTime);
	}

	/**
	 * Always returns true.
	 * 
	 * @see DjtDiagramEntry#isSelected()
	 */

	public boolean isSelected() {
		return true;
	}

	/**
	 * Defines the color the dashed selection frame is painted with.
	 */

	public static void setAltColor(Color c) {
		altColor = c;
	}

	/**
	 * Returns the color the dashed selection frame is painted with.
	 */

	public static Color getAltColor() {
		return altColor;
	}

	public void paintContent(Graphics g, int xs, int xe, int w, int h) {
		int xs2, w2;

		if (g == null)
			return;

		// The first paint with no colour set fixes the colour to red for every selection entry.
		if (altColor == null) {
			altColor = Color.red;
		}

		w2 = w - 1;

		g.setColor(Color.black);

		// The second argument is used as the top y coordinate. Two nested rectangles give a
		// two-pixel black frame, and the dashed lines are drawn over it.
		g.drawRect(xs, xe, w2, h - 1);
		g.drawRect(xs + 1, xe + 1, w2 - 2, h - 3);

		g.setColor(altColor);

		xs2 = xs + w2;

		DjtDrawingMethods.drawDashedLine(g, xs, xe, xs2, xe, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, xs, xe + 1, xs2, xe + 1, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, xs, xe, xs, xe + h - 1, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, xs + 1, xe, xs + 1, xe + h - 1, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, xs, xe + h - 1, xs2, xe + h - 1, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, xs, xe + h - 2, xs2, xe + h - 2, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, xs2, xe, xs2, xe + h - 1, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, xs2 - 1, xe, xs2 - 1, xe + h - 1, 6, 6);
	}
}
