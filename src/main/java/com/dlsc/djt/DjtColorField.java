/*
 * A small swatch that shows one color. When editable, it looks pressed while the mouse is held and
 * opens a modal color chooser on click. A chosen color is stored and repainted, then passed to
 * each registered DjtColorListener in the order they were added. Cancelling the dialog returns
 * null and changes nothing.
 */
package com.dlsc.djt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;

public class DjtColorField extends DjtComponent {
    private JDesktopPane desktop;
    private boolean pressed = false;
    private Color color;
    private Color borderColor;    
    private boolean editable = true;
    private Vector clients;
    
    public DjtColorField(Color c, Color bc) {
	super(false, false);
	borderColor = bc;
	setColor(c);
	enableEvents(500L);
	setPreferredSize(new Dimension(20,20));
	setToolTipText("Color Field");
    }

    public DjtColorField(Color c) {
	this(c, Color.black);
    }

    public DjtColorField() {
	this(Color.white);
    }

    public Color getColor() {
	return color;
    }

    public void setColor(Color c) {
	color = c;
	repaint();
    }

    public Color getBorderColor() {
	return borderColor;
    }

    public void setBorderColor(Color c) {
	borderColor = c;
    }

    public void setEditable(boolean b) {
	editable = b;
    }

    public boolean isEditable() {
	return editable;
    }

    /**
     * The shown text is built from the current RGB values. The fixed text set in the constructor
     * only makes Swing register the field for tooltips.
     */
    public String getToolTipText() {
	Color c = getColor();
	if (c != null)
	    return DjtSystem.getString("RED") + ": " + c.getRed() + 
		" " + DjtSystem.getString("GREEN") + ": " + c.getGreen() + 
		" " + DjtSystem.getString("BLUE") + ": " + c.getBlue();
	else
	    return "---";
	}

    protected void processMouseEvent(MouseEvent e) {
	super.processMouseEvent(e);
	if (editable) {
	    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
		pressed = true;
		repaint();
	    } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
		pressed = false;
		repaint();
	    } else if (e.getID() == MouseEvent.MOUSE_CLICKED)
		showColorChooser();
	}
    }

    /**
     * The darker parent-background shadow is drawn 2 pixels down and right. On a 20x20 field, the
     * 18x18 color area at (0,0) leaves a 2-pixel shadow strip to the right and below. When
     * pressed, the color area moves to (2,2) and covers the shadow, so the swatch looks pushed in.
     */
    public void paintComponent(Graphics g) {
	if (getParent() != null) {
	    int st = 0;
	    if (pressed)
		st = 2;
		
	    g.setColor(getParent().getBackground().darker());
	    g.fillRect(2, 2, getWidth()-2, getHeight()-2);	
	    g.setColor(color);
	    g.fillRect(st, st, getWidth()-2, getHeight()-2);	    

	    g.setColor(getBackground());
	    g.draw3DRect(st, st, getWidth()-3, getHeight()-3, true);	    

	    g.setColor(borderColor);
	    g.drawRect(st+1, st+1, getWidth()-3-2, getHeight()-3-2);
	}
    }

    public void setDesktopPane(JDesktopPane jdp) {
	desktop = jdp;
    }

    public void showColorChooser() {
	setCursor(new Cursor(Cursor.WAIT_CURSOR));
	JComponent parent = this;
	
	// With a desktop pane set, the dialog is placed relative to it instead of to this field.
	if (desktop != null)
	    parent = desktop;
	Color c = JColorChooser.showDialog(parent, DjtSystem.getString("PICK_COLOR"), getColor());
	if (c != null) {
	    setColor(c);	    
	    if (clients != null) {
		for (int i=0, max=clients.size(); i < max; i++)
		    ((DjtColorListener)clients.elementAt(i)).colorChanged(c);
	    }
	}
	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    public void addColorListener(DjtColorListener dcl) {
	// The list is created on the first call even when dcl is null, but a null listener is not
	// stored.
	if (clients == null)
	    clients = new Vector(2);
	if (dcl != null)
	    clients.addElement(dcl);
    }

    public void removeColorListener(DjtColorListener dcl) {
	if (clients != null)
	    clients.removeElement(dcl);
    }
}
