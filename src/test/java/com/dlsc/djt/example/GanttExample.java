package com.dlsc.djt.example;

import com.dlsc.djt.DjtColorManager;
import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtGanttChart;
import com.dlsc.djt.gantt.DjtGanttChartFrame;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.action.*;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.SwingUtilities;

/**
 * The library's example: a Gantt chart frame with one sheet of a few diagram rows, one with child
 * rows, carrying entry bars over a few days, the sheet's actions in the toolbar and the status line.
 */
public class GanttExample {

	/** Returns a calendar day days after the example's first day at the given hour. */
	public static Calendar day(int days, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() zeroes minutes, seconds and milliseconds, so bars start on exact hours.
		c.set(2026, Calendar.MARCH, 2 + days, hour, 0);
		return c;
	}

	/** Builds the example's frame. */
	public static DjtGanttChartFrame create() {
		DjtDiagram design = new DjtDiagram("Design");
		design.addEntry(new DjtDiagramEntry("Sketch", day(0, 8), day(1, 18)));
		DjtDiagram build = new DjtDiagram("Build");
		build.addEntry(new DjtDiagramEntry("Frame", day(2, 8), day(3, 12)));
		DjtDiagram walls = new DjtDiagram("Walls");
		walls.addEntry(new DjtDiagramEntry("Bricks", day(2, 8), day(4, 18)));
		DjtDiagram roof = new DjtDiagram("Roof");
		roof.addEntry(new DjtDiagramEntry("Tiles", day(5, 8), day(6, 18)));
		// Walls and Roof are child rows of Build; only the top-level diagrams go to the sheet.
		build.addChildren(new DjtDiagram[] {walls, roof});
		DjtDiagram review = new DjtDiagram("Review");
		review.addEntry(new DjtDiagramEntry("Inspection", day(7, 9), day(7, 17)));

		DjtSheet sheet = new DjtSheet("House", new DjtDiagram[] {design, build, review},
				day(0, 0), day(10, 0), 24);
		DjtColorManager colors = new DjtColorManager();
		colors.addColor("Planned", Color.orange);
		colors.addColor("Done", Color.green);
		sheet.setColorManager(colors);
		// Toolbar order follows this array: the tests expect 15 buttons, select all at 7 and
		// deselect all at 8.
		DjtAbstractAction[] actions = {new DjtArrowAction(), new DjtRectangleAction(),
				new DjtMoveAction(), new DjtResizeAction(), new DjtLinkAction(),
				new DjtAlignLeftAction(), new DjtAlignRightAction(), new DjtSelectAllAction(),
				new DjtDeselectAllAction(), new DjtGridAction(), new DjtAnnotationAction(),
				new DjtColorLegendAction(), new DjtUndoAction(), new DjtRedoAction(),
				new DjtPrintAction()};
		for (int i = 0; i < actions.length; i++)
			sheet.addAction(actions[i]);

		DjtGanttChartFrame frame = new DjtGanttChartFrame("Gantt example", new DjtGanttChart(sheet));
		frame.setBounds(50, 50, 900, 500);
		return frame;
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			DjtGanttChartFrame frame = create();
			// Only the standalone run exits on close; tests use create() and leave this off.
			frame.setSystemExit(true);
			frame.setVisible(true);
		});
	}
}
