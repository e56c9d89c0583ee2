/*
 * Dims everything beneath it with a translucent black fill and swallows mouse presses, so controls
 * underneath cannot be used while it is visible.
 */
package com.fenlatix.bls.gui.components.dialogs;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class DarkOverlayPanel extends JPanel {
	
	public DarkOverlayPanel()
	{
		setLayout(null); //we're not using a layout manager
		setOpaque(false);
		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				//Stuff to consume clicks
			}
		});		
	}
	
	
	
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
			
		// An alpha of 190 out of 255 blocks about three quarters of what lies underneath.
		Color overlayColor = new Color(0,0,0,190);
        g.setColor(overlayColor);
        
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
		

	}


}
