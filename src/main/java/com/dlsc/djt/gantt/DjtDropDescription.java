package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

/**
 * Beschreibung für eine Drop-Aktion.
 * @see DjtDropInterface#getDropDescription(DjtDiagramEntry,DjtDiagram,long,long,Calendar,Calendar)
 */
public class DjtDropDescription {
	/**
	 * Startwerte (TimeUnits) für zukünftige DiagramEntry's.
	 */
	public long[] startUnits;
	/**
	 * Endwerte (TimeUnits) für zukünftige DiagramEntry's.
	 */
	public long[] endUnits;
	/**
	 * Startwerte (Zeiten) für zukünftige DiagramEntry's.
	 */
	public Calendar[] startTimes;
	/**
	 * Endwerte (Zeiten) für zukünftige DiagramEntry's.
	 */
	public Calendar[] endTimes;
	/**
	 * Farben für zukünftige DiagramEntry's.
	 */
	public Color[] colors;
	/**
	 * Markierung für den Einfachheitsmodus.
	 */
	public boolean simple = false;

	/**
	 * Konstruktor.
	 * @param startUnits Startwerte.
	 * @param endUnits Endwerte.
	 * @param colors Farben.
	 */
	public DjtDropDescription(long[] startUnits, long[] endUnits, Color[] colors) {
		this.startUnits=startUnits;
		this.endUnits=endUnits;
		this.colors=colors;
	}

	/**
	 * Konstruktor.
	 * @param startUnits Startwerte.
	 * @param endUnits Endwerte.
	 */
	public DjtDropDescription(long[] startUnits, long[] endUnits) {
		this.startUnits=startUnits;
		this.endUnits=endUnits;
		// With no colours given, each range is drawn in black. The colour array has as many slots
		// as there are start units, and a null array throws.
		colors = new Color[startUnits.length];
		for(int i=0; i<startUnits.length; i++)
			colors[i] = Color.black;
	}

	/**
	 * Konstruktor.
	 * @param startUnit Startwert.
	 * @param endUnit Endwert.
	 * @param color Farbe.
	 */
	public DjtDropDescription(long startUnit, long endUnit, Color color) {
		startUnits = new long[1];
		endUnits = new long[1];
		colors = new Color[1];
		startUnits[0]=startUnit;
		endUnits[0]=endUnit;
		colors[0]=color;
	}

	//Konstruktoren für Zeiten...

	public DjtDropDescription(Calendar[] startTimes, Calendar[] endTimes, Color[] colors) {
		this.startTimes=startTimes;
		this.endTimes=endTimes;
		this.colors=colors;
	}

	/**
	 * The Calendar constructors leave startUnits and endUnits null, so readers must check which
	 * kind of array is filled.
	 */
	public DjtDropDescription(Calendar[] startTimes, Calendar[] endTimes) {
		this.startTimes=startTimes;
		this.endTimes=endTimes;
		colors = new Color[startTimes.length];
		for(int i=0; i<startTimes.length; i++)
			colors[i] = Color.black;
	}

	public DjtDropDescription(Calendar startTime, Calendar endTime, Color color) {
		startTimes = new Calendar[1];
		endTimes = new Calendar[1];
		colors = new Color[1];
		startTimes[0]=startTime;
		endTimes[0]=endTime;
		colors[0]=color;
	}


	/**
	 * Einfacher Konstruktor für den Einfachheitsmodus
	 * (Start- und Endwert -1, Farbe schwarz).
	 */
	public DjtDropDescription() {
		// simple mode uses -1 for start and end as a marker for "no concrete range".
		startUnits = new long[1];
		endUnits = new long[1];
		colors = new Color[1];
		startUnits[0]=-1;
		endUnits[0]=-1;
		colors[0]=Color.black;
		simple = true;
	}

	/**
	 * Abfrage der Einfachheit.
	 * @return true im Einfachheitsmodus, false sonst.
	 */
  public boolean isSimple() {
    return simple;
  }

}
