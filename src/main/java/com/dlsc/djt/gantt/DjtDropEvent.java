package com.dlsc.djt.gantt;

import java.awt.event.MouseEvent;
import java.util.Calendar;

/**
 * Ereignis für erfolgte Drag&Drop-Aktivitäten.
 */
public class DjtDropEvent {
  //Instanzvariablen:
  private DjtDiagram source;
  private DjtDiagram target;
  private long oldStartUnit;
  private long oldEndUnit;
  private long newStartUnit;
  private long newEndUnit;
  private Calendar oldStartTime;
  private Calendar oldEndTime;
  private Calendar newStartTime;
  private Calendar newEndTime;
  private DjtDiagramEntry entry;
  private MouseEvent mouseEvent;

  /**
   * Konstruktor mit allen zur Berechnung für die Zeiten notwendigen Daten.
   * @param entry Der Entry.
   * @param source Das Source-Diagramm.
   * @param target Das Target-Diagramm.
   * @param oldStartUnit Die alte Start-TimeUnit.
   * @param oldEndUnit Die alte End-TimeUnit.
   * @param newStartUnit Die neue Start-TimeUnit.
   * @param newEndUnit Die neue End-TimeUnit.
   * @param mouseEvent Das auslösende MouseEvent.
   */
  public DjtDropEvent(DjtDiagramEntry entry, DjtDiagram source, DjtDiagram target, long oldStartUnit, long oldEndUnit,
                      long newStartUnit, long newEndUnit, MouseEvent mouseEvent) {
    //Daten puffern...
    this.source=source;
    this.target=target;
    this.entry=entry;
    this.oldStartUnit=oldStartUnit;
    this.oldEndUnit=oldEndUnit;
    this.newStartUnit=newStartUnit;
    this.newEndUnit=newEndUnit;
    this.mouseEvent=mouseEvent;

    //Zeiten holen...
    DjtTimeLine timeLine = entry.getTimeLine();
    oldStartTime = timeLine.getExactTime(oldStartUnit);
    oldEndTime = timeLine.getExactTime(oldEndUnit);
    newStartTime = timeLine.getExactTime(newStartUnit);
    newEndTime = timeLine.getExactTime(newEndUnit);
  }

  /**
   * Liefert den Eintrag.
   * @return Der Eintrag.
   */
  public DjtDiagramEntry getEntry() {
    return entry;
  }

  /**
   * Liefert Source-Diagram.
   * @return Das Diagram.
   */
  public DjtDiagram getSourceDiagram() {
    return source;
  }

  /**
   * Liefert Target-Diagram.
   * @return Das Diagram.
   */
  public DjtDiagram getTargetDiagram() {
    return target;
  }

  /**
   * Liefert die alte Start-TimeUnit.
   * @return Die alte Start-TimeUnit.
   */
  public long getOldStartUnit() {
    return oldStartUnit;
  }

  /**
   * Liefert die alte End-TimeUnit.
   * @return Die alte End-TimeUnit.
   */
  public long getOldEndUnit() {
    return oldEndUnit;
  }

  /**
   * Liefert die neue Start-TimeUnit.
   * @return Die neue Start-TimeUnit.
   */
  public long getNewStartUnit() {
    return newStartUnit;
  }

  /**
   * Liefert die neue End-TimeUnit.
   * @return Die neue End-TimeUnit.
   */
  public long getNewEndUnit() {
    return newEndUnit;
  }

  /**
   * Liefert die alte Start-Zeit.
   * @return Die alte Start-Zeit.
   */
  public Calendar getOldStartTime() {
    return oldStartTime;
  }

  /**
   * Liefert die alte End-Zeit.
   * @return Die alte End-Zeit.
   */
  public Calendar getOldEndTime() {
    return oldEndTime;
  }

  /**
   * Liefert die neue Start-Zeit.
   * @return Die neue Start-Zeit.
   */
  public Calendar getNewStartTime() {
    return newStartTime;
  }

  /**
   * Liefert die neue End-Zeit.
   * @return Die neue End-Zeit.
   */
  public Calendar getNewEndTime() {
    return newEndTime;
  }

  /**
   * Liefert das ausgelöste MouseEvent.
   * @return Das ausgelöste MouseEvent.
   */
  public MouseEvent getMouseEvent(){
    return mouseEvent;
  }

  /**
   * Macht den Drop-Vorgang rückgängig.
   */
  public void reject(){
    target.removeEntry(entry);//Eintrag wirklich entfernen...
    entry.setValues(oldStartUnit, oldEndUnit);//Eintrag anpassen...
    entry.repaint();//Eintrag malen...
    source.addEntry(entry);//Eintrag wieder eintragen...
  }
}
