/*
 * An action bound to Shift+Alt+L that asks its sheet to align entries to the left. If no sheet is
 * set, it only prints a message to standard error.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtAlignLeftAction extends DjtAbstractAction {

	public DjtAlignLeftAction() {
		super(DjtSystem.getString("ACTION_ALIGN_LEFT"),
			DjtIconList.getIcon(DjtIconList.ALIGN_LEFT));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_L,InputEvent.SHIFT_MASK|InputEvent.ALT_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_ALIGN_LEFT"));
	}

	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null)
			getSheet().alignEntriesLeft();
		else
			System.err.println("DjtAlignLeftAction: no sheet specified!");
	}

}
