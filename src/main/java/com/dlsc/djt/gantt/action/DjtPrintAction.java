/*
 * An action bound to Ctrl+P that only shows a message dialog placed relative to the sheet, asking
 * for a subclass that overrides actionPerformed. It also runs without a sheet, because JOptionPane
 * accepts a null parent.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class DjtPrintAction extends DjtAbstractAction {

	public DjtPrintAction() {
		super(DjtSystem.getString("ACTION_PRINT"),
			DjtIconList.getIcon(DjtIconList.PRINT));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_P,InputEvent.CTRL_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_PRINT"));
	}

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(getSheet(),"PRINT not implemented in this application!\n"+
			"Subclass DjtPrintAction and override the actionPerfomed() method!");
	}

}
