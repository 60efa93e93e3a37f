package com.dlsc.djt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Test helper: runs code on the event thread, waits for a condition and finds components.
 */
public class Gui {

	/** Runs r on the event thread and waits for it; rethrows what it throws. */
	public static void edt(Runnable r) throws Exception {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (java.lang.reflect.InvocationTargetException e) {
			// Exceptions pass through as they are; errors are wrapped, since this method can only
			// throw Exception.
			throw (Exception) (e.getCause() instanceof Exception ? e.getCause() : new RuntimeException(e.getCause()));
		}
	}

	/** Waits up to five seconds for c; fails with message if it stays false. */
	public static void waitFor(String message, BooleanSupplier c) throws Exception {
		// 100 polls of 50 ms give the five second limit.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
			Thread.sleep(50);
			// An empty event-thread pass lets queued events run before the next poll.
			edt(() -> { });
		}
		// Checked once more, so a condition met after the last sleep still passes.
		if (!c.getAsBoolean())
			throw new AssertionError(message);
	}

	/** The first component of type t below (or at) c, or null. */
	public static <T> T find(Component c, Class<T> t) {
		if (t.isInstance(c))
			return t.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, t);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Every component of type t below (or at) c, in order. */
	public static <T> java.util.List<T> findAll(Component c, Class<T> t) {
		java.util.List<T> list = new java.util.ArrayList<>();
		if (t.isInstance(c))
			list.add(t.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				list.addAll(findAll(child, t));
		return list;
	}

	/** The first showing window of type t, or null. */
	public static <T> T showing(Class<T> t) {
		for (Window w : Window.getWindows())
			if (t.isInstance(w) && w.isShowing())
				return t.cast(w);
		return null;
	}

	/** Disposes every window. */
	public static void closeAll() throws Exception {
		// Runs after each test, so windows of one test do not show up in the next.
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}
}
