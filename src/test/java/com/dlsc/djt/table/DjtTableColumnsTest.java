/*
 * Exercises a tree table, and a table inside a Gantt sheet, through the routes a user takes:
 * header clicks, column and table popup menus, the options dialog, the filter and cell editors.
 * Setup builds a fresh three-column table before each test, with entry a expanded so its two
 * children take rows; rows() reads the visible order back from each entry's row index. Header
 * positions come from the columns' preferred widths, so resizing or hiding a column moves later
 * clicks. Menu items are found by their text in the component tree and clicked directly.
 */
package com.dlsc.djt.table;

import static org.junit.Assert.*;

import com.dlsc.djt.DjtCheckBox;
import com.dlsc.djt.DjtColorField;
import com.dlsc.djt.DjtColorTest;
import com.dlsc.djt.DjtComboBox;
import com.dlsc.djt.DjtDateField;
import com.dlsc.djt.DjtFrame;
import com.dlsc.djt.Gui;
import com.dlsc.djt.example.GanttExample;
import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtGanttChart;
import com.dlsc.djt.gantt.DjtGanttChartFrame;
import com.dlsc.djt.gantt.DjtSheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A table of a few rows and columns, driven through its header, menus, options and filter. */
public class DjtTableColumnsTest {

	/**
	 * A test may replace this with a sheet's table, which assertWhole then reads.
	 */
	DjtTable table;
	DjtCategory name, city, size;
	DjtTableEntry a, a1, a2, b, c;
	DjtFrame frame;
	/**
	 * Every entry, children included, so that rows() can place each one that is shown.
	 */
	List<DjtTableEntry> all = new ArrayList<>();

