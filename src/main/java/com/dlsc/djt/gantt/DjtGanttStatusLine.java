package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides a generic status line for a Gantt chart.
 * The status line can be used to show warnings or messages.
 * In addition a small progress bar is shown on the status line
 * as well as labels for the current edit mode, the grid and the
 * annotation state of the Gantt chart.
 * @see com.dlsc.djt.gantt.DjtGanttChart
 */
public class DjtGanttStatusLine extends JPanel {

  /**
   * Added first, so Layout stretches it across the remaining width.
   */
  private JLabel statusLabel = new JLabel(DjtSystem.getString("OK"));
  private JProgressBar progressBar;

  private JLabel modeLabel;
  private JLabel gridLabel;
  private JLabel annotationLabel;

  private DjtGanttChart gc;


  /**
   * Create a new status line for a Gantt chart.
   */
  public DjtGanttStatusLine() {
    // setup the status line for messages
    statusLabel.setBorder(new DjtBorder(false));
    statusLabel.setToolTipText(DjtSystem.getString("GANTT_CHART_STATUS_INFORMATION"));
    // Add order matters to Layout. Index 0 fills the left, and later components are placed
    // right-aligned in add order.
    add(statusLabel);

    // setup the progress bar to be shown on the status line
    progressBar = new JProgressBar();
    progressBar.setBorder(new DjtBorder(false));
    progressBar.setToolTipText(DjtSystem.getString("GANTT_CHART_PROGRESS_BAR"));
    add(progressBar);

    // Set the border around the template
    setBorder(new DjtBorder());
    // Set a default layout manager
    setLayout(new Layout());

    // setup the information state line
    modeLabel = new JLabel("M:");
    // Empty until update assigns icons.
    gridLabel = new JLabel("");
    annotationLabel = new JLabel("");

    modeLabel.setHorizontalTextPosition(JLabel.LEFT);
    modeLabel.setBorder(new DjtBorder(false));

    gridLabel.setBorder(new DjtBorder(false));

    annotationLabel.setBorder(new DjtBorder(false));

    modeLabel.setToolTipText(DjtSystem.getString("STATUS_LINE_MODE"));
    gridLabel.setToolTipText(DjtSystem.getString("STATUS_GRID"));
    annotationLabel.setToolTipText(DjtSystem.getString("STATUS_ANNOTATION"));

    add(modeLabel);
    add(gridLabel);
    add(annotationLabel);
  }

  /**
   * The layout manager used for the status line. All components
   * except the first are placed from the right at their preferred
   * width; the first component fills the remaining space.
   */
  class Layout implements LayoutManager {
    /**
     * Spacing between components, and the top and bottom margin.
     */
    private static final int GAP = 5;


    public void addLayoutComponent(String s, Component component) {}


    public void removeLayoutComponent(Component component) {}


    public Dimension preferredLayoutSize(Container container) {
      int width = 0;
      int height = 0;
      Component[] components = container.getComponents();
      if (components != null) {
        for (int i = 0, length = components.length; i < length; i++) {
          // Consider only visible components
          if (components[i].isVisible()) {
            // Example: visible widths 100 and 40 with height 16 give 150 by 26.
            width += components[i].getPreferredSize().width + GAP;
            height =
            	Math.max(height, components[i].getPreferredSize().height);
          }
        }
      }
      // The top and bottom GAP are added to the tallest component.
      return new Dimension(width, height + (2 * GAP));
    }


    public Dimension minimumLayoutSize(Container container) {
      return preferredLayoutSize(container);
    }


    public void layoutContainer(Container parent) {
      Component[] components = getComponents();
      if (components != null) {
        // Placement runs right to left. Example: parent width 400, last two widths 20 and 30: x
        // 375 then 340, and the first gets x 5 width 330.
        int xStart = (parent.getSize().width - GAP);
        int numberOfComponents = components.length;
        int height = parent.getSize().height - (2 * GAP);
        int width = 0;
        for (int i = numberOfComponents - 1; i >= 1; i--) {
          if (components[i].isVisible()) {
            width = components[i].getPreferredSize().width;
            components[i].setBounds(
            	xStart - width, /* x */
            	GAP, /* y */
            	width, /* width */
            	height /* height */
            );
            xStart -= (width + GAP);
          }
        }
        // Index 0 is placed even when invisible. Its width goes negative when the right-hand
        // components exceed the space.
        components[0].setBounds(
        	GAP, /* x */
        	GAP, /* y */
        	xStart - GAP, /* width */
        	height /* height */
        );
      }
    }
  }

  /**
   * Returns the grid subcomponent of this status line component.
   * @return the grid subcomponent
   */
  public JLabel getGridLabel() {
    return gridLabel;
  }

  /**
   * Returns the annotation subcomponent of this status line component.
   * @return the annotation subcomponent
   */
  public JLabel getAnnotationLabel() {
    return annotationLabel;
  }

  /**
   * Returns the mode subcomponent of this status line component.
   * @return the mode subcomponent
   */
  public JLabel getModeLabel() {
    return modeLabel;
  }
  

