package com.dlsc.djt;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/*
 * keep a collection of Colors identified by keys
 * connected to a single DjtColorLegend
 */
public class DjtColorManager extends Hashtable {

    /**
     * Legend frame bounds default to 10,10 with size 200x200.
     */
    private String name;
    private int x = 10, y = 10, w = 200, h = 200;
    private DjtColorLegend legend;
    private DjtFrame frame;
    private Hashtable borders = new Hashtable();

    public DjtColorManager(String title) {
	super(10);
	name = title;
    }

    public DjtColorManager() {
	this(DjtSystem.getString("COLOR_MANAGER"));
    }

   public void updateUI() {
        SwingUtilities.updateComponentTreeUI(getColorLegendFrame());
   }
    
    public String getName() {
	return name;
    }
    
    /*
     * add a color identified by the key label.
     */
    public void addColor(String label, Color col, Color bcol) {
	// Border colors are kept in a separate table under the same key.
	put(label, col);
	borders.put(label, bcol);
    }

    public void addColor(String label, Color col) {
	addColor(label, col, Color.black);
    }

    /*
     * remove the Color mapped to by the key label
     */
    public void removeColor(String label) {
	remove(label);
	borders.remove(label);
    }

    /**
     * @return :Color
     */
    public Color getColor(String label) {
	Object o = get(label);
	if (o != null && o instanceof Color)
	    return (Color)o;
	// Unknown labels fall back to white for the color and black for the border.
	return Color.white;
    }

    public Color getBorderColor(String label) {
	Object o = borders.get(label);
	if (o != null && o instanceof Color)
	    return (Color)o;
	return Color.black;
    }

    public void showColorLegend() {	
	getColorLegendFrame().show();
    }

    public DjtColorLegend getColorLegend() {
	if (legend == null) {
	    // The legend is built once from the colors present at that time; later additions do not
	    // reach it.
	    legend = new DjtColorLegend(true, false);
	    legend.addColorLegendListener(new CLListener());
	    if (size() > 0) {
		// Colors and border colors are given in the order of the names.
		legend.addCategory("Untitled", getColorNames(), getColors(), getBorderColors());
	    }
	}
	return legend;
    }

    /**
     * @return :DjtFrame
     */
    public DjtFrame getColorLegendFrame() {
	if (frame == null) {
	    frame = new DjtFrame(name);
	    frame.getContentPane().add(getColorLegend());
	    // Bounds set after the frame exists have no effect.
	    frame.setBounds(x, y, w, h);
	}
	return frame;
    }

    public void setLegendBounds(int X, int Y, int W, int H) {
	x = X;
	y = Y;
	w = W;
	h = H;
    }

    /*
     * all names of the colors in a String array 
     */
    public String[] getColorNames() {
	String[] col = new String[size()];
	Enumeration e = keys();
	int i=0;
	while (e.hasMoreElements()) {
	    col[i] = (String)e.nextElement();
	    i++;
	}
	return col;
    }

    /*
     * all colors in a Color array
     */
    public Color[] getColors() {
	Color[] col = new Color[size()];
	Enumeration e = elements();
	int i=0;
	while (e.hasMoreElements()) {
	    col[i] = (Color)e.nextElement();
	    i++;
	}
	return col;
    }

    public Color[] getBorderColors() {
	String[] names = getColorNames();
	Color[] col = new Color[names.length];
	for (int i=0; i < names.length; i++)
	    col[i] = getBorderColor(names[i]);
	return col;
    }
    
    /*
     * internal listener for color legend changed events
     */
    class CLListener implements DjtColorLegendListener {
      public void legendChanged(String category, String order, Color col) {
       // Edits in the legend write back under the order name as key.
       put(order, col);
      }    
    }
}
