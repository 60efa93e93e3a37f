package com.dlsc.djt.gantt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Calendar;

/**
 * Diagrammeintrag, der Text enthält.
 */
public class DjtDiagramTextEntry extends DjtDiagramEntry {

	/**Enthaltener Text.*/
	private String text;
	/**Soll der Text skaliert werden?*/
	private boolean scale = false;

	/**
	 * Erzeugt einen neuen Diagramm-Text-Eintrag mit dem angegebenen Text.
	 * Start- und EndTimeUnit des Eintrags richten sich nach dem
	 * Skalierungsmodus. Die Ziehrichtung dieses Eintrags ist die
	 * angegebene.
	 * @param text Der Text.
	 * @param startUnit Start-TimeUnit des Abschnitts.
	 * @param endUnit End-TimeUnit des Abschnitts.
	 * @param scale Scaliert der Text?
	 * @param dragDirection Die Ziehrichtung, einer der DRAG_-Werte von DjtDiagramEntry.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramTextEntry(String text, long startUnit, long endUnit, boolean scale, int dragDirection) {
		// The text doubles as the entry's name.
		super(text,startUnit,endUnit,dragDirection);
		this.text=text;
		this.scale=scale;
		setForeground(Color.black);
		setBackground(Color.white);
	}

	/**
	 * Erzeugt einen neuen Diagramm-Text-Eintrag mit dem angegebenen Text.
	 * Start- und Endzeit des Eintrags richten sich nach dem
	 * Skalierungsmodus. Die Ziehrichtung dieses Eintrags ist die
	 * angegebene.
	 * @param text Der Text.
	 * @param startTime Start-Zeit des Abschnitts.
	 * @param endTime End-Zeit des Abschnitts.
	 * @param scale Scaliert der Text?
	 * @param dragDirection Die Ziehrichtung, einer der DRAG_-Werte von DjtDiagramEntry.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramTextEntry(String text, Calendar startTime, Calendar endTime, boolean scale, int dragDirection) {
		super(text,startTime,endTime,dragDirection);
		this.text=text;
		this.scale=scale;
		setForeground(Color.black);
		setBackground(Color.white);
	}

	/**
	 * Erzeugt einen neuen Diagramm-Text-Eintrag mit dem angegebenen Text
	 * und der Ziehrichtung DRAG_NONE.
	 * Start- und EndTimeUnit des Eintrags richten sich nach dem
	 * Skalierungsmodus.
	 * @param text Der Text.
	 * @param startUnit Start-TimeUnit des Abschnitts.
	 * @param endUnit End-TimeUnit des Abschnitts.
	 * @param scale Scaliert der Text?
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramTextEntry(String text, long startUnit, long endUnit, boolean scale) {
		this(text,startUnit,endUnit,scale,DRAG_NONE);
	}

	/**
	 * Erzeugt einen neuen Diagramm-Text-Eintrag mit dem angegebenen Text
	 * und der Ziehrichtung DRAG_NONE.
	 * Start- und Endzeit des Eintrags richten sich nach dem
	 * Skalierungsmodus.
	 * @param text Der Text.
	 * @param startTime Start-Zeit des Abschnitts.
	 * @param endTime End-Zeit des Abschnitts.
	 * @param scale Scaliert der Text?
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramTextEntry(String text, Calendar startTime, Calendar endTime, boolean scale) {
		this(text,startTime,endTime,scale,DRAG_NONE);
	}

	/**
	 * Erzeugt einen neuen, skalierenden Diagramm-Text-Eintrag mit dem
	 * angegebenen Text und der Ziehrichtung DRAG_NONE.
	 * @param text Der Text.
	 * @param startUnit Start-TimeUnit des Abschnitts.
	 * @param endUnit End-TimeUnit des Abschnitts.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramTextEntry(String text, long startUnit, long endUnit) {
		this(text,startUnit,endUnit,true);
	}

	/**
	 * Erzeugt einen neuen, skalierenden Diagramm-Text-Eintrag mit dem
	 * angegebenen Text und der Ziehrichtung DRAG_NONE.
	 * @param text Der Text.
	 * @param startTime Start-Zeit des Abschnitts.
	 * @param endTime End-Zeit des Abschnitts.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramTextEntry(String text, Calendar startTime, Calendar endTime) {
		this(text,startTime,endTime,true);
	}

	/**
	 * Erzeugt einen neuen, nicht skalierenden Diagramm-Text-Eintrag mit dem angegebenen Text.
	 * @param text Der Text.
	 * @param startUnit Start-TimeUnit des Abschnitts.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramTextEntry(String text, long startUnit) {
		// A single-point entry: the start unit is also the end unit, and scaling is turned off.
		this(text,startUnit,startUnit,false);
	}

	/**
	 * Erzeugt einen neuen, nicht skalierenden Diagramm-Text-Eintrag mit dem angegebenen Text.
	 * @param text Der Text.
	 * @param startTime Start-Zeit des Abschnitts.
	 * @see DjtDiagramEntry
	 */
	public DjtDiagramTextEntry(String text, Calendar startTime) {
		this(text,startTime,startTime,false);
	}

