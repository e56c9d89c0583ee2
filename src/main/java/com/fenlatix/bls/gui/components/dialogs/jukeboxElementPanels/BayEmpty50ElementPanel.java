/*
 * Swing panel that draws one EMPTY50 bay as a rounded white card with absolutely placed labels for
 * "Empty", the bay code and a licence notice. The bay record is supplied at construction. Each
 * repaint reads the record's licensed flag to toggle the notice, and the card is dimmed when
 * selectabled is false.
 */
package com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels;

import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayEmpty50;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;

public class BayEmpty50ElementPanel extends JukeboxElementPanel {
	public BayEmpty50 bayEmpty50 = new BayEmpty50("", "",true,false);
	private static final long serialVersionUID = 1L;
	JLabel unlicensedLabel = new JLabel("Not licensed");
	public BayEmpty50ElementPanel(BayEmpty50 bayEmpty50) {
		this.bayEmpty50 =bayEmpty50;
		
		setOpaque(false);
		// The null layout means each label appears exactly at the pixel bounds given below.
		setLayout(null);
		
		
		JLabel mainLabel= new JLabel("Empty");
		mainLabel.setBounds(10,7,155,14);
		DecorateComponents.jukeboxElementMainLabel(mainLabel);
		this.add(mainLabel);
		
		JLabel bayLabel= new JLabel(bayEmpty50.getBay());
		bayLabel.setBounds(220,3,100,14);
		DecorateComponents.jukeboxElementBayLabel(bayLabel);
		this.add(bayLabel);
		
		// The notice at x 150 with width 100 reaches x 250, so it shares space with the bay label
		// that starts at x 220. Only its visibility changes later.
		unlicensedLabel.setBounds(150,3,100,14);
		DecorateComponents.UnlicensedBayLabel(unlicensedLabel);
		this.add(unlicensedLabel);
	}
	/**
	 * Does nothing, so the labels keep the text set in the constructor.
	 */
	public void reload() {
		
	}
	public void paintComponent(Graphics g) {
		int arc = 20;
		int lineWidth = 2;

		Graphics2D graphics2 = (Graphics2D) g;

		int w = this.getBounds().width;
		int h = this.getBounds().height;

		graphics2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		graphics2.setColor(new Color(255, 255, 255));
		// The inset of lineWidth / 2 keeps the 2-pixel stroke inside the panel. A 300x30 panel
		// draws the card at 1,1 with size 298x28.
		graphics2.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth, h
				- lineWidth, arc, arc);
		RoundRectangle2D roundedRectangle = new RoundRectangle2D.Float(
				lineWidth / 2, lineWidth / 2, w - lineWidth, h - lineWidth,
				arc, arc);
		graphics2.setColor(new Color(0, 0, 0));
		graphics2.setStroke(new BasicStroke(lineWidth));
		graphics2.draw(roundedRectangle);

		// While selectabled is false, a semi-transparent dark layer painted over the card makes it
		// look disabled.
		if (!selectabled) {
			graphics2.setColor(new Color(20, 20, 20, 110));
			graphics2.fillRoundRect(lineWidth / 2, lineWidth / 2, w - lineWidth,
					h - lineWidth, arc, arc);
		}
		// The notice is shown exactly when the record reports it is unlicensed, and this is
		// checked again on each repaint.
		unlicensedLabel.setVisible(!getLicensed());
	}
	
	@Override
	public boolean getEnabled() {
		return bayEmpty50.getEnabled();
	}

	@Override
	public boolean getLicensed() {
		return bayEmpty50.getLicensed();
	}

}
