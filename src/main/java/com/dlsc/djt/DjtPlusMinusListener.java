package com.dlsc.djt;

/**
  Any interested can register as a listener. If the Plus or Minus Button of the
  DjtPlusMinusButton is pressed, the plus or minus method is called.
  @see com.dlsc.djt.DjtPlusMinusButton
*/
public interface DjtPlusMinusListener {

  /**
    Is called, if the user presses the plus button of the DjtPlusMinusButton.
  */
  public void plus();

  /**
    Is called, if the user presses the minus button of the DjtPlusMinusButton.
  */
  public void minus();

}
