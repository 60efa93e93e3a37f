package com.dlsc.djt.util;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This thread can be used to send a boolean event to objects, which implement
 * DjtOnOffListener.<BR>
 * <blockquote><PRE>
 * DjtOnOffThread flasher = new DjtOnOffThread(in_delay);
 * flasher.add(component1);
 * flasher.add(component2);
 * flasher.start();
 * </PRE></blockquote>
 * The events are sent alternating boolean values between true and false with
 * the given delay in between, until stopThread() is called.<BR>
 * The thread is only interested in the changes of the boolean values, but not
 * in their values themselves.<BR>
 */
public class DjtOnOffThread extends Thread {

	/**
	 * State sent on the next tick; it flips after every signal, so listeners get true, false,
	 * true, and so on.
	 */
	private boolean						nextState = true;
	private int								millis = 500;
	private Vector						clients;
	/**
	 * Milliseconds to run before stopping; -1 means run until stopThread() is called.
	 */
	private int								duration = -1;
	/**
	 * Checked once per cycle, so the thread stops after at most one more signal and one delay.
	 */
	private volatile boolean	stop = false;


	public DjtOnOffThread(int in_millis) {
		super("DjtOnOffThread");
		this.millis = in_millis;
		// A daemon thread, so a running flasher does not keep the JVM alive.
		setDaemon(true);
	}


	public DjtOnOffThread() { this(500); }


	/**
	 * Sets the duration how long the DjtOnOffListeners receive onOff signals.
	 * If the duration is reached, all listeners will be sent an allOff() event
	 * and the thread stops.
	 * @param in_duration if set to -1 the thread will run until stopThread()
	 * is called.
	 */
	public void setDuration(int in_duration) {
		this.duration = in_duration;
	}


	public int getDuration() {
		return duration;
	}


	/**
	 * Add DjtOnOffListener to the list to receive events. If the clients Vector
	 * is null, it will be initialized. The client's onOff(boolean) method
	 * will be called when the current value of onOff changes.
	 * @param in_c DjtOnOffListener
	 */
	public void add(DjtOnOffListener in_c) {
		if (in_c != null) {
			if (clients == null) {
				clients = new Vector();
			}
			clients.addElement(in_c);
		}
	}


	/**
	 * Removes DjtOnOffListener from the list to receive events.
	 * @param in_c DjtOnOffListener
	 */
	public void remove(DjtOnOffListener in_c) {
		if (clients != null)
			clients.removeElement(in_c);
	}


	/**
	 * Replaces every listener; null entries are skipped by add().
	 */
	public void set(DjtOnOffListener[] in_listeners) {
		clients = null;
		if (in_listeners != null) {
			for (int i=0; i<in_listeners.length;i++) {
				add(in_listeners[i]);
			}
		}
	}


	/**
	 * Returns null, not an empty array, when there are no listeners.
	 */
	public DjtOnOffListener[] getListeners() {
		if (clients != null && clients.size() > 0) {
			DjtOnOffListener[] l = new DjtOnOffListener[clients.size()];
			clients.copyInto(l);
			return l;
		}
		return null;
	}


	public void stopThread() {
		stop = true;
	}


	/**
	 * Send an 'off' signal to all listeners.
	 */
	public void allOff() { all(false); }


	/**
	 * Send an 'on' signal to all listeners.
	 */
	public void allOn() { all(true); }


	/**
	 * Send in_bool signal to all listeners.
	 */
	public void all(boolean in_bool) {
		if (clients != null && clients.size() > 0) {
			Enumeration e = clients.elements();
			DjtOnOffListener client;
			while (e.hasMoreElements()) {
				client = (DjtOnOffListener)e.nextElement();
				client.onOff(in_bool);  
			}
		}
	}

	
	public void setDelay(int in_delay) {
		this.millis = in_delay;
	}


	/**
	 * Sends a signal, then sleeps. The duration is checked after the sleep, so the run can go over
	 * it by up to one delay. Example: a duration of 1200 with a delay of 500 ends after about 1500
	 * ms, then sends a final off.
	 */
	public void run() {
		long startTime = Calendar.getInstance().getTime().getTime();
		
		while (!stop) {
			all(nextState);
			nextState = !nextState;
			try {
				sleep(millis);
			} catch(InterruptedException ie) {}

			long current = Calendar.getInstance().getTime().getTime();
			if (duration != -1 && current > startTime + duration) {
				allOff();
				stopThread();
				startTime = Calendar.getInstance().getTime().getTime();
			}
		}
	}
}
