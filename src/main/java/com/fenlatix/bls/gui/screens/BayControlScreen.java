package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.SelectBayElement;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;
import com.fenlatix.bls.gui.res.Resource;

/**
 * The Class BayControlScreen is used to enable or disable a bay
 */
public class BayControlScreen extends Screen implements Runnable {
	
	// Constants for this screen
	/** The Constant PAGE_START. */
	private static final int PAGE_START = 0;
	
	/** The Constant PAGE_BUSY_ENABLE. */
	private static final int PAGE_BUSY_ENABLE = 1;
	
	/** The Constant PAGE_BUSY_DISABLE. */
	private static final int PAGE_BUSY_DISABLE = 2;
	
	/** The Constant ENABLE. */
	private static final int ENABLE = 1;
	
	/** The Constant DISABLE. */
	private static final int DISABLE = 2;
	
	// The choosed action
	/** The action. */
	private int action = DISABLE;

	/** The loaded. */
	boolean loaded = false;
	
	/** The page nr. */
	int pageNr = PAGE_START;
	
	// Components for this screen
	/** The label for the bay id field. */
	LabelElement labelMessage1 = new LabelElement();

	/** The label shown while enabling the bay. */
	LabelElement labelBusyOpen = new LabelElement();

	/** The label shown while disabling the bay. */
	LabelElement labelBusyClose = new LabelElement();

	/** The text field 1. */
	SelectBayElement textField1 = new SelectBayElement();

	/**
	 * Load the GUI
	 */
	public void loadGUI() {
		// Elements are created only once, so later load() calls just reset the page and
		// visibility.
		if (loaded == true) {
			return;
		}
		loaded = true;
		reloadTitle(Resource.get("BAYCONTROLSCREEN:BAY CONTROL"));
		setLayout(null);
		int rowSize = getRowSize();
		int colSize = getColSize();
		labelMessage1 = this.addLabel(colSize * 1, rowSize * 4, colSize * 23, Resource.get("BAYCONTROLSCREEN:BAY ID"));
		textField1 = this.addBaySelectField(colSize * 20, rowSize * 4, "");
		// Both busy labels sit at the same spot. showHidePageElements keeps at most one visible.
		labelBusyOpen = this.addLabel(colSize * 1, rowSize * 3, colSize * 50, Resource.get("BAYCONTROLSCREEN:ENABLE BAY"));
		labelBusyClose = this.addLabel(colSize * 1, rowSize * 3, colSize * 50, Resource.get("BAYCONTROLSCREEN:DISABLE BAY"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenlatix.bls.gui.screens.Screen#showHidePageElements()
	 */
	@Override
	public void showHidePageElements() {
		// Each element is visible only on its own page, so a page change must be followed by this
		// call.
		labelMessage1.setVisible(pageNr == PAGE_START);
		textField1.setVisible(pageNr == PAGE_START);
		labelBusyOpen.setVisible(pageNr == PAGE_BUSY_ENABLE);
		labelBusyClose.setVisible(pageNr == PAGE_BUSY_DISABLE);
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
		// Returns false on the busy pages, where no button text is set.
		switch (pageNr) {
		case PAGE_START:
			button.setText(Resource.get("BAYCONTROLSCREEN:ENABLE"));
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
			button.setText(Resource.get("BAYCONTROLSCREEN:DISABLE"));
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
		// action is written before the thread starts, and run() reads it on that new thread.
		action = ENABLE;
		new Thread(this).start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fenlatix.bls.gui.screens.Screen#button2Pressed()
	 */
	@Override
	public void button2Pressed() {
		action = DISABLE;
		new Thread(this).start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// The busy page is shown and the back button hidden while the command runs. On success or
		// failure the page returns to PAGE_START and the back button comes back.
		if (action == ENABLE) {
			pageNr = PAGE_BUSY_ENABLE;
			this.loadPage();
			this.hideBackButton();

			try {
				this.runEnableCommand();
				pageNr = PAGE_START;
			} catch (Exception ex) {
				pageNr = PAGE_START;
				// The dialog shows only the exception message, which may be null.
				GUIManager.getGUI().showErrorDialog(ex.getMessage());
			}

			this.showBackButton();
			this.loadPage();
		}
		if (action == DISABLE) {
			pageNr = PAGE_BUSY_DISABLE;
			this.loadPage();
			this.hideBackButton();

			try {
				this.runDisableCommand();
				pageNr = PAGE_START;
			} catch (Exception ex) {
				pageNr = PAGE_START;
				GUIManager.getGUI().showErrorDialog(ex.getMessage());
			}

			this.showBackButton();
			this.loadPage();
		}
	}

	/**
	 * Run enable command.
	 *
	 * @throws Exception
	 *             the exception
	 */
	public void runEnableCommand() throws Exception {
		// The bay id from the field is the only argument used; the other four are empty.
		// reloadBays runs only if the call did not throw.
		GUIApiClient.callNativeVoidFunction("BAY_ENABLE", textField1.getText(), "", "", "", "");
		JukeboxConfiguration.reloadBays();
	}

	/**
	 * Run disable command.
	 *
	 * @throws Exception
	 *             the exception
	 */
	public void runDisableCommand() throws Exception {
		GUIApiClient.callNativeVoidFunction("BAY_DISABLE", textField1.getText(), "", "", "", "");
		JukeboxConfiguration.reloadBays();
	}
}
