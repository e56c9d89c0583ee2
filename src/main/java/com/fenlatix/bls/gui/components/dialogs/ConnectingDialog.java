/*
 * Shows a title and a fixed wait message with no button of its own, so it stays up until other
 * code calls the inherited closeDialog.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;
import com.fenlatix.bls.gui.res.Resource;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ConnectingDialog extends DiscDialog {

	private static final long serialVersionUID = 1L;
	
	
	LabelElement progressLabel = new LabelElement("Connecting, please wait....");
	

	public ConnectingDialog()
	{
		setSize(450,137);
		
		addTitle(Resource.get("DIALOG:CONNECTING_TITLE"));
				
		setLayout(null); //we're not using a layout manager

		// The empty handler keeps clicks on the dialog from reaching components underneath it.
		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
			}
		});	
		
		
		
		DecorateComponents.decorateDialogLabelSmall(progressLabel);				
		progressLabel.setBounds(10,47, 290, 20);
		add(progressLabel);

		
		
	}
	
	

	
	
}
