/*
 * A callback that is handed a DjtResizeEvent, whose reject() restores the entry's old units.
 */
package com.dlsc.djt.gantt;

public interface DjtResizeListener {

	public void resizeEvent(DjtResizeEvent evt);
}
