/*
 * Checks what scheduling, graph, text, image and calendar rows actually paint by rendering the
 * chart into an image and testing pixel colours. Each test builds its rows and passes them to
 * show, which puts them in a ten-day sheet inside a shown 900 by 400 frame, waits for layout and
 * returns a first picture. Row bands are found from the diagram index and the row height. Colours
 * are compared with a tolerance so that smoothed edges still match. Entry geometry is read back
 * from getBounds and compared with the time line's pixel for the entry's start unit.
 */
package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import com.dlsc.djt.Gui;
import com.dlsc.djt.example.GanttExample;
import com.dlsc.djt.gantt.graph.DjtGraph;
import com.dlsc.djt.gantt.graph.DjtGraphAdapter;
import com.dlsc.djt.gantt.graph.DjtGraphConstant;
import com.dlsc.djt.gantt.graph.DjtGraphDiagram;
import com.dlsc.djt.gantt.graph.DjtGraphLimit;
import com.dlsc.djt.gantt.graph.DjtGraphValue;
import com.dlsc.djt.gantt.scheduling.DjtActivityEntry;
import com.dlsc.djt.gantt.scheduling.DjtCapacityEntry;
import com.dlsc.djt.gantt.scheduling.DjtEventEntry;
import com.dlsc.djt.gantt.scheduling.DjtResourceDiagram;
import com.dlsc.djt.gantt.scheduling.DjtTaskEntry;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** Scheduling, graph and special rows in a chart, checked in what the panel paints. */
public class ScheduleAndGraphTest {

	/**
	 * Set by show for the chart of the current test.
	 */
	DjtSheet sheet;
	DjtDiagramPanel panel;
	DjtTimeLine timeLine;

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/** Shows a chart of these rows over ten days and returns what its diagram panel paints. */
	BufferedImage show(DjtDiagram... rows) throws Exception {
		sheet = new DjtSheet("s", rows, GanttExample.day(0, 0), GanttExample.day(10, 0), 24);
		DjtGanttChartFrame frame = new DjtGanttChartFrame("t", new DjtGanttChart(sheet));
		panel = sheet.getDiagramPanel();
		timeLine = sheet.getTimeLine();
		Gui.edt(() -> {
			frame.setBounds(0, 0, 900, 400);
			frame.setVisible(true);
		});
		// A BufferedImage of zero width throws an exception, so painting must wait until the panel
		// has its size.
		Gui.waitFor("laid out", () -> panel.getWidth() > 0);
		return paint();
	}

	BufferedImage paint() throws Exception {
		// TYPE_INT_RGB has no alpha, and any pixel left unpainted stays black.
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Gui.edt(() -> {
			Graphics g = image.getGraphics();
			// The time line is painted first and the panel on top of it, both at the image's
			// origin and at the panel's size.
			timeLine.paint(g);
			panel.paint(g);
			g.dispose();
		});
		return image;
	}

