package com.dlsc.djt.gantt.graph;

import java.awt.Color;
import java.util.Calendar;
import java.util.Vector;

/**
 * Adapter class implementing the {@link DjtGraph} interface. It is not
 * needed to create a graph. You can also subclass it and override methods to
 * create a graph Class that behaves completely different than this class.
 */
public class DjtGraphAdapter implements DjtGraph {
  /** Field containing the number of graphs. */
  private static int counter = 0;
  /** Field containing the graphs name. */
  private String name = "Graph-";
  /** Field containing the type of the graph (default is GRAPH_TYPE_LINE). */
  private int graphType = DjtGraph.GRAPH_TYPE_LINE;
  /**
   * Field containing the requested line type used by the graph (default is
   * DjtGraph.LINE_TYPE_SOLID).
   */
  private int graphLineType = DjtGraph.LINE_TYPE_SOLID;
  /** Field containing the foreground color (default black). */
  private Color foreground = Color.black;
  /** Field containing the background color (default a blue). */
  private Color background = new Color( 90, 150, 250 );
  /** Field containing the maximum value (default is Double.MAX_VALUE). */
  private double maxValue = Double.MAX_VALUE;
  /** Field containing the minimum value (default is Double.MIN_VALUE). */
  private double minValue = Double.MIN_VALUE;
  /** Field containing the values as DjtGraphValue Objects. */
  private Vector values = new Vector();

  /**
   * Constructor for all possible values.
   * 
   * @param name
   *          name of the graph (if null a name like "Graph-1", "Graph-2" ... is
   *          generated).
   * @param type
   *          type of the graph.
   * @param lineType
   *          Used line type for this graph (only is used in GRAPH_TYPE_BAR),
   *          GRAPH_TYPE_LINE and GRAPH_TYPE_STEP. Possible are
   *          DjtGraph.LINE_TYPE_SOLID and DjtGraph.LINE_TYPE_DASHED.
   * @param foreground
   *          used foreground color (if null black is used).
   * @param background
   *          used background color (if null blue is used).
   * @param minValue
   *          the minimum value this graph has (if not known use
   *          DjtGraph.UNDEF_MIN).
   * @param maxValue
   *          the maximum value this graph has (if not known use
   *          DjtGraph.UNDEF_MAX).
   * @param vector
   *          a vector containing DjtGraphValue objects.
   */
  public DjtGraphAdapter( String name, int type, int lineType,
      Color foreground, Color background, double minValue, double maxValue,
      Vector vector )
  {
    // A non-null name is taken as given, including an empty string.
    if (name != null) {
      this.name = name;
    }
    else {
      // The counter is read here but not advanced; only the shorter constructors increment it, so
      // repeated calls of this constructor with a null name all get the same generated name.
      this.name = "Graph-" + counter;
    }
    // Type and line type are stored without the checks done in setGraphType() and
    // setGraphLineType(), so any int is accepted here.
    this.graphType = type;
    this.graphLineType = lineType;
    // A null color keeps the field default (black foreground, blue background) instead of storing
    // null.
    if (foreground != null) {
      this.foreground = foreground;
    }
    if (background != null) {
      this.background = background;
    }
    // Minimum and maximum are stored as given; nothing checks that minValue is at most maxValue.
    this.maxValue = maxValue;
    this.minValue = minValue;
    // A null vector keeps the empty default Vector, so getGraphValues() never returns null after
    // construction.
    if (vector != null) {
      setGraphValues( vector );
    }
  }
  
  public DjtGraphAdapter()
  {
    // The name is built from counter before the increment, so the first default graph is
    // "Graph-0", the next "Graph-1".
    this( "Graph-" + counter, GRAPH_TYPE_LINE, LINE_TYPE_SOLID,
          null, null, UNDEF_MIN, UNDEF_MAX, null );
    counter++;
  }
  
  public DjtGraphAdapter( Vector vector )
  {
    this( "Graph-" + counter, GRAPH_TYPE_LINE, LINE_TYPE_SOLID,
          null, null, UNDEF_MIN, UNDEF_MAX, vector );
    counter++;
  }
  
  /**
   * The counter is advanced even when a name is given, so generated names skip numbers taken by
   * named graphs.
   */
  public DjtGraphAdapter( String name )
  {
    this( name, GRAPH_TYPE_LINE, LINE_TYPE_SOLID,
          null, null, UNDEF_MIN, UNDEF_MAX, null );
    counter++;
  }

  /** Method setting the graph's name. */
  public void setGraphName( String s ) {
    name = s;
  }

