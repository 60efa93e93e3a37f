package com.dlsc.djt.gantt;

import java.awt.Rectangle;

/**
 * Stellt einen Handle dar.
 */
public class DjtDiagramEntryHandle extends DjtDiagramEntryBounds {
	private int location;
	private static final int SIZE=3;
	private static final int SIZE_2=SIZE*2;
	
	/**
	 * Starts from the entry's bounds and moves to one of eight edge points. For example, location
	 * 2 on a 100-wide box puts x at x+47, y at y-3, and leaves a 6x6 square.
	 */
	protected DjtDiagramEntryHandle(DjtDiagramEntry entry, int location) {
		super(entry);
		
		this.location=location;
		Rectangle bounds=entry.getBounds();
		setBounds(bounds.x,bounds.y,bounds.width,bounds.height);
		
		// Any other location code leaves x and y at the entry's origin.
		switch(location) {
			case 64:		x+=width-SIZE;		y-=SIZE; 					break;	// oben rechts
			case 32:		x-=SIZE;				y-=SIZE; 					break;	// oben links
			case 2:		x+=width/2-SIZE;	y-=SIZE; 					break;	// oben Mitte
			case 256:		x+=width-SIZE;		y+=height-SIZE;			break;	// unten rechts
			case 128:		x-=SIZE;				y+=height-SIZE;			break;	// unten links
			case 8:		x+=width/2-SIZE;	y+=height-SIZE;			break;	// unten Mitte
			case 16:		x+=width-SIZE;		y+=height/2-SIZE;			break;	// rechts Mitte
			case 4:		x-=SIZE;				y+=height/2-SIZE;			break;	// links Mitte
		}
		
		width=SIZE_2;
		height=SIZE_2;
	}
	
	/**
	 * Liefert an welcher der acht Stellen der Handle liegt.
	 * @return Die Stelle.
	 */
	public int getHandleLocation() {
		return location;
	}
}
