package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtLinkAction extends DjtAbstractAction {

	public DjtLinkAction() {
		super(DjtSystem.getString("ACTION_LINK"),
			DjtIconList.getIcon(4));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_L,InputEvent.ALT_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_LINK"));
	}

	/**
	 * Sets mode 5 and hides annotations; the annotation action refuses to toggle while this mode
	 * is active.
	 */
	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null) {
			getSheet().getDiagramPanel().setMode(5);
			getSheet().getDiagramPanel().showAnnotations(false);
		} else
			System.err.println("DjtLinkAction: no sheet specified!");
	}

}
