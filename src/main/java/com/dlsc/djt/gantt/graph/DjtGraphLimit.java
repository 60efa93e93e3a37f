package com.dlsc.djt.gantt.graph;

import java.awt.Color;

/**
 * limit (e.g. maximum value for this measured historical graph) that a
 * {@link DjtGraphDiagram} can display.
 */
public class DjtGraphLimit {
  /** Field containing the limits value. */
  private double value;
  /** Field containing the limits name. */
  private String name;
  /**
   * Field containing the used line type (default is DjtGraphLimit.SOLID_LINE).
   */
  private int lineType = SOLID_LINE;
  /** Field containing the displayed line color (default is gray). */
  private Color color = Color.gray;
  /** Field containing the dash length (default is 3). */
  private int dashLength = 3;

  /**
   * Line-type values accepted by setLineType(); they are independent of DjtGraph.LINE_TYPE_
   * constants, though the numbers match.
   */
  public final static int SOLID_LINE = 0;
  public final static int DASHED_LINE = 1;

  /**
   * Constructor expecting value and name of this limit.
   * 
   * @param name
   *          name of the limit to be displayed in the diagram (may be empty
   *          String or null).
   * @param value
   *          the limits value in the diagram (inside visible time range).
   */
  public DjtGraphLimit( String name, double value ) {
    // The name is stored as given; a null name reaches drawString() in the diagram when the limit
    // is painted.
    this.name = name;
    this.value = value;
  }

  /**
   * Constructor expecting value of this limit but giving an empty name.
   * 
   * @param value
   *          the limits value in the diagram (inside visible time range)
   */
  public DjtGraphLimit( double value ) {
    this( "", value );
  }

  /** Method setting the dash length. Default is 3. */
  public void setDashLength( int i ) {
    // The dash length is used for both the dash and the gap when drawing a dashed limit; it is not
    // range checked.
    dashLength = i;
  }

  /** Method returning the dash length. */
  public int getDashLength() {
    return dashLength;
  }

  /**
   * Method setting the way the limit should be drawn. Possible types are
   * DjtGraphLimit.SOLID_LINE (default) or DjtGraphLimit.DASHED_LINE.
   */
  public void setLineType( int i ) {
    // Only the two constants are accepted; others throw and leave the line type unchanged.
    if (i == SOLID_LINE || i == DASHED_LINE) {
      lineType = i;
    }
    else {
      throw new IllegalArgumentException( "DjtGraphLimit:setLineType():"
          + "unknown type:" + i );
    }
  }

  /** Method returning the line type (solid or dashed). */
  public int getLineType() {
    return lineType;
  }

  /** Method setting the limits color. Default is gray. */
  public void setColor( Color c ) {
    color = c;
  }

  /** Method returning the limits color. */
  public Color getColor() {
    return color;
  }

  /** Method returning the limits value. */
  public double getValue() {
    return value;
  }

  /** Method returning the limits name. */
  public String getName() {
    return name;
  }

  /**
   * Method setting the limits value.
   */
  public void setValue( double value ) {
    this.value = value;
  }
  
  /**
   * Method setting the limits name.
   */
  public void setName( String s ) {
    name = s;
  }

}
