package com.dlsc.djt.util;

/**
 * A listener interface for the DjtOnOffThread to be notified when the 'on/off'
 * state changes
 */
public interface DjtOnOffListener {


	/**
	 * Turns the 'on/off' signal on. <code>onOff(false)</code> turns the signal off
	 */
	public void onOff(boolean in_onOff);
	
}
