/*
 * Checks where DjtURLAction shows a page. From a component in a window it opens a frame titled
 * with the URL that holds an HTML panel. From a component on a desktop pane it adds a visible
 * internal frame. With the internal browser off it goes through the URL displayer, which also
 * opens such a frame. Each test writes a small temporary HTML file, so no network is needed.
 */
package com.dlsc.djt;

import static org.junit.Assert.*;

import com.dlsc.djt.util.DjtHTMLPanel;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class DjtURLActionTest {

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	private static URL page() throws Exception {
		File f = File.createTempFile("page", ".html");
		Files.write(f.toPath(), "<html><body>Page</body></html>".getBytes());
		return f.toURI().toURL();
	}

	/**
	 * Takes the first showing DjtFrame and accepts it only if its title is the URL's text, which
	 * is how URLDisplayer titles its frame.
	 */
	private static DjtFrame openedFrame(URL url) {
		DjtFrame f = Gui.showing(DjtFrame.class);
		return f != null && url.toString().equals(f.getTitle()) ? f : null;
	}

	@Test
	public void fromWindowOpensFrameWithPanel() throws Exception {
		URL url = page();
		JLabel label = new JLabel("x");
		DjtFrame owner = new DjtFrame();
		Gui.edt(() -> {
			owner.getContentPane().add(label);
			new DjtURLAction(url, null, null, null).showURL(label);
		});
		// The frame is polled for rather than checked at once.
		Gui.waitFor("browser frame", () -> openedFrame(url) != null);
		assertNotNull(Gui.find(openedFrame(url), DjtHTMLPanel.class));
	}

	@Test
	public void fromDesktopOpensVisibleInternalFrame() throws Exception {
		URL url = page();
		JDesktopPane desktop = new JDesktopPane();
		JLabel label = new JLabel("x");
		Gui.edt(() -> {
			desktop.add(label);
			new DjtURLAction(url, null, null, null).showURL(label);
		});
		// On a desktop the page is expected at once, as the pane's first internal frame.
		JInternalFrame part = desktop.getAllFrames()[0];
		assertTrue(part.isVisible());
		assertNotNull(Gui.find(part, DjtHTMLPanel.class));
	}

	@Test
	public void externalBrowserGoesThroughURLDisplayer() throws Exception {
		URL url = page();
		JLabel label = new JLabel("x");
		DjtURLAction action = new DjtURLAction(url, null, null, null);
		action.setInternalBrowser(false);
		Gui.edt(() -> action.showURL(label));
		Gui.waitFor("displayer frame", () -> openedFrame(url) != null);
		assertNotNull(Gui.find(openedFrame(url), DjtHTMLPanel.class));
	}
}
