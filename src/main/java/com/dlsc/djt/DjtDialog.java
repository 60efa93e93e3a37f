/*
 * JDialog that hides itself when its window is closed and disposes only after setDispose(true). It
 * also offers helpers to show it at a position or bounds and to center it on the screen.
 */
package com.dlsc.djt;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 *<p>Dialog with <i>hide on close </i> support.</p>
 */

public class DjtDialog extends JDialog
  {
  private boolean dispose=false;

  public DjtDialog(Frame parent,String title,boolean modal)
    {
    super(parent,title,modal);

    // Enabling these events makes processWindowEvent receive window closing even when no listener
    // is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK
      | AWTEvent.ACTION_EVENT_MASK
      | AWTEvent.KEY_EVENT_MASK
      | AWTEvent.COMPONENT_EVENT_MASK);
    }

  public DjtDialog(Frame parent)
    {
    this(parent,"Dialog",true);
    }

  public DjtDialog(Frame parent,String title)
    {
    this(parent,title,true);
    }

  public DjtDialog(Frame parent,boolean modal)
    {
    this(parent,"Dialog",modal);
    }

  public void setDispose(boolean b)
  	{
  	dispose=b;
  	}

  public void processWindowEvent(WindowEvent e)
    {
    // The dialog is hidden before the superclass handles the event, so it closes whatever default
    // close operation is set.
    if(e.getID()==WindowEvent.WINDOW_CLOSING)
      {
      setVisible(false);
      // hide on close!!!
      if(dispose)
      	dispose();
      }
    super.processWindowEvent(e);
    }

  public void show(int x,int y,int w,int h)
    {
    setBounds(x,y,w,h);
    show();
    }

  public void show(int x,int y)
    {
    setLocation(x,y); 
    show();
    }

  /**
   * Uses the current size, so set the size or pack first. For example, a 400x300 dialog on a
   * 1920x1080 screen goes to (760,390).
   */
  public void center()
    {
    Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((d.width-getSize().width)/2,(d.height-getSize().height)/2);
    }
  }
