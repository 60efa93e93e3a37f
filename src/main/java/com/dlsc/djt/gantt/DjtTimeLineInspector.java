/*
 * Shows a time line's start, earliest, current, first, last and latest times and its time units
 * per day in a frame, with a bar above that draws those times to scale. The inspector registers
 * itself as the time line's change listener, so each change event refills the fields through
 * updateFields and repaints the bar. Edits to the earliest, current and latest date fields, and
 * drags on the bar, write straight into the time line. The bar reads the time line from its
 * inspector whenever it paints or handles a drag, and it reuses the scale from its last paint to
 * turn drag positions into time units.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtDateField;
import com.dlsc.djt.DjtDateListener;
import com.dlsc.djt.DjtFrame;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.DjtTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * InspectorWindow for DjtTimeLine.
 */
public class DjtTimeLineInspector extends DjtFrame implements ChangeListener {

    /**
     * One date field per time line value, each created in getDateFieldPanel and refilled from the
     * time line by updateFields.
     */
    private DjtDateField	startField,
                          earliestField,
                          currentField,
                          firstField,
                          lastField,
                          latestField;

	private DjtTimeLine tl;
    /**
     * Shows the time units per day as text; it is read-only and has no listener writing it back.
     */
    private DjtTextField tupdField;
	/**
	 * Kept so that stateChanged can repaint the bar.
	 */
	private JPanel visual;
	private JButton okButton;

	public DjtTimeLineInspector(DjtTimeLine tl) {
        super(DjtSystem.getString("TIME_LINE_INSPECTOR"));

        JPanel top;

            top=new JPanel();
                top.setLayout(new BorderLayout(5,5));
                top.setBorder(new DjtBorder());
                // Both the label panel and the field panel are seven-row grids with the same gaps,
                // and their add order pairs each label with its field.
                top.add("West",getLabelPanel());
                top.add("Center",getDateFieldPanel());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center",top);
        getContentPane().add("North",visual=getVisualPanel());
		// setTimeLine has to run after the field panel and the bar exist, because updateFields
		// uses the fields and later change events repaint visual.
		setTimeLine(tl);

        JPanel buttonPanel;

        	buttonPanel=new JPanel();
            	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
            	buttonPanel.setBorder(new DjtBorder());
            	buttonPanel.add(okButton=new JButton(DjtSystem.getString("CLOSE")));
            	okButton.addActionListener(new ActionListener() {
                	public void actionPerformed(ActionEvent e) {
                    	setVisible(false);
					}
            	});
        getContentPane().add("South",buttonPanel);

        pack();
	}

	public JButton getOKButton() {
		return okButton;
	}

    /**
     * Listens to the new time line only. A null time line throws at addChangeListener.
     */
    public void setTimeLine(DjtTimeLine tl) {
		// Detaching from the previous time line first stops its later changes from refreshing this
		// inspector.
		if (this.tl!=null)
			this.tl.removeChangeListener(this);
		this.tl=tl;
		tl.addChangeListener(this);
		updateFields();
    }

    public DjtTimeLine getTimeLine() {
        return tl;
    }

	/**
	 * Runs on each change of the time line, including changes this inspector made itself through a
	 * date field or a drag.
	 */
	public void stateChanged(ChangeEvent e) {
        updateFields();
        visual.repaint();
    }

	private void updateFields() {
        if(tl!=null) {
            startField.setCalendar(tl.getStartTime(),false);
            earliestField.setCalendar(tl.getEarliestTime(),false);
            currentField.setCalendar(tl.getCurrentTime(),false);
            firstField.setCalendar(tl.getFirstTime(),false);
            lastField.setCalendar(tl.getLastTime(),false);
            latestField.setCalendar(tl.getLatestTime(),false);
            tupdField.setText(String.valueOf(tl.getTimeUnitsPerDay()));
        }
	}

