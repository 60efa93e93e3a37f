package com.dlsc.djt.gantt.graph;

import java.awt.Color;
import java.util.Calendar;
import java.util.Vector;

/**
 * Interface declaring attributes and methods to be implemented
 * by any graph that may reside within a {@link DjtGraphDiagram}. The
 * {@link DjtGraphDiagram} does not handle {@link DjtGraph}s directly
 * but use this interface. This way you can easily create different
 * types of graphs.
 */
public interface DjtGraph {
  
  /** type that draws a "line" representation. */
  public static final int GRAPH_TYPE_LINE = 1;
  /** type that draws a "line filled" representation. */
  public static final int GRAPH_TYPE_LINE_FILLED = 2;
  /** type that draws a "bar" representation. */
  public static final int GRAPH_TYPE_BAR = 0;
  /** type that draws a "step" representation. */
  public static final int GRAPH_TYPE_STEP = 3;
  /** type that draws a "step filled" representation. */
  public static final int GRAPH_TYPE_STEP_FILLED = 4;
  /** indicates that the lines have no dash at all. */
  public static final int LINE_TYPE_SOLID  = 0;
  /** indicates that the lines must be dashed. */
  public static final int LINE_TYPE_DASHED = 1;
  /** the maximum value for graphs that have not a maximum defined. */
  public static final double UNDEF_MAX = Double.MAX_VALUE;
  /** the minimum value for graphs that have not a minimum defined. */
  public static final double UNDEF_MIN = Double.MIN_VALUE;

  /**
   * Method should return a name that identifies the graph
   * (e.g. something like "Iron content").
   */
  public String getGraphName();

  /**
   * Method should return the type of this graph.
   */
  public int getGraphType();

  /**
   * Method must return the requested lineType used for the graph
   * (e.g. DjtGraph.LINE_TYPE_SOLID). This method is necessary
   * only for DjtGrapTypes BAR, LINE and STEP. Other types
   * are displayed as filled (closed) area and therefor have
   * no line type attribute.
   */
  public int getGraphLineType();

  /**
   * Method must return the color that is used as foreground.
   */
  public Color getGraphForeground();

  /**
   * Method must return the color that is used as background.
   */
  public Color getGraphBackground();

  /**
   * Method should return the maximum valie this graph knows. If this
   * value is not known, DjtGraph.UNDEF_MAX must be returned.
   */
  public double getGraphMaximum();


  /**
   * Method should return the minumum value this graph knows. If this
   * value is not known, DjtGraph.UNDEF_MIN must be returned.
   */
  public double getGraphMinimum();

  /**
   * Method should return the values for this graph sorted by time.
   */
  public Vector getGraphValues();

  /**
   * Method should return a vector containing the requested values.
   * If the graph knows only values outside of these borders,
   * a vector containing one value must be returned. This prevents the
   * graph from drawing nothing in theese areas (well, it will in the
   * "step" type but only if the value itself equals 0 ..)
   */
  public Vector getGraphValues( long firstUnit, long lastUnit,
                                Calendar first, Calendar last );

}
