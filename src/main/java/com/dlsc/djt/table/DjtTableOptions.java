/*
 * A frame around an OptionsPanel that edits how a DjtTable is shown: which categories are visible,
 * horizontal and vertical grid lines, and two background colors. The category list starts with
 * "[All]" and "[None]" entries, followed by the category names. Changing the selection sets each
 * category's visibility, then relayouts the table and fires size and category changes. A table
 * listener keeps the row-count label current. updateCategories builds the name-to-category map
 * that the selection handler reads, so it runs when the frame is shown and when an internal frame
 * is made.
 */
package com.dlsc.djt.table;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtColorField;
import com.dlsc.djt.DjtColorListener;
import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtFrame;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtSheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
*  Dialog to handle the different properties of the DjtTable.
*/

public class DjtTableOptions extends DjtFrame {

/**
*  The DjtTable of this DjtTableOptions.
*/
private DjtTable table;

/**
*  The OptionsPanel for this DjtTableOptions.
*/
private OptionsPanel panel;

/**
*  Constructs a DjtTableOptions for the table <i>t</i>
*  @param title the title of this DjtTableOptions.
*  @param t the table of these options
*/
public DjtTableOptions(String title, DjtTable t) {
  super(title);
  table = t;
  // The panel field is replaced by getInternalFrame, so row-count updates and setVisible act on
  // the most recently created panel.
  getContentPane().add(panel = new OptionsPanel(this, this, t));
  setSize(300, 200);

  t.addTableListener(new DjtTableAdapter() {
    public void tableEntriesChange(DjtTableEntry[] dataEntries) {
      setNumberOfRows(dataEntries);
    }
  });
}
/**
*  Constructs a default DjtTableOptions for the table <i>t</i>
*  @param t the table of these options
*/
public DjtTableOptions(DjtTable t) {
  this(DjtSystem.getString("TABLE_OPTIONS"), t);
}

/**
 * Shows the entry count minus one, for example 11 entries give "10 rows"; a null array gives 0.
 */
private void setNumberOfRows(DjtTableEntry[] dataEntries) {
  int count=0;
  if (dataEntries != null)
    count=dataEntries.length-1;
  if (panel != null)
    panel.nrOfEntries.setText(new Integer(count).toString()+" "+DjtSystem.getString("TABLE_ROWS"));
}

public DjtComponent getPanel() {
  return panel;
}

/**
 * The list and color fields are refreshed on each show so they match the table's current state.
 */
public void setVisible(boolean b) {
  super.setVisible(b);
  if (b)
    panel.updateCategories();
}

/**
*  Constructs an internal frame for this panel.
*  @return an internal frame, containing this panel
*/
public JInternalFrame getInternalFrame() {
  JInternalFrame frame = new JInternalFrame(getTitle(), true, true, true, true);
  frame.getContentPane().add(panel = new OptionsPanel(this, frame, table));
  panel.updateCategories();
  frame.setSize(300, 200);
  return frame;
}

static class OptionsPanel extends DjtComponent implements DjtColorListener, ActionListener, ListSelectionListener {
  private JList list;
  private JButton setButton, cancelButton, clearButton;
  private Object myDialog;
  /**
   * Maps category names to categories; null until updateCategories runs on a table with
   * categories.
   */
  private Hashtable h;
  private JCheckBox hBox, vBox;
  private DjtColorField colorPanel1, colorPanel2;
  private DjtTable table;
  /**
   * Public so that the outer class can set the row-count text.
   */
  public JLabel nrOfEntries;
  private final DjtTableOptions options;