	void move(int x, int y) throws Exception {
		// A bare move with no buttons, so the panel only updates its cursor.
		Gui.edt(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false)));
	}

	/** Panel rows start one pixel above their row times the row height. */
	int top(DjtDiagram d) {
		// With a row height of 20, the row at index 3 gives 2 * 20 - 1 = 39.
		return (d.getIndex() - 1) * panel.getRowHeight() - 1;
	}

	/** The topmost y of the row at x painted in colour c, or -1. */
	int topmost(BufferedImage image, DjtDiagram d, int x, Color c) {
		// Scans from the first pixel inside the band down to two pixels above its end: top 39 and
		// height 20 scan y from 40 to 57.
		for (int y = top(d) + 1; y < top(d) + panel.getRowHeight() - 1; y++)
			if (near(image.getRGB(x, y), c))
				return y;
		return -1;
	}

	/**
	 * Clamps only y to the image, and the first matching pixel in the rectangle ends the scan.
	 */
	boolean anywhere(BufferedImage image, Rectangle r, Color c) {
		for (int x = r.x; x < r.x + r.width; x++)
			for (int y = Math.max(0, r.y); y < r.y + r.height; y++)
				if (near(image.getRGB(x, y), c))
					return true;
		return false;
	}

	/** True if the pixel is c or, smoothed at an edge, close to it. */
	static boolean near(int rgb, Color c) {
		Color p = new Color(rgb);
		// Sums the three channel differences: (200, 30, 30) against red gives 55 + 30 + 30 = 115,
		// which is under 120 and so counts as near.
		return Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen()) + Math.abs(p.getBlue() - c.getBlue()) < 120;
	}

	void assertAtItsTime(DjtDiagramEntry e) {
		Rectangle r = e.getBounds();
		int x = timeLine.getTimeUnitStart(e.getStartUnit());
		// The left edge may miss the start unit's pixel by up to the entry's own height, and its
		// top must fall inside its row's band.
		assertTrue(e + " at " + r.x + " not " + x, Math.abs(r.x - x) <= r.height);
		assertTrue(e + " in its row", r.y >= top(e.getDiagram()) && r.y < top(e.getDiagram()) + panel.getRowHeight());
	}

	@Test
	public void resourceRowDrawsEachEntryAtItsTime() throws Exception {
		DjtResourceDiagram row = new DjtResourceDiagram("Crane");
		// Capacity 150 with a red overallocation colour, which must show inside the entry's
		// bounds.
		DjtCapacityEntry capacity = new DjtCapacityEntry("Load", 24, 48, 150f);
		capacity.setOverallocationColor(Color.red);
		DjtCapacityEntry detailed = new DjtCapacityEntry("Parts", 24 * 9, 24 * 10, 80f);
		// Two detail values with their colours, both of which must appear in the painted bar.
		detailed.setDetails(new float[] {30f, 50f}, new Color[] {Color.blue, Color.green});
		detailed.showDetails(true);
		DjtActivityEntry activity = new DjtActivityEntry("Lift", 72, 120);
		activity.setPercentageComplete(50);
		activity.setPercentageCompleteEditable(true);
		activity.setLabel("Lift");
		// One event for each of the shapes 0, 1 and 2, at days 6, 7 and 8.
		DjtDiagramEntry[] events = new DjtDiagramEntry[3];
		for (int shape = 0; shape < 3; shape++) {
			DjtEventEntry event = new DjtEventEntry("E" + shape, 24 * (6 + shape));
			event.setShape(shape);
			events[shape] = event;
		}
		DjtDiagramEntry a = new DjtDiagramEntry("a", 24 * 2, 24 * 3), b = new DjtDiagramEntry("b", 24 * 4, 24 * 5);
		DjtDiagram parts = new DjtDiagram("Parts");
		parts.addEntry(a);
		parts.addEntry(b);
		// The task goes on the resource row while its parts sit on their own row, and it must span
		// from a's start to b's end.
		DjtTaskEntry task = new DjtTaskEntry("Task", new DjtDiagramEntry[] {a, b});
		row.addEntry(capacity);
		row.addEntry(detailed);
		row.addEntry(activity);
		for (DjtDiagramEntry e : events)
			row.addEntry(e);
		row.addEntry(task);
		show(row, parts);
		BufferedImage image = paint();
		assertEquals(a.getStartUnit(), task.getStartUnit());
		assertEquals(b.getEndUnit(), task.getEndUnit());
		for (DjtDiagramEntry e : new DjtDiagramEntry[] {capacity, detailed, activity, events[0], events[1], events[2], task})
			assertAtItsTime(e);
		assertTrue(anywhere(image, capacity.getBounds(), Color.red));
		assertTrue(anywhere(image, detailed.getBounds(), Color.blue) && anywhere(image, detailed.getBounds(), Color.green));

		// The pointer passes over the percentage line and leaves the bar without dragging.
		Rectangle r = activity.getBounds();
		// Steps right along the bar's middle one pixel at a time and stops at the first x where
		// the cursor turns into a hand.
		int hand = -1;
		for (int x = r.x; x < r.x + r.width && hand < 0; x++) {
			move(x, r.y + r.height / 2);
			if (panel.getCursor().getType() == Cursor.HAND_CURSOR)
				hand = x;
		}
		assertTrue(hand >= 0);
		// Moving 30 pixels past the bar without a press must not change the activity, which is
		// checked here through its label.
		move(r.x + r.width + 30, r.y + r.height / 2);
		assertEquals("Lift", activity.getLabel());
	}

	@Test
	public void graphsOfEachTypeAreScaledToTheRow() throws Exception {
		// Every type gets the same values, 2 on each day and 10 on day 5, with red as both
		// foreground and background, so line and filled types alike paint red.
		int[] types = {DjtGraph.GRAPH_TYPE_BAR, DjtGraph.GRAPH_TYPE_LINE, DjtGraph.GRAPH_TYPE_LINE_FILLED,
				DjtGraph.GRAPH_TYPE_STEP, DjtGraph.GRAPH_TYPE_STEP_FILLED};
		DjtGraphDiagram[] rows = new DjtGraphDiagram[types.length + 2];
		for (int i = 0; i < types.length; i++) {
			Vector values = new Vector();
			for (int day = 0; day < 10; day++)
				values.addElement(new DjtGraphValue(day * 24, day == 5 ? 10 : 2));
			DjtGraphAdapter graph = new DjtGraphAdapter(values);
			graph.setGraphType(types[i]);
			graph.setGraphForeground(Color.red);
			graph.setGraphBackground(Color.red);
			rows[i] = new DjtGraphDiagram("G" + i);
			rows[i].addGraph(graph);
			// The zero line is hidden on these rows so that only the graph paints in the band.
			rows[i].setZeroLineVisible(false);
		}
		DjtGraphDiagram limited = rows[types.length] = new DjtGraphDiagram("Limit");
		// A constant graph of 4 with a blue limit at 2; the limit must be drawn in the lower part
		// of the band.
		limited.addGraph(new DjtGraphConstant(4));
		DjtGraphLimit limit = new DjtGraphLimit(2);
		limit.setColor(Color.blue);
		limited.addLimit(limit);
		limited.setZeroLineVisible(false);
		DjtGraphDiagram zero = rows[types.length + 1] = new DjtGraphDiagram("Zero");
		// A constant 0 with a green zero line, also expected in the lower part of its band.
		zero.addGraph(new DjtGraphConstant(0));
		zero.setZeroLineColor(Color.green);
		BufferedImage image = show(rows);
		// Two pixels into day 5 holds the peak value 10, and two pixels into day 2 holds the low
		// value 2.
		int peak = timeLine.getTimeUnitStart(5 * 24) + 2;
		int low = timeLine.getTimeUnitStart(2 * 24) + 2;
		for (int i = 0; i < types.length; i++) {
			int peakY = topmost(image, rows[i], peak, Color.red), lowY = topmost(image, rows[i], low, Color.red);
			// The low value's topmost red must sit more than a third of the row below the peak's:
			// with 20-pixel rows that means more than 20 / 3 = 6 pixels.
			assertTrue("type " + types[i] + " peak " + peakY + " low " + lowY, peakY >= 0 && lowY > peakY + panel.getRowHeight() / 3);
		}
		int limitY = topmost(image, limited, low, Color.blue);
		assertTrue("limit at " + limitY, limitY > top(limited) + panel.getRowHeight() / 3);
		int zeroY = topmost(image, zero, low, Color.green);
		assertTrue("zero line at " + zeroY, zeroY > top(zero) + panel.getRowHeight() / 3);
	}

	@Test
	public void summaryTextImageAndWorkCalendarRows() throws Exception {
		// first is built with start 48 and end 24, and the asserts after show expect it to read as
		// 24 to 48, so the summary spans 24 to 96 over both entries.
		DjtDiagramEntry first = new DjtDiagramEntry("first", 48, 24), second = new DjtDiagramEntry("second", 72, 96);
		DjtSummaryEntry summary = new DjtSummaryEntry("all", new DjtDiagramEntry[] {first, second});
		DjtDiagram work = new DjtDiagram("Work");
		work.addEntry(first);
		work.addEntry(second);
		DjtDiagram total = new DjtDiagram("Total");
		total.addEntry(summary);
		// One selection lies far past the ten-day sheet; the other covers day 6, which must paint
		// red in the Total row.
		total.addSelection(new DjtSelectionEntry(24 * 1000, 24 * 1001));
		total.addSelection(new DjtSelectionEntry(24 * 6, 24 * 7));
		// A magenta text entry only four units long, which must still show somewhere between days
		// 5 and 7.
		DjtDiagramTextEntry text = new DjtDiagramTextEntry("A note shrunk to fit", 24 * 5, 24 * 5 + 4, true);
		text.setForeground(Color.magenta);
		String label = "A label of twenty-four c";
		DjtDiagramTextEntry after = new DjtDiagramTextEntry(label, 24, 24 * 9);
		after.setForeground(Color.blue);
		DjtDiagram labels = new DjtDiagram("Labels");
		labels.addEntry(after);
		// An 8-pixel green square whose painted centre over day 8 must be exactly green.
		BufferedImage green = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics g = green.getGraphics();
		g.setColor(Color.green);
		g.fillRect(0, 0, 8, 8);
		DjtDiagramImage picture = new DjtDiagramImage("pic", green, 24 * 8, 24 * 9);
		DjtDiagram notes = new DjtDiagram("Notes");
		notes.addEntry(text);
		notes.addEntry(picture);
		DjtWorkPeriod holiday = new DjtWorkPeriod(GanttExample.day(8, 0), GanttExample.day(9, 0), Color.orange);
		holiday.setToolTipText("Holiday");
		// The calendar returns the same two orange periods whatever range it is asked for; the
		// holiday carries a tool tip.
		work.setWorkCalendar((d, start, end, cStart, cEnd) -> new DjtWorkPeriod[] {new DjtWorkPeriod(24 * 5, 24 * 7, Color.orange), holiday});

		BufferedImage image = show(work, total, notes, labels);
		assertEquals(48, first.getEndUnit());
		assertEquals(24, summary.getStartUnit());
		assertEquals(96, summary.getEndUnit());
		// Moving second to 120 through 144 must stretch the summary's end to 144.
		Gui.edt(() -> second.setValues(120, 144, true));
		assertEquals(144, summary.getEndUnit());

		// One band from day 5 to day 7, moved to each row's top in turn for the colour checks.
		Rectangle row = new Rectangle(timeLine.getTimeUnitStart(24 * 5), top(notes), timeLine.getTimeUnitStart(24 * 7) - timeLine.getTimeUnitStart(24 * 5), panel.getRowHeight());
		assertTrue(anywhere(image, row, Color.magenta));
		assertEquals(Color.green.getRGB(), image.getRGB(timeLine.getTimeUnitStart(24 * 8) + (timeLine.getTimeUnitStart(24 * 9) - timeLine.getTimeUnitStart(24 * 8)) / 2, top(notes) + panel.getRowHeight() / 2));
		row.y = top(total);
		assertTrue(anywhere(image, row, Color.red));
		// first was never a selection of this row, so removing it leaves both selections in place.
		Gui.edt(() -> total.removeSelection(first));
		assertEquals(2, total.getSelections().length);
		row.y = top(work);
		assertTrue(anywhere(image, row, Color.orange));
		// Twelve units into day 8 falls inside the holiday, whose tool tip the panel must return.
		int x = timeLine.getTimeUnitStart(24 * 8 + 12);
		assertEquals("Holiday", panel.getToolTipText(new MouseEvent(panel, 0, 0, 0, x, top(work) + 5, 0, false)));

		// Finds the leftmost and rightmost blue pixels in the Labels row.
		int left = image.getWidth(), right = 0;
		for (x = 0; x < image.getWidth(); x++)
			for (int y = top(labels) + 1; y < top(labels) + panel.getRowHeight(); y++)
				if (near(image.getRGB(x, y), Color.blue)) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
		int width = panel.getFontMetrics(panel.getFont()).stringWidth(label);
		// The blue text must span more than three quarters of the label's width in the panel's
		// font: a 200-pixel label needs more than 150 pixels.
		assertTrue(right - left + " for " + width, right - left > width * 3 / 4);
	}
}
