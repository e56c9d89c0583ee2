/*
 * A clickable pack tile showing a number inside a rounded, outlined box. A press is passed with
 * the event to DenderCheck.processInThreadAfterDenderCheck, together with a Runnable that calls
 * selectPack, which hands this tile to GUIManager.getGUI().selectPack. The internal number is the
 * shown text parsed as is, with no offset.
 */
package com.fenlatix.bls.gui.components.screenelements;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.components.DenderCheck;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

public class SelectPackElement extends JPanel
{
  private static final long serialVersionUID = 1L;

  public int getElementWidth()
  {
    return 100;
  }

  public SelectPackElement()
  {
    setOpaque(true);
    setBorder(null);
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
            selectPack();
          }
        });
      }
    });
  }

  private String text = "";

  public void setText(String text)
  {
    this.text = text;
  }

  public String getText()
  {
    return text;
  }

  /**
   * Draws the whole tile itself: a near-white rounded box with a dark outline, then the text at x
   * 10, with its baseline 3 pixels below the font ascent.
   */
  public void paint(Graphics g)
  {
    int arc = 20;
    int lineWidth = 1;

    Graphics2D g2d = (Graphics2D) g;

    int w = getBounds().width;
    int h = getBounds().height;

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    g2d.setColor(new Color(250, 250, 250));
    g2d.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);

    RoundRectangle2D roundedRectangle = new RoundRectangle2D.Float(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);

    g.setColor(new Color(0x28244d));
    g2d.setStroke(new BasicStroke(lineWidth));
    g2d.draw(roundedRectangle);

    int fontSize = 15;
    g2d.setFont(new Font("TimesRoman", Font.PLAIN, fontSize));
    g2d.setColor(Color.BLACK);

    FontMetrics fm = getFontMetrics(getFont());
    int textStartY = fm.getAscent();
    textStartY += 3;

    g.setFont(getFont());
    g.drawString(text, 10, textStartY);
  }

  public void selectPack()
  {
    GUIManager.getGUI().selectPack(this);
  }

  /**
   * Stores the decimal string, so 5 becomes "5".
   */
  public void setPacknr(int packnr)
  {
    int nrToPrint = 0 + packnr;
    setText(nrToPrint + "");
  }

  /**
   * Because this goes through getInternalPacknr, unparsable text comes back as "1".
   */
  public String getInternalPacknrText()
  {
    return getInternalPacknr() + "";
  }

  /**
   * Parses the shown text with no offset, so "3" gives 3. Text that is not a whole number,
   * including the empty initial text, prints the stack trace and gives 1, the same result as "1".
   */
  public int getInternalPacknr()
  {
    try
    {
      int nr = Integer.parseInt(getText());
      return nr;
    }
    catch(Exception ex)
    {
      // ok
      ex.printStackTrace();
    }
    return 1;
  }
}
