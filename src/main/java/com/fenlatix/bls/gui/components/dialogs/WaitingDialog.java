/*
 * Shows a title, two lines of text and a single button while some work runs, and records whether
 * the button was pressed. init sets the texts and the button label and clears the answer flags, so
 * call it before each showing. setMessagesinit changes only the two lines, so it can update the
 * text during a wait. Pressing the button sets answered and button2Pressed and then closes the
 * dialog.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class WaitingDialog extends DiscDialog
{
	private static final long serialVersionUID = 1L;

	DialogButton button2 = new DialogButton();
	
	LabelElement msgLabel = new LabelElement("");
	LabelElement msgLabel2 = new LabelElement("");

	/**
	 * Volatile, so a thread polling it sees a write made on another thread, such as the button
	 * action.
	 */
	public volatile boolean answered = false;
	public boolean button1Pressed = false;
	public boolean button2Pressed = false;

	
	public WaitingDialog()
	{
		this.setSize(350, 176);
		this.addTitle("");
		setLayout(null);

		addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent arg0) {

			}
		});

		DecorateComponents.decorateDialogLabelSmall(msgLabel);
		msgLabel.setBounds(10, 47, 290, 20);
		add(msgLabel);

		DecorateComponents.decorateDialogLabelSmall(msgLabel2);
		msgLabel2.setBounds(10, 67, 400, 20);
		add(msgLabel2);
		
		button2.setBounds(187, 106, 149, 46);
		button2.setText("");
		add(button2);
		button2.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent arg0) {
				DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable() {
					public void run() {
						button2Pressed();
					}
				});
			}
		});
	}
	
	/**
	 * Leaves the title, button text and answer flags untouched, unlike init.
	 */
	public void setMessagesinit(String message1, String message2) {
		msgLabel.setText(message1);
		msgLabel2.setText(message2);
	}
	
	public void init(String title, String message1, String message2, String buttonText2) {
		addTitle(title);
		button2.setText(buttonText2);
		
		msgLabel.setText(message1);
		msgLabel2.setText(message2);
		
		// The flags are cleared on each init so a reused dialog does not report the previous
		// answer.
		answered = false;
		button1Pressed = false;
		button2Pressed = false;
	}

	public void button2Pressed() {
		// The flags are set before closeDialog, so they are already in place when the dialog goes
		// away.
		answered = true;
		button1Pressed = false;
		button2Pressed = true;
		
		this.closeDialog();
	}
	
}
