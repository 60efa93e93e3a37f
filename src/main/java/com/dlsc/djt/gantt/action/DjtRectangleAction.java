/*
 * An action bound to Alt+B that selects rectangle mode, or prints an error line when no sheet is
 * set. Annotation visibility is left as it is, so annotations hidden by link mode stay hidden.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtRectangleAction extends DjtAbstractAction {

	public DjtRectangleAction() {
		super(DjtSystem.getString("ACTION_RECTANGLE"),
			DjtIconList.getIcon(DjtIconList.RECTANGLE));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_B,InputEvent.ALT_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_RECTANGLE"));
	}

	/**
	 * Switches the diagram panel to rectangle mode.
	 */
	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null)
			getSheet().getDiagramPanel().setMode(DjtDiagramPanel.RECTANGLE);
		else
			System.err.println("DjtRectangleAction: no sheet specified!");
	}

}
