/*
 * An action bound to Ctrl+R that only shows a message dialog placed relative to the sheet, asking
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

public class DjtRedoAction extends DjtAbstractAction {

	public DjtRedoAction() {
		super(DjtSystem.getString("ACTION_REDO"),
			DjtIconList.getIcon(DjtIconList.REDO));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_R,InputEvent.CTRL_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_REDO"));
	}

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(getSheet(),"REDO not implemented in this application!\n"+
			"Subclass DjtRedoAction and override the actionPerfomed() method!");
	}

}
