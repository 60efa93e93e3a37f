/*
 * A check box that edits one Boolean value of a DjtTableEntry. setTableEntry binds it to an entry
 * and a value index. User clicks write the new state into that entry, and change events from the
 * entry pull the stored value back into the box.
 */
package com.dlsc.djt;

import com.dlsc.djt.table.DjtCategoryEditor;
import com.dlsc.djt.table.DjtTableComponent;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DjtCheckBox extends JCheckBox implements DjtTableComponent, DjtCategoryEditor, ActionListener, ChangeListener {
    private DjtTableEntry entry;
    private int index;

    public DjtCheckBox(boolean initSelection) {
	super();
	super.setSelected(initSelection);
	addActionListener(this);
	setOpaque(true);
    }
    public DjtCheckBox() {
	super();
	addActionListener(this);	
	setOpaque(true);
    }

    public Object getTableReplacement() {
        return new Boolean(isSelected());
    }

    /**
     * Moves the change listener from the old entry to the new one, so only the bound entry updates
     * the box. A value that is not a Boolean leaves the current selection as it is.
     */
    public void setTableEntry(DjtTableEntry entry, int index, Object selected) {
	if (this.entry != null)
	    this.entry.removeChangeListener(this);
       this.entry = entry;
       this.index = index;
       if (selected instanceof Boolean)
            setSelected(((Boolean) selected).booleanValue());
       if (entry != null)
           entry.addChangeListener(this);
    }
    
    /**
     * Calling setSelected from code fires no action event, so copying the entry's value into the
     * box does not write it back through actionPerformed.
     */
    public void stateChanged(ChangeEvent ce) {
	if (entry != null && ce.getSource() == entry) {
	    Object selected = entry.getValueAt(index);
            if (selected instanceof Boolean)
                setSelected(((Boolean)selected).booleanValue());
	}
    }

    public void actionPerformed(ActionEvent ae) {
	if (entry != null)
	    entry.setValueAt(index, new Boolean(isSelected()));
    }
}
