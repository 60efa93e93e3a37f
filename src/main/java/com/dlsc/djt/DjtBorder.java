/*
 * A Swing border that paints a one-pixel 3D outline in the component's background color, raised by
 * default or lowered, with 3-pixel insets that callers can replace.
 */
package com.dlsc.djt;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class DjtBorder implements Border {

	private boolean raised = true;
	private Insets insets;
	
	public DjtBorder(boolean bRaised) {
		insets = new Insets(3, 3, 3, 3);
		raised = bRaised;
	}
	
	public DjtBorder() {
		this(true);
	}
	
	public boolean isRaised() {
		return raised;
	}
	
	public boolean isBorderOpaque() {
		// only a one pixel outline of the insets is painted
		return false;
	}
	
	public Insets getBorderInsets(Component c) {
		return insets;
	}
	
	public void setBorderInsets(Insets in) {
		insets = in;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.setColor(c.getBackground());
		
		// draw3DRect covers width+1 by height+1 pixels, so passing w-1 and h-1 keeps the outline
		// inside the w by h area.
		g.draw3DRect(x, y, w - 1, h - 1, raised);
	}
}
