package com.dlsc.djt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * This class represents a 3D border (with X pixels width) which can be set
 * around any component. The border is created by just using 3D-Rects.
 */
public class DjtFrameBorder implements Border {

	private int thickness;

	/**
	 * Creates a DjtFrameBorder with a 3D frame having a width of 'thickness'.
	 */
	public DjtFrameBorder(int thickness) {
		// Smaller values are rejected. Example with thickness 5 and width 100: the outer rect
		// spans 0..99, the sunken rect 3..96 and the black rect 4..95. The content begins at inset
		// 5, right inside the black line.
		if (thickness >= 5) {
			this.thickness = thickness;
		} else
			throw new IllegalArgumentException(
					"DjtFrameBorder:<init>:thickness must be >= 5!");
	}

	/**
	 * Creates a DjtFrameBorder with a 3D border having a width of 5 pixels.
	 */
	public DjtFrameBorder() {
		// The default uses the smallest thickness the check allows.
		this(5);
	}

	/**
	 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
	 */
	public Insets getBorderInsets(Component c) {
		return new Insets(thickness, thickness, thickness, thickness);
	}

	/**
	 * @see javax.swing.border.Border#isBorderOpaque()
	 */
	public boolean isBorderOpaque() {
		return true;
	}

	/**
	 * @see javax.swing.border.Border#paintBorder(java.awt.Component,
	 *      java.awt.Graphics, int, int, int, int)
	 */
	public void paintBorder(Component c, Graphics g, int x,
			int y, int width, int height) {

		g.setColor(c.getBackground());
		g.draw3DRect(x, y, width - 1, height - 1, true);
		g.draw3DRect(x + thickness - 2, y + thickness - 2, width - 2
				* thickness + 3, height - 2 * thickness + 3, false);

		g.setColor(Color.black);
		g.drawRect(x + thickness - 1, y + thickness - 1, width - 2 * thickness
				+ 1, height - 2 * thickness + 1);
		return;
	}

}
