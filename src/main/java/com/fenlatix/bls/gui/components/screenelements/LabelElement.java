/*
 * A plain Swing label type, built empty or with text, that adds no behaviour of its own.
 */
package com.fenlatix.bls.gui.components.screenelements;

import javax.swing.JLabel;

public class LabelElement extends JLabel
{
  private static final long serialVersionUID = 1L;

  public LabelElement()
  {
    super();
  }

  public LabelElement(String text)
  {
    super(text);
  }
}
