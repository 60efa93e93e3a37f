/*
 * An action bound to Meta+G that flips the vertical grid lines by passing the negation of
 * isShowingVerticalLines back to the diagram panel. Unlike the annotation toggle, it works in
 * every mode.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtGridAction extends DjtAbstractAction {

	public DjtGridAction() {
		super(DjtSystem.getString("ACTION_GRID"),
			DjtIconList.getIcon(DjtIconList.GRID));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_G,InputEvent.META_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_VERTICAL_LINES"));
	}

	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null) {
			getSheet().getDiagramPanel().showVerticalLines(!getSheet().getDiagramPanel().isShowingVerticalLines());
		} else
			System.err.println("DjtGridAction: no sheet specified!");
	}

}
