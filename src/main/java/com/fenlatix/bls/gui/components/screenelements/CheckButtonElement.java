/*
 * A panel painted as a light gray rounded rectangle with a one-pixel outline. It can carry a
 * centered label and has a public dataObject slot for callers. The label is created on the first
 * setText and reused afterwards; until then getText returns an empty string.
 */
package com.fenlatix.bls.gui.components.screenelements;

import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CheckButtonElement extends JPanel
{
  private static final long serialVersionUID = 1L;

  public int getElementWidth()
  {
    return 45;
  }

  public CheckButtonElement()
  {
  }

  public Object dataObject = null;

  private LabelElement label = null;

  public String getText()
  {
    if(label == null)
    {
      return "";
    }
    return label.getText();
  }
  
  public void setText(String text)
  {
    if(label == null)
    {
      label = new LabelElement(text);
      DecorateComponents.decorateCheckButtonElementLabel(label);
      // The label is inset 5 pixels on each side using the width at this moment, so a 45-wide
      // panel gives a 35-wide label. Size the panel before the first setText, because a later
      // resize does not move the label.
      label.setBounds(5, 12, getWidth() - 10, 20);
      label.setHorizontalAlignment(SwingConstants.CENTER);
      add(label);
    }
    label.setText(text);
    label.validate();
  }

  public void paintComponent(Graphics g)
  {
    int arc = 20;
    int lineWidth = 1;

    Graphics2D g2d = (Graphics2D) g;

    int w = getBounds().width;
    int h = getBounds().height;

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    g2d.setColor(DecorateComponents.COLOR_SUBMENU_BACKGROUND);
    g2d.setColor(new Color(200, 200, 200));
    // lineWidth / 2 is 0 in integer arithmetic, so for a 45 by 40 panel the shape spans 0,0 to
    // 44,39 and the outline stays inside the bounds.
    g2d.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);

    RoundRectangle2D roundedRectangle = new RoundRectangle2D.Float(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);

    g.setColor(DecorateComponents.COLOR_BUTTON_CHECKBOXLABEL);
    g2d.setStroke(new BasicStroke(lineWidth));
    g2d.draw(roundedRectangle);
  }
}
