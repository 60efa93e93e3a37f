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
		JPanel bottom = sized(100, 80);
		Gui.edt(() -> {
			frame.setTop(sized(100, 20));
			frame.setCenter(sized(150, 50));
			frame.setBottom(bottom);
			frame.pack();
			frame.setVisible(true);
		});
		int packed = frame.getHeight();
		assertTrue(frame.getWidth() >= 150 && packed >= 70);
		assertFalse(bottom.isShowing());
		Gui.edt(frame::open);
		Gui.edt(frame::validate);
		assertTrue(frame.isOpen() && bottom.isShowing());
		assertEquals(packed + 80, frame.getHeight());
		Gui.edt(frame::close);
		assertFalse(frame.isOpen());
		assertEquals(packed, frame.getHeight());
	}
}
