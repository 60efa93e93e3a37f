package com.dlsc.djt;

import com.dlsc.djt.util.DjtImageLoader;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A class offering some fixed icons. These are usually used for displaying
 * in context of DJT's user interface (e.g. menu bars etc.).
 */
public class DjtIconList extends JList {

	/**
	 * A Hashtable using the icon ID as String key and an Icon as value.
	 */
	private static final Hashtable iconTable = new Hashtable(20);

	/**
	 * Icon ID arrow.
	 */
	public static final int ARROW = 0;

	/**
	 * Icon ID rectangle.
	 */
	public static final int RECTANGLE = 1;

	/**
	 * Icon ID move.
	 */
	public static final int MOVE = 2;

	/**
	 * Icon ID resize.
	 */
	public static final int RESIZE = 3;

	/**
	 * Icon ID link.
	 */
	public static final int LINK = 4;

	/**
	 * Icon ID align left.
	 */
	public static final int ALIGN_LEFT = 6;

	/**
	 * Icon ID align right.
	 */
	public static final int ALIGN_RIGHT = 7;

	/**
	 * Icon ID grid.
	 */
	public static final int GRID = 8;

	/**
	 * Icon ID select all.
	 */
	public static final int SELECT_ALL = 9;

	/**
	 * Icon ID deselect all.
	 */
	public static final int DESELECT_ALL = 10;

	/**
	 * Icon ID undo.
	 */
	public static final int UNDO = 11;

	/**
	 * Icon ID redo.
	 */
	public static final int REDO = 12;

	/**
	 * Icon ID print.
	 */
	public static final int PRINT = 13;

	/**
	 * Icon ID annotation.
	 */
	public static final int ANNOTATION = 14;

	/**
	 * Icon ID color legend.
	 */
	public static final int COLOR_LEGEND = 15;

	/**
	 * Icon ID folder open (in tree).
	 */
	public static final int FOLDER_OPEN = 16;

	/**
	 * Icon ID folder closed (in tree).
	 */
	public static final int FOLDER_CLOSED = 17;

	/**
	 * Icon ID leaf (in tree).
	 */
	public static final int LEAF = 18;

	/**
	 * Icon ID Java Tool Kit.
	 */
	public static final int DJT = 19;

	/**
	 * Icon ID Java Tool Kit.
	 */
	public static final int DJT_16 = 20;

	/**
	 * Icon ID Java Tool Kit.
	 */
	public static final int DJT_32 = 21;

	/**
	 * Icon ID Java Tool Kit.
	 */
	public static final int DJT_48 = 22;

	/**
	 * Icon ID back.
	 */
	public static final int BACK = 23;

	/**
	 * Icon ID forward.
	 */
	public static final int FORWARD = 24;

	/**
	 * Icon ID refresh.
	 */
	public static final int REFRESH = 25;

	/**
	 * Icon ID home.
	 */
	public static final int HOME = 26;

	/**
	 * Icon ID URL link.
	 */
	public static final int URL_LINK = 27;

	/**
	 * Icon ID warning.
	 */
	public static final int WARNING = 28;

	/**
	 * Icon ID blank.
	 */
	public static final int BLANK = 29;

	/**
	 * Icon ID switch open.
	 */
	public static final int SWITCH_OPEN = 30;

	/**
	 * Icon ID switch closed.
	 */
	public static final int SWITCH_CLOSED = 31;

	//the next ID would be = 32

	/**
	 * Returns the DJT icon for ID iconID or null if no such icon exists.
	 * 
	 * @see DjtSystem
	 */
	public static Icon getIcon(int icon) {

		// Keys are the decimal string of the ID, the same form setIcon uses. An unknown ID returns
		// null.
		String sIcon = String.valueOf(icon);
		if (iconTable.get(sIcon) != null)
			return (Icon) iconTable.get(sIcon);

		return null;
	}

	/**
	 * Sets the icon for ID id. icon should not be null and id should not
	 * exist (if it does, the icon will be overwritten without any warning!)
	 */
	public static void setIcon(int id, Icon icon) {
		if (icon != null) {
			String sIcon = String.valueOf(id);
			// An existing entry with the same ID is replaced.
			iconTable.put(sIcon, icon);
		} else
			throw new IllegalArgumentException(
					"DjtIconList:setIcon():icon = null! (id=" + id + ")");
	}

	/**
	 * Dummy list that loads the icons.
	 */
	private static DjtIconList list = new DjtIconList();