	private JPanel getLabelPanel() {
        JPanel labelPanel;

    	labelPanel=new JPanel();
        	labelPanel.setLayout(new GridLayout(7,1,5,5));
	        labelPanel.add(new JLabel("Start time:",SwingConstants.RIGHT));
    	    labelPanel.add(new JLabel("Earliest time:",SwingConstants.RIGHT));
        	labelPanel.add(new JLabel("Current time:",SwingConstants.RIGHT));
        	labelPanel.add(new JLabel("First time:",SwingConstants.RIGHT));
        	labelPanel.add(new JLabel("Last time:",SwingConstants.RIGHT));
        	labelPanel.add(new JLabel("Latest time:",SwingConstants.RIGHT));
        	labelPanel.add(new JLabel("Time units per day:",SwingConstants.RIGHT));

        return labelPanel;
	}

	private JPanel getDateFieldPanel() {

		// The US date format is used for every default locale except German, for which usFormat is
		// false.
		boolean usFormat = true;
		if( Locale.getDefault().getLanguage().equals("de"))
			usFormat = false;

        JPanel fieldPanel;

        fieldPanel=new JPanel();
            fieldPanel.setLayout(new GridLayout(7,1,5,5));
            fieldPanel.add(startField=new DjtDateField(Calendar.getInstance(),
				true,DjtDateField.ALL_FIELDS,usFormat));
            fieldPanel.add(earliestField=new DjtDateField(Calendar.getInstance(),
				true,DjtDateField.ALL_FIELDS,usFormat));

            fieldPanel.add(currentField=new DjtDateField(Calendar.getInstance(),
				true,DjtDateField.ALL_FIELDS,usFormat));

	        fieldPanel.add(firstField=new DjtDateField(Calendar.getInstance(),
				true,DjtDateField.ALL_FIELDS,usFormat));
			fieldPanel.add(lastField=new DjtDateField(Calendar.getInstance(),
				true,DjtDateField.ALL_FIELDS,usFormat));
    	    fieldPanel.add(latestField=new DjtDateField(Calendar.getInstance(),
				true,DjtDateField.ALL_FIELDS,usFormat));

            fieldPanel.add(tupdField=new DjtTextField(5));

            // Start, first and last time and units per day are display-only; earliest, current and
            // latest stay editable and feed the listeners below.
            startField.setEditable(false);
			firstField.setEditable(false);
			lastField.setEditable(false);
            tupdField.setEditable(false);

		// Placing the grid in the West of a BorderLayout keeps the fields at their preferred width
		// instead of stretching them with the frame.
		JPanel top = new JPanel();
			top.setLayout( new BorderLayout(5,5));
			top.add( "West",fieldPanel);

	    // Each listener looks up the time line only when a date changes, so it follows a time line
	    // swapped in later by setTimeLine.
	    startField.addDateListener(new DjtDateListener() {
            public void dateChanged(Calendar newDate) {
    	        getTimeLine().setStartTime(newDate);
        	}
	    });

		currentField.addDateListener(new DjtDateListener() {
            public void dateChanged(Calendar newDate) {
    	        getTimeLine().setCurrentTime(newDate);
        	}
	    });

		earliestField.addDateListener(new DjtDateListener() {
            public void dateChanged(Calendar newDate) {
    	        getTimeLine().setEarliestTime(newDate);
        	}
	    });

		latestField.addDateListener(new DjtDateListener() {
            public void dateChanged(Calendar newDate) {
    	        getTimeLine().setLatestTime(newDate);
        	}
	    });
        return top;
    }

