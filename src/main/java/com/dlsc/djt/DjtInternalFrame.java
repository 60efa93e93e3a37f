package com.dlsc.djt;

import com.dlsc.djt.util.DjtImageLoader;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * This class represents an internal frame that can be closed. Useful if you
 * want to use a desktop pane (based on a JDesktopPane), where frames are
 * typically dialogs. The frame icon is set to DJT's 16x16 icon.
 */
public class DjtInternalFrame extends JInternalFrame {

	/**
	 * Creates an internal frame. resizable, closable, maximizable,
	 * iconifiable.
	 */
	public DjtInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		// The same event mask as DjtFrame, with the window event bit. The other constructors chain
		// here, so every frame gets it and the icon.
		enableEvents(201L);

		Image img = DjtImageLoader.load("Images/DJTIcon16.gif", "com.dlsc.djt.DjtInternalFrame", this, true);
		// If the image can't be loaded, the frame keeps its default frame icon.
		if (img != null)
			setFrameIcon(new ImageIcon(img));
	}

	/**
	 * Creates an internal frame. Non iconifiable.
	 */
	public DjtInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
		this(title, resizable, closable, maximizable, false);
	}

	/**
	 * Creates an internal frame. Non maximizable, non iconifiable.
	 */
	public DjtInternalFrame(String title, boolean resizable, boolean closable) {
		this(title, resizable, closable, false, false);
	}

	/**
	 * Creates an internal frame. Non closable, non maximizable, non
	 * iconifiable.
	 */
	public DjtInternalFrame(String title, boolean resizable) {
		this(title, resizable, false, false, false);
	}

	/**
	 * Creates an internal frame. Non resizable, non closable, non
	 * maximizable, non iconifiable.
	 */
	public DjtInternalFrame(String title) {
		this(title, false, false, false, false);
	}

	/**
	 * Centers the frame relative to the desktop pane.
	 */
	public void center() {

		Container parent = getParent();
		// The frame may be nested in intermediate containers, so the search walks up to the
		// nearest JDesktopPane.
		while (parent != null && (!(parent instanceof JDesktopPane)))
			parent = parent.getParent();

		// A frame not yet added to a desktop pane is left where it is.
		if (parent != null) {
			Dimension dim = ((JDesktopPane) parent).getSize();
			// Integer division. A frame larger than the desktop gets a negative location.
			setLocation((dim.width - getSize().width) / 2, (dim.height - getSize().height) / 2);
		}
	}

	/**
	 * Shows the frame making it VISIBLE. The frame will be placed (x, y) and
	 * will have a width of w and a height of h.
	 */
	public void show(int x, int y, int w, int h) {
		// Bounds are set before showing, so the frame appears at its final place and size.
		setBounds(x, y, w, h);
		show();
	}

	/**
	 * Shows the frame making it VISIBLE. The frame will be placed (x, y) and
	 * will have the current width and height.
	 */
	public void show(int x, int y) {
		setLocation(x, y);
		show();
	}

}