  public OptionsPanel(final DjtTableOptions options, Object dialog, DjtTable t) {
    this.options = options;
    table = t;

    list = new JList();
    list.setBorder(new DjtBorder());
    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    JScrollPane scrollPane = new JScrollPane(list);
    scrollPane.setBorder(new TitledBorder(DjtSystem.getString("TABLE_CATEGORIES")));

    DjtComponent misc = new DjtComponent();
    misc.setBorder(new TitledBorder(DjtSystem.getString("TABLE_MISC")));
    misc.setLayout(new GridLayout(4, 1));

    nrOfEntries = new JLabel(t.getRowCount()+" "+DjtSystem.getString("TABLE_ROWS"));
    hBox = new JCheckBox(DjtSystem.getString("TABLE_HORIZONTAL_LINES"), t.isShowingHorizontalLines());
    vBox = new JCheckBox(DjtSystem.getString("TABLE_VERTICAL_LINES"), t.isShowingVerticalLines());
    hBox.addActionListener(this);
    vBox.addActionListener(this);
    misc.add(nrOfEntries);
    misc.add(hBox);
    misc.add(vBox);

    DjtComponent colors = new DjtComponent(false, false);
    colors.setLayout(new GridLayout(2, 2, 2, 2));

    // A null second color means one background color, so both fields start with the first.
    Color[] bgc = t.getTableBackground();
    if (bgc[1] == null)
      bgc[1] = bgc[0];

    colors.add(new JLabel(DjtSystem.getString("TABLE_COLOR1")));
    colorPanel1 = new DjtColorField(bgc[0]);
    colors.add(colorPanel1);
    colorPanel1.addColorListener(this);

    colors.add(new JLabel(DjtSystem.getString("TABLE_COLOR2")));
    colorPanel2 = new DjtColorField(bgc[1]);
    colors.add(colorPanel2);
    colorPanel2.addColorListener(this);

    misc.add(colors);

    setBorder(new EmptyBorder(5, 5, 5, 5));
    setLayout(new BorderLayout());

    add("Center", scrollPane);
    add("East", misc);
  }
  /**
   * Both colors are read from the fields rather than only c, so a change in either field applies
   * the pair. The walk up the parents finds the nearest enclosing DjtSheet, whose diagram panel
   * gets the same colors.
   */
  public void colorChanged(Color c) {
    Container tableParent = table.getParent();
    while ((tableParent != null) && !(tableParent instanceof DjtSheet))
      tableParent = tableParent.getParent();
    if ((tableParent != null) && (tableParent instanceof DjtSheet))
      ((DjtSheet)tableParent).getDiagramPanel().setPanelBackground(colorPanel1.getColor(), colorPanel2.getColor());
    table.setTableBackground(colorPanel1.getColor(), colorPanel2.getColor());
    table.repaintTable();
  }
  /**
   * Only the final event of a selection change is handled. "[All]" at index 0 takes priority over
   * anything else selected, then "[None]" at index 1. Otherwise every category is hidden and only
   * the selected names are shown; for example, selecting "[None]" together with a category hides
   * all categories.
   */
  public void valueChanged(ListSelectionEvent e) {
    if (!e.getValueIsAdjusting()) {
      if (list.isSelectedIndex(0))
        for (Enumeration ce = h.elements(); ce.hasMoreElements();)
          ((DjtCategory)ce.nextElement()).setVisible(true);
      else if (list.isSelectedIndex(1))
        for (Enumeration ce = h.elements(); ce.hasMoreElements();)
          ((DjtCategory)ce.nextElement()).setVisible(false);
      else {
        for (Enumeration ce = h.elements(); ce.hasMoreElements();)
          ((DjtCategory)ce.nextElement()).setVisible(false);
        Object[] cNames = list.getSelectedValues();
        if (cNames != null)
          for (int j=0; j < cNames.length; j++)
            ((DjtCategory)h.get((String)cNames[j])).setVisible(true);
      }

      // After visibility changes the table is laid out again, repainted, and its size and category
      // changes are fired.
      table.invalidate();
      table.validate();
      table.repaintTable();
      table.fireTableSizeChange();
      table.fireTableCategoriesChange();
    }
  }
  /**
   * Each checkbox sends its own new state and keeps the table's current setting for the other
   * direction.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == vBox) {
      table.showGridLines(vBox.isSelected(), table.isShowingHorizontalLines());
      table.repaintTable();
    } else if (e.getSource() == hBox) {
      table.showGridLines(table.isShowingVerticalLines(), hBox.isSelected());
      table.repaintTable();
    } else list.clearSelection();
  }
  public void updateCategories() {
    Color[] bgc = table.getTableBackground();
    colorPanel1.setColor(bgc[0]);
    colorPanel2.setColor(bgc[1]);
    // The listener is removed while the list is rebuilt and preselected, so those changes do not
    // reach valueChanged and alter visibility; it is added back at the end.
    list.removeListSelectionListener(this);
    DjtCategory[] ca = table.getCategories();
    if (ca != null) {
      h = new Hashtable(5);
      // Two extra slots hold the pseudo entries, so with 3 categories there are 5 names and
      // category i is at index i+2.
      String[] names = new String[ca.length+2];
      names[0] = "["+DjtSystem.getString("ALL")+"]";
      names[1] = "["+DjtSystem.getString("NONE")+"]";
      
      for (int i=0; i < ca.length; i++) {
        names[i+2] = ca[i].getName();
        h.put(ca[i].getName(), ca[i]);
      }
      list.setListData(names);
      // Preselects the categories that are currently visible, shifted by the two pseudo entries.
      for (int i=0; i < ca.length; i++)
        if (ca[i].isVisible())
          list.addSelectionInterval(i+2,i+2);
    }
    list.addListSelectionListener(this);
  }
}
}
