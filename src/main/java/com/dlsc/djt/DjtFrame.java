package com.dlsc.djt;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * A frame which can be closed. On close the frame is hidden and, if
 * configured, disposed and / or the program is exited. The frame icon is set
 * to the icon returned by DjtSystem.getIconifyIcon().
 */
public class DjtFrame extends JFrame {

	private boolean dispose = false;
	private boolean exit = false;

	/**
	 * Creates a frame which can be closed. The default icon will be 
	 * DJT's icon.
	 */
	public DjtFrame() {
		super();
		// The mask includes AWTEvent.WINDOW_EVENT_MASK (64), so processWindowEvent below receives
		// closing events.
		enableEvents(201L);
		setIconImage(DjtSystem.getIconifyIcon());
	}

	/**
	 * Creates a frame which can be closed. The default icon will be 
	 * DJT's icon.
	 */
	public DjtFrame(String title) {
		super(title);
		enableEvents(201L);
		setIconImage(DjtSystem.getIconifyIcon());
	}

	/**
	 * Whether the window should be disposed when closed. Defaults to false.
	 * If the frame is closed (a WindowEvent is generated) the method
	 * dispose() is called if parameter == true. The window will be set invisible
	 * (calling setVisible(false)) on close anyway.
	 */
	public void setDispose(boolean val) {
		dispose = val;
	}

	/**
	 * Whether the program should exit (calling System.exit(0)) when the frame
	 * is closed (by pressing the 'X' in the applications title bar).
	 * Defaults to false.
	 */
	public void setSystemExit(boolean val) {
		exit = val;
	}

	/**
	 * Centers the frame. Call this method (after calling setSize()) to
	 * position your frame so that it appears in the middle of the screen.
	 */
	public void center() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Integer division. A frame larger than the screen gets a negative location.
		setLocation((dim.width - getSize().width) / 2, (dim.height
				- getSize().height) / 2);
	}

	/**
	 * Shows the frame making it VISIBLE. The frame is placed at x, y and will
	 * have a width of w and a height of h.
	 */
	public void show(int x, int y, int w, int h) {
		// Bounds are set before showing, so the frame appears at its final place and size.
		setBounds(x, y, w, h);
		show();
	}

	/**
	 * Shows the frame making it VISIBLE. The frame will be placed at x, y but
	 * will not change its size.
	 */
	public void show(int x, int y) {
		setLocation(x, y);
		show();
	}

	/**
	 * Translates the event to setVisible(false), dispose(), System.exit(0)
	 */
	public void processWindowEvent(WindowEvent evt) {

		if (evt.getID() == WindowEvent.WINDOW_CLOSING) {
			// The frame is hidden first, then disposed, then the program exits, each only if
			// configured. super still runs afterwards, so window listeners and the JFrame default
			// close operation also apply.
			setVisible(false);
			if (dispose)
				dispose();
			if (exit)
				System.exit(0);
		}

		super.processWindowEvent(evt);
	}

}
