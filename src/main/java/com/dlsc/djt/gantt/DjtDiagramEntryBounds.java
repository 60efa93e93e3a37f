package com.dlsc.djt.gantt;

import java.awt.Rectangle;

/**
 * Stellt die Bounds eines Diagrammeintrags dar.
 */
public class DjtDiagramEntryBounds extends Rectangle {
	/**
	 * Points back to the owning entry so a hit on these bounds can be traced to it.
	 */
	private DjtDiagramEntry entry;
	
	protected DjtDiagramEntryBounds(DjtDiagramEntry entry) {
		this.entry=entry;
	}
	
	/**
	 * Liefert den Eintrag, zu dem diese Bounds gehören.
	 * @return Der Eintrag.
	 */
	public DjtDiagramEntry getEntry() {
		return entry;
	}
}
