/*
 * Shows a busy message with a progress line and a button that stops a running operation in two
 * steps. start sets the message and the name of the stop action. The first press passes that name
 * to GUIApiClient.callNativeVoidFunctionNoBusy and turns the button into a close button, and the
 * second press closes the dialog.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;
import com.fenlatix.bls.gui.res.Resource;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class BusyTestDemoDialog extends DiscDialog {
	
	private String currentStopAction="";

	private static final long serialVersionUID = 1L;

	LabelElement infolabel1 = new LabelElement("Busy...");
	LabelElement progressLabel = new LabelElement("Progress...");
	DialogButton button1 = new DialogButton();

	public BusyTestDemoDialog()
	{
		setSize(450,137);
		
		addTitle(Resource.get("DIALOG:BUSY_TITLE"));
		
		setLayout(null); //we're not using a layout manager

		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
			}
		});	
		
		DecorateComponents.decorateDialogLabel(infolabel1);
		infolabel1.setBounds(10,47, 235, 20);
		add(infolabel1);
		
		
		DecorateComponents.decorateDialogLabelSmall(progressLabel);				
		progressLabel.setBounds(10,72, 275, 20);
		add(progressLabel);

		//Stop button
		button1.setBounds(291, 78, 149, 46);
		button1.setText(Resource.get("DIALOG:BUSYTEST_STOP_LABEL"));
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
				
	}
	
	public void setProgress(String text) {
		progressLabel.setText(text);
	}
	
	
	/**
	 * The button label is reset because an earlier run may have left it showing the close text.
	 */
	public void start(String infoMessage, String stopAction) {
		infolabel1.setText(infoMessage);
		
		currentStopAction=stopAction;
		button1.setText( Resource.get("DIALOG:BUSYTEST_STOP_LABEL" ) );
	}
	

	
	public void button1Pressed() {

		try {
			infolabel1.setText(Resource.get("DIALOG:BUSYTEST_STOPPING_LABEL"));
			
			// HIDE_SCREEN marks that the stop call was already made, or that no native call is
			// wanted, so the press only closes the dialog.
			if (currentStopAction.equals("HIDE_SCREEN")) {
				closeDialog();
			} else {
				GUIApiClient.callNativeVoidFunctionNoBusy(currentStopAction,"","","","","");
				button1.setText( Resource.get("DIALOG:BUSYTEST_CLOSE" ) );
				currentStopAction="HIDE_SCREEN";
			}
		}catch (Exception e) {
			infolabel1.setText(e.getMessage());
		}	
		
		
	}

	
	
	
	
	
	
}
