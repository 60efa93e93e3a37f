package com.dlsc.djt;

import javax.swing.JComponent;

/**
 * The library's common panel: a JComponent that fills its background when opaque and, if asked,
 * carries a raised DjtBorder.
 */
public class DjtComponent extends JComponent {

	/**
	 * Creates an opaque panel with a DjtBorder.
	 */
	public DjtComponent() {
		this(true);
	}

	/**
	 * Creates an opaque panel, with a DjtBorder if border is true.
	 */
	public DjtComponent(boolean border) {
		this(border, true);
	}

	/**
	 * Creates a panel, with a DjtBorder if border is true, that fills its background if opaque is
	 * true.
	 */
	public DjtComponent(boolean border, boolean opaque) {
		// Without a border request the panel keeps the plain JComponent border, which is none.
		if (border)
			setBorder(new DjtBorder());
		setOpaque(opaque);
	}

	/**
	 * Fills the background when the panel is opaque.
	 */
	protected void paintComponent(java.awt.Graphics g) {
		// A panel that is not opaque paints nothing, so whatever lies behind it shows through.
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}
}
