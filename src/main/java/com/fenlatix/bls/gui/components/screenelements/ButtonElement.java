/*
 * A button drawn from an enabled or a disabled image, with a centered text label, sized at
 * construction to the enabled image. Its own flag, not the inherited Swing enabled state, picks
 * the image and decides whether mouse events reach listeners.
 */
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

  private BufferedImage imageEnabled;
  private BufferedImage imageDisabled;
  boolean buttonEnabled = true;

  /**
   * The width comes from the enabled image, falling back to the disabled one, and is 100 if
   * neither image is loaded.
   */
  public int getElementWidth()
  {
    int w = 100;
    if(imageEnabled != null)
    {
      w = imageEnabled.getWidth();
    }
    else if(imageDisabled != null)
    {
      w = imageDisabled.getWidth();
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

    imageEnabled = Util.loadImage("button2.png");
    imageDisabled = Util.loadImage("button2disabled.png");

    // Only the width and height are replaced, so the current position is kept.
    Rectangle bounds = getBounds();
    bounds.width = imageEnabled.getWidth();
    bounds.height = imageEnabled.getHeight();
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

  /**
   * Only the local flag changes, followed by a repaint; super.setEnabled is not called.
   */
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
    // Dropping the event before super is reached means listeners added with addMouseListener see
    // nothing at all, releases and clicks included.
    if(buttonEnabled)
    {
      super.processMouseEvent(e);
    }
  }

  public void paintComponent(Graphics g)
  {
    if(buttonEnabled && imageEnabled != null)
    {
      g.drawImage(imageEnabled, 0, 0, null);
    }
    else if(!buttonEnabled && imageDisabled != null)
    {
      g.drawImage(imageDisabled, 0, 0, null);
    }
    else
    {
      // If the image for the current state is missing, the inherited painting fills the light gray
      // background instead.
      super.paintComponent(g);
    }

  }
}