	//loads and puts the default icons to the table
	static {

		//arrow
		setIcon(ARROW, load("Arrow.gif"));
		//rectangle
		setIcon(RECTANGLE, load("Box.gif"));
		//move icon
		setIcon(MOVE, load("Move.gif"));
		//resize icon
		setIcon(RESIZE, load("Resize.gif"));
		//link icon
		setIcon(LINK, load("Link.gif"));

		//align left
		setIcon(ALIGN_LEFT, load("AlignLeft.gif"));
		//align right
		setIcon(ALIGN_RIGHT, load("AlignRight.gif"));
		//grid
		setIcon(GRID, load("Grid.gif"));

		//select all
		setIcon(SELECT_ALL, load("SelectAll.gif"));
		//deselect all
		setIcon(DESELECT_ALL, load("DeselectAll.gif"));

		//undo
		setIcon(UNDO, load("Undo.gif"));
		//redo
		setIcon(REDO, load("Redo.gif"));
		//print
		setIcon(PRINT, load("Print.gif"));
		//annotation
		setIcon(ANNOTATION, load("Annotation.gif"));

		//Java Tool Kit
		setIcon(DJT, load("DJT.gif"));
		//Java Tool Kit (16x16)
		setIcon(DJT_16, load("DJTIcon16.gif"));
		//Java Tool Kit (32x32)
		setIcon(DJT_32, load("DJTIcon32.gif"));
		//Java Tool Kit (48x48)
		setIcon(DJT_48, load("DJTIcon48.gif"));
		//color legend
		setIcon(COLOR_LEGEND, load("ColorLegend.gif"));
		//home
		setIcon(HOME, load("Home.gif"));
		//back
		setIcon(BACK, load("Back.gif"));
		//forward
		setIcon(FORWARD, load("Forward.gif"));
		//refresh
		setIcon(REFRESH, load("Refresh.gif"));
		//warning
		setIcon(WARNING, load("Warning.gif"));
		//blank
		setIcon(BLANK, load("Blank.gif"));
		//switch open
		setIcon(SWITCH_OPEN, load("SwitchOpen.gif"));
		//switch closed
		setIcon(SWITCH_CLOSED, load("SwitchClosed.gif"));

		//URL link
		setIcon(URL_LINK, load("URLLink.gif"));

		// Only the tree icons depend on the look and feel. Call updateIcons() again after
		// switching the look and feel to refresh them.
		updateIcons();
	}

	/**
	 * Loads the icon. Returns null if something went wrong. Loads from
	 * subdirectory "Images/".
	 * 
	 * @see DjtImageLoader
	 */
	private static Icon load(String filename) {
		// load() returns null on failure, and setIcon throws on null. So one missing image makes
		// class initialization fail and leaves DjtIconList unusable.
		Image image = DjtImageLoader.load("Images/" + filename,
				list/* this is an arbitrary class */, true /*say error if any */);
		if (image != null)
			return new ImageIcon(image);

		return null;
	}

	/**
	 * Sets or updates the values (icons) for the regarded ID's.
	 * 
	 * @see DefaultTreeCellRenderer
	 */
	public static void updateIcons() {

		// The renderer is created only to read the look and feel's default tree icons.
		DefaultTreeCellRenderer tcr = new DefaultTreeCellRenderer();
		LookAndFeel laf = UIManager.getLookAndFeel();

		// With no look and feel set, FOLDER_OPEN, FOLDER_CLOSED and LEAF stay unset and getIcon
		// returns null for them.
		if (laf != null) {
			String lafID = laf.getID();

			// The ID is compared trimmed and lowercased. Under metal, open and closed folders get
			// the same icon class.
			if (lafID.trim().toLowerCase().equals("metal")) {
				setIcon(FOLDER_CLOSED, new MetalFolderIcon());
				setIcon(FOLDER_OPEN, new MetalFolderIcon());
				setIcon(LEAF, new MetalLeafIcon());

			} else if (lafID.trim().toLowerCase().equals("motif")) {
				setIcon(FOLDER_CLOSED, tcr.getDefaultClosedIcon());
				setIcon(FOLDER_OPEN, tcr.getDefaultOpenIcon());
				setIcon(LEAF, new MotifLeafIcon());

			} else {
				setIcon(FOLDER_CLOSED, tcr.getDefaultClosedIcon());
				setIcon(FOLDER_OPEN, tcr.getDefaultOpenIcon());
				setIcon(LEAF, tcr.getDefaultLeafIcon());
			}
		}
	}

}
