/*
 * Drives the example Gantt chart frame only through synthetic mouse events and toolbar clicks.
 * Before each test the frame is built and shown on the event thread, and the setup waits until the
 * diagram panel finds the first Design entry where the time line says it starts. The toolbar index
 * picks a mode or command, so a test clicks a mode button first and then drags across the panel.
 * All positions come from the time line's unit-to-pixel mapping, so anything that zooms or scrolls
 * must be followed by a repaint before coordinates are read. Relation listeners are registered
 * through static calls and are removed in a finally block.
 */
package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import com.dlsc.djt.DjtColorLegend;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.Gui;
import com.dlsc.djt.example.GanttExample;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The editing modes, actions, status line and time line of the example chart. */
public class GanttEditingTest {

	/**
	 * Set anew before each test; the three entries are the first ones of the Design, Build and
	 * Review rows, and the tests move, resize or link them.
	 */
	DjtGanttChartFrame frame;
	DjtGanttChart chart;
	DjtSheet sheet;
	DjtDiagramPanel panel;
	DjtTimeLine timeLine;
	DjtDiagramEntry sketch, frameEntry, inspection;

	/**
	 * Only creating and showing the frame run on the event thread; the lookups after it read
	 * components that already exist. The wait keeps tests from computing positions before the
	 * first paint: it passes once a point two pixels right of sketch's start hits sketch.
	 */
	@Before
	public void show() throws Exception {
		Gui.edt(() -> {
			frame = GanttExample.create();
			frame.setVisible(true);
		});
		chart = frame.getGanttChart();
		sheet = chart.getSheet();
		panel = sheet.getDiagramPanel();
		timeLine = sheet.getTimeLine();
		sketch = sheet.getDiagram("Design").getEntries()[0];
		frameEntry = sheet.getDiagram("Build").getEntries()[0];
		inspection = sheet.getDiagram("Review").getEntries()[0];
		Gui.waitFor("painted", () -> panel.findEntry(x(sketch) + 2, y(sketch)) == sketch);
	}

	@After
	public void close() throws Exception {
		// Runs after every test, even a failed one, so no frame is left open for the next test.
		Gui.closeAll();
	}

	/**
	 * The pixel column where the entry's start unit begins, valid only once the time line has
	 * painted at its current zoom.
	 */
	int x(DjtDiagramEntry e) {
		return timeLine.getTimeUnitStart(e.getStartUnit());
	}

	/**
	 * The vertical middle of the entry's row, with getIndex counting from 1: index 2 with 20-pixel
	 * rows gives 20 + 10 = 30.
	 */
	int y(DjtDiagramEntry e) {
		return (e.getDiagram().getIndex() - 1) * panel.getRowHeight() + panel.getRowHeight() / 2;
	}

