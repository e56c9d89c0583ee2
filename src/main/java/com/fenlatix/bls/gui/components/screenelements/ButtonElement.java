package com.fenlatix.bls.gui.components.screenelements;

import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;
import com.fenlatix.bls.gui.util.Util;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ButtonElement extends JPanel
{
  LabelElement label = new LabelElement("");

  private BufferedImage image1;
  private BufferedImage image2;
  boolean buttonEnabled = true;

  public int getElementWidth()
  {
    int w = 100;
    if(image1 != null)
    {
      w = image1.getWidth();
    }
    else if(image2 != null)
    {
      w = image2.getWidth();
    }
    return w;
  }

  public ButtonElement()
  {
    setBackground(Color.LIGHT_GRAY);
    FlowLayout layout = new FlowLayout(FlowLayout.CENTER, 10, 8);
    setLayout(layout);
    DecorateComponents.decorateButtonElementLabel(label);

    add(label);

    image1 = Util.loadImage("button2.png");
    image2 = Util.loadImage("button2disabled.png");

    Rectangle bounds = getBounds();
    bounds.width = image1.getWidth();
    bounds.height = image1.getHeight();
    setBounds(bounds);
  }

  public void setText(String text)
  {
    label.setText(text);
  }

  public String getText()
  {
    return label.getText();
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    buttonEnabled = enabled;
    repaint();
  }

  /** a disabled button takes no presses */
  @Override
  protected void processMouseEvent(MouseEvent e)
  {
    if(buttonEnabled)
    {
      super.processMouseEvent(e);
    }
  }

  public void paintComponent(Graphics g)
  {
    if(buttonEnabled && image1 != null)
    {
      g.drawImage(image1, 0, 0, null);
    }
    else if(!buttonEnabled && image2 != null)
    {
      g.drawImage(image2, 0, 0, null);
    }
    else
    {
      super.paintComponent(g);
    }

  }
}
