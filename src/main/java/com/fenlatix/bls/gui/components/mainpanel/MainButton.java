/*
 * A main-menu entry drawn as one of two images with a centered caption; its on flag picks both the
 * image and the caption color. A press goes to DenderCheck.processInThreadAfterDenderCheck
 * together with a Runnable that calls menuPressed. menuPressed passes this button to the DiscGui
 * given at construction. setOn changes the flag and repaints, so the handler of mainMenuPressed
 * can switch entries on and off.
 */
package com.fenlatix.bls.gui.components.mainpanel;

import com.fenlatix.bls.gui.DiscGui;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MainButton extends JPanel
{
  private static final long serialVersionUID = 1L;

  private BufferedImage imageOn;
  private BufferedImage imageOff;
  private boolean on = true;
  private DiscGui discGui = null;

  LabelElement label = new LabelElement("");

  public MainButton(DiscGui discGui, String caption)
  {
    this.discGui = discGui;

    imageOn = Util.loadImage("mainmenu-selected.png");
    imageOff = Util.loadImage("mainmenu-unselected.png");

    setOpaque(false);
    // With no layout manager, the label keeps the bounds set below: a 145 by 37 area at the
    // origin.
    setLayout(null);

    label.setText(caption);
    label.setFont(new Font("Calibri", Font.BOLD, 18));
    label.setBounds(0, 0, 145, 37);
    label.setHorizontalAlignment(SwingConstants.CENTER);
    add(label);

    addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        DenderCheck.processInThreadAfterDenderCheck(e, new Runnable()
        {
          @Override
          public void run()
          {
            menuPressed();
          }
        });
      }
    });
  }

  public void setOn(boolean newState)
  {
    on = newState;

    repaint();
  }

  public boolean isOn()
  {
    return on;
  }

  public void menuPressed()
  {
    discGui.mainMenuPressed(MainButton.this);
  }

  public void paintComponent(Graphics g)
  {
    // The label color is set during painting, so every repaint makes it match the on flag: white
    // when on, dark when off.
    if(on)
    {
      label.setForeground(Color.WHITE);
      g.drawImage(imageOn, 0, 0, null);
    }
    else
    {
      label.setForeground(new Color(0x28244d));
      g.drawImage(imageOff, 0, 0, null);
    }
  }
}
