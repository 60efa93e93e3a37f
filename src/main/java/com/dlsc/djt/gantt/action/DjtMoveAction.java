/*
 * An action bound to Alt+M that selects move mode, or prints an error line when no sheet is set.
 * Annotation visibility is left as it is, so annotations hidden by link mode stay hidden.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtMoveAction extends DjtAbstractAction {

	public DjtMoveAction() {
		super(DjtSystem.getString("ACTION_MOVE"),
			DjtIconList.getIcon(DjtIconList.MOVE));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_M,InputEvent.ALT_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_MOVE"));
	}

	/**
	 * Switches the diagram panel to move mode.
	 */
	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null)
			getSheet().getDiagramPanel().setMode(DjtDiagramPanel.MOVE);
		else
			System.err.println("DjtMoveAction: no sheet specified!");
	}

}
