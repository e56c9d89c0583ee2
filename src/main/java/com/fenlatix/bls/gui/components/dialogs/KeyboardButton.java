/*
 * Provides a square key for the on-screen keypad: a dark rounded panel with a light one-pixel
 * outline and a centred label. It defaults to 50x50 and uses absolute positioning for its label.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class KeyboardButton extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds a caller-supplied value. This class never reads it.
	 */
	public Object dataObject = null;

	public KeyboardButton()
	{
		setOpaque(true);
		
		setLayout(null);
		
		setSize(50,50);
	}
	
	/**
	 * Adds a new centred label covering 0,0 to 50,50 on each call. An earlier label is not
	 * removed.
	 */
	public void setText(String text)
	{
		LabelElement label = new LabelElement(text);
		
		DecorateComponents.decorateDialogLabel(label);
		
		label.setBounds(0,0,50,50);
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setVerticalAlignment(JLabel.CENTER);
				
		add(label);
	}
		
	/**
	 * Paints only the rounded background and outline with a corner arc of 3. The label is a child
	 * component and is painted separately.
	 */
	public void paintComponent(Graphics g)
	{
		int rounded = 3;
		int borderThickness = 1;

		Graphics2D g2d = (Graphics2D) g;


		int w = getBounds().width;
		int h = getBounds().height;
		
		// antialiasing on
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// ----------Draw background color
    g2d.setColor(new Color(20,20,20)); // bg color
      
    // With a thickness of 1, borderThickness/2 is 0 in integer division, so a 50x50 key fills from
    // 0,0 at size 49x49. This keeps the 1-pixel stroke drawn below inside the bounds.
    g2d.fillRoundRect(borderThickness/2,borderThickness/2,w-borderThickness,h-borderThickness,rounded,rounded);
		
		// ----------Draw border
    RoundRectangle2D.Float r2d = new RoundRectangle2D.Float(borderThickness/ 2, borderThickness/ 2, w
    - borderThickness, h - borderThickness, rounded, rounded);
		
    g2d.setColor(new Color(200,200,200));

    g2d.setStroke(new BasicStroke(borderThickness));

    g2d.draw(r2d);
	}
}
