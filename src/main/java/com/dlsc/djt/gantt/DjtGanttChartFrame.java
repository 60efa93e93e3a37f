package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtExpandableFrame;
import com.dlsc.djt.DjtSystem;

import java.awt.BorderLayout;

/**
 * A frame showing one DjtGanttChart. The Gantt chart can be
 * re-assigned to the frame by calling the
 * <code>setGanttChart(DjtGanttChart)</code> method.
 * <p>
 * The Gantt chart frame is a frame with an optional toolbar, an
 * optional status line and the Gantt chart placed within.
 */
public class DjtGanttChartFrame extends DjtExpandableFrame {

  /**
   * May be null until setGanttChart is called.
   */
  private DjtGanttChart gc;
  private DjtGanttToolBar gtb;
  private DjtGanttStatusLine gsl;


  /**
   * Creates a Gantt chart frame with the given title. The tool bar
   * of the frame can be activated or deactivated by setting the
   * <code>showTools</code> flag. Dependent on the <code>status</code>
   * flag the status line of the frame will be used or not used.
   * @param title The title of the frame
   * @param gantt Gantt chart to be used
   * @param showTools Use Gantt chart tool bar
   * @param status Use Gantt chart status line
   */
  public DjtGanttChartFrame(String title, DjtGanttChart gantt,
                            boolean showTools, boolean status) {
    super(title);
    setupFrame(gantt, showTools, status);
  }


  /**
   * Creates a Gantt chart frame with the given title. The tool bar
   * of the frame can be activated or deactivated by setting the
   * <code>showTools</code> flag. The status line of the frame is shown.
   * @param title The title of the frame
   * @param gantt Gantt chart to be used
   * @param showTools Use Gantt chart tool bar
   */
  public DjtGanttChartFrame(String title, DjtGanttChart gantt,
                            boolean showTools) {
    this(title, gantt, showTools, true);
  }


  /**
   * Creates a Gantt chart frame with the given title. The tool bar
   * and the status line of the frame are shown.
   * @param title The title of the frame
   * @param gantt Gantt chart to be used
   */
  public DjtGanttChartFrame(String title, DjtGanttChart gantt) {
    this(title, gantt, true);
  }


  /**
   * Creates a Gantt chart frame with the given title and without
   * Gantt chart. The tool bar of the frame can be activated or
   * deactivated by setting the <code>showTools</code> flag.
   * A Gantt chart can be added later by calling
   * <code>setGanttChart(DjtGanttChart)</code>.
   * @param title The title of the frame
   * @param showTools Use Gantt chart tool bar
   */
  public DjtGanttChartFrame(String title, boolean showTools) {
    // The chart stays null. The tool bar is still created, and a status line is created but
    // attached to nothing.
    this(title, null, showTools);
  }


  /**
   * Creates a Gantt chart frame with the given title and without
   * Gantt chart. The tool bar of the frame is shown.
   * A Gantt chart can be added later by calling
   * <code>setGanttChart(DjtGanttChart)</code>.
   * @param title The title of the frame
   */
  public DjtGanttChartFrame(String title) {
    this(title, null, true);
  }


  /**
   * Creates a Gantt chart frame with the default title. The tool bar
   * of the frame is shown dependent on <code>showTools</code>.
   * The status line of the frame is shown.
   * @param gantt Gantt chart to be used
   * @param showTools Use Gantt chart tool bar
   */
  public DjtGanttChartFrame(DjtGanttChart gantt, boolean showTools) {
    this(DjtSystem.getString("GANTT_CHART"), gantt, showTools);
  }


  /**
   * Creates a Gantt chart frame with the default title. The tool bar
   * and the status line of the frame are shown.
   * @param gantt Gantt chart to be used
   */
  public DjtGanttChartFrame(DjtGanttChart gantt) {
    this(DjtSystem.getString("GANTT_CHART"), gantt, true);
  }


  /**
   * Creates a Gantt chart frame with the default title and without
   * Gantt chart. A Gantt chart can be added later by calling
   * <code>setGanttChart(DjtGanttChart)</code>.
   */
  public DjtGanttChartFrame() {
    this(DjtSystem.getString("GANTT_CHART"), null, true);
  }


  /**
   * Setup the frame for the given Gantt chart.
   * @param gantt Gantt chart to be used
   * @param showTools Use Gantt chart tool bar
   * @param status Use Gantt chart status line
   */
  private void setupFrame(DjtGanttChart gantt,
                          boolean showTools, boolean status) {
    // Runs again on every setGanttChart. The earlier chart, its tool bar and status line go; new
    // ones are made only when requested.
    if (gc != null)
      removeCenter();
    gc = gantt;
    if (gtb != null)
      removeTop();
    gtb = null;
    gsl = null;
    if (showTools) {
      // Created even when the chart is null.
      gtb = new DjtGanttToolBar(gantt);
      setTop(gtb);
    }
    if (gantt != null) {
      setCenter(gantt);
    }
    if (status) {
      // Without a chart, this line is created but never attached, yet getGanttStatusLine still
      // returns it.
      gsl = new DjtGanttStatusLine();
      if (gantt != null) {
        // Linked first so the line shows the chart's state, then placed at SOUTH of the chart's
        // BorderLayout, below the sheets in CENTER.
        gantt.setStatusLine(gsl);
        gantt.add(BorderLayout.SOUTH, gsl);
      }
    }
  }


  /**
   * Set the Gantt chart for this frame.
   * @param gantt Gantt chart to use in this frame
   * @param showGanttToolBar Show Gantt chart tool bar of this Gantt chart
   * @param showStatusLine Show the status line of this Gantt chart
   */
  public void setGanttChart(DjtGanttChart gantt,
                            boolean showGanttToolBar, boolean showStatusLine) {
    setupFrame(gantt, showGanttToolBar, showStatusLine);
  }


  /**
   * Set the Gantt chart for this frame. The status line is shown.
   * @param gantt Gantt chart to use in this frame
   * @param showGanttToolBar Show Gantt chart tool bar of this Gantt chart
   */
  public void setGanttChart(DjtGanttChart gantt, boolean showGanttToolBar) {
    setupFrame(gantt, showGanttToolBar, true);
  }


  /**
   * Set the Gantt chart for this frame.
   * The Gantt chart tool bar and the status line is shown.
   * @param gantt Gantt chart to use in this frame
   */
  public void setGanttChart(DjtGanttChart gantt) {
    setupFrame(gantt, true, true);
  }


  /**
   * Get a reference to the Gantt tool bar used for this Gantt
   * chart frame. The tool bar might be null if it was not requested.
   * @return the frame's Gantt chart tool bar
   */
  public DjtGanttToolBar getGanttToolBar() {
    return gtb;
  }


  /**
   * Get a reference to the status line used for this Gantt
   * chart frame. The status line might be null if it was not requested.
   * @return the frame's Gantt status line
   */
  public DjtGanttStatusLine getGanttStatusLine() {
    return gsl;
  }


  /**
   * Get a reference to the Gantt chart used for this Gantt
   * chart frame. The Gantt chart might be null, because it can
   * be set later or not at all.
   * @return the frame's Gantt chart
   */
  public DjtGanttChart getGanttChart() {
    return gc;
  }
}
