/*
 * An action bound to Alt+R that selects resize mode, or prints an error line when no sheet is set.
 * Adding Shift to the same key gives align right. Annotations hidden by link mode stay hidden.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtResizeAction extends DjtAbstractAction {

	public DjtResizeAction() {
		super(DjtSystem.getString("ACTION_RESIZE"),
			DjtIconList.getIcon(DjtIconList.RESIZE));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_R,InputEvent.ALT_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_RESIZE"));
	}

	/**
	 * Switches the diagram panel to resize mode.
	 */
	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null)
			getSheet().getDiagramPanel().setMode(DjtDiagramPanel.RESIZE);
		else
			System.err.println("DjtResizeAction: no sheet specified!");
	}

}
