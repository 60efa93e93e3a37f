/*
 * A combo box bound to one value of a DjtTableEntry. User selections are written into the entry at
 * the bound index, and change events from the entry set the selected item from the stored value.
 */
package com.dlsc.djt;

import com.dlsc.djt.table.DjtCategoryEditor;
import com.dlsc.djt.table.DjtTableComponent;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DjtComboBox extends JComboBox implements DjtTableComponent, DjtCategoryEditor, ItemListener, ChangeListener {

  private DjtTableEntry tableEntry;
  private int valueIndex;

  public DjtComboBox(ComboBoxModel model) {
    super(model);
    addItemListener(this);
  }
  
  public DjtComboBox(Object[] items) {
    super(items);
    addItemListener(this);
  }

  public DjtComboBox(Vector items) {
    super(items);
    addItemListener(this);
  }

  public DjtComboBox() {
    super();
    addItemListener(this);
  }

  public Object getTableReplacement() {
    return getSelectedItem();
   }

  public void setTableEntry(DjtTableEntry tableEntry, int index, Object value) {
    if (this.tableEntry != null) {
      this.tableEntry.removeChangeListener(this);
    }
    this.tableEntry = tableEntry;
    this.valueIndex = index;
    // The item listener is detached while the initial value is set, so binding does not write that
    // value straight back into the entry.
    removeItemListener(this);
    setSelectedItem(value);
    addItemListener(this);
    if (tableEntry != null) {
      tableEntry.addChangeListener(this);
    }
  }

  public void stateChanged(ChangeEvent ce) {
    if (tableEntry == null || ce.getSource() != tableEntry) 
      return;
    setSelectedItem(tableEntry.getValueAt(valueIndex));  
  }

  public void itemStateChanged(ItemEvent ie) {
    // A selection change fires a DESELECTED event for the old item and a SELECTED event for the
    // new one. Only the SELECTED event is written to the entry.
    if (tableEntry == null || ie.getStateChange() != ItemEvent.SELECTED)
      return;
    Object value = ie.getItem();
    tableEntry.setValueAt(valueIndex, value);
  }

}
