/*
 * Draws a small diamond leaf marker, 8 by 8 pixels, in tree icon colors read from UIManager.
 */
package com.dlsc.djt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

class MotifLeafIcon implements Icon {
	Color bg, shadow, highlight;
	int[] xx = new int[4];
	int[] yy = new int[4];
	
	/**
	 * The colors are read once here, so a look-and-feel change after construction does not reach
	 * this icon.
	 */
	public MotifLeafIcon() {
		bg        = UIManager.getColor("Tree.iconBackground");
		shadow    = UIManager.getColor("Tree.iconShadow");
		highlight = UIManager.getColor("Tree.iconHighlight");
	}
	
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(bg);
		// The vertices, left, top, right and bottom, give a diamond spanning x to x+7 and y to
		// y+7.
		xx[0]=x; yy[0]=y+3;
		xx[1]=x+3; yy[1]=y;
		xx[2]=x+7; yy[2]=y+3;
		xx[3]=x+3; yy[3]=y+7;
		g.fillPolygon(xx, yy, 4);
		
		g.drawLine(x+4, y+0, x+4, y+0);
		g.drawLine(x+1, y+3, x+1, y+3);
		g.drawLine(x+4, y+6, x+4, y+6);
		g.drawLine(x+7, y+3, x+7, y+3);
		
		// Highlight goes on the two left-hand edges and shadow on the two right-hand edges.
		g.setColor(highlight);
		g.drawLine(x+0, y+3, x+3, y+0);
		g.drawLine(x+1, y+4, x+3, y+6);
		
		g.setColor(shadow);
		g.drawLine(x+4, y+7, x+8, y+3);
		g.drawLine(x+7, y+2, x+5, y+0);
	}
	
	public int getIconWidth() { return 8; }
	
	public int getIconHeight() {	return 8;	}
}
