package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Connects two entries.
 */

public class DjtRelation extends JComponent {

	public static final int DIRECT_LINE = 0;

	public static final int INDIRECT_LINE = 1;

	public static final int SMART_DIRECT_LINE = 2;

	public static final int SMART_INDIRECT_LINE = 3;

	/**
	 * Line ends with an arrow at the target entry.
	 */

	public static final int ARROW_AT_TARGET = 0;

	/**
	 * Line ends with an arrow at the source entry.
	 */

	public static final int ARROW_AT_SOURCE = 1;

	/**
	 * Line ends with an arrow at both entries.
	 */

	public static final int ARROW_AT_BOTH = 2;

	protected int arrows;

	private static Font defaultFont = new Font("courier", Font.PLAIN, 8);

	protected DjtDiagramEntry source, target;

	protected Color lineColor;

	protected int lineType;

	private int sourceHandle, targetHandle;

	private boolean visible;

	private static Vector clients;

	private String toolTipText, statusMessage;

	private JPopupMenu menu;

	/**
	 * Creates a new connection between two entries.
	 * 
	 * @param source
	 *            the source entry.
	 * @param target
	 *            the target entry.
	 * @param sourceHandle
	 *            where to draw the connecting line at source.
	 * @param targetHandle
	 *            where to draw the connecting line at target.
	 * @param dt
	 *            line type.
	 */

	public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target, int sourceHandle, int targetHandle, int dt,
			Color color) {

		// New relations point at the target by default and start visible.
		arrows = ARROW_AT_TARGET;
		visible = true;

		this.source = source;
		this.target = target;
		this.sourceHandle = sourceHandle;
		this.targetHandle = targetHandle;
		lineType = dt;
		lineColor = color;

		// Both ends keep a reference back to this relation, so destroy() must remove it from both.
		source.addRelation(this);
		target.addRelation(this);
	}

	public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target, int sourceHandle, int targetHandle, int dt) {
		this(source, target, sourceHandle, targetHandle, dt, Color.black);
	}

	public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target, int sourceHandle, int targetHandle) {
		this(source, target, sourceHandle, targetHandle, INDIRECT_LINE, Color.black);
	}

	public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target) {
		// handles: 16 at the source, 4 at the target
		this(source, target, 16, 4, SMART_INDIRECT_LINE, Color.black);
	}

	/**
	 * Sets the line connecting source with target as either direct or
	 * indirect. If changing the type, be aware that the handle at source and
	 * target will be adjusted automatically.
	 * 
	 * @param lineType
	 *            line type.
	 */

	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	public int getLineType() {
		return lineType;
	}

	/**
	 * Sets the type of the arrow.
	 */

	public void setArrowType(int at) {
		arrows = at;
	}

	/**
	 * For smart line types the handle is derived from the relative position
	 * of the source and target entries.
	 */

	public int getSourceHandle() {
		// Any line type other than the two plain ones counts as smart.
		if (lineType == DIRECT_LINE || lineType == INDIRECT_LINE) {
			return sourceHandle;
		} else {
			// Smart handles compare the diagram indices first; only entries in the same diagram
			// fall back to time order. Source index 1 and target 3 give source handle 8 and target
			// handle 2.
			int x = (source.diagram).getIndex();
			int y = (target.diagram).getIndex();

			if (x < y)
				return 8;
			if (x > y)
				return 2;
			// An entry that ends exactly where the target starts still counts as lying before it
			// and gets handle 16.
			if (source.getEndUnit() <= target.getStartUnit())
				return 16;
			return 4;
		}
	}

	/**
	 * For smart line types the handle is derived from the relative position
	 * of the source and target entries.
	 */

	public int getTargetHandle() {
		if (lineType == DIRECT_LINE || lineType == INDIRECT_LINE) {
			return targetHandle;
		} else {
			// Mirrors getSourceHandle(), so paired results are always 8/2, 2/8, 16/4 or 4/16.
			int x = (source.diagram).getIndex();
			int y = (target.diagram).getIndex();

			if (x < y)
				return 2;
			if (x > y)
				return 8;
			if (source.getEndUnit() <= target.getStartUnit())
				return 4;
			return 16;
		}
	}

	/**
	 * Deletes the relation from the diagram.
	 */

	public void destroy() {
		source.removeRelation(this);
		target.removeRelation(this);
		// Listeners are notified after both entries have dropped the relation.
		fireRelationDestroyed(this);
	}

	/**
	 * Sets the visibility.
	 * 
	 * @param flag
	 *            if true, the relation shall be visible.
	 */

	public void setVisible(boolean flag) {
		visible = flag;
	}

	/**
	 * Returns the visibility.
	 */

	public boolean isVisible() {
		return visible;
	}

	public void setColor(Color c) {
		lineColor = c;
	}

	public Color getColor() {
		return lineColor;
	}

	public DjtDiagramEntry getSource() {
		return source;
	}

	public DjtDiagramEntry getTarget() {
		return target;
	}

	public void setToolTipText(String text) {
		toolTipText = text;
	}

	public String getToolTipText() {
		// Without explicit text the tool tip reads "source -> target", using the entry names.
		if (toolTipText == null)
			return source.getName() + " -> " + target.getName();
		else
			return toolTipText;
	}

	/*
	 * @param text the text to be displayed on the statusbar. If null a
	 * default text is constructed including the phrase "Relation".
	 */

	public void setStatusMessage(String text) {
		statusMessage = text;
	}

	public String getStatusMessage() {
		if (statusMessage == null)
			return DjtSystem.getString("RELATION") + ": " + source.getName() + " -> " + target.getName();
		return statusMessage;
	}

	/*
	 * @param menu the popup menu to be displayed when the user opened the
	 * popup menu for this relation.
	 */

	public void setPopupMenu(JPopupMenu menu) {
		this.menu = menu;
	}

	/**
	 * Null unless a menu has been set.
	 */
	public JPopupMenu getPopupMenu() {
		return menu;
	}

	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
	}

	protected void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
	}

	/**
	 * Listeners are static and shared by all relations; the list is created lazily and dropped
	 * again when it empties.
	 */
	public static void addRelationListener(DjtRelationListener l) {
		if (clients == null) {
			clients = new Vector();
		}
		clients.addElement(l);
	}

	public static void removeRelationListener(DjtRelationListener l) {
		if (clients != null) {
			clients.removeElement(l);
			if (clients.size() == 0) {
				clients = null;
			}
		}
	}

	/**
	 * Nothing in this class calls this; creators must fire it themselves.
	 */
	public static void fireRelationCreated(DjtRelation r) {
		if (clients != null) {
			// A copy is walked, so a listener may unregister itself while it is told.
			Vector list = (Vector) clients.clone();
			for (int i = 0; i < list.size(); i++) {
				((DjtRelationListener) list.elementAt(i)).relationCreated(r);
			}
		} else {
			return;
		}
	}

	public static void fireRelationDestroyed(DjtRelation r) {
		if (clients != null) {
			// A copy is walked, so a listener may unregister itself while it is told.
			Vector list = (Vector) clients.clone();
			for (int i = 0; i < list.size(); i++) {
				((DjtRelationListener) list.elementAt(i)).relationDestroyed(r);
			}
		} else {
			return;
		}
	}
}
