/*
 * A panel where the user picks a table category and a value, runs the table's filter and sees how
 * many entries matched. Choosing a category refills the value box with the distinct, sorted string
 * values the table reports for that category. The filter button passes the category, the value and
 * the two checkbox flags to table.filter, shows the match count, and hands the entries to every
 * registered DjtFilterListener. The OK and cancel buttons only tell listeners through
 * filteringDone, with true or false.
 */
package com.dlsc.djt.table;

import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.util.DjtSort;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DjtTableFilter extends DjtComponent implements ActionListener  {
  private DjtTable table;
  private JComboBox categoryBox, valueBox;
  private JButton filter, ok, cancel;
  private JLabel countResult;
  private JCheckBox caseSensitive, substring;
  /**
   * Upper bound on distinct string values listed in the value box; above it only a message is
   * shown. Read on each refill, so a change applies from the next category change or setTable.
   */
  private int maxNrOfItems = 30;
  /**
   * Created on the first addFilterListener call; both notify methods treat null as no listeners.
   */
  private Vector listeners;

  public DjtTableFilter(DjtTable t) {
    super(false, false);
    table = t;
    setBorder(new TitledBorder(DjtSystem.getString("TABLE_FILTER_PARAMETERS")));
    JLabel categoryLabel = new JLabel(DjtSystem.getString("TABLE_FILTER_CATEGORY")+":", JLabel.RIGHT);
    JLabel valueLabel =  new JLabel(DjtSystem.getString("TABLE_FILTER_VALUE")+":",  JLabel.RIGHT);
    JLabel selectedLabel = new JLabel(DjtSystem.getString("TABLE_FILTER_SELECTED")+":",  JLabel.RIGHT);

    categoryBox = new JComboBox();
    categoryBox.setEnabled(true);
    // Both boxes and all three buttons report to this one actionPerformed, which dispatches on the
    // event source.
    categoryBox.addActionListener(this);

    valueBox = new JComboBox();
    // Editable so the user can type a value, which is the only way to choose one when the list
    // holds the too-many message.
    valueBox.setEditable(true);
    valueBox.setEnabled(true);
    valueBox.addActionListener(this);

    countResult = new JLabel(DjtSystem.getString("TABLE_FILTER_NOTHING_SELECTED"));
    caseSensitive = new JCheckBox(DjtSystem.getString("TABLE_FILTER_CASE_SENSITIVE"), false);
    substring = new JCheckBox(DjtSystem.getString("TABLE_FILTER_SUBSTRING"), false);

    JPanel buttonPanel = new JPanel();
    filter = new JButton(DjtSystem.getString("TABLE_FILTER"));
    filter.addActionListener(this);
    ok = new JButton(DjtSystem.getString("OK"));
    ok.addActionListener(this);
    cancel = new JButton(DjtSystem.getString("CANCEL"));
    cancel.addActionListener(this);
    buttonPanel.add(ok);
    buttonPanel.add(filter);
    buttonPanel.add(cancel);

    add(categoryLabel);
    add(valueLabel);
    add(selectedLabel);
    add(categoryBox);
    add(valueBox);
    add(countResult);
    add(buttonPanel);
    add(caseSensitive);
    add(substring);

    // One GridBagConstraints is reused and mutated, so each setting carries over to later
    // components until changed. Labels sit right-aligned in column 0, the boxes span columns 1 to
    // 2, the count is in row 2, the checkboxes in rows 3 and 4, and the buttons in row 5.
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.ipadx = 2;
    gbc.ipady = 2;
    gbc.insets = new Insets(5, 5, 5, 5);

    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.EAST;

    gbc.gridx = 0;
    gbc.gridy = 0;
    gridbag.setConstraints(categoryLabel, gbc);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gridbag.setConstraints(valueLabel, gbc);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gridbag.setConstraints(selectedLabel, gbc);

    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = 2;
    gbc.gridx = 1;
    gbc.gridy = 0;
    gridbag.setConstraints(categoryBox, gbc);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gridbag.setConstraints(valueBox, gbc);

    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.WEST;

    gbc.gridwidth = 1;
    gbc.gridx = 1;
    gbc.gridy = 2;
    gridbag.setConstraints(countResult, gbc);

    gbc.fill = GridBagConstraints.NONE;
    gbc.gridx = 1;
    gbc.gridy = 3;
    gridbag.setConstraints(caseSensitive, gbc);
    gbc.gridx = 1;
    gbc.gridy = 4;
    gridbag.setConstraints(substring, gbc);

    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.VERTICAL;

    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridx = 1;
    gbc.gridy = 5;
    gridbag.setConstraints(buttonPanel, gbc);

    setLayout(gridbag);
    updateCategories();
  }
  /**
   * Categories are refilled first because updateValueBox reads the selected category.
   */
  public void setTable(DjtTable t) {
    table = t;
    updateCategories();
    updateValueBox();
  }
  public void setMaximumChoices(int m) {
    maxNrOfItems = m;
  }
  public int getMaximumChoices() {
    return maxNrOfItems;
  }
  /**
   * Clears the box, then fetches the current category's values and keeps only String values. A
   * Hashtable removes duplicates, and the result is sorted because its enumeration order is
   * unspecified. For example, values {"b", "a", "b", 3} become {"a", "b"}. A null value array
   * leaves the box empty.
   */
  private void updateValueBox() {
    if (valueBox.getItemCount() > 0)
      valueBox.removeAllItems();
    // getCategoryName returns null when no String category is selected; that null is passed on to
    // the table.
    Object[] values = table.getValues(getCategoryName());
    if (values == null)
      return;
    Hashtable stringHash = new Hashtable(values.length);
    for (int i=0; i < values.length; i++)
      if (values[i] instanceof String)
        stringHash.put(values[i], values[i]);
    Vector stringVector = new Vector(values.length);
    for (Enumeration e = stringHash.elements(); e.hasMoreElements();)
      stringVector.addElement(e.nextElement());
    String[] strings = new String[stringVector.size()];
    stringVector.copyInto(strings);
    DjtSort.qsort(strings);
    // With the default limit of 30, 31 distinct strings give a single message item holding the
    // count instead of the values.
    if (strings.length > maxNrOfItems) {
      valueBox.addItem(DjtSystem.getMessage("TABLE_FILTER_TOO_MANY_ITEMS", new Integer(strings.length)));
      // the message is no value to filter on: the user types one
      valueBox.setSelectedIndex(-1);
      return;
    }
    for (int i=0; i < strings.length; i++)
      valueBox.addItem(strings[i]);
  }
  /**
   * Lists the table's category names in the box.
   */
  public void updateCategories() {
    categoryBox.removeAllItems();
    // A null category array leaves the box empty.
    DjtCategory[] categories = table.getCategories();
    if (categories == null)
      return;
    for (int i=0; i < categories.length; i++)
      categoryBox.addItem(categories[i].getName());
  }
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == filter) {
      // getValue returns null when the selected item is not a String.
      DjtTableEntry[] entries = table.filter(getCategoryName(), getValue(), caseSensitive.isSelected(), substring.isSelected());
      // A null result shows the nothing-selected text, and listeners still receive that null.
      if (entries != null)
        countResult.setText(new Integer(entries.length).toString());
      else
        countResult.setText(DjtSystem.getString("TABLE_FILTER_NOTHING_SELECTED"));
      filteringResult(entries);
    }
    else if (e.getSource() == categoryBox)
      updateValueBox();
    else if (e.getSource() == valueBox)
      countResult.setText(DjtSystem.getString("TABLE_FILTER_NOTHING_SELECTED"));
    else if (e.getSource() == ok)
      filteringDone(true);
    else if (e.getSource() == cancel)
      filteringDone(false);
  }
  public String getCategoryName() {
    Object o = categoryBox.getSelectedItem();
    if (o instanceof String)
      return(String)o;
    return null;
  }
  public JComboBox getValueBox() {
    return valueBox;
  }
  public JComboBox getCategoryBox() {
    return categoryBox;
  }
  /**
   * Returns the selected or entered item only when it is a String, otherwise null.
   */
  public String getValue() {
    Object o = valueBox.getSelectedItem();
    if ((o != null) && (o instanceof String))
      return (String)o;
    else
      return null;
  }
  /**
   * Duplicates are kept, so a listener added twice is notified twice, and removeElement drops only
   * the first occurrence.
   */
  public void addFilterListener(DjtFilterListener listener) {
    if (listeners == null)
      listeners = new Vector(2);
    listeners.addElement(listener);
  }
  public void removeFilterListener(DjtFilterListener listener) {
    if (listeners != null)
      listeners.removeElement(listener);
  }
  /**
   * Listeners are called in the order they were registered.
   */
  private void filteringResult(DjtTableEntry[] e) {
    if ((listeners != null) && (listeners.size() > 0))
      for (int i = 0; i < listeners.size(); i++)
        ((DjtFilterListener)listeners.elementAt(i)).filteringResult(e);
  }
  private void filteringDone(boolean s) {
    if ((listeners != null) && (listeners.size() > 0))
      for (int i = 0; i < listeners.size(); i++)
        ((DjtFilterListener)listeners.elementAt(i)).filteringDone(s);
  }
}
