/*
 * Clock panel for the screen saver: a dark box with large time and date labels above a logo image.
 * The constructor starts a thread that refreshes both labels every two seconds, so the
 * placeholders show for up to two seconds after creation.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class ScreenSaverPanel extends JPanel implements Runnable {

	private BufferedImage image;
	
	JPanel panel=new JPanel();
	JLabel timeLabel=new JLabel("--:--");
	JLabel dateLabel=new JLabel("-------, -- --");
	
	
	public ScreenSaverPanel() {
		image=Util.loadImage("logo.png");
		
		setOpaque(false);
		setLayout(null);
		panel.setBorder(new LineBorder(Color.GRAY));
		panel.setBackground(Color.DARK_GRAY);
		panel.setBounds(0, 0, 274, 108);
		add(panel);
		panel.setLayout(null);
		timeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		timeLabel.setFont(new Font("Arial", Font.BOLD, 60));
		timeLabel.setForeground(Color.WHITE);
		timeLabel.setBounds(10, 11, 254, 67);
		panel.add(timeLabel);
		dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
		dateLabel.setFont(new Font("Arial", Font.PLAIN, 14));
		dateLabel.setForeground(Color.WHITE);
		dateLabel.setBounds(10, 83, 254, 14);
		panel.add(dateLabel);
		
		startTimer();
	}
	
	public void startTimer() {
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		
		while (true) {
			Util.sleep(2000);
			// isVisible reads only this panel's own flag, not whether the parent overlay is
			// showing.
			if (isVisible()) {
				// Time is 24-hour, such as 14:05; the date uses the default locale's day and month
				// names.
				SimpleDateFormat timeformat=new SimpleDateFormat("HH:mm");
				SimpleDateFormat dateformat=new SimpleDateFormat("EEE, MMM dd yyyy");
				
				timeLabel.setText(timeformat.format(new Date()));
				dateLabel.setText(dateformat.format(new Date()));
			}
			
		}
	}
	
	@Override
	public void paintComponent(Graphics g) {
		
		// The antialiasing hint is set before super.paintComponent, and because the panel is not
		// opaque, super paints no background.
		Graphics2D graphics2 = (Graphics2D) g;
		graphics2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,	RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);		
	
	
		// The logo starts at the info box's height of 108 px, which leaves 135 px of the
		// 243-pixel-high panel for it.
		g.drawImage(image, 0, panel.getHeight(), null);
		
	}
}
