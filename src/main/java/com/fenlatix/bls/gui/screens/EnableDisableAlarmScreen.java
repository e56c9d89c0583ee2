/*
 * Alarm switch screen: on the start page, Enable or Disable records the choice in currentAction
 * and runs this object on a new Thread. run() shows the busy page, sends ALARM_ON or ALARM_OFF
 * through GUIApiClient, and ends on the finished page or on the failed page with the exception
 * text. Ok on either page returns to the start page.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;

public class EnableDisableAlarmScreen extends Screen implements Runnable {

	public enum Action {
		ENABLE,
		DISABLE
	}
	
	private Action currentAction = Action.ENABLE;
	
	private static final int PAGE_START = 0;
	private static final int PAGE_BUSY = 2;
	private static final int PAGE_FAILED = 3;
	private static final int PAGE_FINISHED = 4;
	
	boolean loaded = false;
	
	int pageNr = PAGE_START;
	
	LabelElement labelMessage1 = new LabelElement();	
	
	LabelElement labelBusy = new LabelElement();
	LabelElement labelFailed = new LabelElement();
	LabelElement labelFailedMsg = new LabelElement();
	LabelElement labelFinished = new LabelElement();
	
	public void loadGUI(){
		if (loaded) return;
		reloadTitle("Enable/Disable Alarm");
		loaded = true;
		
		this.setLayout(null);
		
		int rowSize = getRowSize();
		int colSize = getColSize();
	
		labelMessage1 = addLabel(colSize*1, rowSize*4, colSize * 45, "Permanently enable or disable the alarm sound!");
		
		labelBusy = addLabel(colSize*1, rowSize*3, colSize * 50, "Performing operation");
		labelFailed = addLabel(colSize*1, rowSize*3, colSize * 50, "Failed");
		labelFailedMsg = addLabel(colSize*1, rowSize*6, colSize * 30, "");
		labelFinished = addLabel(colSize*1, rowSize*3, colSize * 50, "Finished");
	}
	
	public void showHidePageElements(){
		labelMessage1.setVisible(pageNr == PAGE_START);
		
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

	/**
	 * Button one is Enable on the start page and Ok on the two status pages; on PAGE_BUSY neither
	 * initButton method gives a caption.
	 */
	public boolean initButton1(ButtonElement button){
		switch(pageNr){
		case PAGE_START:
			button.setText("Enable");
			return true;
			
		case PAGE_FAILED:
			button.setText("Ok");
			return true;
		case PAGE_FINISHED:
			button.setText("Ok");
			return true;
		
		}
		return false;
	}

	public boolean initButton2(ButtonElement button){
		switch(pageNr){
		case PAGE_START:
			button.setText("Disable");
			return true;

		}
		return false;
	}

	public void button1Pressed(){
		switch(pageNr){
		case PAGE_START:
			currentAction = Action.ENABLE;
			new Thread(this).start();
			break;
			
		case PAGE_FAILED:
			pageNr = PAGE_START;
			loadPage();
			break;
		case PAGE_FINISHED:
			pageNr = PAGE_START;
			loadPage();
			break;

		
		 }
	}
	

	/**
	 * Unlike button1Pressed, this has no page switch; initButton2 gives this button a caption only
	 * on PAGE_START.
	 */
	public void button2Pressed(){
		currentAction = Action.DISABLE;
		new Thread(this).start();
	}	

	/**
	 * The back button is hidden while the command runs and shown again whether the command
	 * succeeded or threw.
	 */
	public void run(){
		pageNr = PAGE_BUSY;
		
		loadPage();
		
		hideBackButton();
		
		try{
			runCommand();
		pageNr = PAGE_FINISHED;
		}catch(Exception ex){
			labelFailedMsg.setText(ex.getMessage());
			
			pageNr = PAGE_FAILED;
		}
		
		showBackButton();
		
		loadPage();
	}

	
	/**
	 * Any action other than ENABLE sends ALARM_OFF, so DISABLE takes the else branch.
	 */
	public void runCommand() throws Exception{
		if (currentAction == Action.ENABLE)
			GUIApiClient.callNativeVoidFunction("ALARM_ON", 
					"", "", "", "", "");
		else
			GUIApiClient.callNativeVoidFunction("ALARM_OFF", 
					"", "", "", "", "");
	}

}
