/*
 * Drive test screen that reads a drive number from a text field and toggles between starting and
 * stopping the drive test. The start flag decides both the button captions and which GUIApiClient
 * command run() sends on a new thread. run() then shows the finished page, or the failed page with
 * the exception text.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;

public class DriveTestScreen extends Screen implements Runnable {

	private static final int PAGE_START = 0;
	private static final int PAGE_BUSY = 2;
	private static final int PAGE_FAILED = 3;
	private static final int PAGE_FINISHED = 4;
	
	/**
	 * True from Start until Stop is pressed. While it is false, initButton1 offers Start and
	 * enables the drive field; while it is true, initButton2 offers Stop and disables it.
	 */
	boolean start = false;
	
	boolean loaded = false;
	
	int pageNr = PAGE_START;
	
	LabelElement labelMessage1 = new LabelElement();	
	TextEditElement textField1 = new TextEditElement();
	
	LabelElement labelBusy = new LabelElement();
	LabelElement labelFailed = new LabelElement();
	LabelElement labelFailedMsg = new LabelElement();
	LabelElement labelFinished = new LabelElement();
	
	public void loadGUI(){
		if (loaded) return;
		loaded = true;
		
		this.setLayout(null);
		
		int rowSize = getRowSize();
		int colSize = getColSize();
	
		labelMessage1 = addLabel(colSize*1, rowSize*3, colSize * 23, "Select drive number");
		textField1 = addTextField(colSize*24, rowSize*3, colSize * 10, "1");
		
		labelBusy = addLabel(colSize*1, rowSize*3, colSize * 50, "Performing operation");
		labelFailed = addLabel(colSize*1, rowSize*3, colSize * 50, "Failed");
		labelFailedMsg = addLabel(colSize*1, rowSize*6, colSize * 30, "");
		labelFinished = addLabel(colSize*1, rowSize*3, colSize * 50, "Finished");
	}
	
	public void showHidePageElements(){
		labelMessage1.setVisible(pageNr == PAGE_START);
		textField1.setVisible(pageNr == PAGE_START);
		
		labelBusy.setVisible(pageNr == PAGE_BUSY);
		labelFailed.setVisible(pageNr == PAGE_FAILED);
		labelFailedMsg.setVisible(pageNr == PAGE_FAILED);
		labelFinished.setVisible(pageNr == PAGE_FINISHED);
	}
	
	public void load(){
		pageNr = PAGE_START;
		loadGUI();
		showHidePageElements();
	}

	public boolean initButton1(ButtonElement button){
		if (!start){ 
			button.setText("Start");
			textField1.setEnabled(true);
			return true;}
		
		return false;
	}
	public boolean initButton2(ButtonElement button){
		if (start){
			textField1.setEnabled(false);
			button.setText("Stop");
			return true;}
		
		return false;
	}
	
	/**
	 * start is set before the thread starts because run() reads it there; the back button stays
	 * hidden until Stop is pressed.
	 */
	public void button1Pressed(){
		start = true;
		new Thread(this).start();
		loadPage();
		
		hideBackButton();
	}
	
	public void button2Pressed(){
		start = false;
		new Thread(this).start();
		loadPage();
		
		showBackButton();
	}
	
	/**
	 * There is no busy page: pageNr goes straight from PAGE_START to PAGE_FINISHED or PAGE_FAILED,
	 * which hides the drive field either way, and only load() resets it to PAGE_START.
	 */
	public void run(){
		if (start){
			try{
			runStartCommand();
			pageNr = PAGE_FINISHED;
			}catch(Exception ex){
				labelFailedMsg.setText(ex.getMessage());
				
				pageNr = PAGE_FAILED;
			}
		}else{
			
			try{
				runStopCommand();
				pageNr = PAGE_FINISHED;
				}catch(Exception ex){
					labelFailedMsg.setText(ex.getMessage());
					
					pageNr = PAGE_FAILED;
				}
		}	
		loadPage();
	}
	
	
	/**
	 * The text field content is passed unchanged as the first argument; any exception reaches
	 * run() and becomes the failed page.
	 */
	public void runStartCommand() throws Exception{
		GUIApiClient.callNativeVoidFunction("START_DRIVE_TEST ", 
				textField1.getText(),"", "", "", "");
	}

	public void runStopCommand() throws Exception{
		GUIApiClient.callNativeVoidFunction("STOP_DRIVE_TEST", 
				textField1.getText(),"", "", "", "");
	}
	
}
