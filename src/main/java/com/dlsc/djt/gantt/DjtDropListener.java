/*
 * Callback interface with one method that receives a DjtDropEvent.
 */
package com.dlsc.djt.gantt;

public interface DjtDropListener {

  void dropEvent(DjtDropEvent djtDropEvent);
}
