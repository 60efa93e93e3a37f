/*
 * A callback that receives the new color after a DjtColorField's color is chosen.
 */
package com.dlsc.djt;

import java.awt.Color;

public interface DjtColorListener {
  public void colorChanged(Color newcol);
}
