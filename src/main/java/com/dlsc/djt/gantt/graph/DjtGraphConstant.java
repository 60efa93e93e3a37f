package com.dlsc.djt.gantt.graph;

import java.util.Calendar;
import java.util.Vector;

/**
 * {@link DjtGraph} object representing a constant value. This value is filled
 * only in the range where this graph is used in this {@link DjtGraphDiagram}.
 */
public class DjtGraphConstant extends DjtGraphAdapter {
  /** Field containing the graphs constant value. */
  private double constant = 0;

  /** Only constructor that needs the constant value. */
  public DjtGraphConstant( double value ) {
    // The inherited name, colors and counter come from the no-argument super constructor, so each
    // constant also takes a "Graph-n" name.
    constant = value;
  }

  /** Method returning the graphs maximum value. */
  public double getGraphMaximum() {
    // Zero is always included in the range, so a constant of 5 reports maximum 5 and minimum 0,
    // and -3 reports maximum 0 and minimum -3.
    return Math.max( 0, constant );
  }

  /** Method returning the graphs minimum value. */
  public double getGraphMinimum() {
    return Math.min( 0, constant );
  }

  /**
   * Method returning a vector containing two {@link DjtGraphValue}s (one at
   * the start time of the requested range and one at the end of it). This way
   * the diagram shows it continously with the constant value.
   */
  public Vector getGraphValues( long start, long end,
                                Calendar startCal, Calendar endCal )
  {
    // Exactly two values are returned, at the first and last requested unit, so a line graph draws
    // a flat segment across the visible range whatever the range is.
    Vector vec = new Vector( 2 );
    vec.addElement( new DjtGraphValue( start, constant ) );
    vec.addElement( new DjtGraphValue( end, constant ) );
    return vec;
  }

}
