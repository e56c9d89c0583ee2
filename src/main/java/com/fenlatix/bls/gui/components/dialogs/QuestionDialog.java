/*
 * Asks a two-line question with two caller-labelled buttons and records which one was pressed.
 * init sets the texts and resets the flags, so one instance can be asked again. A button press
 * sets answered plus that button's flag and closes the dialog. A caller on another thread polls
 * answered and then reads button1Pressed, as PowerDialog does.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class QuestionDialog extends DiscDialog {

	private static final long serialVersionUID = 1L;
	
	DialogButton button1=new DialogButton();
	DialogButton button2=new DialogButton();
	
	LabelElement msgLabel=new LabelElement("");
	LabelElement msgLabel2=new LabelElement("");

	/**
	 * These two are volatile, so a thread polling them sees the writes made by the button
	 * handlers.
	 */
	public volatile boolean answered=false;
	public volatile boolean button1Pressed=false;
	public boolean button2Pressed=false;
	
	
	public QuestionDialog() {
		setSize(350, 176);
		addTitle("");
		setLayout(null);
		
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
		
		button1.setBounds(10, 106, 149, 46);
		button1.setText("");
		add(button1);
		button1.addMouseListener(new MouseAdapter() {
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

		button2.setBounds(187, 106, 149, 46);
		button2.setText("");
		add(button2);
		button2.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e,new Runnable() {
					
					@Override
					public void run() {
						button2Pressed();
					}
				});

			}
		});
	}
	
	public void init(String title, String msg, String msg2, String button1Text, String button2Text) {
		addTitle(title);
		button1.setText(button1Text);
		button2.setText(button2Text);
		
		msgLabel.setText(msg);
		msgLabel2.setText(msg2);
		
		// Resetting here means a stale answer from an earlier question cannot end a new wait loop
		// early.
		answered=false;
		button1Pressed=false;
		button2Pressed=false;
	}
	
	
	public void button1Pressed() {
		// answered is set before the choice, and each handler leaves exactly one of the two choice
		// flags true.
		answered=true;
		button1Pressed=true;
		button2Pressed=false;
		closeDialog();		
	}
	
	public void button2Pressed() {
		answered=true;
		button1Pressed=false;
		button2Pressed=true;
		closeDialog();
	}
}
