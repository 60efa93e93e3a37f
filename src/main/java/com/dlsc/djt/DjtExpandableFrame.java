package com.dlsc.djt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Polygon;
import java.awt.event.MouseEvent;

/**
 * This class represents a frame with three sections: In the top and center
 * sections the same components can be inserted as in a normal frame. But the
 * bottom section is hidden by default. By clicking on the 'expand' button (a
 * small icon displayed below the center component) the bottom area will be
 * made visible. Useful if you don't want to use complicated components in a
 * frame, but still want to offer the possibility to display them. For example,
 * you expandable frame could contain a small panel in the center and a big
 * panel containing a drawing canvas at the bottom. By default (initially) the
 * frame is closed (not expanded), so that all what is seen is a small rectangle
 * with perhaps just a few buttons. By clicking on the arrow icon below the
 * small panel, the frame is expanded thus showing the canvas.
 * <p>
 * DESIGN_NOTES:
 * <ul>
 * <li> This class is not disposed automatically on close
 * </ul>
 */
public class DjtExpandableFrame extends DjtFrame {

	private DjtComponent center;
	private DjtComponent top;
	private DjtComponent bottom;
	private Component centerComp;
	private Component topComp;
	private Component bottomComp;

	private boolean open = false;
	private boolean expandable = false;

	private String infoText;

	//the container holding the three sections
	private MyContainer panel;

	/**
	 * Constructor accepting a title
	 */
	public DjtExpandableFrame(String title) {
		// Both constructors build the sections, so setTop, setCenter and setBottom can be used
		// right away.
		super(title);
		setupContainer();
	}

	/**
	 * Constructor without a title
	 */
	public DjtExpandableFrame() {
		setupContainer();
	}

	public void setInfoText(String text) {
		infoText = text;
	}

