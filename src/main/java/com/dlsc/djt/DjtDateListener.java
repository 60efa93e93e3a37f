package com.dlsc.djt;

import java.util.Calendar;

/**
 * <p>Informs its clients about date changes.</p>
 *
 * @see com.dlsc.djt.DjtDateField
  */

public interface DjtDateListener
{
  /** Notify clients.
   * @param c calendar with current date.
   */
  public void dateChanged(Calendar c);
}
