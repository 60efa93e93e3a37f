package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramPanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DjtAnnotationAction extends DjtAbstractAction {

	public DjtAnnotationAction() {
		super(DjtSystem.getString("ACTION_ANNOTATION"),
			DjtIconList.getIcon(DjtIconList.ANNOTATION));
		setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.META_MASK));
		setToolTipText(DjtSystem.getString("GANTT_TOOLBAR_ANNOTATIONS"));
	}

	/**
	 * Toggles annotation display, except in link mode, which the link action sets and
	 * hides annotations for.
	 */
	public void actionPerformed(ActionEvent e) {
		if(getSheet()!=null) {
			// annotations are not toggled while in link mode
			if(getSheet().getDiagramPanel().getMode()!=DjtDiagramPanel.LINK) {
				getSheet().getDiagramPanel().showAnnotations(!getSheet().getDiagramPanel().isShowingAnnotations());
			}
		} else
			System.err.println("DjtAnnotationAction: no sheet specified!");
	}

}
