/*
 * Loads a drive from a slot or unloads a drive, running the native command on a worker thread. On
 * PAGE_START, button 1 chooses LOAD and button 2 chooses UNLOAD. Each stores its choice in
 * currentAction before starting the thread, and runCommand reads it to pick MOVE_MEDIUM with slot
 * and drive, or UNLOAD_DRIVE with the drive only. run moves through PAGE_BUSY to PAGE_FINISHED or
 * PAGE_FAILED, and Ok on a result page returns to PAGE_START.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.SelectDriveElement;
import com.fenlatix.bls.gui.components.screenelements.SelectSlotElement;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;

public class LoadUnloadDriveScreen extends Screen implements Runnable
{
	public enum Action
	{
		LOAD, UNLOAD
	}

	/**
	 * The button handlers write this just before a worker thread starts, and runCommand reads it
	 * on that thread.
	 */
	private Action currentAction = Action.LOAD;

	private static final int PAGE_START = 0;
	private static final int PAGE_BUSY = 2;
	private static final int PAGE_FAILED = 3;
	private static final int PAGE_FINISHED = 4;

	boolean loaded = false;
	int pageNr = PAGE_START;

	LabelElement labelMessage1 = new LabelElement();
	LabelElement labelMessage2 = new LabelElement();
	LabelElement labelMessage3 = new LabelElement();
	SelectDriveElement textField1 = new SelectDriveElement();
	SelectSlotElement textField2 = new SelectSlotElement();

	LabelElement labelBusy = new LabelElement();
	LabelElement labelFailed = new LabelElement();
	LabelElement labelFailedMsg = new LabelElement();
	LabelElement labelFinished = new LabelElement();

	public LoadUnloadDriveScreen()
	{
	}

	public void loadGUI()
	{
		if (loaded)
			return;

		reloadTitle("Load/Unload Drive");

		loaded = true;
		setLayout(null);

		int rowSize = getRowSize();
		int colSize = getColSize();

		labelMessage1 = addLabel(colSize * 1, rowSize * 4, colSize * 23, "Select a drive:");
		labelMessage2 = addLabel(colSize * 1, rowSize * 9, colSize * 23, "Select a slot:");
		// The slot is used only by LOAD; the UNLOAD branch of runCommand does not read textField2.
		labelMessage3 = addLabelSmall(colSize * 1, rowSize * 11, colSize * 23, "(for loading):");
		// The drive field starts on the first enabled drive number from JukeboxConfiguration,
		// converted to a string.
		textField1 = addDriveSelectField(colSize * 20, rowSize * 4, "" + JukeboxConfiguration.getFirstEnabledDriveNr());
		textField2 = addSlotSelectField(colSize * 20, rowSize * 9, "1");

		labelBusy = addLabel(colSize * 1, rowSize * 3, colSize * 50, "Performing operation");

		labelFailed = addLabel(colSize * 1, rowSize * 3, colSize * 50, "Failed");
		labelFailedMsg = addLabel(colSize * 1, rowSize * 6, colSize * 30, "");

		labelFinished = addLabel(colSize * 1, rowSize * 3, colSize * 50, "Finished");

	}

	public void showHidePageElements()
	{
		labelMessage1.setVisible(pageNr == PAGE_START);
		labelMessage2.setVisible(pageNr == PAGE_START);
		labelMessage3.setVisible(pageNr == PAGE_START);
		textField1.setVisible(pageNr == PAGE_START);
		textField2.setVisible(pageNr == PAGE_START);

		labelBusy.setVisible(pageNr == PAGE_BUSY);

		labelFailed.setVisible(pageNr == PAGE_FAILED);
		labelFailedMsg.setVisible(pageNr == PAGE_FAILED);

		labelFinished.setVisible(pageNr == PAGE_FINISHED);
	}

	/**
	 * Resets to PAGE_START every time the screen is opened.
	 */
	public void load()
	{
		pageNr = PAGE_START;
		loadGUI();

		showHidePageElements();
	}

	public boolean initButton1(ButtonElement button)
	{
		switch (pageNr)
		{
		case PAGE_START:
			button.setText("Load");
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

	/**
	 * Button 2 gets the Unload text only on PAGE_START; on other pages this returns false.
	 */
	public boolean initButton2(ButtonElement button)
	{
		switch (pageNr)
		{
		case PAGE_START:
			button.setText("Unload");
			return true;

		}
		return false;
	}

	public void button1Pressed()
	{
		switch (pageNr)
		{
		case PAGE_START:
			currentAction = Action.LOAD;
			(new Thread(this)).start();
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
	 * Unlike button1Pressed, this does not switch on pageNr: it sets UNLOAD and starts the worker
	 * whatever the current page is.
	 */
	public void button2Pressed()
	{
		currentAction = Action.UNLOAD;
		(new Thread(this)).start();
	}

	/**
	 * The back button stays hidden from the busy page until the command returns or throws. On
	 * failure, the message goes into labelFailedMsg before PAGE_FAILED is loaded.
	 */
	public void run()
	{
		pageNr = PAGE_BUSY;
		loadPage();
		hideBackButton();

		try
		{
			runCommand();
			pageNr = PAGE_FINISHED;
		}
		catch (Exception ex)
		{
			labelFailedMsg.setText(ex.getMessage());
			pageNr = PAGE_FAILED;
		}

		showBackButton();
		loadPage();
	}

	public void runCommand() throws Exception
	{
		// LOAD passes the slot text first and the drive text second; UNLOAD passes only the drive
		// text.
		if (currentAction == Action.LOAD)
		{
			GUIApiClient.callNativeVoidFunction("MOVE_MEDIUM", textField2.getInternalSlotnrText(), textField1
					.getInternalDrivenrText(), "", "", "");
		}
		else
		{
			GUIApiClient.callNativeVoidFunction("UNLOAD_DRIVE ", textField1.getInternalDrivenrText(), "", "", "", "");
		}

	}
}
