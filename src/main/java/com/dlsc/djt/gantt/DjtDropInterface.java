package com.dlsc.djt.gantt;

import java.util.Calendar;

/**
 * Ein Objekt, das dieses Objekt in eine Diagrammkomponente einsetzt,
 * wird darüber informiert, über welchen Abschnitten welcher Eintrag
 * gedroppt wird. Anhand dessen kann entschieden werden, ob und mit welchen
 * Daten ein Drop gestattet ist.
 */
public interface DjtDropInterface {


  /**
   * Informiert über in Kürze bevorstehende Drop-Vorgänge.
   * @param entry Der Eintrag, der gedraggt wird.
   * @param diagram Die direkte Diagramkomponente, auf der die Drop-Operation stattfindet.
   * @param unitStart Die Start-TimeUnit der Drop-Operation.
   * @param unitEnd Die End-TimeUnit der Drop-Operation.
   * @param timeStart Die Start-Zeit der Drop-Operation.
   * @param timeEnd Die End-Zeit der Drop-Operation.
   * @return true, wenn der Drop gestattet ist.
   */
  public boolean isGoodDrop(DjtDiagramEntry entry,
                            DjtDiagram diagram,
                            long unitStart, long unitEnd,
                            Calendar timeStart, Calendar timeEnd);

  /**
   * Liefert die Beschreibung eines Drop-Vorgangs.
   * @param entry Der Eintrag, der gedraggt wird.
   * @param diagram Die direkte Diagrammkomponente, auf der die Drop-Operation stattfindet.
   * @param unitStart Die Start-TimeUnit der Drop-Operation.
   * @param unitEnd Die End-TimeUnit der Drop-Operation.
   * @param timeStart  Die Start-Zeit der Drop-Operation.
   * @param timeEnd  Die End-Zeit der Drop-Operation.
   * @return Eine Beschreibung des Drop-Vorgangs.
   * @see DjtDropDescription
   * @see DjtDropEvent
   */
  public DjtDropDescription getDropDescription(DjtDiagramEntry entry,
                                              DjtDiagram diagram,
                                              long unitStart, long unitEnd,
                                              Calendar timeStart, Calendar timeEnd);
}
