/*
 * Draws a page-shaped leaf icon with a folded top-right corner in Metal theme colors, and reports
 * a fixed size of 16 by 20 pixels.
 */
package com.dlsc.djt;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalLookAndFeel;

class MetalLeafIcon implements Icon {
	public void paintIcon(Component c, Graphics g, int x, int y) {
		final int width = 15;
		final int height = 15;
		// Shifts the drawing down one pixel, so the outline spans rows y+1 to y+16.
		y++;
		g.setColor(MetalLookAndFeel.getWindowBackground());
		g.fillRect( x+4,y+2, 9, 12);
		
		g.setColor(MetalLookAndFeel.getPrimaryControlInfo());
		g.drawLine( x+2,y, x+2,y+height);
		g.drawLine( x+2,y,x+width-4,y+0);
		g.drawLine( x+2,y+height,x+width-1,y+height);
		g.drawLine( x+width-1,y+6, x+width-1,y+height);
		// The diagonal from (x+9, y+2) to (x+13, y+6) forms the fold of the corner; the short
		// segments below step along it.
		g.drawLine( x+width-6,y+2, x+width-2,y+6);
		g.drawLine( x+width-5,y+1, x+width-4,y+1);
		g.drawLine( x+width-3,y+2, x+width-3,y+3);
		g.drawLine( x+width-2,y+4, x+width-2,y+5);
		
		g.setColor(MetalLookAndFeel.getPrimaryControl());
		
		g.drawLine( x+3,y+1, x+3,y+height-1);
		g.drawLine( x+3,y+1, x+width-6,y+1);
		g.drawLine( x+width-2,y+7, x+width-2,y+height-1);
		g.drawLine( x+width-5,y+2, x+width-3,y+4);
		g.drawLine( x+3,y+height-1, x+width-2,y+height-1);
	}
	
	public int getIconWidth() { return 16;	}
	
	public int getIconHeight() { return 20; }
}
