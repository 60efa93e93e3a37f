package com.dlsc.djt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

/**
 * A class offering some methods to draw typical patterns and symbols.
 */
public class DjtDrawingMethods {

	/**
	 * Draws a dashed line from (x1, y1) to (x2, y2). The dash length and the
	 * gap length can be specified.
	 */
	public static void drawDashedLine(Graphics g, int x1, int y1, int x2,
			int y2, double dashLength, double gapLength) {

		//start point equals end point: there is no line to draw
		if (x1 == x2 && y1 == y2) {
			// A zero-length line would make pythagorean zero and the factors below divide by zero,
			// so nothing is drawn.
			return;
		}

		//calculate the pythagorean...
		double pythagorean = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1)
				* (y2 - y1));

		//the multiplicators (what needs to get added to x1 / y1 in order to 
		//draw lines with x2 / y2
		double xFactor = (x2 - x1) / (pythagorean / (dashLength + gapLength));
		// Offsets per dash-plus-gap step along the line. Example: (0,0) to (30,0) with dash 4 and
		// gap 2 gives pythagorean 30, xFactor 6, yFactor 0.
		double yFactor = (y2 - y1) / (pythagorean / (dashLength + gapLength));

		// Offsets covering one dash only. With the same example, xDashFactor is 4.
		double xDashFactor = (x2 - x1) / (pythagorean / (dashLength));
		double yDashFactor = (y2 - y1) / (pythagorean / (dashLength));

		//draw the dashes
		int dashIndex = 0;
		// i is the distance already covered. A step starts only while a whole dash still fits, so
		// the leftover after the loop is at most dashLength. dashLength + gapLength must be
		// positive, or i never grows.
		for (double i = 0.0; i < pythagorean - dashLength; i = i + dashLength
				+ gapLength) {
			g.drawLine((int) (x1 + (xFactor * dashIndex)), (int) (y1
					+ (yFactor * dashIndex)), (int) (x1 + (xFactor * dashIndex)
					+ xDashFactor), (int) (y1 + (yFactor * dashIndex)
					+ yDashFactor));
			// After the loop dashIndex is the number of dashes drawn. In the example, 5 dashes
			// start at x = 0, 6, 12, 18 and 24.
			dashIndex++;
		}

		if ((dashLength + gapLength) * dashIndex <= pythagorean) //no perfect
																 // fit: draw
																 // the rest
																 // from the
																 // current
																 // index
																 // towards
																 // to the end
																 // point (x2,
																 // y2)
			g.drawLine((int) (x1 + (xFactor * dashIndex)), (int) (y1
					+ (yFactor * dashIndex)), x2, y2);
	}


	/**
	 * Draws a construction pattern (alternating black and yellowish diagonal
	 * stripes of width 'diff') into the given rectangle. Rectangle values are
	 * the same as for <code>g.clipRect(x, y, width, height)</code>.
	 */
	public static void drawConstructionPattern(Graphics g, int x, int y,
			int width, int height, int diff) {

		if (g != null) {
			// The caller's clip is restored at the end, so the clipRect below only limits the
			// stripes.
			Shape oldClip = g.getClip();

			g.clipRect(x, y, width, height);

			Color yellowish = new Color(220, 220, 0);

			int px[] = new int[4];
			int py[] = new int[4];

			// Each stripe is a parallelogram whose bottom edge is shifted left by height. The loop
			// runs until even the bottom edge starts right of the rectangle. Each pass advances by
			// two stripes, so diff must be positive. Example: x 0, width 100, height 20, diff 10
			// gives i = 0, 20, ..., 120.
			for (int i = x; i - height <= x + width; i = i + diff + diff) {
				px[0] = i;
				px[1] = i + diff;
				px[2] = px[1] - height;
				px[3] = px[0] - height;
				py[0] = y;
				py[1] = y;
				py[2] = y + height;
				py[3] = y + height;
				g.setColor(Color.black);
				g.fillPolygon(px, py, 4);

				px[0] = i + diff;
				px[1] = i + diff + diff;
				px[2] = px[1] - height;
				px[3] = px[0] - height;
				py[0] = y;
				py[1] = y;
				py[2] = y + height;
				py[3] = y + height;
				g.setColor(yellowish);
				g.fillPolygon(px, py, 4);
			}

			g.setClip(oldClip);
		}
	}

	/**
	 * This method 'draws' a filled arrow head. Starting at (xStart, yStart)
	 * with a line width of one pixel, lines of growing width are drawn, one
	 * per pixel of 'height', away from the start point.
	 *
	 * @param g
	 * @param xStart
	 * @param yStart
	 * @param height
	 *            the height (length) of the arrow head
	 * @param direction
	 *            2 (up), 4 (left), 8 (down) or 16 (right)
	 */
	public static void drawArrowHead(Graphics g, int xStart, int yStart,
			int height, int direction) {

		if (g != null) {
			// Row i is 2 * i + 1 pixels long, so the arrow widens away from the tip at (xStart,
			// yStart). A height of zero or less draws nothing. With a null Graphics an unknown
			// direction is not reported.
			switch (direction) {
			case 2: //up

				for (int i = 0; i < height; i++)
					g.drawLine(xStart - i, yStart + (i), xStart + i, yStart
							+ (i));
				break;

			case 8: //down

				for (int i = 0; i < height; i++)
					g.drawLine(xStart - i, yStart - (i), xStart + i, yStart
							- (i));
				break;

			case 4: //left

				for (int i = 0; i < height; i++)
					g.drawLine(xStart + (i), yStart - i, xStart + (i), yStart
							+ i);
				break;

			case 16: //right

				for (int i = 0; i < height; i++)
					g.drawLine(xStart - (i), yStart - i, xStart - (i), yStart
							+ i);
				break;

			default:
				throw new IllegalArgumentException(
						"DjtDrawingMethods:drawArrowHead():unknown direction:"
								+ direction + ". Use DjtConstants.UP (LEFT, RIGHT, DOWN)");
			}
		}
	}

}