	@Before
	public void build() throws Exception {
		table = new DjtTable(false);
		name = new DjtCategory("Name");
		city = new DjtCategory("City");
		size = new DjtCategory("Size");
		// The value arrays hold City then Size, which is why getValueAt(0) is the city and
		// getValueAt(1) the size later on.
		b = new DjtTableEntry("b", null, new Object[] {"Oslo", 3});
		a = new DjtTableEntry("a", null, new Object[] {"bergen", 1});
		a2 = new DjtTableEntry("a2", null, new Object[] {"Rome", 9});
		a1 = new DjtTableEntry("a1", null, new Object[] {"Paris", 2});
		c = new DjtTableEntry("c", null, new Object[] {"Oslo", 2});
		// The children are given in the order a2, a1, which stays until a sort.
		a.setChildren(new DjtTableEntry[] {a2, a1});
		all.addAll(java.util.Arrays.asList(a, a1, a2, b, c));
		frame = new DjtFrame();
		Gui.edt(() -> {
			table.setCategories(new DjtCategory[] {name, city, size});
			table.setEntries(new DjtTableEntry[] {b, a, c});
			// Expanding a gives the unsorted order b a a2 a1 c.
			table.open(a, false);
			table.optimizeWidth();
			frame.getContentPane().add(table);
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/** Names of the displayed rows in order, found by their row index. */
	String rows() {
		// Slot 0 stays unused because displayed rows count from 1, and entries with an index of 0
		// or less are skipped. Five displayed rows give an array of six, copied from 1 to 5.
		String[] shown = new String[table.getRowCount() + 1];
		for (DjtTableEntry e : all)
			if (e.getIndex() > 0)
				shown[e.getIndex()] = e.getName();
		return String.join(" ", java.util.Arrays.copyOfRange(shown, 1, shown.length));
	}

	/** The x of the middle, or with edge the right edge, of a visible column. */
	int x(DjtCategory col, boolean edge) {
		// Sums the preferred widths of the visible columns before col: with Name 60 and City 80
		// wide, City's middle is at 100 and its right edge at 140. col itself is found even when
		// hidden.
		int x = 0;
		for (DjtCategory cat : table.getCategories()) {
			if (cat == col)
				return edge ? x + cat.getPreferredWidth() : x + cat.getPreferredWidth() / 2;
			if (cat.isVisible())
				x += cat.getPreferredWidth();
		}
		// Fails the test if the column is not in the table.
		throw new AssertionError(col.getName());
	}

	void mouse(int id, int x, int y, int modifiers, boolean popup) throws Exception {
		// The popup flag makes the event report itself as a popup trigger.
		Gui.edt(() -> table.dispatchEvent(new MouseEvent(table, id, 0, modifiers, x, y, 1, popup)));
	}

	void click(int x, int y) throws Exception {
		// A full left click: press, release and click at one point.
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
			mouse(id, x, y, InputEvent.BUTTON1_MASK, false);
	}

	/** Clicks the item with this text of the menu or of its submenus. */
	static boolean clickItem(Container menu, String text) throws Exception {
		// Submenus are searched first, and a JMenu is kept out of the item match because it is
		// itself a JMenuItem.
		for (Component comp : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents())
			if (comp instanceof JMenu && clickItem((JMenu) comp, text))
				return true;
			else if (comp instanceof JMenuItem && !(comp instanceof JMenu) && ((JMenuItem) comp).getText().equals(text)) {
				Gui.edt(((JMenuItem) comp)::doClick);
				return true;
			}
		return false;
	}

	/** Opens the column's menu with a popup trigger on its header and clicks the item. */
	void columnMenu(DjtCategory col, String text) throws Exception {
		// The right-button press at y 5 on the header is flagged as a popup trigger; the item is
		// then clicked on the column's own popup menu.
		mouse(MouseEvent.MOUSE_PRESSED, x(col, false), 5, InputEvent.BUTTON3_MASK, true);
		assertTrue(text, clickItem(col.getPopupMenu(), text));
	}

	@Test
	public void headerClickAndSortMenuOrderRowsWithinParents() throws Exception {
		assertEquals("b a a2 a1 c", rows());
		// The first click sorts names ascending and the second descending, and both keep children
		// under their parent.
		click(x(name, false), 5);
		assertEquals("a a1 a2 b c", rows());
		click(x(name, false), 5);
		assertEquals("c b a a2 a1", rows());
		// Size ascending orders the top rows by 1, 2, 3 (a, c, b) and a's children by 2 and 9 (a1,
		// a2).
		columnMenu(size, "Ascending");
		assertEquals("a a1 a2 c b", rows());
		// Descending by city puts a first because lower-case "bergen" sorts above "Oslo" in
		// character order; under a, "Rome" comes before "Paris".
		columnMenu(city, "Descending");
		assertEquals("a a2 a1 b c", rows());
		// With sorting off, a child added later appears after the existing ones, and the earlier
		// order stays.
		columnMenu(city, "Off");
		DjtTableEntry a0 = new DjtTableEntry("a0", null, new Object[] {"Zurich", 0});
		all.add(a0);
		Gui.edt(() -> a.addChild(a0));
		assertEquals("a a2 a1 a0 b c", rows());
		// Removing a's children leaves only the three top-level rows.
		Gui.edt(a::removeAllChildren);
		assertEquals(3, table.getRowCount());
	}

	@Test
	public void columnsHideShowAlignAndResize() throws Exception {
		columnMenu(city, "Hide");
		assertFalse(city.isVisible());
		// The table's preferred width counts only the visible columns.
		assertEquals(name.getPreferredWidth() + size.getPreferredWidth(), table.getPreferredSize().width);
		// The Size column's menu lists the hidden City column by name, and clicking it shows City
		// again.
		columnMenu(size, "City");
		assertTrue(city.isVisible());
		columnMenu(size, "Right");
		assertEquals(16, size.getAlignment());

		int before = city.getPreferredWidth();
		// Presses on City's right edge, drags 30 pixels right and releases back at the edge; the
		// width follows the drag, and the press on the edge must not sort.
		mouse(MouseEvent.MOUSE_PRESSED, x(city, true), 5, InputEvent.BUTTON1_MASK, false);
		mouse(MouseEvent.MOUSE_DRAGGED, x(city, true) + 30, 5, InputEvent.BUTTON1_MASK, false);
		mouse(MouseEvent.MOUSE_RELEASED, x(city, true), 5, InputEvent.BUTTON1_MASK, false);
		mouse(MouseEvent.MOUSE_CLICKED, x(city, true), 5, InputEvent.BUTTON1_MASK, false);
		assertEquals(before + 30, city.getPreferredWidth());
		assertEquals("b a a2 a1 c", rows());
		// Optimize Width must restore the width that setup's optimizeWidth produced.
		columnMenu(city, "Optimize Width");
		assertEquals(before, city.getPreferredWidth());
	}

	/** The colour painted at x, y of c. */
	static Color pixel(Component c, int x, int y) throws Exception {
		// Paints the whole component off screen on the event thread; any pixel it leaves unpainted
		// reads as black.
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Gui.edt(() -> c.paint(image.getGraphics()));
		return new Color(image.getRGB(x, y));
	}

	/** Each table row is painted in the colour of the diagram panel's row beside it. */
	static void assertRowsColouredLikeDiagrams(DjtSheet sheet, int rows) throws Exception {
		DjtTable t = sheet.getTable();
		for (int i = 0; i < rows; i++) {
			// py is the middle of diagram row i in panel coordinates; it is converted into the
			// table's coordinates before sampling two pixels inside each component's outer edge.
			int py = i * t.getRowHeight() + t.getRowHeight() / 2;
			int y = javax.swing.SwingUtilities.convertPoint(sheet.getDiagramPanel(), new java.awt.Point(0, py), t).y;
			assertEquals("row " + i, pixel(sheet.getDiagramPanel(), 2, py), pixel(t, t.getWidth() - 2, y));
		}
	}

	/** The sheet's table (this.table) shows every column whole, with the divider at its preferred width. */
	void assertWhole(DjtSheet sheet) throws Exception {
		// Retries until the sheet's divider sits at the table's preferred width and the table is
		// exactly as wide as its visible columns together.
		Gui.waitFor("columns whole, divider at the table's width", () -> {
			int sum = 0;
			for (DjtCategory cat : table.getCategories())
				sum += cat.isVisible() ? cat.getPreferredWidth() : 0;
			return sheet.getDividerLocation() == table.getPreferredSize().width && table.getWidth() == sum;
		});
	}

	@Test
	public void sheetShowsWholeColumnsAndRowsColouredLikeDiagrams() throws Exception {
		DjtDiagram[] d = new DjtDiagram[4];
		// Each diagram carries an owner, a number of days, a done flag and a due date as row
		// values for the columns after Name.
		for (int i = 0; i < d.length; i++)
			d[i] = new DjtDiagram("Diagram " + i, null, new Object[] {"Owner " + i, i * 10, Boolean.TRUE, "3/2/26"});
		DjtSheet sheet = new DjtSheet("S", d, GanttExample.day(0, 0), GanttExample.day(10, 0), 24);
		DjtCategory owner = new DjtCategory("Owner"), done = new DjtCategory("Done"), due = new DjtCategory("Due");
		done.setEditor(new DjtCheckBox());
		DjtDateField dueField = new DjtDateField(null, true, DjtDateField.ALL_FIELDS, true);
		due.setEditor(dueField);
		table = sheet.getTable();
		table.setCategories(new DjtCategory[] {new DjtCategory("Name"), owner, new DjtCategory("Days"), done, due});
		DjtGanttChartFrame chart = new DjtGanttChartFrame("Chart", new DjtGanttChart(sheet));
		Gui.edt(() -> {
			chart.setBounds(0, 0, 900, 300);
			chart.setVisible(true);
		});
		// Widths are optimized only after the frame is shown; then both row colourings are
		// compared with the diagram rows.
		Gui.edt(table::optimizeWidth);
		assertWhole(sheet);
		assertRowsColouredLikeDiagrams(sheet, d.length);
		Gui.edt(() -> sheet.setAlternatingRowColors(Color.yellow, Color.cyan));
		assertRowsColouredLikeDiagrams(sheet, d.length);

		// Widening Owner to 150 lets the test see Optimize Width shrink it, first from the column
		// menu and then from the table's own popup.
		Gui.edt(() -> owner.setPreferredWidth(150));
		columnMenu(owner, "Optimize Width");
		assertTrue(owner.getPreferredWidth() < 150);
		assertWhole(sheet);
		Gui.edt(() -> owner.setPreferredWidth(150));
		// y is the table coordinate five pixels into the first diagram row, and x 30 falls inside
		// the Name column.
		int y = javax.swing.SwingUtilities.convertPoint(sheet.getDiagramPanel(), new java.awt.Point(0, 5), table).y;
		Gui.edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK, 30, y, 1, true)));
		// The table's popup menu is found in the frame's layered pane.
		assertTrue(clickItem(Gui.find(chart.getLayeredPane(), DjtTableMenu.class), "Optimize Width"));
		assertTrue(owner.getPreferredWidth() < 150);
		assertWhole(sheet);

		// A click five pixels from the table's right edge in the first row opens the due-date
		// editor, which must sit in the table with its button wholly inside the table.
		click(table.getWidth() - 5, y);
		assertSame(table, dueField.getParent());
		Gui.edt(dueField::validate);
		java.awt.Rectangle button = javax.swing.SwingUtilities.convertRectangle(dueField, dueField.getButton().getBounds(), table);
		assertTrue(button + " in " + table.getSize(), new java.awt.Rectangle(table.getSize()).contains(button));
	}

