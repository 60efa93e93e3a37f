/*
 * An action bound to Ctrl+D that asks its sheet to deselect all entries. If no sheet is set, it
 * only prints a message to standard error.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtDeselectAllAction extends DjtAbstractAction {

	public DjtDeselectAllAction() {
		super(DjtSystem.getString("ACTION_DESELECT_ALL"),
			DjtIconList.getIcon(DjtIconList.DESELECT_ALL));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_D,InputEvent.CTRL_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_DESELECT_ALL"));
	}

	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null)
			getSheet().deselectAllEntries();
		else
			System.err.println("DjtDeselectAllAction: no sheet specified!");
	}

}
