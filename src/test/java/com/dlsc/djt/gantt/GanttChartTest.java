/*
 * Drives the example chart from GanttExample with synthetic mouse events on the table, the diagram
 * panel, the toolbar and the table's popup menu. show() builds the frame before each test and
 * waits until the table has a height. Helpers map a diagram to the y of its table row and across
 * to the panel. With them the tests check that the panel's rows stay beside the table's as rows
 * open, close, are selected and scroll.
 */
package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import com.dlsc.djt.Gui;
import com.dlsc.djt.example.GanttExample;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableMenu;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The README's example chart, driven as a user would. */
public class GanttChartTest {

	DjtGanttChartFrame frame;
	DjtSheet sheet;
	DjtTable table;
	DjtDiagramPanel panel;

	@Before
	public void show() throws Exception {
		Gui.edt(() -> {
			frame = GanttExample.create();
			frame.setSize(900, 260);
			frame.setVisible(true);
		});
		// The fields are read on this thread after invokeAndWait has returned, so the frame set on
		// the event thread is visible here.
		sheet = frame.getGanttChart().getSheet();
		table = sheet.getTable();
		panel = sheet.getDiagramPanel();
		// Row positions mean nothing until the table is laid out, hence the wait for a nonzero
		// height.
		Gui.waitFor("shown", () -> table.isShowing() && table.getHeight() > 0);
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/** Presses, releases and clicks at x, y of c. */
	static void click(Component c, int x, int y, int modifiers) throws Exception {
		// Sends all three events at one point, as a real click does, since a component may react
		// to any of them.
		Gui.edt(() -> {
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false));
		});
	}

	static void click(Component c, int x, int y) throws Exception {
		click(c, x, y, InputEvent.BUTTON1_MASK);
	}

	/** The y, in the table, of the middle of the table row showing this diagram. */
	int tableRowY(DjtDiagram d) {
		// getIndex() is taken as 1-based. Worked example: rows starting at table y 30, row height
		// 20, first row 0 and index 2 give 30 + (2 - 1 - 0) * 20 + 10 = 60.
		return panelToTable(0) + (d.getIndex() - 1 - table.getFirstRow()) * table.getRowHeight() + table.getRowHeight() / 2;
	}

	/** Converts a y of the diagram panel into the table. */
	int panelToTable(int y) {
		return SwingUtilities.convertPoint(panel, new Point(0, y), table).y;
	}

	/** The diagram the panel shows at the height of the table row of d. */
	DjtDiagram panelDiagramBeside(DjtDiagram d) {
		// Converts the row's table y into panel coordinates and asks the panel which row lies
		// there.
		int y = SwingUtilities.convertPoint(table, new Point(0, tableRowY(d)), panel).y;
		return panel.getDiagrams()[panel.getRow(y)];
	}

	/** Opens the table's popup menu on the row of d and clicks the item with this text. */
	void menuItem(DjtDiagram d, String text) throws Exception {
		int y = tableRowY(d);
		Gui.edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK, 60, y, 1, true)));
		// The menu is searched for in the frame's layered pane, where Swing places lightweight
		// popups.
		DjtTableMenu menu = Gui.find(frame.getLayeredPane(), DjtTableMenu.class);
		Gui.edt(() -> {
			for (Component c : menu.getComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text))
					((JMenuItem) c).doClick();
		});
	}

	DjtDiagram diagram(String name) {
		return sheet.getDiagram(name);
	}

	@Test
	public void chartShowsRowsBesideDiagramsAndBarsAtTheirTimes() throws Exception {
		// The panel must begin right below the time line, so its top in table coordinates equals
		// the time line's height.
		int header = SwingUtilities.convertPoint(panel, new Point(0, 0), table).y;
		assertEquals(sheet.getTimeLine().getHeight(), header);
		assertEquals(3, table.getRowCount());
		for (String name : new String[] {"Design", "Build", "Review"})
			assertSame(diagram(name), panelDiagramBeside(diagram(name)));
		// Fifteen components: one for each action the example adds.
		assertEquals(15, frame.getGanttToolBar().getComponentCount());

		DjtDiagramEntry review = diagram("Review").getEntries()[0];
		// The row's middle in panel coordinates with nothing scrolled: index - 1 rows down, plus
		// half a row.
		int y = (diagram("Review").getIndex() - 1) * table.getRowHeight() + table.getRowHeight() / 2;
		// The test polls until findEntry hits the entry 2 pixels right of its start unit's x.
		Gui.waitFor("bar of Review at its start", () -> panel.findEntry(
				sheet.getTimeLine().getTimeUnitStart(review.getStartUnit()) + 2, y) == review);
		click(panel, sheet.getTimeLine().getTimeUnitStart(review.getStartUnit()) + 2, y);
		assertTrue(review.isSelected());
		assertArrayEquals(new DjtDiagramEntry[] {review}, sheet.getSelectedEntries());
	}

	@Test
	public void replacedChartAndRemovedSheetAreGone() throws Exception {
		DjtGanttChart old = frame.getGanttChart(), other = new DjtGanttChart(new DjtSheet("Other"));
		// With these arguments the toolbar is expected to go, as the next check confirms.
		Gui.edt(() -> frame.setGanttChart(other, false, true));
		assertNull(frame.getGanttToolBar());
		assertFalse(old.isShowing());
		assertTrue(other.isShowing());
		Gui.edt(() -> other.removeSheet(other.getSheet()));
		assertNull(other.getSheet());
		assertNull(other.getSheets());
	}

	@Test
	public void parentRowsOpenAndCloseInTableAndPanel() throws Exception {
		DjtDiagram build = diagram("Build");
		// x 16 is expected to hit the row's open/close control. Build's two children then appear,
		// so the table and the panel both go from 3 rows to 5.
		click(table, 8 + 8, tableRowY(build));
		assertTrue(build.isOpen());
		assertEquals(5, table.getRowCount());
		assertEquals(5, panel.getDiagrams().length);
		assertSame(diagram("Roof"), panelDiagramBeside(diagram("Roof")));
		assertSame(diagram("Review"), panelDiagramBeside(diagram("Review")));

		Gui.edt(() -> table.close(build, false));
		assertEquals(3, table.getRowCount());
		assertEquals(3, panel.getDiagrams().length);

		menuItem(build, "Expand Entry");
		assertEquals(5, panel.getDiagrams().length);
	}

	@Test
	public void rowsAndEntriesAreSelected() throws Exception {
		DjtDiagram design = diagram("Design"), review = diagram("Review");
		click(table, 60, tableRowY(design));
		// A shift-click on Review after Design; the result must hold just those two rows, in row
		// order.
		click(table, 60, tableRowY(review), InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK);
		assertArrayEquals(new DjtDiagram[] {design, review}, sheet.getSelectedDiagrams());
		click(table, 60, tableRowY(diagram("Build")));
		assertArrayEquals(new DjtDiagram[] {diagram("Build")}, sheet.getSelectedDiagrams());

		// Toolbar components 7 and 8 are select-all and deselect-all, following the order of the
		// example's actions.
		JButton selectAll = (JButton) frame.getGanttToolBar().getComponent(7);
		Gui.edt(selectAll::doClick);
		// Three entries, one per top-level row: Build is closed, so the entries of its children
		// are not counted.
		assertEquals(3, sheet.getSelectedEntries().length);
		JButton deselectAll = (JButton) frame.getGanttToolBar().getComponent(8);
		Gui.edt(deselectAll::doClick);
		assertEquals(0, sheet.getSelectedEntries().length);

		// Build is still the selected row, because the toolbar buttons acted on entries, so
		// inverting gives Design and Review.
		menuItem(review, "Invert Selection");
		assertArrayEquals(new DjtDiagram[] {design, review}, sheet.getSelectedDiagrams());
		menuItem(review, "Select All");
		assertEquals(3, sheet.getSelectedDiagrams().length);
		menuItem(review, "Deselect All");
		assertEquals(0, sheet.getSelectedDiagrams().length);
	}

	@Test
	public void scrollBarsScrollTableAndPanelTogether() throws Exception {
		// With fewer than 5 rows visible and Build open, the vertical bar has room to move.
		Gui.edt(() -> frame.setSize(900, 200));
		Gui.waitFor("smaller", () -> table.getCurrentlyVisibleRows() < 5);
		Gui.edt(() -> table.open(diagram("Build"), false));
		// Value 2 must make row 2 the table's first row; the panel follows later, so it is polled.
		Gui.edt(() -> sheet.getVerticalScrollBar().setValue(2));
		assertEquals(2, table.getFirstRow());
		Gui.waitFor("panel follows", () -> panel.getRow(1) == 2);
		assertSame(diagram("Roof"), panelDiagramBeside(diagram("Roof")));
		// Moving this second bar is expected to move the table and the shared vertical bar
		// together.
		Gui.edt(() -> sheet.tableModeScrollBar.setValue(1));
		assertEquals(1, table.getFirstRow());
		assertEquals(1, sheet.getVerticalScrollBar().getValue());
		Gui.waitFor("panel follows", () -> panel.getRow(1) == 1);
		assertSame(diagram("Walls"), panelDiagramBeside(diagram("Walls")));
	}
}