	/**
	 * A left-button event with one click and no popup flag, dispatched straight to the panel on
	 * the event thread.
	 */
	void mouse(int id, int x, int y) throws Exception {
		Gui.edt(() -> panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(),
				InputEvent.BUTTON1_MASK, x, y, 1, false)));
	}

	/**
	 * A press-drag-release gesture that starts with a move to the start point and has one
	 * intermediate drag at the midpoint: from (10, 30) to (50, 70) the middle drag lands at (30,
	 * 50).
	 */
	void drag(int x1, int y1, int x2, int y2) throws Exception {
		mouse(MouseEvent.MOUSE_MOVED, x1, y1);
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
		mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	/** Clicks the toolbar button of the action at this index of the example's action list. */
	void action(int index) throws Exception {
		// Throws a ClassCastException if the toolbar component at this index is not a button.
		Gui.edt(((JButton) frame.getGanttToolBar().getComponent(index))::doClick);
	}

	/** The width of a day on the time line after it has painted. */
	int day() throws Exception {
		// The repaint comes first so the measurement reflects the latest zoom; the width spans
		// units 0 to 24, and the tests treat 24 units as one day.
		Gui.edt(() -> timeLine.paintImmediately(0, 0, timeLine.getWidth(), timeLine.getHeight()));
		return timeLine.getTimeUnitStart(24) - timeLine.getTimeUnitStart(0);
	}

	/**
	 * The drag starts one pixel past unit 0 on sketch's row and ends at the start of day five on
	 * frameEntry's row, so it spans exactly those two rows. One selection per row is expected, and
	 * the boxed entries must be those two.
	 */
	@Test
	public void rectangleSelectsTimeRangeOnCoveredRows() throws Exception {
		action(1);
		drag(timeLine.getTimeUnitStart(0) + 1, y(sketch), timeLine.getTimeUnitStart(24 * 5), y(frameEntry));
		DjtDiagramEntry[] selections = sheet.getSelections();
		assertEquals(2, selections.length);
		assertTrue(selections[0].getStartUnit() <= sketch.getStartUnit() + 24);
		assertArrayEquals(new DjtDiagramEntry[] {sketch, frameEntry}, sheet.getBoxedEntries());
	}

	@Test
	public void moveDropsAndVetoRestoresAndKeepsTellingListeners() throws Exception {
		// Collects every drop the sheet reports, so the count can be checked after each drag.
		List<DjtDropEvent> drops = new ArrayList<>();
		sheet.addDropListener(drops::add);
		// Inspection may change both row and time, so one drag moves it a day later and up into
		// sketch's row.
		inspection.setDragDirection(DjtDiagramEntry.DRAG_BOTH);
		action(2);
		long start = inspection.getStartUnit();
		drag(x(inspection) + 2, y(inspection), x(inspection) + 2 + day(), y(sketch));
		assertSame(sheet.getDiagram("Design"), inspection.getDiagram());
		long moved = inspection.getStartUnit();
		// One unit of slack allows for rounding when the drag's pixel distance is turned back into
		// units.
		assertTrue("moved to " + moved, Math.abs(start + 24 - moved) <= 1);
		assertEquals(1, drops.size());
		assertSame(sheet.getDiagram("Review"), drops.get(0).getSourceDiagram());
		// Vertical-only dragging must keep start and end fixed while the row still changes, and
		// that drop is still reported.
		sketch.setDragDirection(DjtDiagramEntry.DRAG_VERTICAL);
		long sketchStart = sketch.getStartUnit(), sketchEnd = sketch.getEndUnit();
		drag(x(sketch) + 2, y(sketch), x(sketch) + 2 + day(), y(frameEntry));
		assertSame(sheet.getDiagram("Build"), sketch.getDiagram());
		assertEquals(sketchStart, sketch.getStartUnit());
		assertEquals(sketchEnd, sketch.getEndUnit());
		assertEquals(2, drops.size());

		// A one-element array lets the lambda count changes.
		int[] changes = new int[1];
		inspection.addChangeListener(e -> changes[0]++);
		// Rejects every drop, so the next drag must leave inspection where it was and report no
		// drop.
		sheet.setDropInterface(new DjtDropInterface() {
			public boolean isGoodDrop(DjtDiagramEntry e, DjtDiagram d, long s, long en, Calendar a, Calendar b) {
				return false;
			}
			public DjtDropDescription getDropDescription(DjtDiagramEntry e, DjtDiagram d, long s, long en, Calendar a, Calendar b) {
				return null;
			}
		});
		drag(x(inspection) + 2, y(inspection), x(inspection) + 2 + day(), y(frameEntry));
		assertSame(sheet.getDiagram("Design"), inspection.getDiagram());
		assertEquals(moved, inspection.getStartUnit());
		assertEquals(2, drops.size());
		// Reset so that only changes caused by setValues are counted, which shows listeners still
		// hear of changes after a vetoed drag.
		changes[0] = 0;
		Gui.edt(() -> inspection.setValues(start, start + 8, true));
		assertTrue(changes[0] > 0);
	}

	@Test
	public void resizeChangesEndAndTellsListeners() throws Exception {
		List<DjtResizeEvent> resizes = new ArrayList<>();
		sheet.addResizeListener(resizes::add);
		sketch.setResizable(true);
		action(3);
		long end = sketch.getEndUnit();
		Rectangle r = sketch.getBounds();
		drag(r.x + r.width - 2, y(sketch), r.x + r.width - 2 + day(), y(sketch));
		assertTrue(sketch.getEndUnit() > end);
		assertEquals(1, resizes.size());
		assertEquals(end, resizes.get(0).getOldEndUnit());
	}

	@Test
	public void linkCreatesDrawnRelationAndEntriesWithSeveralGoCleanly() throws Exception {
		List<DjtRelation> created = new ArrayList<>(), destroyed = new ArrayList<>();
		DjtRelationListener l = new DjtRelationListener() {
			public void relationCreated(DjtRelation r) { created.add(r); }
			public void relationDestroyed(DjtRelation r) { destroyed.add(r); }
		};
		// This listener removes itself on the first destroyed relation, while that relation is
		// still notifying listeners; l must still receive both destroyed events afterwards.
		DjtRelation.addRelationListener(new DjtRelationListener() {
			public void relationCreated(DjtRelation r) { }
			public void relationDestroyed(DjtRelation r) { DjtRelation.removeRelationListener(this); }
		});
		DjtRelation.addRelationListener(l);
		// l is removed in finally because relation listeners are registered through static calls
		// and would otherwise stay attached for later tests.
		try {
			action(4);
			// Painted first so the entry bounds are current before the drag points are taken from
			// them.
			Gui.edt(() -> panel.paintImmediately(panel.getBounds()));
			Rectangle a = sketch.getBounds(), b = inspection.getBounds();
			// Drags from the middle of sketch's right edge to the middle of inspection's left
			// edge.
			drag(a.x + a.width, a.y + a.height / 2, b.x, b.y + b.height / 2);
			assertEquals(1, created.size());
			assertSame(sketch, created.get(0).getSource());
			assertSame(inspection, created.get(0).getTarget());
			Gui.waitFor("relation drawn", () -> panel.getVisibleRelations() != null);

			// Adds a second relation on inspection and two summaries that hold it. Removing
			// inspection's row must destroy both relations and clear relations on both ends. It
			// must also drop inspection from summary one and leave summary two with no entries,
			// reported as null.
			new DjtRelation(frameEntry, inspection);
			DjtSummaryEntry one = new DjtSummaryEntry("one", new DjtDiagramEntry[] {inspection, sketch});
			DjtSummaryEntry two = new DjtSummaryEntry("two", new DjtDiagramEntry[] {inspection});
			Gui.edt(() -> sheet.removeDiagram(sheet.getDiagram("Review")));
			assertEquals(2, destroyed.size());
			assertNull(inspection.getRelations());
			assertNull(sketch.getRelations());
			assertArrayEquals(new DjtDiagramEntry[] {sketch}, one.getEntries());
			assertNull(two.getEntries());
		} finally {
			DjtRelation.removeRelationListener(l);
		}
	}

	@Test
	public void alignNeedsTwoEntriesAndLinesThemUp() throws Exception {
		// With one entry selected, the align-left command only reports on the status line; after a
		// second selection it moves frameEntry's start to sketch's start.
		Gui.edt(() -> sketch.select());
		action(5);
		assertEquals("At least two entries need to be selected to use the align left function!",
				chart.getStatusLine().getStatusLabel().getText().trim());
		Gui.edt(() -> frameEntry.select());
		action(5);
		assertEquals(sketch.getStartUnit(), frameEntry.getStartUnit());
		Gui.edt(() -> inspection.select());
		// With all three selected, the next command must set every end to inspection's end.
		action(6);
		assertEquals(inspection.getEndUnit(), sketch.getEndUnit());
		assertEquals(inspection.getEndUnit(), frameEntry.getEndUnit());
	}

	@Test
	public void toggleActionsAndStatusLine() throws Exception {
		DjtGanttStatusLine status = chart.getStatusLine();
		// Each toggle is checked against the state read just before it, so the test holds whether
		// grid or annotations start on or off; switching a feature off shows the blank icon.
		action(3);
		assertSame(DjtIconList.getIcon(DjtIconList.RESIZE), status.getModeLabel().getIcon());
		boolean grid = panel.isShowingVerticalLines();
		action(9);
		assertEquals(!grid, panel.isShowingVerticalLines());
		assertSame(DjtIconList.getIcon(grid ? DjtIconList.BLANK : DjtIconList.GRID), status.getGridLabel().getIcon());
		boolean notes = panel.isShowingAnnotations();
		action(10);
		assertEquals(!notes, panel.isShowingAnnotations());
		assertSame(DjtIconList.getIcon(notes ? DjtIconList.BLANK : DjtIconList.ANNOTATION), status.getAnnotationLabel().getIcon());
		// Opens the colour legend window, which must contain a legend component.
		action(11);
		assertTrue(sheet.getColorManager().getColorLegendFrame().isVisible());
		assertNotNull(Gui.find(sheet.getColorManager().getColorLegendFrame(), DjtColorLegend.class));
		Gui.edt(() -> {
			chart.setStatus("Working");
			// Progress 4 in a range of 0 to 10 must show as value 4 on the bar.
			chart.setProgress(0, 10, 4);
		});
		assertEquals("Working", status.getStatusLabel().getText().trim());
		assertEquals(4, status.getProgressBar().getValue());
	}

	@Test
	public void timeLineZoomsChangesLevelScrollsAndShowsRanges() throws Exception {
		// Day widths are compared after each zoom: one zoom in widens a day, and two zoom outs
		// from there go below the starting width.
		int width = day();
		Gui.edt(() -> timeLine.zoomIn());
		assertTrue(day() > width);
		Gui.edt(() -> timeLine.zoomOut());
		Gui.edt(() -> timeLine.zoomOut());
		assertTrue(day() < width);
		int level = timeLine.getLevel();
		Gui.edt(() -> timeLine.nextLevel());
		assertNotEquals(level, timeLine.getLevel());
		long current = timeLine.getCurrentTimeUnit();
		// Scrolling by 48 units must move the current unit by exactly 48.
		Gui.edt(() -> timeLine.incTimeUnits(48));
		assertEquals(current + 48, timeLine.getCurrentTimeUnit());

		// Each row holds year, month, day and hour for both ends; Calendar months count from 0, so
		// 8 is September. The first range spans four years and the second under three weeks.
		for (int[] range : new int[][] {{2026, 8, 1, 0, 2030, 8, 1, 0}, {2026, 8, 1, 0, 2026, 8, 20, 23}}) {
			Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
			// clear() zeroes the fields that set() leaves alone, such as seconds and milliseconds.
			from.clear();
			to.clear();
			from.set(range[0], range[1], range[2], range[3], 0);
			to.set(range[4], range[5], range[6], range[7], 0);
			Gui.edt(() -> timeLine.setTimeRange(from, to));
			Gui.edt(() -> timeLine.paintImmediately(0, 0, timeLine.getWidth(), timeLine.getHeight()));
			// After setting and repainting, the visible units must cover the whole range.
			assertTrue(timeLine.getCurrentTimeUnit() <= timeLine.getTimeUnit(from));
			assertTrue(timeLine.getLastTimeUnit() >= timeLine.getTimeUnit(to));
		}
	}

	@Test
	public void timeLineMapsUnitsWhereItDraws() throws Exception {
		// a current time inside a day: the day level draws from its midnight
		Gui.edt(() -> timeLine.setCurrentTime(GanttExample.day(1, 10)));
		day();
		// Unit 24 starts at x 0, so the day drawn first holds units 24 to 47.
		assertEquals(0, timeLine.getTimeUnitStart(24));
		assertEquals(24, timeLine.getTimeUnitAt(0));
		// an earlier start renumbers the units
		Gui.edt(() -> timeLine.setStartTime(GanttExample.day(-2, 0)));
		day();
		// Unit 72 is now drawn at x 0, three days of units after the new start.
		assertEquals(0, timeLine.getTimeUnitStart(24 * 3));
		// hours zoomed in so far that drawing ends on the first day
		Gui.edt(() -> {
			timeLine.setWidth(DjtTimeLine.HOUR, 4, 150, 240);
			timeLine.setLevel(DjtTimeLine.HOUR);
			timeLine.setCurrentTime(GanttExample.day(2, 14));
		});
		day();
		long current = timeLine.getCurrentTimeUnit();
		// The delta of 1 in both asserts allows for rounding; at 150 pixels per unit, a 900-pixel
		// line shows about six units past the current one.
		assertEquals(150, timeLine.getTimeUnitStart(current + 1) - timeLine.getTimeUnitStart(current), 1);
		assertEquals(timeLine.getWidth() / 150, timeLine.getLastTimeUnit() - current, 1);
	}

	@Test
	public void bookmarksAreDrawnListedAndJumpedTo() throws Exception {
		// Read before any bookmarks are added, so three events can be placed on and beyond the
		// last visible unit.
		long last = timeLine.getLastTimeUnit();
		Gui.edt(() -> {
			timeLine.addEvent(new DjtTimeLineEvent(24 * 3));
			timeLine.addEvent(new DjtTimeLineEvent("Launch", 24 * 4));
			// the middle one of five lies on the last visible unit
			timeLine.addEvent(new DjtTimeLineEvent(last));
			timeLine.addEvent(new DjtTimeLineEvent(last + 24));
			timeLine.addEvent(new DjtTimeLineEvent(last + 48));
			timeLine.addActivity(new DjtTimeLineActivity(GanttExample.day(-3, 0), GanttExample.day(-2, 0)));
			timeLine.addActivity(new DjtTimeLineActivity(-24, 24));
			timeLine.addActivity(new DjtTimeLineActivity(24, 24 * 2));
			timeLine.addActivity(new DjtTimeLineActivity("Sprint", 24 * 5, 24 * 6));
			timeLine.showEvents(true);
			timeLine.showActivities(true);
		});
		// The earliest unit now comes from the activities and reaches 72 units before unit 0.
		assertEquals(-72, timeLine.getEarliestTimeUnit());
		// Only three of the five events and three of the four activities fall in the visible span,
		// so exactly three of each must be drawn.
		Gui.waitFor("drawn", () -> timeLine.getVisibleEvents() != null && timeLine.getVisibleEvents().size() == 3
				&& timeLine.getVisibleActivities() != null && timeLine.getVisibleActivities().size() == 3);
		// Stays null, and the loop below fails with a NullPointerException, if the popup has no
		// Bookmarks submenu.
		JMenu bookmarks = null;
		for (Component c : timeLine.getPopupMenu().getComponents())
			if (c instanceof JMenu && ((JMenu) c).getText().equals("Bookmarks"))
				bookmarks = (JMenu) c;
		List<String> names = new ArrayList<>();
		for (Component c : bookmarks.getMenuComponents())
			if (c instanceof JMenuItem)
				names.add(((JMenuItem) c).getText());
		assertTrue(names.toString(), names.contains("Launch") && names.contains("Sprint"));
		Gui.edt(() -> timeLine.showEventOrActivity("Sprint"));
		// Jumping to Sprint makes its start, unit 120, the current unit.
		assertEquals(24 * 5, timeLine.getCurrentTimeUnit());
		// Scrolls so that the last entry's end, and then the first entry's start, is in view.
		Gui.edt(() -> sheet.showLastEntry(false));
		assertTrue(timeLine.getLastTimeUnit() >= inspection.getEndUnit());
		Gui.edt(() -> sheet.showFirstEntry(false));
		assertTrue(timeLine.getCurrentTimeUnit() <= sketch.getStartUnit());
	}

	@Test
	public void sheetsSwitchWithToolbarAndSetSheetsReplacesTabs() throws Exception {
		// Two empty sheets, only the first given an action, in a chart built for tabs.
		DjtSheet one = new DjtSheet("One"), two = new DjtSheet("Two");
		one.addAction(new com.dlsc.djt.gantt.action.DjtArrowAction());
		DjtGanttChart tabs = new DjtGanttChart(true);
		DjtGanttChartFrame f = new DjtGanttChartFrame("tabs", tabs);
		Gui.edt(() -> {
			tabs.setSheets(new DjtSheet[] {one, two});
			f.setSize(600, 300);
			f.setVisible(true);
			tabs.showSheet(one);
		});
		// The toolbar follows the shown sheet's actions: one button for sheet one and none for
		// sheet two.
		assertEquals(1, f.getGanttToolBar().getComponentCount());
		assertNull(two.getDiagramAt(0));
		Gui.edt(() -> tabs.showSheet(two));
		assertSame(two, tabs.getSheet());
		assertEquals(0, f.getGanttToolBar().getComponentCount());
		DjtSheet three = new DjtSheet("Three");
		// setSheets replaces the old tabs rather than adding to them.
		Gui.edt(() -> tabs.setSheets(new DjtSheet[] {three}));
		assertArrayEquals(new DjtSheet[] {three}, tabs.getSheets());
		assertEquals(1, tabs.getTabbedPane().getTabCount());
	}
}
