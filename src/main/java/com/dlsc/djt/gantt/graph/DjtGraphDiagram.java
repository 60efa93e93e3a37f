package com.dlsc.djt.gantt.graph;

import com.dlsc.djt.DjtDrawingMethods;
import com.dlsc.djt.gantt.DjtDiagram;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.Vector;

/**
 * Diagram showing one or more {@link DjtGraph}s, based on
 * {@link DjtGraphValue}s. {@link DjtGraph}s are means to visualize
 * horizontal linear data, e.g. levels in a horizontal range or historical
 * measured values for a periode of time. Levels can analogue be stored
 * with a specific start and end time. For those a {@link #setBarWidth(int)
 * barWidth} can be set. This is also used for the graphs in
 * {@link DjtGraph#GRAPH_TYPE_BAR} type being displayed.
 */
public class DjtGraphDiagram extends DjtDiagram {
  /** Field containing the graphs that should be displayed. */
  private Vector graphs = new Vector();
  /** Field containing the zero line color. */
  private Color zeroLineColor = Color.gray;
  /** Field containing the used bar width (default is 10). */
  private int barWidth = 10;
  /** Field containing the keep last value flag (default is false). */
  private boolean keepLastValue = false;
  /** Field containing the zeroLineVisible flag (default is true). */
  private boolean zeroLineVisible = true;
  /** Field copntaining alle {@link DjtGraphLimit}s to be painted. */
  private Vector limits = new Vector( 2 );

  /** Constructor expecting the {@link DjtDiagram} name. */
  public DjtGraphDiagram( String s ) {
    super( s );
  }

  /** Method adding a {@link DjtGraphLimit}. */
  public void addLimit( DjtGraphLimit limit ) {
    // Duplicates are allowed; the same limit added twice is drawn twice.
    limits.addElement( limit );
    repaint();
  }

  /** Method removing a {@link DjtGraphLimit}. */
  public void removeLimit( DjtGraphLimit limit ) {
    limits.removeElement( limit );
    repaint();
  }

  /** Method returning all {@link DjtGraphLimit}s. */
  public DjtGraphLimit[] getLimits() {
    // An empty list yields null, not an empty array, so callers must check for null.
    int size = limits.size();
    if (size > 0) {
      DjtGraphLimit[] result = new DjtGraphLimit[size];
      limits.copyInto( result );
      return result;
    }
    else {
      return null;
    }
  }

  /** Method setting all {@link DjtGraphLimit}s. */
  public void setLimits( DjtGraphLimit[] lims ) {
    // Each addLimit() call below repaints, so replacing n limits repaints n+1 times; a null array
    // clears all limits.
    limits = new Vector();
    if (lims != null) {
      for (int i = 0; i < lims.length; i++) {
        addLimit( lims[i] );
      }
    }
    repaint();
  }

  /**
   * Sets the flag determining if the last {@link DjtGraphValue} will be
   * drawn up to the end of the diagram (visible area) or not.
   */
  public void setKeepLastValue( boolean b ) {
    keepLastValue = b;
    repaint();
  }

  /**
   * Method returning flag determining if the last {@link DjtGraphValue} will
   * be drawn up to the end of the diagram (visible area) or not.
   */
  public boolean isKeepingLastValue() {
    return keepLastValue;
  }

  /** Method setting the width each bar has. */
  public void setBarWidth( int i ) {
    barWidth = i;
    repaint();
  }

  /** Method returning the width each bar has. */
  public int getBarWidth() {
    return barWidth;
  }

  /**
   * Method determining if the zero line is visible or not. Default is true.
   */
  public void setZeroLineVisible( boolean b ) {
    // Unlike the other setters this one does not repaint, so the change shows only on the next
    // paint.
    zeroLineVisible = b;
  }

  /** Method returning visibility state of the zero line. */
  public boolean getZeroLineVisible() {
    return zeroLineVisible;
  }

  /** Method setting zero line color. */
  public void setZeroLineColor( Color color ) {
    zeroLineColor = color;
    repaint();
  }

  /** Method returning the zero line color. */
  public Color getZeroLineColor() {
    return zeroLineColor;
  }

  /**
   * Method adding a {@link DjtGraph} to the diagram. If there is already
   * any other graph, this one will be added to that list. To remove graphs,
   * use {@link #setGraphs(DjtGraph[]) setGraphs()} or
   * {@link #removeGraph(DjtGraph) removeGraph()}.
   */
  public void addGraph( DjtGraph graph ) {
    graphs.addElement( graph );
    repaint();
  }

