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

	public void paintContent(Graphics g, int x, int y, int w, int h) {
		int right, w2;

		if (g == null)
			return;

		// The first paint with no colour set fixes the colour to red for every selection entry.
		if (altColor == null) {
			altColor = Color.red;
		}

		w2 = w - 1;

		g.setColor(Color.black);

		// Two nested rectangles give a two-pixel black frame, and the dashed lines are drawn over
		// it.
		g.drawRect(x, y, w2, h - 1);
		g.drawRect(x + 1, y + 1, w2 - 2, h - 3);

		g.setColor(altColor);

		right = x + w2;

		DjtDrawingMethods.drawDashedLine(g, x, y, right, y, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, x, y + 1, right, y + 1, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, x, y, x, y + h - 1, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, x + 1, y, x + 1, y + h - 1, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, x, y + h - 1, right, y + h - 1, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, x, y + h - 2, right, y + h - 2, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, right, y, right, y + h - 1, 6, 6);
		DjtDrawingMethods.drawDashedLine(g, right - 1, y, right - 1, y + h - 1, 6, 6);
	}
}
