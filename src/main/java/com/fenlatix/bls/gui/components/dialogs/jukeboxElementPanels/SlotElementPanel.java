/*
 * Shows one slot as an empty or full image with its one-based number drawn on top. The public full
 * flag picks the image only when loadstate runs, and setSlotNr also calls loadstate. After
 * changing full, a caller needs loadstate and then a repaint.
 */
package com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels;

import com.fenlatix.bls.gui.util.Util;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class SlotElementPanel extends JukeboxElementPanel{
	private static final long serialVersionUID = 1L;
	
	private BufferedImage image;
	private BufferedImage imageEmpty;
	private BufferedImage imageFull;
	
	public int slotnr = 0;
	public boolean full = false;

	/**
	 * Create the panel.
	 */
	public SlotElementPanel(int nr) 
	{
		super();
		slotnr = nr;
		imageEmpty = Util.loadImage("slot-empty.png");
		imageFull = Util.loadImage("slot-full.png");
		image = imageEmpty;
		setOpaque(true);
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		initialize();
	}
	

	@Override
	public void paintComponent(Graphics g) 
	{
		g.drawImage(image, 0, 0, null);
		g.setColor(Color.BLACK);
		// Slot numbers are stored from zero and shown from one, so slotnr 0 prints "1".
		int printNr = slotnr +1;
		g.drawString("" + printNr, 20, 15);
	}
	

	public void setSlotNr(int nr)
	{
		slotnr = nr;
		loadstate();
	}
		
	public void loadstate()
	{
		if (full)
		{
			image = imageFull;
		}
		else
		{
			image = imageEmpty;
		}

	}


	private void initialize() 
	{
		setSize(300, 200);
		
	}


	@Override
	public boolean getEnabled() {
		return true;
	}


	@Override
	public boolean getLicensed() {
		return true;
	}

}
