package com.dlsc.djt.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;

/**
 * Provides static methods to load images from a jar-file,
 * a directory and from a server.
 */
public class DjtImageLoader {


	/** Load an image from a jar file.
	 * @param	in_name	Name of the image file, may include the path relative to
	 * the package
	 * @param	in_class	A class, whose class loader will be used to load the
	 * image
	 * @param	in_component	Component to use the mediatracker to make sure,
	 * that the image is loaded before returning
	 * @param	in_wait	Whether to wait until the image is loaded
	 * @return	The image
	 */
	public static Image load (String in_name, Class in_class, Component in_component,
		boolean in_wait) {
		Image image = null;
		InputStream is = in_class.getResourceAsStream(in_name);

		if (is != null) {
			Toolkit tk = Toolkit.getDefaultToolkit();
			try {
				// The whole resource is read: from a jar, available() and a single read() give less.
				byte[] buffer = is.readAllBytes();
				image = tk.createImage(buffer);

			} catch (Exception e) {
	    	System.err.println("DjtImageLoader:load():" + e);
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}

			// If creating the image failed, image is still null when it reaches the MediaTracker.
			if (in_wait) {
				MediaTracker tracker = new MediaTracker(in_component);
				try {
		    	tracker.addImage(image, 0);
		    	tracker.waitForAll();

		    } catch (InterruptedException e) {
		    	System.err.println("Mediatracker" + e);
	    	}
			}
		} else {
    	// A missing resource returns null, and the component is not used.
    	System.err.println("DjtImageLoader:load():Image " + in_name + " not found!");
			return null;
    }
		return image;
	}


	/** Load an image from a jar file.
	 * @param	in_name	Name of the image file, may include the path relative to
	 * the package. 
	 * @param	in_class_name	A class, whose class loader will be used to load the
	 * image
	 * @param	in_component	Component to use the mediatracker to make sure,
	 * that the image is loaded before returning
	 * @param	in_wait	Whether to wait until the image is loaded
	 * @return	The image
	 */
	public static Image load (String in_name, String in_class_name, Component in_component,
		boolean in_wait) {
		// If the class name cannot be found, the component's own class is used for the lookup.
		Class cls = in_component.getClass();
		try {
			cls = Class.forName(in_class_name);
		} catch (ClassNotFoundException e) {System.err.println(e);}
		return load(in_name, cls, in_component, in_wait);
	}


	/** Load an image from a jar file, (classloader of the in_component class).
	 * @param	in_name	Name of the image file, may include the path relative to
	 * the package. 
	 * @param	in_component	Component to use the mediatracker to make sure,
	 * that the image is loaded before returning
	 * @param	in_wait	Whether to wait until the image is loaded
	 * @return	The image
	 */
	public static Image load(String in_name, Component in_component,
			boolean in_wait) {
		return load(in_name, in_component.getClass(), in_component, in_wait);
	}

	
	/** Load an image from a jar file, (classloader of the in_component class).
	 * Calls <code>load(String, Component, boolean)</code> with in_wait=true
	 * @param	in_name	Name of the image file, may include the path relative to
	 * the package. 
	 * @param	in_component	Component to use the mediatracker to make sure,
	 * that the image is loaded before returning.
	 * @return	The image
	 */
	public static Image load(String in_name, Component in_component) {
		return load(in_name, in_component, true);
	}


	/**
	 * Loads the image and returns it. If a component is given, the media
	 * tracker is used to wait until the image is loaded.
	 * @param	in_name	Full name incl. path
	 * @param	in_c Component, which the MediaTracker query for the image
	 * @return	The requested image
	 */
	public static Image loadFromDirectory(String in_name,
			Component in_c) {
		// The image may still be loading on return unless a component is given to wait on.
		Image image = Toolkit.getDefaultToolkit().getImage(in_name);
		if (in_c != null) {
			MediaTracker tracker = new MediaTracker(in_c);
			try {
				tracker.addImage(image, 0);
				tracker.waitForAll();

			} catch(InterruptedException e) {
				System.err.println("DjtImageLoader:loadFromServer():" + e);
			}
		}
		return image;
	}


	public static Image loadFromDirectory(String in_name) {
		return loadFromDirectory(in_name, null);
	}


	public static Image loadFromDirectory(File in_file) {
		return loadFromDirectory(in_file.getAbsolutePath());
	}

	
	/**
	 * Loads the image (optionally using the media tracker to wait until the
	 * image is loaded) and returns the image.
	 * @param	in_name	Full name incl. path
	 * @param	in_c Component, which the MediaTracker query for the image
	 * @param	in_wait Whether to wait until the image is loaded
	 * @return	The requested image
	 */
	public static Image loadFromServer(String in_name, Component in_c,
			boolean in_wait) {
		Image image = null;
		try {
			// The name is resolved against the component's class; an unknown resource or a null
			// component ends up in the catch and returns null.
			image = Toolkit.getDefaultToolkit().getImage(
				in_c.getClass().getResource(in_name));
			if (in_wait) {
				MediaTracker tracker = new MediaTracker(in_c);
				try {
					tracker.addImage(image, 0);
					tracker.waitForAll();
				} catch (InterruptedException e) {
					System.err.println("DjtImageLoader:loadFromServer():" + e);
				}
			}
		} catch(Exception e) {
			System.err.println("DjtImageLoader:loadFromServer():" + e);
			return null;
		}
		return image;
	}


	public static Image loadFromServer(String in_name, Component in_c) {
		return loadFromServer(in_name, in_c, true);
	}
}