	@Test
	public void optionsDialogShowsAndAppliesSettings() throws Exception {
		DjtTableOptions options = new DjtTableOptions(table);
		Gui.edt(() -> options.setVisible(true));
		// The dialog's label counts the five displayed entries.
		assertTrue(Gui.findAll(options, JLabel.class).stream().anyMatch(l -> "5 Rows".equals(l.getText())));
		JList list = Gui.find(options, JList.class);
		assertEquals(5, list.getModel().getSize());
		// Selecting items 2 and 4 must hide City while Name and Size stay visible.
		Gui.edt(() -> list.setSelectedIndices(new int[] {2, 4}));
		assertFalse(city.isVisible());
		assertTrue(name.isVisible() && size.isVisible());
		// The first check box switches horizontal lines off.
		JCheckBox hLines = Gui.find(options, JCheckBox.class);
		Gui.edt(hLines::doClick);
		assertFalse(table.isShowingHorizontalLines());
		DjtColorTest.pick(Gui.find(options, DjtColorField.class), Color.red);
		assertEquals(Color.red, table.getTableBackground()[0]);

		// The internal frame shows the same list of five items.
		JInternalFrame inner = options.getInternalFrame();
		assertEquals(5, Gui.find(inner, JList.class).getModel().getSize());
	}

