package com.dlsc.djt.gantt;

import com.dlsc.djt.gantt.action.DjtAbstractAction;
import com.dlsc.djt.gantt.action.DjtSeparatorAction;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tool bar displaying the actions of the current {@link DjtSheet}.
 */

public class DjtGanttToolBar extends JToolBar implements ChangeListener {
	private DjtGanttChart gc;

	/**
	 * Creates a tool bar connected to the specified gantt chart.
	 */

	public DjtGanttToolBar(DjtGanttChart gc) {
		setGanttChart(gc);
	}

	/**
	 * Creates a tool bar.
	 */

	public DjtGanttToolBar() {
		this(null);
	}

	/**
	 * Listens to the tabs of this chart only; the earlier chart's tabs are left.
	 */
	public void setGanttChart(DjtGanttChart gc) {
		if (this.gc != null && this.gc.isUsingMultipleSheets())
			this.gc.getTabbedPane().removeChangeListener(this);
		this.gc = gc;

		if (this.gc != null) {
			setSheet(gc.getSheet());

			// Only charts with multiple sheets have a tabbed pane to listen to; with a single
			// sheet the buttons are built once here and refreshed only through update().
			if (gc.isUsingMultipleSheets()) {
				gc.getTabbedPane().addChangeListener(this);
			}
		}
	}

	public void update() {
		if (gc != null) {
			setSheet(gc.getSheet());
		}
	}

	/**
	 * Rebuilds the bar from the sheet's actions; a null sheet leaves the bar empty.
	 */
	private void setSheet(DjtSheet sheet) {
		Action[] actions;
		Component[] comps;

		removeAll();

		if (sheet != null) {
			comps = getComponents();
			if (comps != null) {
				for (int i = 0; i < comps.length; i++) {
					remove(comps[i]);
				}
			}

			actions = sheet.getActions();

			if (actions != null) {
				int l = actions.length;

				for (int i = 0; i < l; i++) {
					if (actions[i] instanceof DjtSeparatorAction) {
						addSeparator();
					} else {
						JButton button = add(actions[i]);

						// Buttons show only their icon; the text moves to the tool tip for
						// DjtAbstractAction instances.
						button.setText("");
						button.setBorder(new EmptyBorder(5, 5, 5, 5));

						if (actions[i] instanceof DjtAbstractAction) {
							button.setToolTipText(((DjtAbstractAction) actions[i]).getToolTipText());
						}
					}
				}
			}
		}

		repaint();
	}

	/**
	 * To be called from <i>ganttChart.getTabbedPane()</i>.
	 */

	public void stateChanged(ChangeEvent e) {
		if (gc != null) {
			setSheet(gc.getSheet());
		}
	}
}
