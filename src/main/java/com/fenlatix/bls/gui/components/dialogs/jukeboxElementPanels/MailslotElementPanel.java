/*
 * Draws the mailslot bay as a rounded white card with a title, the bay name and a "Not licensed"
 * label, with no slot strip. Enabled and licensed state are read from the BayMailslot given to the
 * constructor.
 */
package com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels;

import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayMailslot;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;

public class MailslotElementPanel extends JukeboxElementPanel  {

	/**
	 * Replaced by the constructor argument, which is then read for the bay label and by getEnabled
	 * and getLicensed.
	 */
	public BayMailslot mailslot=new BayMailslot("", "", true, false);
	private static final long serialVersionUID = 1L;

	JLabel unlicensedLabel=new JLabel("Not licensed");

	public MailslotElementPanel(BayMailslot mailslot) {

		super();
		
		this.mailslot=mailslot;
		
		setOpaque(false);
		setLayout(null);

		
		{
			JLabel mainLabel=new JLabel("Mailslot");
			mainLabel.setBounds(10, 7, 155, 14);
			DecorateComponents.jukeboxElementMainLabel(mainLabel);
			add(mainLabel);
		}

		{
			// Reads the bay name from the passed mailslot, so a null argument throws here.
			JLabel mainLabel=new JLabel(mailslot.bay);
			mainLabel.setBounds(220, 3, 100, 14);
			DecorateComponents.jukeboxElementBayLabel(mainLabel);
			add(mainLabel);
		}

		{
			unlicensedLabel.setBounds(150, 3, 100, 14);
			DecorateComponents.UnlicensedBayLabel(unlicensedLabel);
			add(unlicensedLabel);
		}

		
	}

	public void reload()
	{
		
	}

	@Override
	public void paintComponent(Graphics g) {
		int arc = 20;
		int lineWidth = 2;
		
		int w,h;
		
		Graphics2D graphics2 = (Graphics2D) g;

		w = getBounds().width;
		h = getBounds().height;

		graphics2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics2.setColor(new Color(255, 255, 255));
		graphics2.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);

		RoundRectangle2D roundedRectangle = new RoundRectangle2D.Float(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);

		graphics2.setColor(new Color(0, 0, 0));
		graphics2.setStroke(new BasicStroke(lineWidth));
		graphics2.draw(roundedRectangle);
		
		// Dims the card with a translucent dark fill when the inherited selectabled flag is false.
		if (!selectabled)
		{
			graphics2.setColor(new Color(20, 20, 20,110));
			graphics2.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth, arc, arc);
		}

		// Visibility is set during paint, so the label reflects getLicensed only as of the last
		// repaint.
		unlicensedLabel.setVisible(!getLicensed());
	}


	@Override
	public boolean getEnabled() {
		return mailslot.getEnabled();
	}


	@Override
	public boolean getLicensed() {
		return mailslot.getLicensed();
	}


}
