/*
 * An action bound to Alt+L that enters link mode. It sets the mode before hiding annotations, so
 * the panel already reports link mode when showAnnotations(false) runs. None of the mode actions
 * turns annotations back on.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtLinkAction extends DjtAbstractAction {

	public DjtLinkAction() {
		super(DjtSystem.getString("ACTION_LINK"),
			DjtIconList.getIcon(DjtIconList.LINK));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_L,InputEvent.ALT_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_LINK"));
	}

	/**
	 * Sets link mode and hides annotations; the annotation action refuses to toggle while this mode
	 * is active.
	 */
	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null) {
			getSheet().getDiagramPanel().setMode(DjtDiagramPanel.LINK);
			getSheet().getDiagramPanel().showAnnotations(false);
		} else
			System.err.println("DjtLinkAction: no sheet specified!");
	}

}
