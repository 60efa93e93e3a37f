/*
 * An action bound to Meta+L that asks the sheet's color manager to show its color legend, or
 * prints an error line when no sheet is set. With Alt the same letter belongs to the link action,
 * and with Shift+Alt to align left.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtColorLegendAction extends DjtAbstractAction {

	public DjtColorLegendAction() {
		super(DjtSystem.getString("ACTION_COLOR_LEGEND"),
			DjtIconList.getIcon(DjtIconList.COLOR_LEGEND));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_L,InputEvent.META_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_COLOR_LEGEND"));
	}

	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null)
			getSheet().getColorManager().showColorLegend();
		else
			System.err.println("DjtColorLegendAction: no sheet specified!");
	}

}
