/*
 * An action bound to Ctrl+S that asks its sheet to select all entries. If no sheet is set, it only
 * prints a message to standard error.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtSelectAllAction extends DjtAbstractAction {

	public DjtSelectAllAction() {
		super(DjtSystem.getString("ACTION_SELECT_ALL"),
			DjtIconList.getIcon(DjtIconList.SELECT_ALL));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_SELECT_ALL"));
	}

	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null)
			getSheet().selectAllEntries();
		else
			System.err.println("DjtSelectAllAction: no sheet specified!");
	}

}
