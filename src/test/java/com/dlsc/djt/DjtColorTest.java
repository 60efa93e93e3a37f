/*
 * Drives the colour widgets through real Swing events. pick clicks a field, sets a colour in the
 * chooser that opens, presses its OK button and waits for the dialog to close. The two tests check
 * that the chosen colour reaches the listener, the field and a colour manager's legend. All
 * windows are disposed after each test, so a chooser left open cannot be found by the next one.
 */
package com.dlsc.djt;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

public class DjtColorTest {

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/** Clicks the field, picks c in the chooser that opens and presses OK. */
	public static void pick(DjtColorField field, Color c) throws Exception {
		// The click is queued without waiting, so this thread can go on to look for the chooser
		// while the click is handled; invokeAndWait would not return until that handling ended.
		SwingUtilities.invokeLater(() -> field.dispatchEvent(
				new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		// Gui.showing returns the first showing JDialog, so this relies on no other dialog being
		// open, which the cleanup after each test keeps true.
		Gui.waitFor("chooser", () -> Gui.showing(JDialog.class) != null);
		JDialog dialog = Gui.showing(JDialog.class);
		Gui.edt(() -> {
			Gui.find(dialog, JColorChooser.class).setColor(c);
			// OK is matched against the look-and-feel's own label rather than a fixed string, so
			// the match holds under any locale.
			for (AbstractButton b : buttons(dialog))
				if (UIManager.getString("ColorChooser.okText").equals(b.getText()))
					b.doClick();
		});
		Gui.waitFor("chooser closed", () -> !dialog.isShowing());
		// An empty task on the event thread lets events already queued behind the close run before
		// the caller checks the field.
		Gui.edt(() -> { });
	}

	/**
	 * Collects buttons depth first, in component order; a button that is also a container is added
	 * and then searched itself.
	 */
	private static List<AbstractButton> buttons(java.awt.Container c) {
		List<AbstractButton> list = new ArrayList<>();
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof AbstractButton)
				list.add((AbstractButton) child);
			if (child instanceof java.awt.Container)
				list.addAll(buttons((java.awt.Container) child));
		}
		return list;
	}

	@Test
	public void colorFieldClickReachesListener() throws Exception {
		DjtColorField field = new DjtColorField(Color.white);
		Color[] got = new Color[1];
		// The one-element array lets the lambda keep the last colour it was given.
		field.addColorListener(c -> got[0] = c);
		pick(field, Color.red);
		assertEquals(Color.red, got[0]);
		assertEquals(Color.red, field.getColor());
	}

	@Test
	public void managerLegendPairsColorsAndBordersAndTakesChanges() throws Exception {
		DjtColorManager manager = new DjtColorManager("colours");
		String[] names = {"a", "b", "c", "d", "e", "f"};
		// Name i gets fill (i,0,0) and border (0,i,0), so every colour is distinct and a mismatch
		// between the arrays would show.
		for (int i = 0; i < names.length; i++)
			manager.addColor(names[i], new Color(i, 0, 0), new Color(0, i, 0));
		String[] order = manager.getColorNames();
		Color[] colors = manager.getColors();
		Color[] borders = manager.getBorderColors();
		// Index i of the names, colours and border arrays must belong to the same name, whatever
		// order the manager lists the names in.
		for (int i = 0; i < order.length; i++) {
			assertEquals(manager.getColor(order[i]), colors[i]);
			assertEquals(manager.getBorderColor(order[i]), borders[i]);
		}
		DjtColorLegend legend = manager.getColorLegend();
		String[] changed = new String[1];
		legend.addColorLegendListener((category, name, color) -> changed[0] = name);
		Gui.edt(() -> manager.getColorLegendFrame().setVisible(true));
		DjtColorField first = Gui.find(legend, DjtColorField.class);
		// The first field in the legend is expected to belong to order[0] and to carry its border
		// colour.
		assertEquals(borders[0], first.getBorderColor());
		pick(first, Color.blue);
		assertEquals(order[0], changed[0]);
		assertEquals(Color.blue, manager.getColor(order[0]));
		manager.removeColor(order[1]);
		// For a removed name the manager is expected to report black as the border colour.
		assertEquals(Color.black, manager.getBorderColor(order[1]));
	}
}
