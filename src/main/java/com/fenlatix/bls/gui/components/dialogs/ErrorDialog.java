/*
 * Shows an error message in one label with a Close button; setError replaces that label's text,
 * and a press closes the dialog and any overlay through closeDialog.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class ErrorDialog extends DiscDialog {

	private static final long serialVersionUID = 1L;
	private BufferedImage image;
	
	private LabelElement infolabel1=null;
	
	public ErrorDialog()
	{
		// The size is set first because addTitle sizes the title from the current width, 301
		// pixels here.
		setSize(321,173);
		
		addTitle("Error");
		
		setLayout(null); //we're not using a layout manager

		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
			
				//Dummy code to stop clicks going through dialog
			}
		});	
		
		
		
		// field label
		infolabel1 = new LabelElement("...");	
		DecorateComponents.decorateDialogLabel(infolabel1);		
		infolabel1.setBounds(10,56, 301, 20);
		add(infolabel1);

		
		

		
		
		DialogButton button1 = new DialogButton();
		button1.setBounds(162, 116, 149, 46);
		button1.setText("Close");
		add(button1);
		button1.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The press is handed to DenderCheck.processInThreadAfterDenderCheck with the
				// event and a task that calls button1Pressed, rather than closing the dialog
				// directly.
				DenderCheck.processInThreadAfterDenderCheck(e , new Runnable( ) {
					public void run( ) {
					button1Pressed();
					}
				});
			}
		});
	}
	
	
	
	
	public void button1Pressed() {
		closeDialog();
	}

	
	public void setError(String error) {
		infolabel1.setText(error);
	}
	
}
