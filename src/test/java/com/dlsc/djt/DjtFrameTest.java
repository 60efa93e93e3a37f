/*
 * Checks setup that the window classes share: centring on the screen, the frame icon and an image
 * icon on internal frames. It also checks closing, where a dialog is only hidden but a frame set
 * to dispose loses its native resources, and that the icon list gives an icon for each id checked.
 */
package com.dlsc.djt;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;

import org.junit.After;
import org.junit.Test;

public class DjtFrameTest {

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	@Test
	public void framesCarryIconCentreAndCloseAsSet() throws Exception {
		DjtFrame frame = new DjtFrame("f");
		DjtDialog dialog = new DjtDialog(frame, "d", false);
		DjtInternalFrame inner = new DjtInternalFrame("i", true, true);
		Gui.edt(() -> {
			frame.setSize(200, 100);
			frame.center();
			frame.setDispose(true);
			frame.setVisible(true);
			dialog.setSize(100, 50);
			dialog.center();
			dialog.setVisible(true);
			new JDesktopPane().add(inner);
		});
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centring puts the window at half the screen's spare space: for a 200-wide frame x is
		// (screen width - 200) / 2, and for a 50-high dialog y is (screen height - 50) / 2.
		assertEquals((screen.width - 200) / 2, frame.getX());
		assertEquals((screen.height - 50) / 2, dialog.getY());
		assertSame(DjtSystem.getIconifyIcon(), frame.getIconImage());
		assertTrue(inner.getFrameIcon() instanceof ImageIcon);

		Gui.edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertFalse(dialog.isVisible());
		// Still displayable means the dialog was hidden, not disposed.
		assertTrue(dialog.isDisplayable());
		Gui.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertFalse(frame.isVisible());
		assertFalse(frame.isDisplayable());
	}

	@Test
	public void iconListHoldsEveryIcon() {
		// Every id from 0 to 31 except 5 must give an icon.
		for (int id = 0; id <= 31; id++)
			if (id != 5)
				assertNotNull("icon " + id, DjtIconList.getIcon(id));
	}
}
