/*
 * Base class for the toolbar actions, holding the sheet an action works on plus a key stroke and
 * tool tip text. These are plain fields, not entries in AbstractAction's key-value properties.
 * Subclasses supply actionPerformed, and the sheet stays null until setSheet is called.
 */
package com.dlsc.djt.gantt.action;

import com.dlsc.djt.gantt.DjtSheet;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class DjtAbstractAction extends AbstractAction {

	private DjtSheet	sheet;
	private String		name;
	private KeyStroke	stroke;
	private String		ttt;

	{
		ttt=null;
	}

	public DjtAbstractAction(String nm,Icon icon) {
		super(nm,icon);
	}

	public DjtAbstractAction(String nm) {
		super(nm);
	}

	public void setSheet(DjtSheet s) {
		sheet=s;
	}

	public DjtSheet getSheet() {
		return sheet;
	}

	public void setKeyStroke(KeyStroke ks) {
		stroke=ks;
	}

	public KeyStroke getKeyStroke() {
		return stroke;
	}

	public void setToolTipText(String text) {
		ttt=text;
	}

	public String getToolTipText() {
		return ttt;
	}

}
