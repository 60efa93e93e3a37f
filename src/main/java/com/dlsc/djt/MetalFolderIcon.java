/*
 * Draws a folder-shaped icon from lines and one filled rectangle in the current Metal theme
 * colors, and reports a fixed size of 16 by 18 pixels.
 */
package com.dlsc.djt;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalLookAndFeel;

class MetalFolderIcon implements Icon {
	public void paintIcon(Component c, Graphics g, int x, int y) {
		final int width = 15;
		final int height = 15;
		// Shifts the whole drawing up one pixel, so with height 15 the outline spans rows y-1 to
		// y+14.
		y--;
		g.setColor(MetalLookAndFeel.getPrimaryControlDarkShadow());
		g.drawLine( x+width-5,y+3, x+width,y+3);
		g.drawLine( x+width-6,y+4, x+width,y+4);
		
		g.setColor(MetalLookAndFeel.getPrimaryControl());
		// The body fill covers x+2 to x+14 and y+7 to y+14; the outline and highlight lines drawn
		// later overlap its edges.
		g.fillRect( x+2,y+7, 13, 8);
		
		g.setColor(MetalLookAndFeel.getPrimaryControlShadow());
		g.drawLine( x+width-6,y+5, x+width-1,y+5);
		
		g.setColor(MetalLookAndFeel.getPrimaryControlInfo());
		g.drawLine( x+0,y+6, x+0,y+height);
		g.drawLine( x+1,y+5, x+width-7,y+5);
		g.drawLine( x+width-6,y+6, x+width-1,y+6);
		g.drawLine( x+width,y+5, x+width,y+height);
		g.drawLine( x+0,y+height, x+width,y+height);
		
		g.setColor(MetalLookAndFeel.getPrimaryControlHighlight());
		g.drawLine( x+1,y+6, x+1,y+height-1);
		g.drawLine( x+1,y+6, x+width-7,y+6);
		g.drawLine( x+width-6,y+7, x+width-1,y+7);
	}
	
	public int getIconWidth() {	return 16;	}
	
	public int getIconHeight() { return 18;	}
}
