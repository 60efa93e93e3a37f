/*
 * Checks a frame that stacks a top, a centre and an optional bottom. Packing sizes it for the top
 * and centre only. Opening shows the bottom and grows the frame by the bottom's height, closing
 * shrinks it back, and the centre keeps its preferred height throughout. A second frame with only
 * a centre checks the case with neither top nor bottom.
 */
package com.dlsc.djt;

import static org.junit.Assert.*;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

public class DjtExpandableFrameTest {

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	private static JPanel sized(int w, int h) {
		JPanel p = new JPanel();
		p.setPreferredSize(new Dimension(w, h));
		return p;
	}

	@Test
	public void packsAndOpensAndClosesTheBottom() throws Exception {
		DjtExpandableFrame frame = new DjtExpandableFrame("x");
		JPanel bottom = sized(100, 80), center = sized(150, 50);
		Gui.edt(() -> {
			frame.setTop(sized(100, 20));
			frame.setCenter(center);
			frame.setBottom(bottom);
			frame.pack();
			frame.setVisible(true);
		});
		int packed = frame.getHeight();
		assertTrue(frame.getWidth() >= 150 && packed >= 70);
		assertEquals(50, center.getHeight());
		assertFalse(bottom.isShowing());
		Gui.edt(frame::open);
		Gui.edt(frame::validate);
		assertTrue(frame.isOpen() && bottom.isShowing());
		// Opening must add exactly the bottom's preferred 80 pixels to the packed height.
		assertEquals(packed + 80, frame.getHeight());
		Gui.edt(frame::pack);
		// Packing while the frame is open must not stretch the centre.
		assertEquals(50, center.getHeight());
		Gui.edt(frame::close);
		assertFalse(frame.isOpen());
		assertEquals(packed, frame.getHeight());

		DjtExpandableFrame plain = new DjtExpandableFrame("y");
		JPanel only = sized(150, 50);
		Gui.edt(() -> {
			plain.setCenter(only);
			plain.pack();
			plain.setVisible(true);
		});
		assertEquals(50, only.getHeight());
	}
}