	@Test
	public void filterListsColumnsAndSelectsMatches() throws Exception {
		// Three columns give three category choices; City has four distinct values because Oslo
		// appears twice.
		DjtTableFilter filter = new DjtTableFilter(table);
		filter.setTable(table);
		assertEquals(3, filter.getCategoryBox().getItemCount());
		filter.getCategoryBox().setSelectedItem("City");
		assertEquals(4, filter.getValueBox().getItemCount());
		List<DjtTableEntry[]> results = new ArrayList<>();
		boolean[] done = new boolean[1];
		filter.addFilterListener(new DjtFilterListener() {
			public void filteringResult(DjtTableEntry[] r) { results.add(r); }
			public void filteringDone(boolean s) { done[0] = s; }
		});
		// "OSLO" still matches both Oslo rows, which are reported and selected.
		filter.getValueBox().setSelectedItem("OSLO");
		JButton ok = button(filter, "OK"), run = button(filter, "Filter");
		List<JCheckBox> boxes = Gui.findAll(filter, JCheckBox.class);
		Gui.edt(run::doClick);
		assertArrayEquals(new DjtTableEntry[] {b, c}, results.get(0));
		assertArrayEquals(new DjtTableEntry[] {b, c}, table.getSelectedEntries());
		// With the first check box on, "er" matches nothing and the result is null; with the
		// second box on instead, it matches a, whose city is "bergen".
		filter.getValueBox().setSelectedItem("er");
		boxes.get(0).setSelected(true);
		Gui.edt(run::doClick);
		assertNull(results.get(1));
		filter.getValueBox().setSelectedItem("er");
		boxes.get(0).setSelected(false);
		boxes.get(1).setSelected(true);
		Gui.edt(run::doClick);
		assertArrayEquals(new DjtTableEntry[] {a}, results.get(2));
		// OK ends filtering and reports success.
		Gui.edt(ok::doClick);
		assertTrue(done[0]);
		// too many names to list: the box says so, and that text is no value to filter on
		filter.setMaximumChoices(2);
		filter.getCategoryBox().setSelectedItem("Name");
		assertEquals(1, filter.getValueBox().getItemCount());
		assertNull(filter.getValue());
	}

	/**
	 * Returns the first button whose text is exactly this text, and fails the test if none
	 * matches.
	 */
	static JButton button(Container c, String text) {
		for (JButton b : Gui.findAll(c, JButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError(text);
	}

	@Test
	public void editorsEditCellsAndReplacedComponentsGo() throws Exception {
		DjtCheckBox check = new DjtCheckBox();
		DjtComboBox combo = new DjtComboBox(new Object[] {"Oslo", "Rome", "Paris"});
		Gui.edt(() -> {
			size.setEditor(check);
			city.setEditor(combo);
		});
		// If the header and the rows are 20 pixels high, y 30 is the middle of the first row, b,
		// and row + 20 falls in a's row.
		int row = 20 + 10;
		click(x(size, false), row);
		assertSame(table, check.getParent());
		// Checking the box writes TRUE into b's Size value.
		Gui.edt(check::doClick);
		assertEquals(Boolean.TRUE, b.getValueAt(1));
		click(x(city, false), row + 20);
		assertSame(table, combo.getParent());
		Gui.edt(() -> combo.setSelectedItem("Rome"));
		assertEquals("Rome", a.getValueAt(0));

		JButton button = new JButton("x");
		// A component used as a cell value is added to the table when the table paints, and taken
		// away when the value is replaced.
		Gui.edt(() -> c.setValueAt(0, button));
		Gui.edt(() -> table.paintImmediately(0, 0, table.getWidth(), table.getHeight()));
		assertSame(table, button.getParent());
		Gui.edt(() -> c.setValueAt(0, "Oslo"));
		assertNull(button.getParent());

		int[] told = new int[1];
		// The first listener removes itself while it is being notified; the second must still be
		// told exactly once.
		c.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) { c.removeChangeListener(this); }
		});
		c.addChangeListener(e -> told[0]++);
		Gui.edt(() -> c.setValueAt(0, "Rome"));
		assertEquals(1, told[0]);
	}
}
