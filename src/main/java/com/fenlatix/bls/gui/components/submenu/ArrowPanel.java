/*
 * Shows a fixed arrow image as a see-through panel: the image loaded from "arrow.png" is drawn
 * unscaled at the top-left corner, and mouse presses are caught but ignored.
 */
package com.fenlatix.bls.gui.components.submenu;

import com.fenlatix.bls.gui.util.Util;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ArrowPanel extends JPanel {
    
	private static final long serialVersionUID = 1L;
	private BufferedImage image;

	public ArrowPanel() {
    	super();
    	setBackground(Color.BLACK);
    	this.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
    	setOpaque(false);
		image = Util.loadImage("arrow.png");
	    	
        initialize();
		// The no-op press handler makes Swing deliver presses to this panel instead of to
		// components underneath it.
		addMouseListener(new MouseAdapter() {
			@Override
            public void mousePressed(final MouseEvent e)
			{
				;
            }
		});		
    }

	public void paintComponent(final Graphics g) {
		g.drawImage(image, 0, 0, null);
	}

    private void initialize()
    {
        setSize(300, 200);
    }
}
