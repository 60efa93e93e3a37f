package com.dlsc.djt.util;

/**
 * Applets, implementing this interface will display the provided URL in a
 * new frame or web browser window, respectively.
 */
public interface DjtURLDisplay {
	
	/**
	 * Tells the applet to load and display the URL in a new window/frame.
	 */
	public void displayURL(String in_URL);
}
