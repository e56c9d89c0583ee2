/*
 * A scroll pane around a given text area, kept in a public field so callers can reach it; setText
 * does nothing if that field is null.
 */
package com.fenlatix.bls.gui.components.screenelements;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ScrollTextAreaElement extends JScrollPane
{
  public JTextArea textArea = new JTextArea();
 
  public ScrollTextAreaElement(JTextArea textArea)
  {
    super(textArea);
    this.textArea = textArea;
  }
  
  public void setText(String text)
  {
    if(textArea != null)
    {
      textArea.setText(text);
    }
  }
}
