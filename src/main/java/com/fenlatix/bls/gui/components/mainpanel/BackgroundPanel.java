/*
 * Shows a fixed background image behind child components laid out left to right, drawing the image
 * at the top-left corner on each paint.
 */
package com.fenlatix.bls.gui.components.mainpanel;

import com.fenlatix.bls.gui.util.Util;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class BackgroundPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  private BufferedImage image;
  
  public BackgroundPanel()
  {
    // The image is loaded once here and reused on every repaint.
    image = Util.loadImage("background.png");

    setBackground(Color.BLACK);
    setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    initialize();
    
    // The handler does nothing, but because the panel has a mouse listener, Swing delivers presses
    // here instead of passing them to the parent.
    addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
      }
    });
  }

  public void paintComponent(Graphics g)
  {
    g.drawImage(image, 0, 0, null);
  }

  private void initialize()
  {
    this.setSize(300, 200);
  }
}
