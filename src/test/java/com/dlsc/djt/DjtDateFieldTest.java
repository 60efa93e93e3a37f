/*
 * Drives DjtDateField and its parts with synthetic mouse events and popup menu clicks. It covers
 * rolling a selected number field with the plus/minus button, carrying across day and month
 * limits, parsing a formatted string, and clearing and resetting the value. It also checks editing
 * a table cell in place and setting a time line's times from its inspector. Calendars are built
 * with every field cleared and compared in whole seconds, and all windows are disposed after each
 * test.
 */
package com.dlsc.djt;

import static org.junit.Assert.*;

import com.dlsc.djt.gantt.DjtTimeLine;
import com.dlsc.djt.gantt.DjtTimeLineInspector;
import com.dlsc.djt.table.DjtCategory;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class DjtDateFieldTest {

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/**
	 * Clearing first zeroes the milliseconds and every field not set, so two calls with the same
	 * arguments give the same instant.
	 */
	static Calendar at(int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, month, day, hour, minute, second);
		return c;
	}

	/** Whole seconds: a field without milliseconds keeps those of the current time. */
	static long s(Calendar c) {
		return c.getTimeInMillis() / 1000;
	}

	/**
	 * Returns only the direct children that are rolling fields, in layout order; the tests rely on
	 * index 1 being the day and index 5 the second.
	 */
	static List<DjtRollingNumberField> fields(DjtDateField f) {
		List<DjtRollingNumberField> list = new ArrayList<>();
		for (Component c : f.getComponents())
			if (c instanceof DjtRollingNumberField)
				list.add((DjtRollingNumberField) c);
		return list;
	}

	/**
	 * Every event is at x 2. With popup set it uses button 3 and is flagged as a popup trigger;
	 * otherwise it uses button 1.
	 */
	static void mouse(Component c, int id, int y, boolean popup) throws Exception {
		Gui.edt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, popup ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK, 2, y, 1, popup)));
	}

	/** Clicks the button's plus (top) or minus (bottom) half. */
	static void roll(DjtDateField f, boolean plus) throws Exception {
		DjtPlusMinusButton b = f.getButton();
		// y 0 is the button's top row and height - 1 its bottom row, the two halves that mean plus
		// and minus.
		mouse(b, MouseEvent.MOUSE_CLICKED, plus ? 0 : b.getHeight() - 1, false);
	}

	/**
	 * Items are matched by their shown text, so this depends on the menu's wording; the cast
	 * expects every popup child to be a JMenuItem.
	 */
	static void menu(DjtDateField f, String text) throws Exception {
		Gui.edt(() -> {
			for (Component c : f.getPopupMenu().getComponents())
				if (((JMenuItem) c).getText().equals(text))
					((JMenuItem) c).doClick();
		});
	}

	@Test
	public void rollsCarriesRoundTripsAndClears() throws Exception {
		DjtDateField field = new DjtDateField(at(Calendar.JANUARY, 31, 23, 59, 59), true, DjtDateField.ALL_FIELDS, true);
		List<Calendar> told = new ArrayList<>();
		field.addDateListener(told::add);
		DjtFrame frame = new DjtFrame();
		Gui.edt(() -> {
			frame.getContentPane().add(field);
			frame.pack();
			frame.setVisible(true);
		});
		// Clicking the seconds field selects it, so the button then rolls seconds.
		DjtRollingNumberField second = fields(field).get(5);
		mouse(second, MouseEvent.MOUSE_CLICKED, 2, false);
		assertTrue(second.isSelected());
		// Worked carry: one second past 23:59:59 on the 31st gives 00:00:00 on the 1st of the next
		// month, passing through minutes, hours, day and month; the listener's last call must
		// report the same instant.
		roll(field, true);
		assertEquals(s(at(Calendar.FEBRUARY, 1, 0, 0, 0)), s(field.getCalendar()));
		assertEquals(s(at(Calendar.FEBRUARY, 1, 0, 0, 0)), s(told.get(told.size() - 1)));
		// One second back must undo the whole carry.
		roll(field, false);
		assertEquals(s(at(Calendar.JANUARY, 31, 23, 59, 59)), s(field.getCalendar()));

		Calendar c = at(Calendar.JULY, 4, 12, 30, 0);
		field.setCalendar(c);
		assertEquals(s(c), s(field.getCalendar()));
		// The string is made with the short date-time format that the parse is expected to accept.
		// That format shows no seconds, and the chosen time has zero seconds, so the round trip is
		// exact. Setting a different calendar first proves that the parse replaces it.
		String s = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(c.getTime());
		field.setCalendar(at(Calendar.MAY, 1, 1, 1, 0));
		field.setCalendarByString(s, true);
		assertEquals(s(c), s(field.getCalendar()));

		menu(field, "Clear");
		assertNull(field.getCalendar());
		assertNull(told.get(told.size() - 1));
		menu(field, "Set to current time");
		// The reset value is compared with now, allowing five seconds for scheduling delay.
		assertTrue(Math.abs(field.getCalendar().getTimeInMillis() - System.currentTimeMillis()) < 5000);

		// A popup-trigger release on a child field is expected to open the menu.
		mouse(second, MouseEvent.MOUSE_RELEASED, 2, true);
		assertTrue(field.getPopupMenu().isVisible());
		Gui.edt(() -> field.getPopupMenu().setVisible(false));
		// After showPopupMenu(false), popup-trigger presses on the field or on its children must
		// leave the menu closed.
		field.showPopupMenu(false);
		mouse(field, MouseEvent.MOUSE_PRESSED, 2, true);
		mouse(second, MouseEvent.MOUSE_PRESSED, 2, true);
		assertFalse(field.getPopupMenu().isVisible());
	}

	@Test
	public void heldButtonStopsOnReleaseAfterListenerDisablesIt() throws Exception {
		// The listener disables the button on its first plus call. Repeating is still expected
		// while the button is held, and must stop on release.
		DjtPlusMinusButton b = new DjtPlusMinusButton();
		b.setSize(b.getPreferredSize());
		int[] calls = new int[1];
		b.addPlusMinusListener(new DjtPlusMinusListener() {
			public void plus() {
				calls[0]++;
				b.setEnabled(false);
			}
			public void minus() { }
		});
		mouse(b, MouseEvent.MOUSE_PRESSED, 0, false);
		// More than one call shows that the hold repeats after the first call.
		Gui.waitFor("repeating", () -> calls[0] > 1);
		mouse(b, MouseEvent.MOUSE_RELEASED, 0, false);
		// The first pause lets a repeat already under way finish; the count must then stay the
		// same through a further 200 ms.
		Thread.sleep(50);
		int seen = calls[0];
		Thread.sleep(200);
		assertEquals(seen, calls[0]);
	}

	@Test
	public void editsTableCellInPlace() throws Exception {
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		// The Due column's editor is a date field. The entry holds its date as text in the same
		// short format, and the editor is expected to parse that text and write it back.
		DjtTable table = new DjtTable(false);
		DjtCategory due = new DjtCategory("Due");
		due.setEditor(new DjtDateField(null, true, DjtDateField.ALL_FIELDS, true));
		DjtTableEntry entry = new DjtTableEntry("Task", null, new Object[] {format.format(at(Calendar.MARCH, 2, 8, 0, 0).getTime())});
		DjtFrame frame = new DjtFrame();
		Gui.edt(() -> {
			table.setCategories(new DjtCategory[] {new DjtCategory("Name"), due});
			table.setEntries(new DjtTableEntry[] {entry});
			frame.getContentPane().add(table);
			frame.setSize(400, 200);
			frame.setVisible(true);
		});
		// A column narrower than the editor checks that the editor is still placed at no less than
		// its preferred width.
		Gui.edt(() -> due.setPreferredWidth(60));
		// 5 pixels inside the table's preferred right edge lands in the last column, Due; y 30 is
		// expected to fall in the first entry row.
		int cellX = table.getPreferredSize().width - 5;
		Gui.edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_MASK, cellX, 30, 1, false)));
		DjtDateField editor = (DjtDateField) due.getEditor();
		assertSame(table, editor.getParent());
		assertTrue(editor.getWidth() >= editor.getPreferredSize().width);
		mouse(fields(editor).get(1), MouseEvent.MOUSE_CLICKED, 2, false);
		// Rolling the day field up turns the 2nd into the 3rd, and the entry's text must change to
		// match.
		roll(editor, true);
		assertEquals(format.format(at(Calendar.MARCH, 3, 8, 0, 0).getTime()), entry.getValueAt(0));
	}

	@Test
	public void inspectorSetsTimesAndDragMovesCurrent() throws Exception {
		// The time line runs over one month at 24 units per day; showInspector opens the window
		// whose date fields are read below.
		DjtTimeLine tl = new DjtTimeLine(at(Calendar.MARCH, 1, 0, 0, 0), at(Calendar.MARCH, 31, 0, 0, 0), 24);
		Gui.edt(() -> tl.showInspector(true));
		DjtTimeLineInspector inspector = tl.getTimeLineInspector();
		assertTrue(inspector.isVisible());
		List<DjtDateField> dates = new ArrayList<>();
		// Only the first date field's siblings are taken, in their panel's order.
		for (Component c : ((JPanel) Gui.find(inspector, DjtDateField.class).getParent()).getComponents())
			if (c instanceof DjtDateField)
				dates.add((DjtDateField) c);
		for (DjtDateField f : dates) {
			// Each field's button must lie wholly inside the content pane, so none is cut off.
			Rectangle b = SwingUtilities.convertRectangle(f, f.getButton().getBounds(), inspector.getContentPane());
			assertTrue(new Rectangle(inspector.getContentPane().getSize()).contains(b));
		}
		// Field 5 sets the latest time, 1 the earliest and 2 the current time, as the checks below
		// confirm.
		Gui.edt(() -> {
			dates.get(5).setCalendar(at(Calendar.MARCH, 20, 0, 0, 0));
			dates.get(1).setCalendar(at(Calendar.MARCH, 5, 0, 0, 0));
			dates.get(2).setCalendar(at(Calendar.MARCH, 8, 0, 0, 0));
		});
		assertEquals(s(at(Calendar.MARCH, 20, 0, 0, 0)), s(tl.getLatestTime()));
		assertEquals(s(at(Calendar.MARCH, 5, 0, 0, 0)), s(tl.getEarliestTime()));
		assertEquals(s(at(Calendar.MARCH, 8, 0, 0, 0)), s(tl.getCurrentTime()));

		// The content pane's second child is expected to be the graphical view; it is painted once
		// before the drag.
		Component visual = inspector.getContentPane().getComponent(1);
		Gui.waitFor("visual painted", () -> visual.getWidth() > 20);
		Gui.edt(() -> visual.paint(visual.getGraphics()));
		// x is the middle of the width left between a 10-pixel margin on each side.
		int x = 10 + (visual.getWidth() - 20) / 2;
		Gui.edt(() -> visual.dispatchEvent(new MouseEvent(visual, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, x, 20, 0, false)));
		// Maps x back to a unit: (x - 10) divided by pixels per unit, which is the inner width
		// over the latest unit. At any width x sits half way, so the result is half the latest
		// unit: for a latest unit of 456 it is 228, which the check rounds down to 216.
		long expected = (long) ((x - 10) / ((double) (visual.getWidth() - 20) / tl.getLatestTimeUnit()));
		// At its day level the time line keeps the current time on whole days (24 units).
		assertEquals(expected / 24 * 24, tl.getCurrentTimeUnit());
	}
}
