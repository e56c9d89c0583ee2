/*
 * A translucent black overlay with a clock panel that appears after five minutes without pointer
 * movement and hides on the next move or press. start launches two loops. run samples the pointer
 * every 10 seconds and shows the overlay once lastChange is over 300000 ms old. The mover thread
 * repositions the clock panel every minute once centerTimeout drops below zero. Nothing runs until
 * start is called.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.util.Util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.MouseInfo;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Date;
import java.util.Random;

import javax.swing.JPanel;

public class ScreenSaverDialog extends JPanel implements Runnable {
	int centerTimeout=0;
	
	ScreenSaverPanel panel=new ScreenSaverPanel();
	

	
	public ScreenSaverDialog() {
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// Resets the idle clock, so the five-minute count starts again.
				lastChange = new Date().getTime();
				setVisible(false);
			}

		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				lastChange = new Date().getTime();
				setVisible(false);
			}
		});

		setLayout(null);
		setOpaque(false);
		panel.setBounds(182, 110, 276, 243);
		add(panel);
	}

	public void start() {
		new Thread(this).start();
		startMoveBlockThread();
	}

	long lastChange = 0;
	long lastX = 0;
	long lastY = 0;

	@Override
	public void run() {
		lastChange = new Date().getTime();
		lastX = MouseInfo.getPointerInfo().getLocation().x;
		lastY = MouseInfo.getPointerInfo().getLocation().y;

		while (true) {
			boolean changed = false;
			Util.sleep(10000);
			long x = MouseInfo.getPointerInfo().getLocation().x;
			long y = MouseInfo.getPointerInfo().getLocation().y;
			if (lastX != x) {
				lastChange = new Date().getTime();
				changed = true;
			}
			if (lastY != y) {
				lastChange = new Date().getTime();
				changed = true;
			}
			lastX = x;
			lastY = y;
			long now = new Date().getTime();
			// 1000*60*5 = 300000 ms, and with 10-second sampling the overlay appears between 5:00
			// and about 5:10 after the last detected change.
			if ((now - lastChange) > (1000 * 60 * 5)) {
				if (!isVisible()) {
					startScreensaver();

				}
			}
			if (changed) {
				if (isVisible()) {
					setVisible(false);
				}

			}
		}
	}

	public void startScreensaver() {
		// This keeps the panel centred for three minute-ticks: the mover counts 3 down to -1 and
		// moves the panel on the fourth tick. The ticks are not aligned to when the saver
		// appeared.
		centerTimeout=3;
		
		int baseX=182;
		int baseY=110;

		panel.setLocation(baseX,baseY);
		repaint();
		setVisible(true);
	}
	
	public void startMoveBlockThread() {
		new Thread(new Runnable() {					
			@Override
			public void run() {
				Random generator = new Random();

				
				while (true) {
					Util.sleep(60000);
					
					centerTimeout--;
					
					if (centerTimeout<0) {
						
						// The random position has x in 0 to 349 and y in 0 to 219, so with the
						// 276×243 panel its far corner reaches at most 625, 462.
						int baseX=generator.nextInt(350);
						int baseY=generator.nextInt(220);
						
						panel.setLocation(baseX,baseY);						
						repaint();
					}												
				}												
			}								
		}).start();				
	}


	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// An alpha of 210 out of 255 is about 82% black, and because setOpaque(false) is set, the
		// fill blends with what lies below.
		Color overlayColor = new Color(0, 0, 0, 210);
		g.setColor(overlayColor);
		g.fillRect(0, 0, getWidth(), getHeight());

		
	}


}
