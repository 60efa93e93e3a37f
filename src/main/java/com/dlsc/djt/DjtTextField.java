package com.dlsc.djt;

import javax.swing.JTextField;

/**
 * The library's text field.
 */
public class DjtTextField extends JTextField {

	/**
	 * Creates an empty text field with the given number of columns.
	 */
	public DjtTextField(int columns) {
		// Columns set only the preferred width; the text length is not limited.
		super(columns);
	}
}
