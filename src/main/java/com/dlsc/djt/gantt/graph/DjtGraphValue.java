package com.dlsc.djt.gantt.graph;

import com.dlsc.djt.util.DjtSortable;

import java.awt.Color;
import java.util.Calendar;

/**
 * This class represents a data entry for a performance diagram. It encloses a
 * measurement time (as time unit or time point), a value and optional
 * foreground and background colors.
 */
public class DjtGraphValue implements DjtSortable {

  /**
   * Long.MIN_VALUE marks a value that uses timePoint instead; that time unit itself therefore
   * cannot be used as a real unit.
   */
  public static final long UNDEF_TIME_UNIT = Long.MIN_VALUE;

  /**
   * Field containing the timeUnit for this value. luckily this is independent
   * from the settings of the {@link TimeLine} the diagram uses.
   */
  protected long timeUnit = DjtGraphValue.UNDEF_TIME_UNIT;
  /**
   * alternative field to refer to a certain point in time. Only used if
   * {@link DjtGraphDiagram} has a {@link TimeLine}.
   */
  protected Calendar timePoint;
  /** Field containing the value to be displayed for this time unit. */
  protected double value;
  /** Field containing the foreground color for this entry. */
  private Color foreground;
  /** Field containing the background color for this item. */
  private Color background;

  /** Constructor setting time (in unit) and the value to display. */
  public DjtGraphValue( long timeUnit, double value ) {
    // A value built this way has a null timePoint, so it depends on timeUnit alone.
    this.timeUnit = timeUnit;
    this.value = value;
  }

  /** Constructor using time and value to display. */
  public DjtGraphValue( Calendar timePoint, double value ) {
    // A value built this way keeps timeUnit at UNDEF_TIME_UNIT, so the diagram needs a time line
    // to place it.
    this.timePoint = timePoint;
    this.value = value;
  }

  /** Method setting the value. */
  public void setValue( double d ) {
    value = d;
  }

  /** Method returning the displayed value. */
  public double getValue() {
    return value;
  }

  /**
   * Method returning the timeUnit used by this graph value. May be
   * DjtGraphValue.UNDEF_TIME_UNIT in which case the timePoint should be used
   * instead (requires a {@link TimeLine}).
   */
  public long getTimeUnit() {
    return this.timeUnit;
  }
  
  /** Method setting the time unit this graph value uses. */
  public void setTimeUnit( long timeUnit ) {
    this.timeUnit = timeUnit;
  }

  /**
   * Method returning the time point used for this value. In case this graph
   * value uses the {@link TimeLine} of the {@link DjtGraphEntry} for
   * calculating it on the basis of the {@link #getTimeUnit()} requires having a
   * {@link TimeLine}.
   */
  public Calendar getTime() {
    return timePoint;
  }

  /** Method setting the time point that value uses. */
  public void setTime( Calendar timePoint ) {
    this.timePoint = timePoint;
  }

  /**
   * Method setting the foreground color this graph value uses. If none is set,
   * the {@link DjtGraph} default one is used.
   */
  public void setForeground( Color foreground ) {
    this.foreground = foreground;
  }

  /**
   * Method setting the background color this graph value uses. If none is set,
   * the {@link DjtGraph} default one is used.
   */
  public void setBackground( Color background ) {
    this.background = background;
  }

  /**
   * Method returning the foreground color this graph value uses. If none is set
   * this may be null in which case the {@link DjtGraph} default one is used.
   */
  public Color getForeground() {
    return foreground;
  }

  /**
   * Method returning the background color this graph value uses. If none is set
   * this may be null in which case the {@link DjtGraph} default one is used.
   */
  public Color getBackground() {
    return background;
  }

  /**
   * Method implementing the compareTo() method of the DjtSortable Interface. On
   * the basis of timeUnit/timePoint it returns -1 if the compared object is
   * later, 0 if it is the same and 1 if it is earlier in time.
   */
  public int compareTo( DjtSortable comp ) {
    // Any object that is not a DjtGraphValue compares as equal.
    if (comp instanceof DjtGraphValue) {
      DjtGraphValue other = (DjtGraphValue) comp;
      long otherTimeUnit = other.getTimeUnit();
      // Time units are compared only when both are defined; otherwise the comparison falls back to
      // calendar points, which ignores any time unit one side has.
      if (timeUnit != DjtGraphValue.UNDEF_TIME_UNIT
          && otherTimeUnit != DjtGraphValue.UNDEF_TIME_UNIT)
      {
        // usual TimeUnit mode ..
        if (timeUnit < otherTimeUnit)
          return -1;
        else if (timeUnit > otherTimeUnit) return 1;
      }
      else {
        // time unit lower bounds -> Calendar fields ..
        Calendar otherTimePoint = other.getTime();
        // When either time point is null the values compare as equal, so mixed unit and time-point
        // values do not get a consistent order.
        if (timePoint != null && otherTimePoint != null) {
          if (timePoint.before( otherTimePoint )) {
            return -1;
          }
          else if (timePoint.after( otherTimePoint )) {
            return 1;
          }
        }
      }
    }
    return 0;
  }

}