  /**
   * Method removing a {@link DjtGraph} from the diagram.
   */
  public void removeGraph( DjtGraph graph ) {
    graphs.removeElement( graph );
    repaint();
  }

  /**
   * Method setting the graph to be visualized. The passed graph itself is
   * added, not a copy of it, i.e. if you make any changes in it or its
   * {@link DjtGraphValue}s, this will be seen in the chart too.
   * All graphs already in this chart are replaced.
   */
  public void setGraph( DjtGraph graph ) {
    graphs = new Vector();
    addGraph( graph );
  }

  /**
   * Method setting the graphs to be visualized. A null array keeps the
   * current graphs.
   */
  public void setGraphs( DjtGraph[] graphs ) {
    // A null array keeps the current graphs; an empty array clears them.
    if (graphs != null) {
      this.graphs = new Vector();
      for (int i = 0; i < graphs.length; i++) {
        addGraph( graphs[i] );
      }
      repaint();
    }
  }

  /** Method returning all graphs that are displayed on this chart. */
  public DjtGraph[] getGraphs() {
    // graphs is never null after construction, so this returns an array, empty when no graphs are
    // set.
    if (graphs != null) {
      DjtGraph[] result = new DjtGraph[graphs.size()];
      graphs.copyInto( result );
      return result;
    }
    return null;
  }

  /**
   * Method returning the earliest time unit this chart uses (i.e. at least one
   * of the displayed (DjtGraph)-{@link DjtGraphValue}s in the chart
   * has this value). This method first request the value from the
   * {@link DjtDiagram} and than checks all graphs for smaller time units.
   */
  public long getEarliestTimeUnitUsed() {
    // Long.MAX_VALUE marks "nothing found yet"; values whose time unit is undefined count only
    // when a timeLine exists.
    int nrOfGraphs = graphs.size();
    DjtGraph g;
    Vector vec;
    long tU;
    long min = Long.MAX_VALUE;
    if ( entries != null) {
      min = Math.min( min, super.getEarliestTimeUnitUsed() );
    }
    if (nrOfGraphs > 0) {
      for (int i = 0; i < nrOfGraphs; i++) {
        g = (DjtGraph) graphs.elementAt( i );
        vec = g.getGraphValues();
        if (vec != null) {
          int vSize = vec.size();
          for (int j = 0; j < vSize; j++) {
            DjtGraphValue gV = (DjtGraphValue) vec.elementAt( j );
            tU = gV.getTimeUnit();
            if ( tU != DjtGraphValue.UNDEF_TIME_UNIT ) {
              min = Math.min( min, tU );
            }
            // no timeUnit there, check if we have a time point ...
            else if ( timeLine != null ) {
              min = Math.min( min, timeLine.getTimeUnit( gV.getTime() ) );
            }
          }
        }
      }
    }
    
    // With no graph values and no entries, the time line's range is used, and Long.MIN_VALUE when
    // there is no time line.
    if ( min != Long.MAX_VALUE) {
      return min;
    }
    else if ( timeLine != null ) {
      return timeLine.getEarliestTimeUnit();
    }
    return Long.MIN_VALUE;
  }
  
  /**
   * Method returning the latest time unit this chart uses (i.e. at least one
   * of the displayed (DjtGraph)-{@link DjtGraphValue}s in the chart
   * has this value). This method first request the
   * value from the {@link DjtDiagram} and than checks all graphs for bigger
   * time units.
   */
  public long getLatestTimeUnitUsed() {
    int nrOfGraphs = graphs.size();
    DjtGraph g;
    Vector vec;
    long max = Long.MIN_VALUE;
    long tU;
    if ( entries != null) {
      max = Math.max( max, super.getLatestTimeUnitUsed() );
    }
    if (nrOfGraphs > 0) {
      for (int i = 0; i < nrOfGraphs; i++) {
        g = (DjtGraph) graphs.elementAt( i );
        vec = g.getGraphValues();
        if (vec != null) {
          int vSize = vec.size();
          for (int j = 0; j < vSize; j++) {
            DjtGraphValue gV = (DjtGraphValue) vec.elementAt( j );
            tU = gV.getTimeUnit();
            if ( tU != DjtGraphValue.UNDEF_TIME_UNIT ) {
              max = Math.max( max, tU );
            }
            // no timeUnit there, check if we have a time point ...
            else if ( timeLine != null ) {
              max = Math.max( max, timeLine.getTimeUnit( gV.getTime() ) );
            }
          }
        }
      }
    }
    
    // Mirror of the earliest case: Long.MIN_VALUE means nothing found, and Long.MAX_VALUE is
    // returned when there is also no time line.
    if ( max != Long.MIN_VALUE ) {
      return max;
    }
    else if ( timeLine != null ) {
      return timeLine.getLatestTimeUnit();
    }
    return Long.MAX_VALUE;
  }