	/**
	 * Liefert den Text des Eintrags.
	 * @return Der Text.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Liefert, ob der Text skaliert wird oder nicht.
	 * @return true = scaliert, false = nicht (!) skaliert.
	 */
	public boolean isScaling() {
		return scale;
	}

	/**
	 * Setzt, ob der Text skaliert werden soll oder nicht.
	 * @param scale Soll der Text skaliert werden oder nicht?
	 */
	public void setScaling(boolean scale)  {
		this.scale=scale;
	}

	public void paint(Graphics g, int x, int y, int width, int height) {
		if(g!=null) {
			FontMetrics fm=g.getFontMetrics();
			Font oldFont=g.getFont();
			if(fm!=null) {
				// Taken from the starting font; after scaling it can differ from the font actually
				// chosen.
				int ascent=fm.getAscent();

				//Text-Farbe:
				if(getDiagram().isSelected() && getDiagramPanel().getSelectionColorVisible()) {
					Color c=getTextSelectionColor();
					if(c!=null)
						g.setColor(c);
				}
				else
					g.setColor(getForeground());

			  //Wenn scalieren, dann jetzt passende Schrift auswählen:
				int textWidth=0;
				if(scale && text!=null) {
					//Breite ist leicht zu bekommen... Start + width...
					//Höhe ohne Inset....
					int allowedWidth=timeLine.getTimeUnitEnd(endUnit)-timeLine.getTimeUnitStart(startUnit);
					boolean done=false;
					Font font=g.getFont();
					//Font von Groß nach Klein probieren:
					while(!done) {
						if(font!=null) {
							fm=g.getFontMetrics(font);
							if(fm!=null) {
								textWidth=fm.stringWidth(text);
								if(textWidth<=allowedWidth && height>=fm.getHeight())
									done=true;
								else {
									if(font.getSize()<6)
										done=true;
									else
										font=new Font(font.getFamily(),font.getStyle(),font.getSize()-2);
								}
							}
							else
								done=true;
						}
						else
							done=true;
					}

					//Gefundene Schrift bzw. aktuelle Schrift setzen:
					if(done)
						g.setFont(font);
				}

				//Text Zeichnen:
				if(text!=null) {
					// x comes from the timeline, not the x passed in; y puts the text roughly in
					// the middle vertically.
					g.drawString(text,timeLine.getTimeUnitStart(startUnit),y+height/2+ascent/2);
					// textWidth stays 0 when scaling is off, so the right inset changes only when
					// scaling is on.
					insets.right-=textWidth;
				}
				else {
					g.drawString("[NO TEXT]",timeLine.getTimeUnitStart(startUnit),y+height/2+ascent/2);
					insets.right-=fm.stringWidth("[NO TEXT]");
				}
				g.setFont(oldFont);
			}
		}
	}

}