  /**
   * Set a reference to the GanttChart that uses this Gantt chart
   * status line. This reference is used to show for example the
   * current edit state of the Gantt chart.
   * This method is called from the Gantt chart automatically
   * by setting the status line to the Gantt chart.
   * @param gantt The GanttChart which uses this status line
   */
  protected void setGanttChart(DjtGanttChart gantt) {
    gc = gantt;
    // gantt must not be null. Each call registers another change listener.
    JTabbedPane tabbedPane = gantt.getTabbedPane();
    if (tabbedPane != null) {
      tabbedPane.addChangeListener(new ChangeListener() {
                                     public void stateChanged(ChangeEvent event) {
                                       // Update if changing sheets
                                       update();
                                     }
                                   }
      );
    }
    update();
  }


  /**
   * This method is used to update the status line information
   * for the Gantt chart. It should be called when the edit mode,
   * the annotation or the grid state of the Gantt chart could have
   * changed.
   */
  public void update() {
    if (gc != null) {
      if (gc.getDiagramPanel() != null) {
        // Only the five editing modes set an icon. Any other mode keeps the previous icon.
        switch (gc.getDiagramPanel().getMode()) {
          case DjtDiagramPanel.ARROW:
            modeLabel.setIcon(DjtIconList.getIcon(DjtIconList.ARROW));
            break;
          case DjtDiagramPanel.RECTANGLE:
            modeLabel.setIcon(DjtIconList.getIcon(DjtIconList.RECTANGLE));
            break;
          case DjtDiagramPanel.MOVE:
            modeLabel.setIcon(DjtIconList.getIcon(DjtIconList.MOVE));
            break;
          case DjtDiagramPanel.RESIZE:
            modeLabel.setIcon(DjtIconList.getIcon(DjtIconList.RESIZE));
            break;
          case DjtDiagramPanel.LINK:
            modeLabel.setIcon(DjtIconList.getIcon(DjtIconList.LINK));
            break;
        }

        if (gc.getDiagramPanel().isShowingAnnotations()) {
          annotationLabel.setIcon(DjtIconList.getIcon(DjtIconList.ANNOTATION));
        } else {
          annotationLabel.setIcon(DjtIconList.getIcon(DjtIconList.BLANK));
        }

        if (gc.getDiagramPanel().isShowingVerticalLines()) {
          gridLabel.setIcon(DjtIconList.getIcon(DjtIconList.GRID));
        } else {
          gridLabel.setIcon(DjtIconList.getIcon(DjtIconList.BLANK));
        }
      } else {
        // All three labels get the same icon the else branches above use.
        modeLabel.setIcon(DjtIconList.getIcon(DjtIconList.BLANK));
        annotationLabel.setIcon(DjtIconList.getIcon(DjtIconList.BLANK));
        gridLabel.setIcon(DjtIconList.getIcon(DjtIconList.BLANK));
      }
    }
  }


  /**
   * Return the status label of this status line.
   * @return The status label
   */
  public JLabel getStatusLabel() {
    return statusLabel;
  }


  /**
   * Return the progress bar of the status line.
   * @return The progress bar
   */
  public JProgressBar getProgressBar() {
    return progressBar;
  }


  /**
   * Set the progress of the status line's progress bar.
   * If the current value is equals to the
   * set maximum, the progress bar
   * is reset to its default state to show no progress.
   * @param minimum The minimum value of the progress bar
   * @param maximum The maximum value of the progress bar
   * @param value The current value of the progress bar
   */
  public void setProgress(int minimum, int maximum, int value) {
    progressBar.setMinimum(minimum);
    progressBar.setMaximum(maximum);
    progressBar.setValue(value);
    // Example: setProgress(0, 10, 10) leaves an empty 0..0 bar, not a full one.
    if (value == maximum) {
      progressBar.setMinimum(0);
      progressBar.setMaximum(0);
      progressBar.setValue(0);
    }
    progressBar.repaint();
  }


  /**
   * Set a status text to the status line of the Gantt chart.
   * If set to null no status is shown, otherwise
   * a status text is shown.
   * There is no beep and no alert icon shown in this case.
   * @param status The status to be shown
   */
  public void setStatus(String status) {
    setStatus(status, false);
  }


  /**
   * Set a status text to the status line of the Gantt chart.
   * If set to null no status is shown, otherwise
   * a status text is shown.
   * Alert parameter forces the status line to give an audio response
   * (beep) and critical icon.
   * @param status The status to be shown
   * @param alert Display alert
   */
  public void setStatus(String status, boolean alert) {
    if (status != null) {
      // The leading space pads the text from the label border.
      statusLabel.setText(" " + status);
    } else {
      statusLabel.setText(""); // not null!
    }
    if (alert) {
      statusLabel.setIcon(DjtIconList.getIcon(DjtIconList.WARNING));
      // The beep goes with the alert icon. A later non-alert status clears the icon.
      Toolkit.getDefaultToolkit().beep();
    } else {
      statusLabel.setIcon(null);
    }
    statusLabel.repaint();
  }
}