  /**
   * Method returning the index of the first entry in the passed vector of
   * {@link DjtGraphValue}s that is in the displayed time area. The vector
   * has to be sorted. If no exact match is found, the index where the
   * binary search ended is returned (0 for a null or short vector).
   * 
   * @param firstUnit
   *          index of the first displayed time unit.
   * @param lastUnit
   *          index of the last displayed time unit.
   * @param vec
   *          vector containing GraphEntries sorted by time.
   */
  private int getFirstVisibleValueIndex( long firstUnit,
      long lastUnit,
      Vector vec )
  {
    if (vec != null) {
      int vSize = vec.size();
      // A single value is always index 0, whether or not it lies in the range.
      if (vSize == 1) {
        return 0;
      }
      else {
        if(vSize > 1) {
          int vIndex = 0;
          int low = 0;
          int high = vSize - 1;
          boolean found =  false;
          DjtGraphValue gV;
          long timeU;
          do {
            // Midpoint written as low + (high - low) / 2 so the sum cannot overflow int.
            vIndex = low + ((high - low) / 2);
            gV = (DjtGraphValue) vec.elementAt(vIndex);
            timeU = gV.getTimeUnit();
            if ( timeU == DjtGraphValue.UNDEF_TIME_UNIT ) { 
              // A value without a time unit needs the time line here, so a time-point value with a
              // null timeLine cannot be resolved.
              timeU = timeLine.getTimeUnit(gV.getTime());
            }
            // A hit inside the range keeps searching left, since an earlier value may also be
            // visible; the search stops early only on an exact match with firstUnit.
            if (timeU >= firstUnit && timeU <= lastUnit) {
              // we have already some entry thats valid
              // so we have to check if the previous
              // one is valid too ...
              high = vIndex - 1;
              if (timeU == firstUnit) {
                // we hit the beginning;
                found = true;
              }
            }
            else if (timeU < lastUnit) {
              // we are too early...
              low = vIndex + 1;
            }
            else if (timeU > firstUnit) {
              // we are too late ...
              high = vIndex - 1;
            }
          } while(!found && high> low);
          if (found) {
            return vIndex;
          }
          // Without an exact match, low is returned; paintGraph() steps one index back from it so
          // the segment entering the range is drawn too.
          return low;
        }
      }
    }
    return 0;
  }

