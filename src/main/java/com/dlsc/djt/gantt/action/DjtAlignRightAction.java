/*
 * An action bound to Shift+Alt+R that asks its sheet to align entries to the right. If no sheet is
 * set, it only prints a message to standard error.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtAlignRightAction extends DjtAbstractAction {

	public DjtAlignRightAction() {
		super(DjtSystem.getString("ACTION_ALIGN_RIGHT"),
			DjtIconList.getIcon(DjtIconList.ALIGN_RIGHT));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_R,InputEvent.SHIFT_MASK|InputEvent.ALT_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_ALIGN_RIGHT"));
	}

	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null)
			getSheet().alignEntriesRight();
		else
			System.err.println("DjtAlignRightAction: no sheet specified!");
	}

}