	private JPanel getVisualPanel() {
		return new Visual(this);
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// INNER CLASSES
	//
	///////////////////////////////////////////////////////////////////////////

	static class Visual extends JPanel {

		/**
		 * Recomputed on every paint and read by the drag handler, so a drag is mapped with the
		 * scale of the last paint.
		 */
		double	ppu;		// Pixels per time unit

		/**
		 * The bar gets its time line from the inspector at paint and drag time and holds no
		 * reference of its own.
		 */
		private final DjtTimeLineInspector inspector;

		public Visual(DjtTimeLineInspector inspector) {
			this.inspector = inspector;
			setBorder(new DjtBorder());
			enableEvents(506L);
			setDoubleBuffered(true);
		}

		public void paintComponent(Graphics g) {

			super.paintComponent(g);

			DjtTimeLine tl = inspector.getTimeLine();

			// Determine where to draw stuff
			int width;
			int high;
			int centerY;	// The y-coordinate of an imaginary horizontal line through the center

			int startX;
			int firstX;
			int lastX;
			int earliestX;
			int currentX;

			width=getWidth();
			high=getHeight();
			// The bar is 40 pixels tall and runs from centerY-20 to centerY+20.
			centerY=high/2;

			g.setColor(Color.black);

			// Calculate start, end, first and last periods
			// Premise: Presentation of time scale runs from start time unit to
			// latest time unit, and that this range is mapped from 10 to
			// width-10.
			ppu=(double)(width-20)/(double)(tl.getLatestTimeUnit()-tl.getStartTimeUnit());
			// The scale maps the start unit to x 10 and the latest unit to x width-10; with width
			// 220, start 0 and latest 100, ppu is 2.0, so unit u lands at x = 2u + 10.
			g.setColor(Color.white);
			g.fillRect(10,centerY-20,width-20,40);
			g.setColor(Color.black);
			g.drawRect(10,centerY-20,width-20,40);
			// At that scale, first unit 25 and last unit 75 give firstX 60 and lastX 160; the int
			// cast truncates toward zero.
			firstX=(int)((tl.getFirstTimeUnit()-tl.getStartTimeUnit())*ppu)+10;
			lastX=(int)((tl.getLastTimeUnit()-tl.getStartTimeUnit())*ppu)+10;
			// The highlight is drawn over the white bar, so it marks the first-to-last range
			// inside the full start-to-latest range.
			g.setColor(DjtSystem.getHighlight());
			g.fillRect(firstX,centerY-20,lastX-firstX,40);
			g.setColor(Color.black);
			g.drawRect(firstX,centerY-20,lastX-firstX,40);

			// Calculate earliest period
			// Premise: See above.
			earliestX=(int)((tl.getEarliestTimeUnit()-tl.getStartTimeUnit())*
				ppu)+10;

			// Draw line representing earliest periods.
			g.setColor(Color.black);
			// The earliest time appears as a line two pixels thick from the bar's left edge to
			// earliestX, ending in a vertical tick two pixels wide from centerY-5 to centerY+6.
			g.drawLine(10,centerY,earliestX,centerY);
			g.drawLine(10,centerY+1,earliestX,centerY+1);
			g.drawLine(earliestX,centerY-5,earliestX,centerY+6);
			g.drawLine(earliestX+1,centerY-5,earliestX+1,centerY+6);


			// Draw current point
			// Premise: See above.
			currentX=(int)((tl.getCurrentTimeUnit()-tl.getStartTimeUnit())*ppu)+10;
			g.setColor(Color.red);
			// The 4 by 4 red dot has its top-left corner at (currentX, centerY), so it sits just
			// right of and below the exact point.
			g.fillOval(currentX,centerY,4,4);
		}

		/**
		 * At the preferred height of 60, the 40 pixel bar has 10 pixels above and below it.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(100,60);
		}

		// Process mouse motion messages
		public void processMouseMotionEvent(MouseEvent e) {
			super.processMouseMotionEvent(e);
			// Only drags move the current time: with ppu 2.0 and start 0, a drag at x 110 sets
			// unit 50, and because x is not clamped, a drag past either end gives a unit outside
			// the start-to-latest range.
			if(e.getID()==MouseEvent.MOUSE_DRAGGED) {
				long	tu;
				// Inverts the paint mapping, x = (tu-start)*ppu+10.
				tu=(long)((e.getX()-10)/ppu)+inspector.tl.getStartTimeUnit();
				inspector.tl.setCurrentTime(tu);
			}
		}
	}
}
