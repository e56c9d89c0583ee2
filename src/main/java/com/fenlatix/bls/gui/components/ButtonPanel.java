/*
 * A transparent panel that paints one image, loaded by name once at construction, at its top-left
 * corner, with its children placed by absolute coordinates.
 */
package com.fenlatix.bls.gui.components;

import com.fenlatix.bls.gui.util.Util;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ButtonPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  private BufferedImage image;

  public ButtonPanel(String imageName)
  {
    image = Util.loadImage(imageName);

    setOpaque(false);
    setLayout(null);
  }

  public void paintComponent(Graphics g)
  {
    g.drawImage(image, 0, 0, null);
  }
}
