package com.dlsc.djt.util;

import com.dlsc.djt.DjtFrame;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The default DjtURLDisplay: shows the URL in a new frame holding a DjtHTMLPanel.
 */
public class URLDisplayer implements DjtURLDisplay {

	/**
	 * Opens a new frame showing the page at in_URL.
	 */
	public void displayURL(String in_URL) {
		try {
			URL url = new URL(in_URL);
			DjtFrame frame = new DjtFrame(in_URL);
			// Each call opens a new frame, so disposing on close frees it.
			frame.setDispose(true);
			frame.setBounds(100, 100, 600, 650);
			frame.getContentPane().add(new DjtHTMLPanel(url, frame));
			frame.show();
		} catch (MalformedURLException e) {
			// A malformed URL opens no frame; the error goes only to standard error.
			System.err.println("URLDisplayer:displayURL():" + e);
		}
	}
}
