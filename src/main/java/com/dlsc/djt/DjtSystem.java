package com.dlsc.djt;

import java.awt.Color;
import java.awt.Image;
import java.awt.SystemColor;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Static access to the library's texts (the DjtResources bundle), its highlight colour and its
 * frame icon.
 */
public class DjtSystem {

	/**
	 * The bundle holding every translatable text.
	 */
	private static final ResourceBundle resources = ResourceBundle.getBundle("com.dlsc.djt.DjtResources");

	/**
	 * Returns the text stored under key.
	 */
	public static String getString(String key) {
		// The bundle is loaded once, when the class is initialised. A missing key throws
		// MissingResourceException.
		return resources.getString(key);
	}

	/**
	 * Returns the text stored under key with its {0}, {1}, ... placeholders filled by args.
	 */
	public static String getMessage(String key, Object... args) {
		// MessageFormat treats a single quote as quoting, so a literal apostrophe must be written
		// twice in the text.
		return MessageFormat.format(getString(key), args);
	}

	/**
	 * Returns the system highlight colour.
	 */
	public static Color getHighlight() {
		return SystemColor.textHighlight;
	}

	/**
	 * Returns the library's 16x16 icon, used as the frame icon.
	 */
	public static Image getIconifyIcon() {
		// The cast throws ClassCastException if the icon is not an ImageIcon.
		return ((ImageIcon)DjtIconList.getIcon(DjtIconList.DJT_16)).getImage();
	}
}