  /**
   * Method painting the diagram based on the {@link TimeLine} in use.
   * According to the used graph types different painting methods are invoked.
   */
  public void paint( Graphics g, int gLeft, int gTop, int gWidth, int gHeight,
                     long firstUnitToDraw, long lastUnitToDraw )
  {
    super.paint( g, gLeft, gTop, gWidth, gHeight, firstUnitToDraw,
                 lastUnitToDraw );

    int nrOfGraphs = graphs.size();
    // Starting both at 0 keeps zero inside the vertical range, so the zero line is always on
    // screen.
    double maxVal = 0;
    double minVal = 0;
    DjtGraph g1;
    // looking for the highest and lowest value; an undefined one is taken from the graph's values.
    if (nrOfGraphs > 0) {
      for (int i = 0; i < nrOfGraphs; i++) {
        g1 = (DjtGraph) graphs.elementAt( i );
        boolean undefMax = g1.getGraphMaximum() == DjtGraph.UNDEF_MAX;
        boolean undefMin = g1.getGraphMinimum() == DjtGraph.UNDEF_MIN;
        if (!undefMax)
          maxVal = Math.max( maxVal, g1.getGraphMaximum() );
        if (!undefMin)
          minVal = Math.min( minVal, g1.getGraphMinimum() );
        Vector values = g1.getGraphValues();
        for (int j = 0; values != null && j < values.size(); j++) {
          double v = ((DjtGraphValue) values.elementAt( j )).getValue();
          if (undefMax)
            maxVal = Math.max( maxVal, v );
          if (undefMin)
            minVal = Math.min( minVal, v );
        }
      }
    }
    else {
      // With no graphs a symmetric -1..1 range keeps the divisor below non-zero.
      maxVal = 1;
      minVal = -1;
    }
    // Graphs that are all zero get the same range as no graphs, so the divisor below stays
    // non-zero.
    if (maxVal == 0 && minVal == 0) {
      maxVal = 1;
      minVal = -1;
    }
    // Pixels per value unit; e.g. gHeight 101 with max 30 and min -20 gives 100 / 50 = 2.0.
    double scale = (gHeight - 1)
        / (Math.abs( maxVal ) + Math.abs( minVal ));

    // get y pos of the zero value.
    int zeroLineY = (int) (gTop + gHeight - 1 - Math.abs(minVal) * scale);
    if (nrOfGraphs > 0) {
      for (int i = 0; i < nrOfGraphs; i++) {
        g1 = (DjtGraph) graphs.elementAt( i );
        // One pixel less height is passed so the drawing stays inside the area the scale was
        // computed for.
        paintGraph(g, gLeft, gTop, gWidth, gHeight - 1, firstUnitToDraw,
                   lastUnitToDraw, g1, scale, zeroLineY);
      }
    }
    // the graphs are painted, now the zero line and the limits go over them.
    FontMetrics fMetrics = g.getFontMetrics();
    if (fMetrics != null) {
      int ascent = fMetrics.getAscent();
      if (zeroLineVisible) {
        if (isSelected() && getDiagramPanel().getSelectionColorVisible()) {
          Color sC = getTable().getTextSelectionColor();
          if (sC != null) {
            g.setColor( sC );
          }
          else {
            g.setColor( zeroLineColor );
          }
        }
        else {
          g.setColor( zeroLineColor );
        }
        g.drawLine( 0, zeroLineY, gWidth, zeroLineY );
        // The "0" label goes below the line when it fits inside the area, otherwise just above it.
        if (zeroLineY + ascent + 2 < gTop + gHeight) {
          g.drawString( "0", 2, zeroLineY + ascent + 2 );
        }
        else {
          g.drawString( "0", 2, zeroLineY - 2 );
        }
      }
      if (limits != null) {
        int limSize = limits.size();
        for (int i = 0; i < limSize; i++) {
          DjtGraphLimit lim = (DjtGraphLimit) limits.elementAt( i );
          // Limits use the same scale and zero line as the graphs, so a limit of 10 with scale 2
          // sits 20 pixels above zero.
          int lY = (int) (zeroLineY - lim.getValue() * scale);
          g.setColor( lim.getColor() );
          if (lim.getLineType() == DjtGraphLimit.SOLID_LINE) {
            g.drawLine( 0, lY, gWidth, lY );
          }
          else { // must be dashed ..
            int dLen = lim.getDashLength();
            DjtDrawingMethods.drawDashedLine( g, 0, lY, gWidth, lY, dLen, dLen );
          }
          // Labels of limits above zero are placed below their line when there is room; the rest
          // are drawn above the line.
          if (lY < zeroLineY && lY + ascent + 2 < gTop + gHeight) {
            g.drawString( lim.getName(), 2, lY + ascent + 2 );
          }
          else {
            g.drawString( lim.getName(), 2, lY - 2 );
          }
        }
      }
    }
  }
  