  /**
   * Sets the graph's type. Possible types are: GRAPH_TYPE_BAR,
   * GRAPH_TYPE_LINE, GRAPH_TYPE_LINE_FILLED, GRAPH_TYPE_STEP,
   * GRAPH_TYPE_STEP_FILLED.
   */
  public void setGraphType( int i ) {
    // Only the five GRAPH_TYPE_ constants are accepted; anything else throws and leaves the
    // current type unchanged.
    if ( i == GRAPH_TYPE_BAR
         || i == GRAPH_TYPE_LINE
         || i == GRAPH_TYPE_LINE_FILLED
         || i == GRAPH_TYPE_STEP
         || i == GRAPH_TYPE_STEP_FILLED )
    {
      graphType = i;
    }
    else {
      throw new IllegalArgumentException( "DjtGraphAdapter:setGraphType():"
          + "unknown type:" + i );
    }
  }

  /**
   * Sets the line type the graph uses (e.g. DjtGraph.LINE_TYPE_SOLID). This
   * is only accepted for graphs of type DjtGraph.GRAPH_TYPE_BAR and
   * DjtGraph.GRAPH_TYPE_LINE.
   */
  public void setGraphLineType( int i ) {
    // The check is against the graph's current type, not the passed value, so setGraphType() must
    // be called first; STEP and filled graphs reject every line type, and the passed line type
    // itself is not validated.
    if ( graphType == GRAPH_TYPE_BAR || graphType == GRAPH_TYPE_LINE ) {
      graphLineType = i;
    }
    else {
      throw new IllegalArgumentException( "DjtGraphAdapter:setGraphType():"
          + "unknown type:" + i + "\n\tUse DjtGraph.LINE_TYPE_SOLID/DASHED instead!" );
    }
  }

  /** Method setting the foreground color. */
  public void setGraphForeground( Color color ) {
    foreground = color;
  }

  /**
   * Method setting the background color. This one gets only visible in types:
   * GRAPH_TYPE_LINE_FILLED and GRAPH_TYPE_STEP_FILLED.
   */
  public void setGraphBackground( Color color ) {
    background = color;
  }

  /**
   * Method setting the graphs maximum value. If this value is not known use
   * DjtGraph.UNDEF_MAX.
   */
  public void setGraphMaximum( double value ) {
    maxValue = value;
  }

  /**
   * Method setting the graphs minimum value. If this value is not known use
   * DjtGraph.UNDEF_MIN.
   */
  public void setGraphMinimum( double value ) {
    minValue = value;
  }

  /** Method setting the graphs DjtGraphValues. */
  public void setGraphValues( Vector vec ) {
    // The passed Vector is stored by reference; later changes to it show up in the graph, and null
    // is stored as is.
    values = vec;
  }

  /** Method returning the graphs name. */
  public String getGraphName() {
    return name;
  }

  /** Method returning the type of the graph. */
  public int getGraphType() {
    return graphType;
  }

  /**
   * Method returnign the line type this graph uses (to be set in
   * setGraphLineType() )
   */
  public int getGraphLineType() {
    return graphLineType;
  }

  /** Method returning the foreground color. */
  public Color getGraphForeground() {
    return foreground;
  }

  /**
   * Method returning the background color (only visible in types:
   * GRAPH_TYPE_LINE_FILLED and GRAPH_TYPE_STEP_FILLED).
   */
  public Color getGraphBackground() {
    return background;
  }

  /**
   * Method returning graph's maximum value. If this value is not knwon,
   * DjtGraph.UNDEF_MAX is returned.
   */
  public double getGraphMaximum() {
    return maxValue;
  }

  /**
   * Method returning graph's minimum value. If this value is not knwon,
   * DjtGraph.UNDEF_MIN is returned.
   */
  public double getGraphMinimum() {
    return minValue;
  }

  /**
   * Method returning vector containing all DjtGraphValues this graph knows (in
   * no particular order).
   */
  public Vector getGraphValues() {
    return values;
  }

  /**
   * Returns a vector containing at least all values in the requested area. But
   * most likely you get more values > than you requested. In this adapter
   * implementation you get all values. This way the chart will know the graphs
   * maximum and minimum values and can do the drawing of them properly.
   */
  public Vector getGraphValues( long firstUnit, long endUnit,
                                Calendar first, Calendar end )
  {
    // Both range arguments are ignored and the whole vector is returned, so a diagram scanning it
    // sees every value.
    return values;
  }

}
