package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.SelectSlotElement;

/**
 * The Class BulkImportExportScreen.
 */
public class BulkImportExportScreen extends Screen implements Runnable {

	/**
	 * The Enum Action specifies what action is choosen.
	 */
	public static enum Action {
		
		/** The import. */
		IMPORT,
		/** The export. */
		EXPORT
	};

	/** The choosed action */
	private Action currentAction = Action.IMPORT;
	
	/** The Constant PAGE_START. */
	private static final int PAGE_START = 0;
	
	/** The Constant PAGE_BUSY. */
	private static final int PAGE_BUSY = 2;
	
	/** The Constant PAGE_FAILED. */
	private static final int PAGE_FAILED = 3;
	
	/** The Constant PAGE_FINISHED. */
	private static final int PAGE_FINISHED = 4;

	/** Loaded indication. */
	boolean loaded = false;
	
	/** The current page number. */
	int pageNr = PAGE_START;

	// Components for this screen
	/** The label for the first text field. */
	LabelElement labelMessage1 = new LabelElement();
	
	/** The label for the second text field. */
	LabelElement labelMessage2 = new LabelElement();

	/** The text field to specify the start slot. */
	SelectSlotElement textField1 = new SelectSlotElement();
	
	/** The text field to specify the end slot. */
	SelectSlotElement textField2 = new SelectSlotElement();

	/** The label busy. */
	LabelElement labelBusy = new LabelElement();
	
	/** The label failed. */
	LabelElement labelFailed = new LabelElement();
	
	/** The label failed message. */
	LabelElement labelFailedMsg = new LabelElement();
	
	/** The label finished. */
	LabelElement labelFinished = new LabelElement();

	/**
	 * Load the GUI, called once at start up
	 */
	public void loadGUI() {
		if (loaded == true) {
			return;
		}
		// Elements are built once. On later loads only pageNr and visibility change.
		this.reloadTitle("Bulk Import/Export");
		loaded = true;
		setLayout(null);
		int rowSize = getRowSize();
		int colSize = getColSize();
		labelMessage1 = this.addLabel(colSize * 1, rowSize * 4, colSize * 23, "Start slot:");
		labelMessage2 = this.addLabel(colSize * 1, rowSize * 9, colSize * 23, "End slot:");
		// The start slot defaults to 1 and the end slot to 15.
		textField1 = this.addSlotSelectField(colSize * 20, rowSize * 4, "1");
		textField2 = this.addSlotSelectField(colSize * 20, rowSize * 9, "15");
		labelBusy = this.addLabel(colSize * 1, rowSize * 3, colSize * 50, "Performing operation");
		labelFailed = this.addLabel(colSize * 1, rowSize * 3, colSize * 50, "Failed");
		// This stays empty until run() puts the exception message in it.
		labelFailedMsg = this.addLabel(colSize * 1, rowSize * 6, colSize * 30, "");
		labelFinished = this.addLabel(colSize * 1, rowSize * 3, colSize * 50, "Finished");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenlatix.bls.gui.screens.Screen#showHidePageElements()
	 */
	@Override
	public void showHidePageElements() {
		labelMessage1.setVisible(pageNr == PAGE_START);
		labelMessage2.setVisible(pageNr == PAGE_START);
		textField1.setVisible(pageNr == PAGE_START);
		textField2.setVisible(pageNr == PAGE_START);
		labelBusy.setVisible(pageNr == PAGE_BUSY);
		labelFailed.setVisible(pageNr == PAGE_FAILED);
		labelFailedMsg.setVisible(pageNr == PAGE_FAILED);
		labelFinished.setVisible(pageNr == PAGE_FINISHED);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenlatix.bls.gui.screens.Screen#load()
	 */
	@Override
	public void load() {
		pageNr = PAGE_START;
		loadGUI();
		showHidePageElements();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.fenlatix.bls.gui.screens.Screen#initButton1(com.fenlatix.bls.gui.components.
	 * screenelements.ButtonElement)
	 */
	@Override
	public boolean initButton1(ButtonElement button) {
		// On the failed and finished pages the first button becomes Ok and leads back to
		// PAGE_START. On PAGE_BUSY it returns false.
		switch (pageNr) {
		case PAGE_START:
			button.setText("Import");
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.fenlatix.bls.gui.screens.Screen#initButton2(com.fenlatix.bls.gui.components.
	 * screenelements.ButtonElement)
	 */
	@Override
	public boolean initButton2(ButtonElement button) {
		switch (pageNr) {
		case PAGE_START:
			button.setText("Export");
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenlatix.bls.gui.screens.Screen#button1Pressed()
	 */
	@Override
	public void button1Pressed() {
		// Pressing it on PAGE_BUSY does nothing. On PAGE_FAILED and PAGE_FINISHED it only goes
		// back to the start page.
		switch (pageNr) {
		case PAGE_START:
			currentAction = Action.IMPORT;
			new Thread(this).start();
			break;
		case PAGE_FAILED:
			pageNr = PAGE_START;
			this.loadPage();
			break;
		case PAGE_FINISHED:
			pageNr = PAGE_START;
			this.loadPage();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenlatix.bls.gui.screens.Screen#button2Pressed()
	 */
	@Override
	public void button2Pressed() {
		// This always starts an export whatever the page. initButton2 offers the button only on
		// PAGE_START.
		currentAction = Action.EXPORT;
		new Thread(this).start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// The busy page is shown and the back button hidden before the native call blocks this
		// thread.
		pageNr = PAGE_BUSY;
		this.loadPage();
		this.hideBackButton();

		try {
			this.runCommand();
			pageNr = PAGE_FINISHED;
		} catch (Exception ex) {
			// The message is set before the page switches, so the failed label already holds it
			// when it becomes visible.
			labelFailedMsg.setText(ex.getMessage());
			pageNr = PAGE_FAILED;
		}

		// The back button is restored on both the finished and the failed path.
		this.showBackButton();
		this.loadPage();
	}

	/**
	 * Execute the command
	 *
	 * @throws Exception
	 *             the exception
	 */
	public void runCommand() throws Exception {
		if (currentAction == Action.IMPORT) {
			// Both ends of the range are sent as internal slot numbers rather than the displayed
			// text. The last three arguments are empty.
			GUIApiClient.callNativeVoidFunction("IMPORT", textField1.getInternalSlotnrText(), textField2.getInternalSlotnrText(), "", "", "");
		} else {
			GUIApiClient.callNativeVoidFunction("EXPORT", textField1.getInternalSlotnrText(), textField2.getInternalSlotnrText(), "", "", "");
		}
	}
}
