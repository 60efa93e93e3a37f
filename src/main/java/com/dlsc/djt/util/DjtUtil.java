/*
 * Static Swing helpers that refresh the look and feel of a popup menu and every nested menu item,
 * find the Frame, JInternalFrame or JDesktopPane enclosing a component by walking its parent
 * chain, and keep one replaceable URL displayer in a shared static field that displayURL forwards
 * to.
 */
package com.dlsc.djt.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/**
 * Definiert wiederverwendbare Methoden und Daten für Djt.
 */
public class DjtUtil {
	
	/**
	 * Methode um das UI fuer ein Popupmenü zu aktualisieren.
	 * Das Popupmenü muß vollständig definiert sein.
	 * <p>
	 */
	public static void updatePopupUI(JPopupMenu popup) {
		// The popup is refreshed before its children, and each JMenuItem child is handled by
		// updateMenuUI, which recurses back here for submenu popups.
		popup.updateUI();
		MenuElement[] sub = popup.getSubElements();
		if (sub != null) {
			for (int i = 0, n = sub.length; i < n; i++) {
				if (sub[i] instanceof JMenuItem) {
					updateMenuUI((JMenuItem)sub[i]);
				}
			}
		}
	}

	/**
	 * Methode um das UI für ein JMenuItem Objekt zu aktualisieren
	 * <p>
	 */
	public static void updateMenuUI(JMenuItem menu) {
		menu.updateUI();		
		MenuElement[] sub = menu.getSubElements();
		if (sub != null) {
			for (int i = 0, n = sub.length; i < n; i++) {
				if (sub[i] instanceof JMenuItem) {
					updateMenuUI((JMenuItem)sub[i]);
				}
				else if (sub[i] instanceof JPopupMenu) {
					// A menu's popup shows up as its sub-element, so nested submenus of any depth
					// are reached through this mutual recursion.
					updatePopupUI((JPopupMenu)sub[i]);
				}	
			}
		}
	}
	
	/**
	 * Shared by all callers and starts as a URLDisplayer; setURLDisplay may replace it, even with
	 * null.
	 */
	private static DjtURLDisplay urlDisplay = new URLDisplayer();
	
 public static Frame getFrame(Component c) {
	 if (c != null) {
		 // The search starts at the parent, so c itself is never returned even if it is a Frame.
		 Container p = c.getParent();
		 if (p != null) {
			// bis zum obersten Container oder dem ersten Frame aufsteigen
			 while (p.getParent() != null && !(p instanceof Frame)) {
					p = p.getParent(); 
			 }
			 if (p instanceof Frame) {
				 return (Frame)p;
			}
		}
	}
	return null;			  
 }

public static JInternalFrame getInternalFrame(Component c) {
	 if (c != null) {
		Container p = c.getParent();
		if (p != null) {
			// bis zum obersten Container oder dem ersten JInternalFrame aufsteigen
			while (p.getParent() != null && !(p instanceof JInternalFrame)) {
				p = p.getParent(); 
			}
			if (p instanceof JInternalFrame) {
				return (JInternalFrame)p;
			}
		 }
	}
	return null;			  
 }

 public static JDesktopPane getDesktopPane(Component ctrl) {
	// ctrl must not be null.
	Container pan = ctrl.getParent();
	while (pan != null && !(pan instanceof JDesktopPane)) {
		pan = pan.getParent();
	}	

	if (pan != null && pan instanceof JDesktopPane) {
		return (JDesktopPane) pan;
	}
	else {
		return null;
	}	
 }	

 public static boolean isInternal(Component ctrl) {
	// Same walk as getDesktopPane, so this is true exactly when that method would return non-null.
	Container pan = ctrl.getParent();
	while (pan != null && !(pan instanceof JDesktopPane)) {
		pan = pan.getParent();
	}	

	if (pan != null && pan instanceof JDesktopPane) {
		return true;
	}
	else {
		return false;
	}			
 }
 
 public static void setURLDisplay(DjtURLDisplay displayer) {
 	urlDisplay = displayer;
 }
 
 public static DjtURLDisplay getURLDisplay() {
	 return urlDisplay;
 }
 
 
 public static void displayURL(String aURL) {
 	if(urlDisplay != null) {
		urlDisplay.displayURL(aURL);
 	}
	else {
		// Reached only after setURLDisplay(null); the URL is then not shown.
		System.err.println("DjtUtil:displayURL():no instance of DjtURLDisplay specified!");
	}
 }
}
