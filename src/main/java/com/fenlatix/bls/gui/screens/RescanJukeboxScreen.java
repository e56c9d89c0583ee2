/*
 * Rescans the jukebox through a native RESCAN call run on a worker thread. It shows a busy page
 * and then a finished or failed page, after which Ok returns to the start. currentAction records
 * which button started the run, and runCommand reads it on the worker thread. initButton2 returns
 * false on every page, and either action sends the same RESCAN command with empty arguments.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;

public class RescanJukeboxScreen extends Screen implements Runnable {

	/**
	 * Which button started the current run: RESCAN comes from button 1, RESCAN_EXTENDED from
	 * button 2.
	 */
	public enum Action
	{
		RESCAN, RESCAN_EXTENDED
	};
	
	/**
	 * Written in the press handler just before the thread starts, and read by runCommand on that
	 * thread.
	 */
	private Action currentAction = Action.RESCAN;
	
	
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
		reloadTitle("Rescan Jukebox");
		setLayout(null);

		int rowSize = this.getRowSize();
		int colSize = this.getColSize();
		labelMessage = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Rescan jukebox");
	
		labelBusy = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Performing operation");
		labelFailed = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Failed");
		labelFailedMsg = addLabel(colSize * 1, rowSize * 6, colSize * 30, "");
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


	
	@Override
	public boolean initButton1(ButtonElement button) {
		switch (pageNr) {
		case PAGE_START:
			button.setText("Rescan");			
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
	
	
	/**
	 * Returns false on every page, PAGE_START included.
	 */
	@Override
	public boolean initButton2(ButtonElement button) {
		switch (pageNr) {
		case PAGE_START:
			return false;
		default:
			return false;
		}
	}
	

	
	@Override
	public void button1Pressed() {
		switch (pageNr) { 
		case PAGE_START:
			// Set before the thread starts so that runCommand sees this run's action.
			currentAction = Action.RESCAN;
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
	
	@Override
	public void button2Pressed() {
		currentAction = Action.RESCAN_EXTENDED;
		new Thread(this).start();
	}

	/**
	 * Shows the busy page with the back button hidden, then PAGE_FINISHED, or PAGE_FAILED with the
	 * exception's message; the back button returns before the final loadPage.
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
	 * Both branches call RESCAN with five empty arguments; success means the void call returns
	 * without throwing.
	 */
	public void runCommand() throws Exception {
		if (currentAction == Action.RESCAN) {
			GUIApiClient.callNativeVoidFunction("RESCAN", "", "", "", "", "");
		} else {
			GUIApiClient.callNativeVoidFunction("RESCAN", "", "", "", "", "");
		}
	}

	
}
