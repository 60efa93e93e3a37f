/*
 * Drives DjtHTMLPanel end to end. main opens the panel in a frame on a page written to a temporary
 * directory. The test then follows a hyperlink, clicks toolbar buttons and submits a typed URL,
 * and after each step waits until the editor text contains the expected page. The buttons are
 * reached by position, so the checks fix index 0 as home, 1 as back, 2 as forward and 3 as reload.
 */
package com.dlsc.djt.util;

import static org.junit.Assert.*;

import com.dlsc.djt.Gui;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Test;

public class DjtHTMLPanelTest {

	/**
	 * Gui.closeAll runs after every test so the frame opened by main does not outlive it.
	 */
	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	private static URL page(File dir, String name, String body) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), ("<html><body>" + body + "</body></html>").getBytes());
		return f.toURI().toURL();
	}

	private static void shows(JEditorPane html, String text) throws Exception {
		// The page can change after the triggering call returns, so the check waits for the text
		// instead of reading it once.
		Gui.waitFor("page with " + text, () -> html.getText().contains(text));
	}

	@Test
	public void mainShowsPageAndNavigates() throws Exception {
		File dir = Files.createTempDirectory("html").toFile();
		URL a = page(dir, "a.html", "Alpha <a href=\"b.html\">to b</a>");
		URL b = page(dir, "b.html", "Beta");
		URL c = page(dir, "c.html", "Gamma");
		DjtHTMLPanel.main(new String[] {a.toString()});
		Gui.waitFor("frame", () -> Gui.showing(JFrame.class) != null);
		DjtHTMLPanel panel = Gui.find(Gui.showing(JFrame.class), DjtHTMLPanel.class);
		JEditorPane html = Gui.find(panel, JEditorPane.class);
		shows(html, "Alpha");

		Gui.edt(() -> panel.hyperlinkUpdate(new HyperlinkEvent(html, HyperlinkEvent.EventType.ACTIVATED, b)));
		shows(html, "Beta");
		Gui.edt(() -> ((JButton) panel.getToolBar().getComponent(1)).doClick());
		shows(html, "Alpha");
		Gui.edt(() -> ((JButton) panel.getToolBar().getComponent(2)).doClick());
		shows(html, "Beta");
		// b.html is rewritten on disk before reload, so seeing Beta two shows that reload reads
		// the file again.
		Files.write(new File(dir, "b.html").toPath(), "<html><body>Beta two</body></html>".getBytes());
		Gui.edt(() -> ((JButton) panel.getToolBar().getComponent(3)).doClick());
		shows(html, "Beta two");

		Gui.edt(() -> {
			panel.getTextField().setText(c.toString());
			panel.getTextField().postActionEvent();
		});
		shows(html, "Gamma");
		Gui.edt(() -> {
			panel.setHomeURL(a);
			((JButton) panel.getToolBar().getComponent(0)).doClick();
		});
		shows(html, "Alpha");
		// Going home also puts the home URL into the address field.
		assertEquals(a.toString(), panel.getTextField().getText());
		// home revisited a page seen before: back goes to the page just left
		Gui.edt(() -> ((JButton) panel.getToolBar().getComponent(1)).doClick());
		shows(html, "Gamma");
	}
}