	public String getInfoText() {
		return infoText;
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Creates and adds the section container to the frame
	 */
	private void setupContainer() {

		//create the three subcontainers
		top = new DjtComponent(false);
		// All sections start hidden. Layout skips hidden sections, and the set methods show them.
		center = new DjtComponent(false);
		bottom = new DjtComponent(false);

		//initially hide all sections
		top.setVisible(false);
		center.setVisible(false);
		bottom.setVisible(false);

		top.setLayout(new BorderLayout());
		center.setLayout(new BorderLayout());
		bottom.setLayout(new BorderLayout());

		//MyContainer manages component sizes and paints the border
		panel = new MyContainer(this, top, center, bottom);

		getContentPane().add(panel, BorderLayout.CENTER);
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Sets the top component
	 */
	public void setTop(Component comp) {
		top.add(BorderLayout.CENTER, comp);
		topComp = comp;
		top.setVisible(true);
	}

	/**
	 * Removes the top component
	 */
	public void removeTop() {
		if (topComp != null) {
			top.remove(topComp);
			topComp = null;
			top.setVisible(false);
		}
	}

	public Component getTop() {
		return topComp;
	}

	/**
	 * Sets the center component
	 */
	public void setCenter(Component comp) {
		center.add(BorderLayout.CENTER, comp);
		centerComp = comp;
		center.setVisible(true);
	}

	/**
	 * Removes the center component
	 */
	public void removeCenter() {
		if (centerComp != null) {
			center.remove(centerComp);
			centerComp = null;
			center.setVisible(false);
		}
	}

	public Component getCenter() {
		return centerComp;
	}

	/**
	 * Sets the bottom component (this is automatically hidden until being
	 * expanded).
	 */
	public void setBottom(Component comp) {
		// A null component is ignored. The bottom section is only shown here if the frame is
		// already open; otherwise open() shows it.
		if (comp != null) {
			bottom.add(BorderLayout.CENTER, comp);
			bottomComp = comp;
			expandable = true;
			if (isOpen())
				bottom.setVisible(true);
		}
	}

	public void removeBottom() {
		if (bottomComp != null) {
			close(); // an open frame gives back the bottom's height first
			bottom.remove(bottomComp);
			bottomComp = null;
			expandable = false;
			bottom.setVisible(false);
			panel.poly = null; // the expand button is gone, and so is its hit area
			repaint(); //to hide the expand button
		}
	}

	public Component getBottom() {
		return bottomComp;
	}

	//-------------------------------------------------------------------------------------------
	public void open() {
		// Opening grows the frame by the bottom section's preferred height. It does nothing if
		// already open and throws if no bottom component is set.
		if (!open) {
			if (expandable) {
				open = true;
				bottom.setVisible(true);
				setSize(getSize().width, getSize().height
						+ bottom.getPreferredSize().height);
			} else
				throw new IllegalArgumentException("DjtExpandableFrame:open():"
						+ "attempt to open frame without a bottom component!");
		}
	}

	public void close() {
		if (open) {
			if (expandable) {
				open = false;
				bottom.setVisible(false);
				// Layout gives the bottom section its preferred height, so subtracting its current
				// height undoes the growth made by open().
				setSize(getSize().width, getSize().height
						- bottom.getSize().height);
			} else
				throw new IllegalArgumentException("DjtExpandableFrame:close():"
						+ "attempt to close frame without a bottom component!");
		}
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isExpandable() {
		return expandable;
	}

	//-------------------------------------------------------------------------------------------
	class Layout implements LayoutManager {

		private DjtComponent centerC;
		private DjtComponent topC;
		private DjtComponent bottomC;

		public Layout(DjtComponent topComp, DjtComponent centerComp,
				DjtComponent bottomComp) {
			topC = topComp;
			centerC = centerComp;
			bottomC = bottomComp;
		}

		public void addLayoutComponent(String str, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		/**
		 * The visible sections' sizes plus what layoutContainer keeps free around the center and
		 * the bottom: the insets, the one pixel at the right and the room for the expand button.
		 */
		public Dimension preferredLayoutSize(Container parent) {
			Insets insets = parent.getInsets();
			int maxWidth = 0;
			int totalHeight = insets.top + insets.bottom + (getBottom() != null ? insets.top + 10 : 0);
			Component comp[] = parent.getComponents();

			if (comp != null) {

				for (int i = 0; i < comp.length; i++)
					if (comp[i].isVisible()) {
						maxWidth = Math.max(maxWidth, comp[i].getPreferredSize().width
								+ (comp[i] == topC ? 0 : insets.left + insets.right + 1));
						totalHeight += comp[i].getPreferredSize().height;
					}
			}
			return new Dimension(maxWidth, totalHeight);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return preferredLayoutSize(parent);
		}

		/**
		 * Top and bottom are placed first so the center gets the remaining height. Top ignores the
		 * insets. Example with insets (6,6,8,6), height 300, top 30, bottom hidden and a bottom
		 * component set: the center has y 36 and height 300-30-0-8-12-10 = 240.
		 */
		public void layoutContainer(Container parent) {

			Insets insets = parent.getInsets();
			int top = insets.top;
			int left = insets.left;
			int right = insets.right;
			int bottom = insets.bottom;
			int width = parent.getSize().width;
			int height = parent.getSize().height;
			int topHeight = 0, bottomHeight = 0;

			//top component
			if (topC.isVisible()) {
				topHeight = topC.getPreferredSize().height;
				topC.setBounds(0, 0, width, topHeight);
			}

			//bottom component
			if (bottomC.isVisible()) {
				bottomHeight = bottomC.getPreferredSize().height;
				bottomC.setBounds(left, height - bottom - bottomHeight, width
						- left - right - 1, bottomHeight);
			}

			//center component
			if (centerC.isVisible()) {
				// getBottom() is the frame's bottom component, so space for the button is kept
				// even while the frame is closed.
				if (getBottom() != null) //leave room for the expand button
										 // if there's a bottom component
					centerC.setBounds(left, topHeight + top, width - left
							- right - 1, height - topHeight - bottomHeight
							- bottom - 2 * top - 10);
				else
					centerC.setBounds(left, topHeight + top, width - left
							- right - 1, height - topHeight - bottomHeight
							- bottom - 1 * top);
			}

		}

	}

	//-------------------------------------------------------------------------------------------
	/**
	 * Holds the three sections, paints the borders and the expand button and
	 * toggles the frame when the button is clicked.
	 */
	static class MyContainer extends DjtComponent {

		private DjtComponent top;
		private DjtComponent center;
		private DjtComponent bottom;
		private Polygon poly;
		/**
		 * The frame holds the open and expandable state that paint and mouse handling read.
		 */
		private final DjtExpandableFrame frame;

		public MyContainer(DjtExpandableFrame frame, DjtComponent topC,
				DjtComponent centerComp, DjtComponent bottomComp) {
			super(false);
			this.frame = frame;

			top = topC;
			center = centerComp;
			bottom = bottomComp;

			add(topC);
			add(centerComp);
			add(bottomComp);

			// Layout is an inner class of the frame, so it needs the frame instance to be created.
			setLayout(frame.new Layout(topC, centerComp, bottomComp));

			//mask 500 includes mouse and mouse motion events
			enableEvents(500L);
		}

		public void processMouseEvent(MouseEvent evt) {

			// poly is null until the first paint of an expandable frame, so earlier clicks are
			// ignored. Mouse events are not passed to super, so listeners on this container
			// receive none.
			if (evt.getID() == MouseEvent.MOUSE_CLICKED && poly != null
					&& poly.contains(evt.getX(), evt.getY())) {

				if (frame.isOpen())
					frame.close();
				else
					frame.open();
				// Repaint so the triangle is drawn for the new state and poly is updated.
				repaint();
			}
		}

		public void processMouseMotionEvent(MouseEvent evt) {
			if (poly != null && poly.contains(evt.getX(), evt.getY()))
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			else
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		/**
		 * bottom is the section passed in by the frame, which is never null here, so the 8-pixel
		 * bottom inset always applies.
		 */
		public Insets getInsets() {
			if (bottom != null)
				return new Insets(6, 6, 8, 6);
			else
				return new Insets(6, 6, 6, 6);
		}

		public void paintComponent(Graphics g) {

			if (g != null) {
				int width = getSize().width;
				int height = getSize().height;

				g.setColor(getBackground());
				g.setFont(getFont());

				super.paintComponent(g);

				int topHeight = top.getSize().height;
				// The raised 3D rect starts below the top section, so the top section gets no
				// outer border.
				g.draw3DRect(0, topHeight, width - 1, height - topHeight - 1,
						true);

				drawAround(g, center);

				if (frame.isOpen())
					drawAround(g, bottom);

				if (frame.isExpandable()) {

					int xPoints[] = new int[3];
					int yPoints[] = new int[3];

					// Closed: a right-pointing triangle 6 wide and 12 high, 5 pixels below the
					// center section. Open: a down-pointing one 12 wide and 6 high. poly keeps the
					// last drawn triangle for hit tests.
					if (!frame.isOpen()) {

						xPoints[0] = center.getLocation().x;
						xPoints[1] = xPoints[0] + 6;
						xPoints[2] = xPoints[0];

						yPoints[0] = center.getLocation().y
								+ center.getSize().height + 5;
						yPoints[1] = yPoints[0] + 6;
						yPoints[2] = yPoints[0] + 12;

						g.setColor(DjtSystem.getHighlight());
						g.fillPolygon(xPoints, yPoints, 3);
						g.setColor(Color.black);
						g.drawPolygon(xPoints, yPoints, 3);
						poly = new Polygon(xPoints, yPoints, 3);

						//draw info text (if any)
						if (frame.getInfoText() != null) {
							int asc = g.getFontMetrics().getAscent();

							g.setColor(getForeground());
							// The baseline sits at the triangle top plus the ascent, so the text
							// top lines up with the triangle, 8 pixels right of its tip.
							g.drawString(frame.getInfoText(), xPoints[1] + 8,
									yPoints[0] + asc);
						}

					} else {

						xPoints[0] = center.getLocation().x;
						xPoints[1] = xPoints[0] + 12;
						xPoints[2] = xPoints[0] + 6;

						yPoints[0] = center.getLocation().y
								+ center.getSize().height + 5;
						yPoints[1] = yPoints[0];
						yPoints[2] = yPoints[1] + 6;

						g.setColor(DjtSystem.getHighlight());
						g.fillPolygon(xPoints, yPoints, 3);
						g.setColor(Color.black);
						g.drawPolygon(xPoints, yPoints, 3);
						poly = new Polygon(xPoints, yPoints, 3);
					}
				}
			}

		}

		private void drawAround(Graphics g, Component comp) {
			if (comp != null) {

				g.setColor(Color.black);
				// Black line 1 pixel outside the component, then a sunken 3D rect 2 pixels outside
				// it.
				g.drawRect(comp.getLocation().x - 1, comp.getLocation().y - 1,
						comp.getSize().width + 1, comp.getSize().height + 1);

				g.setColor(getBackground());
				g.draw3DRect(comp.getLocation().x - 2,
						comp.getLocation().y - 2, comp.getSize().width + 3,
						comp.getSize().height + 3, false);

			}
		}

	}

}
