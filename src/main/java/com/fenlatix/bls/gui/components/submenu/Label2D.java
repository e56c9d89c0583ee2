/*
 * A label that paints its own antialiased text, with an optional drop shadow offset by a given
 * amount and drawn first, so that it lies beneath the text.
 */
package com.fenlatix.bls.gui.components.submenu;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Label2D extends JLabel {

	private static final long serialVersionUID = 1L;
	private int shadowX = 0;
	private int shadowY = 0;
	private Color shadowColor = null;

	public Label2D(String text) {
		super(text);
	}

	public void setRightShadow(int dx, int dy, Color color) {
		shadowX = dx;
		shadowY = dy;
		shadowColor = color;
		repaint();
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(getFont());
		FontMetrics metrics = g2.getFontMetrics();
		String text = getText();
		int x = 0;
		// Right alignment subtracts the shadow offset so the shadow, drawn shadowX further right,
		// still fits in the width: width 100, text 40 and shadowX 2 give x 58 and the shadow at
		// 60. Other alignments keep x at 0.
		if (getHorizontalAlignment() == SwingConstants.RIGHT || getHorizontalAlignment() == SwingConstants.TRAILING)
			x = getWidth() - metrics.stringWidth(text) - shadowX;
		else if (getHorizontalAlignment() == SwingConstants.CENTER)
			x = (getWidth() - metrics.stringWidth(text)) / 2;
		// The baseline centres the ascent-minus-descent box vertically: height 30, ascent 12 and
		// descent 4 give y 19.
		int y = (getHeight() + metrics.getAscent() - metrics.getDescent()) / 2;
		// A null shadow colour, the default, skips the shadow pass.
		if (shadowColor != null) {
			g2.setColor(shadowColor);
			g2.drawString(text, x + shadowX, y + shadowY);
		}
		g2.setColor(getForeground());
		g2.drawString(text, x, y);
	}
}
