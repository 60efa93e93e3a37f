/*
 * A color legend in which each named category holds pairs of a color swatch and a label, shown in
 * a scrolling panel, with a combo box to pick the visible category. addCategory stores the
 * category, builds its panel, keeps the panel in a table by name and selects it. When the user
 * edits a swatch, its color listener forwards the category, label and new color to every
 * registered DjtColorLegendListener. removeCategory drops the combo entry, the stored panel and
 * the category record.
 */
package com.dlsc.djt;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DjtColorLegend extends DjtComponent implements ItemListener {

    class ColorCategory {
	public String name;
	public String[] labels;
	public Color[] colors;
	
	public ColorCategory(String name, String[] labels, Color[] colors) {
	    this.name = name;
	    this.labels = labels;
	    this.colors = colors;
	}
    }
    
    /**
     * Because this class is nested as static, it holds its legend explicitly. It listens to its
     * own color changes and relays them, tagged with its category and label, to the legend's
     * listeners.
     */
    static class ColorRect extends DjtColorField implements DjtColorListener {
	private String cat, order;
        private final DjtColorLegend myLegend;
	
	public ColorRect(DjtColorLegend myLegend, String cat, String order, Color col, Color bcol, boolean editable) {
	    super(col, bcol);
            this.myLegend = myLegend;
	    setEditable(editable);
	    this.cat = cat;
	    this.order = order;
	    addColorListener(this);
	}
	    
       public void colorChanged(Color newcol) {
           myLegend.informClients(cat, order, newcol);
        }    
    }
    
    /**
     * Grows by one slot per addCategory and shrinks by one per removeCategory, keeping insertion
     * order.
     */
    private ColorCategory[] cats = null;
    
    private JComboBox choice;
    /**
     * Maps each category name to its ColorLegendPanel; showCategory reads it to choose the
     * viewport view.
     */
    private Hashtable hashtable;    
    private JScrollPane pane;

    /** Vector of DjtColorLegendListener */
    private Vector clients;
    private boolean editable;
    
    public DjtColorLegend(boolean editable, boolean showChoice) {
	this.editable = editable;

	/*
	 * construct the gui
	 */	
	setLayout(new BorderLayout());

	choice = new JComboBox();
	add("North", choice);
	choice.setEditable(false);
        choice.addItemListener(this);
	
	pane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	add("Center", pane);

	hashtable = new Hashtable();

	enableEvents(AWTEvent.COMPONENT_EVENT_MASK);

	if (!showChoice) {	    
	    choice.setVisible(false);
	}
    }
    
    public DjtColorLegend(boolean editable) {
	this(editable, true);
    }

    public DjtColorLegend() {
	this(false);
    }

    private void informClients(String c, String o, Color col) {
       if (clients != null) { 
            for (Enumeration enumeration = clients.elements(); enumeration.hasMoreElements(); ) {
               DjtColorLegendListener client = (DjtColorLegendListener)enumeration.nextElement();
               client.legendChanged(c, o, col);
            }
          }
    }

    /*
     * event model
     */
    public void addColorLegendListener(DjtColorLegendListener dcl) {
      if (clients == null)
         clients = new Vector();
      // A listener added twice is stored twice and notified once per entry, while removal drops
      // one occurrence.
      clients.addElement(dcl);
    }

    public void removeColorLegendListener(DjtColorLegendListener dcl) {
       if (clients != null) {
           if (clients.contains(dcl)) {
              clients.removeElement(dcl);
              // An empty list is reset to null, which informClients treats as having no listeners.
              if (clients.size() == 0) {
                  clients = null;
              }    
            }    
       }    
    }

    public void itemStateChanged(ItemEvent e) {           
       // The combo box fires for both the deselected and the selected item. Both calls show the
       // currently selected category.
       showCategory((String)choice.getSelectedItem());
    }

    /**
     * choose category for displaying
     * 
     * @param cat the name of the category
     */
    public void showCategory(String cat) {
	/*
	 * get the colorlegendpanel from the hashtable that is associated with the cat
	 */
    	 if (cat != null) {
    	    if (hashtable != null) {
                    // A name with no stored panel is ignored. This happens when the first addItem
                    // auto-selects the new category before its panel has been put in the table.
                    if (hashtable.get(cat) != null) {
                        ColorLegendPanel p = (ColorLegendPanel)hashtable.get(cat);
                        pane.setViewportView(p);
                        // Re-validating after swapping the viewport view lets the scroll pane lay
                        // out the new panel.
                        invalidate();
                        validate();
                    }
                }
            }
    }

    /**
     * add a category of kind, which is an array of orders and colors
     * 
     * @param category the name of the category
     * @param orders array of orders
     * @param colors array of colors corresponding to the array of orders
     */
    public void addCategory(String category, String[] orders, Color[] colors, Color[] borderColors) {
	/*
	 * add the new category to the ColorCategory array
	 */
	if (cats != null) {
	    ColorCategory[] newcats = new ColorCategory[cats.length+1];
	    for (int i=0; i<cats.length; i++)
		newcats[i] = cats[i];
	    newcats[cats.length] = new ColorCategory(category, orders, colors);
	    cats = newcats;
	} else {
	    cats = new ColorCategory[1];
	    cats[0] = new ColorCategory(category, orders, colors);
	}

	/*
	 * add the new category to the combo box
	 */
	choice.addItem(category);

	/*
	 * add a pane belonging to this category to the hashtable
	 */
	ColorLegendPanel p = new ColorLegendPanel(this);
	// orders and colors are read at the same index, so colors must be at least as long as orders.
	// A null or short borderColors array gives a null border color for the remaining entries.
	for (int i=0; i<orders.length; i++) {    
            Color o = null;
            if (borderColors != null && borderColors.length > i)
                o = borderColors[i];
	    // Each swatch and label are added as a pair, in that order. The panel's layout reads its
	    // children two at a time, with the swatch at the even index and the label at the odd one.
	    p.add(new ColorRect(this, category, orders[i], colors[i], o, editable));
	    p.add(new JLabel(orders[i]));
	}
	hashtable.put(category, p);
	/*
	 * display it
	 */
	showCategory(category);
	// Selecting the item in the combo box fires itemStateChanged, which shows the same panel
	// again.
	choice.setSelectedItem(category);
    }

    public void addCategory(String category, String[] orders, Color[] colors) {
	addCategory(category, orders, colors, null);
    }

    /**
     * @param category the name of the category
     */
    public void removeCategory(String category) {
	choice.removeItem(category);
	hashtable.remove(category);

	// Removing a name not present throws once the smaller array is full; with duplicates only
	// the first matching entry is dropped, as in the combo box.
	if (cats != null && cats.length > 0) {
	    ColorCategory[] newcats = new ColorCategory[cats.length-1];
	    int n = 0;
	    for (int i=0; i<cats.length; i++)
		if (n == i && category.equals(cats[i].name)) {
		    continue;
		} else {
		    if (n >= newcats.length)
			throw new IllegalArgumentException("DjtColorLegend:removeCategory():unknown category:"+category);
		    newcats[n++] = cats[i];
		}
	    cats = newcats;
	}
    }
    
    /*
     *layout manager for the area where the colorrects/colorlabels are displayed
     */
    static class ColorLegendPanel extends JPanel implements LayoutManager {
       private final DjtColorLegend myLegend;
	
	public ColorLegendPanel(DjtColorLegend legend) {
          myLegend = legend;
	    setLayout(this);
	}

	public void addLayoutComponent(String comp, Component o) { 
	}

	public void removeLayoutComponent(Component o) {
	}

	public Dimension preferredLayoutSize(Container c) {
	    return getPreferredSize();
	}
    
	public Dimension minimumLayoutSize(Container c) {
	    return getPreferredSize();
	}
    
	/**
	 * Lays out one pair per row starting at (2,2), with the label 4 pixels right of the swatch and
	 * the next row 4 pixels below the taller of the two. For example, a 20x20 swatch with a 40x16
	 * label puts the label at (26,2) and starts the next row at y=26.
	 */
	public void layoutContainer(Container c) {
	    Component[] comps = getComponents();
	    if (comps != null) {
		int x = 2, y = 2;
		for (int i=0; i<comps.length; i+=2) {
		    int w, h, w1, h1;
		    w = comps[i].getPreferredSize().width;
		    h = comps[i].getPreferredSize().height;
		    comps[i].setBounds(x, y, w, h);
		    w1 = comps[i+1].getPreferredSize().width;
		    h1 = comps[i+1].getPreferredSize().height;		    
		    comps[i+1].setBounds(x + w + 4, y, w1, h1);
		    y += Math.max(h, h1);
		    y += 4;
		}
	    }
	}
    
	/**
	 * Width is the widest swatch-plus-label row plus 6. Height is the sum of each row's taller
	 * part plus 5, then plus 4. For a single 20x20 swatch and 40x16 label this gives 66 by 29.
	 */
	public Dimension getPreferredSize() {
	    int w = 0, h = 0;
	    Component[] comps = getComponents();
	    
	    if (comps != null && comps.length > 1) {
		for (int i=0; i<comps.length; i+=2)
		    w = Math.max(comps[i].getPreferredSize().width+comps[i+1].getPreferredSize().width, w);
		for (int i=0; i<comps.length; i+=2)
		    h += Math.max(comps[i].getPreferredSize().height, comps[i+1].getPreferredSize().height) + 5;
	    }
	    h += 4;
	    w += 6;
	    return new Dimension(w, h);
	}
    }
}
