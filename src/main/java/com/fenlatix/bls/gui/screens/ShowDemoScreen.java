/*
 * A screen with one action: it runs the native START_DEMO call on a separate thread and reports
 * how it ended. button1Pressed moves to the busy page, starts the thread and hides the back
 * button. run, on that thread, calls runStartCommand, sets the finished or failed page, restores
 * the back button and reloads the page. The pageNr field is shared by both threads and decides
 * which labels showHidePageElements makes visible.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;

/**
 * The Class ShowDemoScreen.
 */
public class ShowDemoScreen extends Screen implements Runnable{
	boolean loaded = false;
	/**
	 * Written both by button1Pressed on the caller's thread and by run on the worker thread.
	 */
	int pageNr = PAGE_START;

	/** The Constant PAGE_START. */
	private static final int PAGE_START = 0;

	/** The Constant PAGE_BUSY. */
	private static final int PAGE_BUSY = 2;

	/** The Constant PAGE_FAILED. */
	private static final int PAGE_FAILED = 3;

	/** The Constant PAGE_FINISHED. */
	private static final int PAGE_FINISHED = 4;

	LabelElement labelMessage1 = new LabelElement();
	LabelElement labelMessage2 = new LabelElement();

	LabelElement labelBusy = new LabelElement();
	
	LabelElement labelFailed = new LabelElement();
	LabelElement labelFailedMsg = new LabelElement();

	LabelElement labelFinished = new LabelElement();
	

	/**
	 * Load GUI.
	 */
	public void loadGUI() {
		if (this.loaded) {
			return;
		}
		this.loaded = true;

		setLayout(null);

		int rowSize = getRowSize();
		int colSize = getColSize();

		// start page

		this.labelMessage1 = addLabel(1 * colSize, 3 * rowSize, 50 * colSize, "To run a demo mode press the Start button");

		// busy page

		this.labelBusy = addLabel(1 * colSize, 3 * rowSize, 50 * colSize, "Performing operation");

		// result pages

		this.labelFailed = addLabel(1 * colSize, 3 * rowSize, 50 * colSize, "Failed");
		this.labelFailedMsg = addLabel(1 * colSize, 6 * rowSize, 30 * colSize, "");
		
		this.labelFinished = addLabel(1 * colSize, 3 * rowSize, 50 * colSize, "Finished");
	}

	@Override
	public void showHidePageElements() {
		this.labelMessage1.setVisible(this.pageNr == PAGE_START);
		this.labelMessage2.setVisible(this.pageNr == PAGE_START);

		this.labelBusy.setVisible(this.pageNr == PAGE_BUSY);
		
		this.labelFailed.setVisible(this.pageNr == PAGE_FAILED);
		this.labelFailedMsg.setVisible(this.pageNr == PAGE_FAILED);
		
		this.labelFinished.setVisible(this.pageNr == PAGE_FINISHED);
	}

	
	
	@Override
	public void load() {
		this.pageNr = PAGE_START;
		loadGUI();
		showHidePageElements();
	}

	@Override
	public boolean initButton1(ButtonElement button) {
		// The caption is Start on every page, and the method always returns true, the busy page
		// included.
		button.setText("Start");
		return true;
	}

	@Override
	public void button1Pressed() {
		this.pageNr = PAGE_BUSY;
		(new Thread(this)).start();
		loadPage();
		hideBackButton();
	}

	
	@Override
	public void run() {
		try {
			runStartCommand();
			this.pageNr = PAGE_FINISHED;
		} catch (Exception e) {
			// The message is stored before the page switch so that the failed page shows it when
			// loadPage runs.
			this.labelFailedMsg.setText(e.getMessage());
			this.pageNr = PAGE_FAILED;
		}
		showBackButton();
		loadPage();
	}	

	/**
	 * Run start command.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public void runStartCommand() throws Exception {
		// Passes START_DEMO and STOP_DEMO along with a status text. Any exception it throws
		// reaches the catch in run, which leads to the failed page.
		GUIApiClient.callNativeDemoTestFunction("START_DEMO", "", "", "", "", "", "Running demo...", "STOP_DEMO");
	}

	
}
