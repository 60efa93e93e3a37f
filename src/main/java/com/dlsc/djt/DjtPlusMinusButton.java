package com.dlsc.djt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
  This button shows a plus and a minus button. If one is pressed the
  plus() or minus() methods of the client are called. The client needs to implement
  the DjtPlusMinusListener interface.
*/
public class DjtPlusMinusButton extends JPanel {

  private Vector clients;
  private boolean enabled=true;

  /**
    Creates a DjtPlusMinusButton.
  */
  public DjtPlusMinusButton(DjtPlusMinusListener client) {
    // A null client is skipped, so the no-argument constructor leaves the listener list null until
    // a listener is added.
    if (client!=null)
      addPlusMinusListener(client);
    // The same component is passed twice: once as the owner whose plus() and minus() are called,
    // and once as the component whose height decides which half was hit.
    addMouseListener(new MListener(this, this));
    setBackground(Color.white);
    setForeground(Color.black);
    setOpaque(true);
  }


  public DjtPlusMinusButton() {
    this(null);
  }

  /**
    Paints the component.
  */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (enabled)
      g.setColor(getForeground());
    else
      g.setColor(Color.gray);
    int w=getWidth();
    int h=getHeight();
    // The two arrows are centred on the middle of the component. At the preferred size of 10 by
    // 12, the centre is (5, 6).
    int x=w/2;
    int y=h/2;

    // The up arrow takes rows h/2-5 to h/2-2, with widths of 1, 3, 5 and 7 pixels. At height 12
    // that is rows 1 to 4.
    y=y-3;
    g.drawLine(x, y-2, x, y-2);
    g.drawLine(x-1, y-1, x+1, y-1);
    g.drawLine(x-2, y, x+2, y);
    g.drawLine(x-3, y+1, x+3, y+1);

    // The down arrow mirrors it on rows h/2+1 to h/2+4. At height 12 that is rows 7 to 10, leaving
    // a gap of two rows between the arrows.
    y=y+5;
    g.drawLine(x-3, y-1, x+3, y-1);
    g.drawLine(x-2, y, x+2, y);
    g.drawLine(x-1, y+1, x+1, y+1);
    g.drawLine(x, y+2, x, y+2);
  }


  static class MListener extends MouseAdapter {

    private MyRunnable runnable;
    private JComponent button;
    private boolean up;

    private final DjtPlusMinusButton plusMinusButton;

    public MListener(DjtPlusMinusButton pmb, JComponent c) {
      plusMinusButton = pmb;
      this.button=c;
    }

    public void mouseClicked(MouseEvent e) {
      if (plusMinusButton.isEnabled()) {

        // The top half, including the middle row, counts as plus. At height 12, y values 0 to 6
        // call plus().
        if (e.getY()<=plusMinusButton.getHeight()/2)
          plusMinusButton.plus();
        else
          plusMinusButton.minus();
      }
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {
      if (plusMinusButton.isEnabled()) {
        if (e.getY()<=button.getHeight()/2) {
          up=true;
        }
        else {
          up=false;
        }
        // Any earlier repeat thread is stopped first, so one press drives at most one repeating
        // thread from this listener.
        if (runnable!=null)
          runnable.stopRunnable();
        runnable=new MyRunnable();
        Thread t=new Thread(runnable, "DJT - PlusMinusButtonThread");
        // As a daemon, the repeat thread never keeps the JVM alive after the application ends.
        t.setDaemon(true);
        t.start();
      }
    }

    public void mouseReleased(MouseEvent e) {
      // A listener may have disabled the button while it was held, so the release stops the
      // repeat thread whatever the state.
      if (runnable!=null) {
        runnable.stopRunnable();
        runnable=null;
      }
    }

    /**
     * This runs on its own thread, not the event thread. Listeners therefore receive the repeated
     * plus() and minus() calls off the event thread.
     */
    class MyRunnable implements Runnable {

      // written by the event thread, read by the repeat thread
      private volatile boolean stopped=false;

      public void stopRunnable() {
        stopped=true;
      }

      public void run() {

        try {
          // The first repeat starts only after a 300 ms hold. After that, calls come about every
          // 10 ms until stopRunnable() is called.
          Thread.sleep(300);
        } catch (InterruptedException ex) {}

        while(!stopped) {
          if (up)
            plusMinusButton.plus();
          else
            plusMinusButton.minus();

          try {
            Thread.sleep(10);
          } catch (InterruptedException ex) {
            System.err.println("DjtPlusMinusButton:run():"+ex);
          }
        }
      }
    }
  }


  /**
    Adds a client.
  */
  public void addPlusMinusListener(DjtPlusMinusListener client) {
    if (clients==null)
      clients=new Vector();
    // The Vector allows duplicates, so a listener added twice is called twice per step.
    clients.addElement(client);
  }

  /**
    Removes a client.
  */
  public void removePlusMinusListener(DjtPlusMinusListener client) {
    if (clients!=null) {
      // This removes only the first occurrence. Once the list is empty it goes back to null, which
      // makes plus() and minus() return at once.
      clients.removeElement(client);
      if (clients.size()==0)
        clients=null;
    }
  }

  /**
    Calls the plus() method of all clients.
  */
  public void plus() {
    // Read once: the last listener may be removed on another thread meanwhile.
    Vector list=clients;
    if (list==null)
      return;

    Enumeration en=list.elements();
    while(en.hasMoreElements()) {
      DjtPlusMinusListener client=(DjtPlusMinusListener)en.nextElement();
      if (client!=null)
        client.plus();
    }
  }

  /**
    Calls the minus() method of all clients.
  */
  public void minus() {
    // Read once: the last listener may be removed on another thread meanwhile.
    Vector list=clients;
    if (list==null)
      return;

    Enumeration en=list.elements();
    while(en.hasMoreElements()) {
      DjtPlusMinusListener client=(DjtPlusMinusListener)en.nextElement();
      if (client!=null)
        client.minus();
    }
  }

  /**
    Returns the preferred size of the button.
  */
  public Dimension getPreferredSize() {
    // This fixed size of 10 by 12 fits both 7-pixel-wide arrows and the gap between them. The
    // minimum size is the same.
    return new Dimension(10, 12);
  }

  /**
    Returns the minimum size of the button.
  */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  /**
    Enables/disables the button.
  */
  public void setEnabled(boolean enabled) {
    this.enabled=enabled;
    repaint();
  }

  /**
    Returns true, if the button is enabled.
  */
  public boolean isEnabled() {
    return enabled;
  }

}
