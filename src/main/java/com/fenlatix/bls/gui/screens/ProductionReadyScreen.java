/*
 * Runs a single READY_FOR_SHIPMENT native command from a paged screen. PAGE_START offers Update,
 * and pressing it runs the command on a worker thread. The outcome page, PAGE_FINISHED or
 * PAGE_FAILED with its message, offers Ok, which returns to PAGE_START. pageNr drives both the
 * visible labels and button 1's text, and loadGUI builds the labels only once.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;

public class ProductionReadyScreen extends Screen implements Runnable {

	boolean loaded = false;

	int pageNr = PAGE_START;

	LabelElement labelMessage = new LabelElement();
	LabelElement labelBusy = new LabelElement();
	LabelElement labelFailed = new LabelElement();
	LabelElement labelFailedMsg = new LabelElement();
	LabelElement labelFinished = new LabelElement();
		
	
	private static final int PAGE_START = 0;
	private static final int PAGE_BUSY = 2;
	private static final int PAGE_FAILED = 3;
	private static final int PAGE_FINISHED = 4;



	public void loadGUI() {
		if (loaded)
			return;
		loaded = true;
		reloadTitle("Ready for shipment");
		setLayout(null);

		int rowSize = this.getRowSize();
		int colSize = this.getColSize();
		// labelMessage is created, but showHidePageElements hides it on every page, so PAGE_START
		// shows no label.
		labelMessage = addLabel(colSize * 1, rowSize * 4, colSize * 50, "System is ready for shipment");
	
		labelBusy = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Performing operation");
		labelFailed = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Failed");
		labelFailedMsg = addLabel(colSize * 1, rowSize * 7, colSize * 30, "");
		labelFinished = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Finished");

		

	}


	
	@Override
	public void showHidePageElements() {
		labelMessage.setVisible(false);
		labelBusy.setVisible(pageNr == PAGE_BUSY);
		labelFailed.setVisible(pageNr == PAGE_FAILED);
		labelFailedMsg.setVisible(pageNr == PAGE_FAILED);
		labelFinished.setVisible(pageNr == PAGE_FINISHED);		
		
	}

	@Override
	public void load() {
		
		pageNr = PAGE_START;
		loadGUI();
		showHidePageElements();
	}


	/**
	 * PAGE_BUSY returns false via default, so button 1 gets no text while the command runs.
	 */
	@Override
	public boolean initButton1(ButtonElement button) {
		switch (pageNr) {
		case PAGE_START:
			button.setText("Update");			
			return true;
		case PAGE_FAILED:
			button.setText("Ok");
			return true;
		case PAGE_FINISHED:
			button.setText("Ok");
			return true;
		default:
			return false;
		}
	}
	
	
	@Override
	public void button1Pressed() {
		switch (pageNr) { 
		case PAGE_START:
			// The command runs on its own thread through run, so this press handler returns at
			// once.
			new Thread(this).start();
			break;
		case PAGE_FAILED:
			System.out.println("BUTTON OK FAILED");
			pageNr = PAGE_START;
			loadPage();
			break;
		case PAGE_FINISHED:
			System.out.println("BUTTON OK FINISHED");
			pageNr = PAGE_START;
			loadPage();
			break;
		}
	}

	/**
	 * Shows PAGE_BUSY and hides the back button for the duration of runCommand. It then picks
	 * PAGE_FINISHED or PAGE_FAILED and restores the back button before the final loadPage.
	 */
	@Override
	public void run() {
		pageNr = PAGE_BUSY;
		loadPage();
		hideBackButton();
		try {
			runCommand();
			pageNr = PAGE_FINISHED;
		} catch (Exception ex) {
			labelFailedMsg.setText(ex.getMessage());
			pageNr = PAGE_FAILED;
		}		
		showBackButton();
		loadPage();
	}
	
	/**
	 * An empty result string counts as success; runCommand then sets PAGE_FINISHED and loads it
	 * itself, and run sets the same page again afterwards. Any other text is thrown and shown in
	 * labelFailedMsg.
	 */
	public void runCommand() throws Exception {
		String result = GUIApiClient.callNativeStringFunction("READY_FOR_SHIPMENT", "", "", "", "", "");
		System.out.println("got result:"+result);	
		if (result.equals("")) {
			pageNr = PAGE_FINISHED;
			loadPage();
		} else
			throw new Exception(result);
	}

	
}
