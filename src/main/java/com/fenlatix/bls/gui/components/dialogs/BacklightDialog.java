/*
 * Shows a fixed-size dialog with one message label and an OK button whose press closes the dialog
 * through the inherited closeDialog, which also hides any attached overlay.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;
import com.fenlatix.bls.gui.res.Resource;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class BacklightDialog extends DiscDialog {

	private static final long serialVersionUID = 1L;
	private BufferedImage image;
	
	public BacklightDialog()
	{
		// The size is set before addTitle because the title label's width is taken from getWidth,
		// here 321 - 20 = 301 pixels.
		setSize(321,173);
		
		addTitle(Resource.get("DIALOG:BACKLIGHT_TITLE"));
		
		setLayout(null); //we're not using a layout manager

		// The empty press handler makes the dialog itself receive clicks, so they do not reach
		// components behind it.
		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
			
				
			}
		});	
		
		
		
		
		LabelElement infolabel1 = new LabelElement("Not implemented yet!");
		DecorateComponents.decorateDialogLabel(infolabel1);		
		infolabel1.setBounds(10,56, 301, 20);
		add(infolabel1);

		
		DialogButton button1 = new DialogButton();
		button1.setBounds(162, 116, 149, 46);
		button1.setText("OK");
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
	
	
	
	
	public void button1Pressed() {
		closeDialog();
	}

	
	
}