  /**
   * Paints the passed graph by analysing its graph type and drawing the
   * representation according to this type.
   */
  private void paintGraph( Graphics g, int gLeft, int gTop, int gWidth,
                           int gHeight, long firstUnitToDraw,
                           long lastUnitToDraw, DjtGraph graph,
                           double scale, int zeroYPos )
  {
    int graphType, graphX2, tU, startTP;
    DjtGraphValue gV;
    Vector graphVec;
    graphType = graph.getGraphType();
    // Graph values are fetched for the visible range only; timeLine must be set before painting.
    graphVec = graph.getGraphValues(firstUnitToDraw, lastUnitToDraw,
                                    timeLine.getTime(firstUnitToDraw),
                                    timeLine.getTime(lastUnitToDraw));
    if (graphVec != null) {
      int nrOfGraphEntries = graphVec.size();
      if (nrOfGraphEntries > 0) {
        int gE = getFirstVisibleValueIndex( firstUnitToDraw, lastUnitToDraw,
                                            graphVec );
        // One value before the first visible one is included so the line enters from the left edge
        // instead of starting mid-area.
        int startIndex = Math.max( 0, gE - 1 );

        Color fColor = graph.getGraphForeground();
        Color bColor = graph.getGraphBackground();
        int xPos = gLeft;
        int xPos2 = gLeft;
        int yPos;
        if (graphType != DjtGraph.GRAPH_TYPE_BAR) {
          Polygon polygon = new Polygon();
          int lastYPos = 0;
          boolean firstDraw = true;
          for (int e = startIndex; e < nrOfGraphEntries; e++) {
            gV = (DjtGraphValue) graphVec.elementAt( e );
            if ( gV.timeUnit != DjtGraphValue.UNDEF_TIME_UNIT ) {
              // standard time unit value;
              xPos2 = timeLine.getTimeUnitStart( gV.timeUnit );
              // Points are placed at the middle of their time unit, one pixel to the left; e.g. a
              // unit from 40 to 60 gives x = 49.
              xPos = xPos2 + (timeLine.getTimeUnitEnd( gV.timeUnit ) - xPos2) / 2
                                - 1;
            }
            else {
              // time point set
              startTP = timeLine.getTimeStart( gV.timePoint );
              xPos = startTP + (timeLine.getTimeEnd( gV.timePoint ) - startTP) / 2 - 1;
            }
            
            yPos = (int) (zeroYPos - gV.value * scale);
            if (firstDraw) {
              // start the polygon with zero line;
              polygon.addPoint( xPos, zeroYPos );
              lastYPos = zeroYPos;
              firstDraw = false;
            }
            // if we have a step representation, draw the value ..
            if (graphType == DjtGraph.GRAPH_TYPE_STEP
               || graphType == DjtGraph.GRAPH_TYPE_STEP_FILLED)
            {
              // For step types the previous height is repeated at the new x before the jump,
              // giving a horizontal then vertical segment.
              polygon.addPoint( xPos, lastYPos );
            }
            polygon.addPoint( xPos, yPos );
            lastYPos = yPos;
          }
          // the last entry must be kept ... go to end of range ..
          if (keepLastValue) {
            // The last value is stretched to the right edge of the area when keepLastValue is set.
            xPos = gLeft + gWidth;
            polygon.addPoint( xPos, lastYPos );
          }
          // close the polygon with a zero line.
          polygon.addPoint( xPos, zeroYPos );
          // now fill it and draw it ..
          if (graphType == DjtGraph.GRAPH_TYPE_LINE_FILLED
              || graphType == DjtGraph.GRAPH_TYPE_STEP_FILLED)
          {
            g.setColor( bColor );
            g.fillPolygon( polygon );
          }
          g.setColor( fColor );
          g.drawPolygon( polygon );
        }
        // do the BARS representation (may have specific DjtGraphValue colors)
        else {
          // Bars start at index 0 rather than at the first visible index, so every value returned
          // by the graph is drawn.
          for (int e = 0; e < nrOfGraphEntries; e++) {
            gV = (DjtGraphValue) graphVec.elementAt( e );
            if ( gV.timeUnit != DjtGraphValue.UNDEF_TIME_UNIT ) {
              // standard TimeUnitode ...
              int start = timeLine.getTimeUnitStart( gV.timeUnit );
              xPos = start + (timeLine.getTimeUnitEnd( gV.timeUnit ) - start) / 2;
            }
            else {
              // time point mode ...
              startTP = timeLine.getTimeStart( gV.timePoint );
              xPos = startTP + (timeLine.getTimeEnd( gV.timePoint ) - startTP) / 2;
            }
            yPos = (int) (zeroYPos - gV.value * scale);
            // fillRect needs the top edge and a positive height, so negatives are drawn from zero
            // downward using the smaller y and the absolute difference.
            tU = Math.min( yPos, zeroYPos );
            graphX2 = Math.abs( zeroYPos - yPos );
            if (gV.getBackground() != null) {
              g.setColor( gV.getBackground() );
            }
            else {
              g.setColor( bColor );
            }
            // The bar is centred on the unit middle; for an odd barWidth the extra pixel falls to
            // the right.
            g.fillRect( xPos - barWidth / 2, tU, barWidth, graphX2 );
            if (gV.getForeground() != null) {
              g.setColor( gV.getForeground() );
            }
            else {
              g.setColor( fColor );
            }
            g.drawRect( xPos - barWidth / 2, tU, barWidth, graphX2 );
          }
        }
      }
    }
  }
  
}
