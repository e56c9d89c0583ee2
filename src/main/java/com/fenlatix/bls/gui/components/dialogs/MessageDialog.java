/*
 * Shows a fixed-size dialog with two single-line message labels and one Close button. Callers fill
 * the labels through setMessage and may replace the default title through setTitle. Pressing Close
 * passes the event to DenderCheck.processInThreadAfterDenderCheck, whose runnable calls
 * button1Pressed, and that closes the dialog.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;
import com.fenlatix.bls.gui.res.Resource;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MessageDialog extends DiscDialog {

	private static final long serialVersionUID = 1L;
	
	LabelElement msgLabel=new LabelElement("");
	LabelElement msgLabel2=new LabelElement("");

	public MessageDialog() {
		setSize(450, 167);
		addTitle(Resource.get("DIALOG:MESSAGE"));
		setLayout(null);
		
		// An empty press listener still enables mouse events on the dialog, so Swing delivers
		// presses here instead of to components underneath.
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
			}
		});

		DecorateComponents.decorateDialogLabelSmall(msgLabel);
		msgLabel.setBounds(10, 47, 290, 20);
		add(msgLabel);
		
		DecorateComponents.decorateDialogLabelSmall(msgLabel2);
		msgLabel2.setBounds(10, 67, 400, 20);
		add(msgLabel2);
		
		DialogButton closeButton = new DialogButton();
		closeButton.setBounds(291, 108, 149, 46);
		closeButton.setText("Close");
		add(closeButton);
		closeButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e,new Runnable() {
					
					@Override
					public void run() {
						button1Pressed();
					}
				});
			}
		});
	}
	public void setTitle(String s) {
		addTitle(s);
	}
	/**
	 * Both labels are always overwritten, so pass an empty string to blank the second line.
	 */
	public void setMessage(String s, String s2) {
		msgLabel.setText(s);
		msgLabel2.setText(s2);
	}
	public void button1Pressed() {
		closeDialog();
	}
}
