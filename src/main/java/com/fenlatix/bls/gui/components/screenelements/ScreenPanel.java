/*
 * Hosts one screen at a time from a DiscMenuItem in its center, above a 50-pixel bar of three
 * buttons along the bottom. loadScreen installs the item's screen and lets it load. It then asks
 * the screen, through initButton1 to initButton3, whether each button is shown, and finally hands
 * the screen this panel. Button presses go through DenderCheck.processInThreadAfterDenderCheck and
 * are forwarded to the matching buttonNPressed method of the current screen. Until a screen is
 * loaded, presses do nothing and the buttons keep their placeholder captions.
 */
package com.fenlatix.bls.gui.components.screenelements;

import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.database.DiscMenuItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class ScreenPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  /**
   * The loaded item, null until the first loadScreen; each forwarding method checks it before use.
   */
  private DiscMenuItem screenElement = null;

  JPanel mainPanel = new JPanel();
  JPanel panel = new JPanel();
  ButtonElement buttonBack = new ButtonElement();
  ButtonElement button1 = new ButtonElement();
  ButtonElement button2 = new ButtonElement();
  ButtonElement button3 = new ButtonElement();

  /**
   * The bottom bar has no layout manager, so the bounds given here are exactly where the button
   * appears.
   */
  private ButtonElement addButton(int x, int y, int w, int h, String text)
  {
    ButtonElement btn = new ButtonElement();
    btn.setBounds(x, y, w, h);
    btn.setText(text);
    panel.add(btn);

    return btn;
  }

  public ScreenPanel()
  {
    setBorder(null);

    setLayout(new BorderLayout(0, 0));
    setOpaque(false);

    panel.setOpaque(false);
    mainPanel.setOpaque(false);

    panel.setBackground(Color.BLACK);

    // BorderLayout gives the south bar its preferred height of 50, and the buttons sit inside it
    // at y 5 with height 35.
    panel.setPreferredSize(new Dimension(50, 50));
    panel.setMinimumSize(new Dimension(50, 50));

    add(panel, BorderLayout.SOUTH);
    panel.setLayout(null);

    add(mainPanel, BorderLayout.CENTER);
    mainPanel.setLayout(new BorderLayout(0, 0));

    button1 = addButton(3, 5, 148, 35, "Button1");
    button1.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        DenderCheck.processInThreadAfterDenderCheck(e, new Runnable()
        {
          @Override
          public void run()
          {
            button1Pressed();
          }
        });
      }
    });

    button2 = addButton(146 - 3, 5, 148, 35, "Button2");
    button2.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        DenderCheck.processInThreadAfterDenderCheck(e, new Runnable()
        {
          @Override
          public void run()
          {
            button2Pressed();
          }
        });
      }
    });

    button3 = addButton(283, 5, 148, 35, "Button3");
    button3.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        DenderCheck.processInThreadAfterDenderCheck(e, new Runnable()
        {
          @Override
          public void run()
          {
            button3Pressed();
          }
        });
      }
    });
  }

  public DiscMenuItem getScreen()
  {
    return screenElement;
  }

  /**
   * The argument must not be null, since its screen is used at once. Old content is removed first
   * so that only one screen sits in the center.
   */
  public void loadScreen(DiscMenuItem screenElement)
  {
    this.screenElement = screenElement;

    screenElement.screen.setOpaque(false);
    mainPanel.removeAll();

    mainPanel.add(screenElement.screen, BorderLayout.CENTER);

    screenElement.screen.load();
    // Button setup runs after load, and the screen receives this panel only after both steps.
    enableButtons();
    screenElement.screen.setScreenPanel(this);
  }

  public void hideBackButton()
  {
    buttonBack.setVisible(false);
  }

  public void showBackButton()
  {
    buttonBack.setVisible(true);
  }

  public void enableButtons()
  {
    if(screenElement != null)
    {
      // Each initButtonN call is given the button to set up, and its boolean result becomes that
      // button's visibility.
      button1.setVisible(screenElement.screen.initButton1(button1));
      button2.setVisible(screenElement.screen.initButton2(button2));
      button3.setVisible(screenElement.screen.initButton3(button3));
    }
  }

  public void button1Pressed()
  {
    if(screenElement != null)
    {
      screenElement.screen.button1Pressed();
    }
  }

  public void button2Pressed()
  {
    if(screenElement != null)
    {
      screenElement.screen.button2Pressed();
    }
  }

  public void button3Pressed()
  {
    if(screenElement != null)
    {
      screenElement.screen.button3Pressed();
    }
  }
}
