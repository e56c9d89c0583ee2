/*
 * Walks the user through creating a configuration for one of three choices and then saving a
 * stored certificate to a USB stick, driven by the page number in pageNr. load resets to
 * PAGE_START, builds the widgets once via loadGUI, and then lets showHidePageElements show only
 * the current page's elements. Pressing button 1 on the start page runs CREATE_CONFIG on a
 * separate thread through run and runCommand, which ends on PAGE_ENTERSTICK or PAGE_FAILED. On
 * PAGE_ENTERSTICK the same button calls SAVE_STORED_CERTIFICATE directly and lands on
 * PAGE_FINISHED or PAGE_FAILED, and Ok on either returns to the start.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.CheckButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ProductionCreateScreen extends Screen implements Runnable {

	/**
	 * Guards loadGUI so the widgets are added only on the first load; later loads reuse them.
	 */
	boolean loaded = false;

	/**
	 * Current page; every show/hide and button decision switches on it, and the page constants
	 * only need to be distinct.
	 */
	int pageNr = PAGE_START;

	LabelElement labelMessage = new LabelElement();
	LabelElement labelBusy = new LabelElement();
	LabelElement labelFailed = new LabelElement();
	LabelElement labelFailedMsg = new LabelElement();
	LabelElement labelFinished = new LabelElement();
	LabelElement labelEnterStick = new LabelElement();
	/**
	 * A checkbox's state is carried in its text: "X" means selected, and anything else (" " or "")
	 * means not, since only equals("X") is ever tested.
	 */
	CheckButtonElement config1000 = new CheckButtonElement();	
	LabelElement labelconfig1000 = new LabelElement();
	CheckButtonElement config4000 = new CheckButtonElement();
	LabelElement labelconfig4000 = new LabelElement();
	CheckButtonElement config7000 = new CheckButtonElement();
	LabelElement labelconfig7000 = new LabelElement();	
	
	
	private static final int PAGE_START = 0;
	private static final int PAGE_BUSY = 2;
	private static final int PAGE_FAILED = 3;
	private static final int PAGE_ENTERSTICK = 4;
	private static final int PAGE_FINISHED = 5;



	/**
	 * Builds the layout once, with absolute positions in multiples of the row and column size; for
	 * example, the three choices sit at rows 4, 8 and 12. Several labels share row 4 because only
	 * one page's label is visible at a time. config1000 starts out selected.
	 */
	public void loadGUI() {
		if (loaded)
			return;
		loaded = true;
		reloadTitle("Create new configuration");
		setLayout(null);

		int rowSize = this.getRowSize();
		int colSize = this.getColSize();
		config1000 = addCheckButtonElement(colSize * 2, rowSize * 4, "X");
		config4000 = addCheckButtonElement(colSize * 2, rowSize * 8, " ");
		config7000 = addCheckButtonElement(colSize * 2, rowSize * 12, " ");
		
		labelconfig1000 = addLabel(colSize * 6, rowSize * 4, colSize * 50, "ArXstor 1000");
		labelconfig4000 = addLabel(colSize * 6, rowSize * 8, colSize * 50, "ArXstor 4000");
		labelconfig7000 = addLabel(colSize * 6, rowSize * 12, colSize * 50, "ArXstor 7000");				
		
		labelMessage = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Create new configuration");
	
		labelBusy = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Performing operation");
		labelFailed = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Failed");
		labelFailedMsg = addLabel(colSize * 1, rowSize * 7, colSize * 150, "");
		labelEnterStick = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Please enter the admin USB stick");
		labelFinished = addLabel(colSize * 1, rowSize * 4, colSize * 50, "Finished");

		
		config1000.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				checkboxPressed(config1000);
			}});	
		config4000.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				checkboxPressed(config4000);
			}});	
		config7000.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				checkboxPressed(config7000);
			}});	
	}


	
	/**
	 * Pressing the box that is already selected returns early, so the selection can never drop to
	 * none; otherwise all three are cleared before the pressed one is marked. validate and repaint
	 * run even after a caught exception.
	 */
	public void checkboxPressed(CheckButtonElement checkbox) {
		try {
			// the checkboxes act as a radio group: only one can hold the "X"
			if (checkbox.getText().equals("X"))
				return;
									
			config1000.setText("");
			config4000.setText("");
			config7000.setText("");
			checkbox.setText("X");
				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.validate();
		this.repaint();
	}
	
	
	@Override
	public void showHidePageElements() {
		// labelMessage is hidden on every page, so the start page shows only the list of choices.
		labelMessage.setVisible(false);
		labelBusy.setVisible(pageNr == PAGE_BUSY);
		labelFailed.setVisible(pageNr == PAGE_FAILED);
		labelFailedMsg.setVisible(pageNr == PAGE_FAILED);
		labelFinished.setVisible(pageNr == PAGE_FINISHED);		
		
		//list: visible only on PAGE_START
		config1000.setVisible(pageNr == PAGE_START);
		labelconfig1000.setVisible(pageNr == PAGE_START);
		config4000.setVisible(pageNr == PAGE_START);
		labelconfig4000.setVisible(pageNr == PAGE_START);		
		config7000.setVisible(pageNr == PAGE_START);
		labelconfig7000.setVisible(pageNr == PAGE_START);
		

		
		labelEnterStick.setVisible(pageNr == PAGE_ENTERSTICK);

		
		
	}

	@Override
	public void load() {
		
		pageNr = PAGE_START;
		loadGUI();
		showHidePageElements();
	}


	/**
	 * Supplies button 1's text for each page; PAGE_BUSY falls to default and returns false, so the
	 * button gets no text while the worker runs.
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
		case PAGE_ENTERSTICK:
			button.setText("Continue");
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
			// Runs run() on a new thread so the native CREATE_CONFIG call doesn't hold up this
			// press handler.
			new Thread(this).start();
			break;
		case PAGE_FAILED:
			System.out.println("BUTTON OK FAILED");
			pageNr = PAGE_START;
			loadPage();
			break;
		case PAGE_ENTERSTICK:
			System.out.println("SAVE STICK");			
			try {
				// Called synchronously on this handler's thread. An empty result means success;
				// any other text is thrown, so the catch shows it in labelFailedMsg and moves to
				// PAGE_FAILED.
				String result = GUIApiClient.callNativeStringFunction("SAVE_STORED_CERTIFICATE", "", "", "", "", "");
				System.out.println("got result:"+result);	
				if (!result.equals(""))
					throw new Exception(result);
				pageNr = PAGE_FINISHED;
			} catch (Exception ex) {
				labelFailedMsg.setText(ex.getMessage());
				pageNr = PAGE_FAILED;
			}		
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
	 * Worker body: shows PAGE_BUSY with the back button hidden and runs the command. It then picks
	 * PAGE_ENTERSTICK on success, or PAGE_FAILED with the exception message, and restores the back
	 * button before loading the final page.
	 */
	@Override
	public void run() {
		pageNr = PAGE_BUSY;
		loadPage();
		hideBackButton();
		try {
			runCommand();
			// Replaces the PAGE_FINISHED that runCommand sets on success, so the user is asked for
			// the stick next.
			pageNr = PAGE_ENTERSTICK;
		} catch (Exception ex) {
			labelFailedMsg.setText(ex.getMessage());
			pageNr = PAGE_FAILED;
		}		
		showBackButton();
		loadPage();
	}
	
	/**
	 * Sends the selected choice to CREATE_CONFIG. The checks run in order, so if several boxes
	 * held "X" the last one (config7000) would win; if none did, config stays empty and is sent as
	 * is.
	 */
	public void runCommand() throws Exception {
	
		String config = "";
		if (config1000.getText().equals("X"))
			config = "config1000";
		if (config4000.getText().equals("X"))
			config = "config4000";
		if (config7000.getText().equals("X"))
			config = "config7000";
			
	
		
		String result = GUIApiClient.callNativeStringFunction("CREATE_CONFIG", config, "", "", "", "");
		System.out.println("got result:"+result);	
		// An empty result means success; any other result text becomes the exception message that
		// run shows.
		if (result.equals("")) {
			pageNr = PAGE_FINISHED;
			loadPage();
		} else
			throw new Exception(result);
	}

	
}
