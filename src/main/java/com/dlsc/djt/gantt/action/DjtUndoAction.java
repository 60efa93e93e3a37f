package com.dlsc.djt.gantt.action;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * DjtAction for undoing the last item(s) edit.
 * Since there can be a lot of different scenarios (e.g. what is to be
 * undone?) of making this work in an application, this class only shows
 * a message. A class extending this class must implement the undo algortihm
 * in its actionPerformed() method.
 */
public class DjtUndoAction extends DjtAbstractAction {

  /**
   * Default constructor
   */
  public DjtUndoAction() {
    // Icon index 11 of DjtIconList is used as this action's icon; the label and tooltip both come
    // from DjtSystem string lookups.
    super( DjtSystem.getString( "ACTION_UNDO" ),
           DjtIconList.getIcon(DjtIconList.UNDO) );
    // Ctrl+U is bound as the accelerator for this action.
    setKeyStroke( KeyStroke.getKeyStroke( KeyEvent.VK_U,
        KeyEvent.CTRL_MASK ) );
    setToolTipText( DjtSystem.getString( "GANTT_TOOLBAR_UNDO" ) );
  }

  /**
   * Method should undo the last edit on a certain {@link DjtChartItem},
   * a {@link DjtItemList} or multiple selected items and / or lists.
   * Undo is a very complex topic and must be discussed with the developers
   * of a certain application. Best is to create a subclass of
   * {@link DjtUndoAction} and to implement this method.
   * This implementation only informs the user that undo is not available.
   */
  public void actionPerformed( ActionEvent actionEvent ) {
    // The dialog is parented on getSheet() so it is positioned relative to that component rather
    // than the screen.
    JOptionPane.showMessageDialog( getSheet(),
                                   "UNDO not implemented in this application!\n"
                                   + "Subclass DjtUndoAction "
                                   + "and override the actionPerfomed() "
                                   + "method!" );
  }


}
