/*
 * Draws a scheduling summary entry as a horizontal bar whose two ends hang down as 4-pixel points
 * below its bottom edge, spanning from the start unit's start pixel to the end unit's end pixel on
 * the time line. paintContent and paintHighlight both go through paintIt, which fills the six
 * shared coordinate slots first for an optional shadow, offset by backdropGap, and then for the
 * bar itself. Normal painting fills with the background and outlines with the foreground, the
 * selection color or black. Highlight painting uses the system highlight color. Each paint also
 * sets the top and bottom insets so the bar is centered.
 */
package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtSummaryEntry;

import java.awt.Color;
import java.awt.Graphics;

public class DjtTaskEntry extends DjtSummaryEntry {

    /**
     * Six-point polygon buffers reused by every paint call; they are overwritten for the shadow
     * and then again for the bar.
     */
    private int[] xx = new int[6],
                  yy = new int[6];

    private boolean showShadow = false;

    /**
     * Static, so it is shared by all instances; it is the shadow's pixel offset, applied both
     * right and down.
     */
    public static int backdropGap = 3;

    /**
     * A null foreground makes paintIt choose the outline color from the selection state or black,
     * and the bar is filled black by default.
     */
    public DjtTaskEntry(String label, DjtDiagramEntry[] items, boolean autoDragDirection) {
        super(label,items,autoDragDirection);
        setForeground(null);
        setBackground(Color.black);
    }
    public DjtTaskEntry(String label, DjtDiagramEntry[] items) {
        this(label,items,false);
    }
    public DjtTaskEntry(String label) {
        this(label,null,false);
    }
    public DjtTaskEntry(DjtDiagramEntry[] items) {
        this(null,items,false);
    }
    public DjtTaskEntry(DjtDiagramEntry[] items, boolean autoDragDirection) {
        this(null,items,autoDragDirection);
    }
    public DjtTaskEntry() {
        this(null,null,false);
    }

    public void showBackdrop(boolean showShadow) {
        this.showShadow = showShadow;
    }
    protected void paintContent(Graphics g, int x, int y, int w, int h) {
        paintIt(g, x, y, w, h, false);
    }
    protected void paintHighlight(Graphics g, int x, int y, int w, int h) {
        paintIt(g, x, y, w, h, true);
    }

    protected void paintIt(Graphics g, int x, int y, int w, int h, boolean highlight) {
        int my = y + h/2;
        // Bar height is capped at 9 pixels and kept 2 below the row height; for h=20 it gives
        // mh=9.
        int mh = Math.min(9, h-2);
        int startX = timeLine.getTimeUnitStart(getStartUnit());
        int endX = timeLine.getTimeUnitEnd(getEndUnit());
        // Half-height of the bar body, e.g. mh=9 gives gap=3, so the body spans my-3 to my+3 and
        // the points reach my+7.
        int gap = mh/2 - 1;
        // set polygon coordinates
        if(showShadow) {
            // The shadow is filled before the bar so the bar paints over it.
            g.setColor(diagram.getDiagramPanel().getBackground().darker());
            int m;
            xx[0]=m=startX+backdropGap; yy[0]=my-gap+backdropGap;
            // m now holds the shifted right edge, which the next two points reuse.
            xx[1]=m=endX+backdropGap;   yy[1]=yy[0];
            xx[2]=m;                  yy[2]=my+gap+4+backdropGap;
            xx[3]=m-4;                  yy[3]=my+gap+backdropGap;
            xx[4]=startX+4+backdropGap; yy[4]=yy[3];
            xx[5]=startX+backdropGap;   yy[5]=yy[2];

            g.fillPolygon(xx,yy,6);
        }
        // Overwrites the shadow coordinates; the shadow has already been filled, so the buffers
        // are free again.
        xx[0]=startX;   yy[0]=my-gap;
        xx[1]=endX;     yy[1]=yy[0];
        xx[2]=endX;     yy[2]=my+gap+4;
        xx[3]=endX-4;   yy[3]=my+gap;
        xx[4]=startX+4; yy[4]=yy[3];
        xx[5]=startX;   yy[5]=yy[2];
        // draw polygon
        if(highlight) { // use highlight color
            g.setColor(DjtSystem.getHighlight());
            g.fillPolygon(xx,yy,6);
            g.setColor(DjtSystem.getHighlight().darker());
            g.drawPolygon(xx,yy,6);
        }
        else {
            g.setColor(getBackground());
            g.fillPolygon(xx,yy,6);
            Color fg;
            // Outline color order: an explicit foreground wins; otherwise the selection color
            // applies when the diagram is selected and its panel shows selection color; otherwise
            // black.
            if((fg=getForeground())!=null)
                g.setColor(fg);
            else if(getDiagram().isSelected()&&
                    getDiagramPanel().getSelectionColorVisible()) {
                Color sel = getTextSelectionColor();
                g.setColor(sel!=null ? sel : Color.black);
            }
            else
                g.setColor(Color.black);
            g.drawPolygon(xx,yy,6);
        }
        // set insets
        int gap2 = (h-mh)/2;
        // Vertical space left around the bar, split evenly, e.g. h=20 and mh=9 give 5 pixels top
        // and bottom.
        insets.top = gap2;
        insets.bottom = gap2;
    }
}
