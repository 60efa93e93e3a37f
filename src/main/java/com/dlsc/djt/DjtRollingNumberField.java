package com.dlsc.djt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A field showing one number between a minimum and a maximum that rolls by a step when its
 * DjtPlusMinusButton is pressed. Rolling past the maximum wraps to the minimum and rolls the
 * neighbour (the next larger unit) up; rolling below the minimum wraps to the maximum and rolls the
 * neighbour down. A value outside the range is kept and shown blank. plus() and minus() may be
 * called off the event thread.
 */
public class DjtRollingNumberField extends DjtComponent implements DjtPlusMinusListener {

  private final int min;
  private final int max;
  private final int step;
  private int value;
  private boolean selected = false;
  private Color selectionColor = DjtSystem.getHighlight();
  /**
   * The next larger unit, or null; with null, wrapping rolls nothing else.
   */
  private DjtRollingNumberField neighbor;

  /**
   * Creates a field for the values min to max, rolling by step, showing initial.
   */
  public DjtRollingNumberField(int min, int max, int step, int initial) {
    super(false, true);
    this.min = min;
    this.max = max;
    this.step = step;
    value = initial;
  }

  /** Returns the value. */
  public synchronized int getValue() {
    return value;
  }

  /** Sets the value; one outside the range is shown blank. */
  public synchronized void setValue(int v) {
    value = v;
    repaint();
  }

  /** Sets the field rolled when this one wraps. */
  public void setNeighbor(DjtRollingNumberField n) {
    neighbor = n;
  }

  /** Rolls the value up by the step, wrapping to the minimum and rolling the neighbour up. */
  public synchronized void plus() {
    // Written as value > max - step so that value + step cannot overflow. The overshoot is
    // dropped. Example: min 0, max 59, step 5: 55 and 57 both go to 0.
    if (value > max - step) {
      value = min;
      // The neighbour is rolled while this field's lock is held, so its lock is taken inside this
      // one.
      if (neighbor != null)
        neighbor.plus();
    } else
      value += step;
    repaint();
  }

  /** Rolls the value down by the step, wrapping to the maximum and rolling the neighbour down. */
  public synchronized void minus() {
    // Example: min 0, step 5: value 3 goes to max, not to -2.
    if (value < min + step) {
      value = max;
      if (neighbor != null)
        neighbor.minus();
    } else
      value -= step;
    repaint();
  }

  /** Marks the field selected; it is painted in the selection colour. */
  public void select() {
    selected = true;
    repaint();
  }

  /** Marks the field not selected. */
  public void deselect() {
    selected = false;
    repaint();
  }

  /** Returns true if the field is selected. */
  public boolean isSelected() {
    return selected;
  }

  /** Sets the colour the field is painted in while selected. */
  public void setSelectionColor(Color c) {
    selectionColor = c;
    repaint();
  }

  /** The value as shown: padded with zeros to the digits of the maximum, blank out of range. */
  private String getText(int v) {
    // The value itself is kept, so getValue still returns it.
    if (v < min || v > max)
      return "";
    String s = String.valueOf(Math.abs(v));
    // Zero padding applies only when min is not negative. The width is the digit count of max,
    // e.g. max 59 shows 7 as 07.
    while (min >= 0 && s.length() < String.valueOf(max).length())
      s = "0" + s;
    return v < 0 ? "-" + s : s;
  }

  /** Wide enough for the longest value. */
  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont());
    int w = Math.max(fm.stringWidth(getText(min)), fm.stringWidth(getText(max)));
    return new Dimension(w + 2, fm.getHeight() + 2);
  }

  /** Paints the value, on the selection colour while selected. */
  protected void paintComponent(Graphics g) {
    g.setColor(selected && selectionColor != null ? selectionColor : getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(getForeground());
    g.setFont(getFont());
    FontMetrics fm = g.getFontMetrics();
    // Read through the synchronized getter, since plus() and minus() may change the value off the
    // event thread.
    String s = getText(getValue());
    g.drawString(s, (getWidth() - fm.stringWidth(s)) / 2, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
  }
}
