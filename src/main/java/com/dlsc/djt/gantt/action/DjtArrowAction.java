/*
 * An action bound to Alt+A that selects arrow mode; it leaves annotation visibility alone, so
 * annotations hidden on entering link mode stay hidden after switching here.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtArrowAction extends DjtAbstractAction {

	public DjtArrowAction() {
		super(DjtSystem.getString("ACTION_ARROW"),
			DjtIconList.getIcon(DjtIconList.ARROW));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.ALT_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_ARROW"));
	}

	/**
	 * Switches the diagram panel to arrow mode.
	 */
	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null)
			getSheet().getDiagramPanel().setMode(DjtDiagramPanel.ARROW);
		else
			System.err.println("DjtArrowAction: no sheet specified!");
	}

}
