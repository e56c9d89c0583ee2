/*
 * Starts a background thread that calls checkBusy every 500 ms, so the dialog appears only if a
 * show request is still pending two polls later, and short operations never display it.
 * showDelayed or showDelayedWithCancel arm the request, and stopDelayed closes the dialog and
 * disarms it. All of them lock on busyThread, which the constructor starts, to keep showBusyState
 * consistent.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;
import com.fenlatix.bls.gui.res.Resource;
import com.fenlatix.bls.gui.util.Util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class BusyDialog extends DiscDialog implements Runnable {

	private static final long serialVersionUID = 1L;
	private Thread busyThread = null;
	
	LabelElement progressLabel = new LabelElement("Progress...");

	DialogButton button1 = new DialogButton();

	/**
	 * Set true only by the Cancel button and reset by each show request, so a caller can read it
	 * after its work to learn whether the user cancelled.
	 */
	public boolean cancelled=false;

	public BusyDialog()
	{
		setSize(450,137);
		
		addTitle(Resource.get("DIALOG:BUSY_TITLE"));
				
		setLayout(null); //we're not using a layout manager

		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
			}
		});	
		
		
		
		DecorateComponents.decorateDialogLabelSmall(progressLabel);				
		progressLabel.setBounds(10,47, 290, 20);
		add(progressLabel);

		//Cancel button
		button1.setBounds(291, 78, 149, 46);
		button1.setText("Cancel");
		add(button1);
		button1.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e , new Runnable( ) {
					public void run( ) {
					button1Pressed();
					}
				});
			}
		});
		button1.setVisible(false);
		
		
		
		cancelled=false;


		
		
		busyThread = new Thread(this);
		busyThread.start();
		
			
	}
	
	public void setProgress(String text) {
		progressLabel.setText(text);
	}
	
	

	
	public void button1Pressed() {
		cancelled = true;
		closeDialog();
	}
	
	/**
	 * 0 means idle, 1 a request waiting one tick, and 2 shown; while it stays 2, every tick calls
	 * showDialog again.
	 */
	private int showBusyState=0;
	private boolean currentShowing=false;

	
	public void showDelayed() {
		synchronized(busyThread) {
		cancelled=false;
		
		button1.setVisible(false);
		showBusyState=1;
		}	
	}

	public void showDelayedWithCancel() {
		synchronized(busyThread) {
		cancelled=false;
		
		button1.setVisible(true);
		showBusyState=1;
		}	
	}
	
	
	public void stopDelayed() {
		synchronized(busyThread) {
		closeDialog();
		showBusyState=0;
		}
	}
	

	
	// State 1 is a pending request; the dialog only appears on the following tick
	public void checkBusy()  {
		synchronized(busyThread) {
		
		if (showBusyState==0) return;
		
		// Example: showDelayed just after a tick sets 1, the next tick sets 2, and the tick after
		// that shows the dialog about 1000 ms later; a stopDelayed before then leaves it hidden.
		if (showBusyState==2) {
			showDialog();
		}
		
		if (showBusyState==1) {
			showBusyState=2;
			return;
		}
		}
	
	
	}

	
	
	
	
	
	
	public void run() {
		while(true) {
			Util.sleep(500);
			checkBusy();
		}
		
	}

}
