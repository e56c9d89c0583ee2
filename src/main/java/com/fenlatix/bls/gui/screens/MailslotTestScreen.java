/*
 * Opens or closes the mailslot on request, running one command per press on a worker thread.
 * Button 1 (Open) and button 2 (Close) store OPEN or CLOSE in action and start run(). run shows
 * the matching busy label, hides the back button during the native call and returns to PAGE_START
 * whether the call succeeds or throws. Errors are reported through the GUI's error dialog rather
 * than on a failed page.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;

public class MailslotTestScreen extends Screen implements Runnable
{
	private static final int PAGE_START = 0;
	private static final int PAGE_BUSY_OPEN = 1;
	private static final int PAGE_BUSY_CLOSE = 2;

	/**
	 * Codes for action, kept apart from the page numbers even though CLOSE and PAGE_BUSY_CLOSE
	 * share the value 2.
	 */
	private static final int OPEN = 1;
	private static final int CLOSE = 2;
	
	/**
	 * The button handlers set this before the worker starts, and run reads it to choose the
	 * branch.
	 */
	private int action = CLOSE;
	
	boolean loaded = false;
	int pageNr = PAGE_START;

	LabelElement labelMessage1 = new LabelElement();
	LabelElement labelBusyOpen = new LabelElement();
	LabelElement labelBusyClose = new LabelElement();

	public MailslotTestScreen()
	{
	}

	public void loadGUI()
	{
		if (loaded)
			return;

		loaded = true;
		setLayout(null);

		int rowSize = getRowSize();
		int colSize = getColSize();

		labelMessage1 = addLabel(colSize * 1, rowSize * 3, colSize * 23, "Mailslot test");

		labelBusyOpen = addLabel(colSize * 1, rowSize * 3, colSize * 50, "Opening mailslot");

		labelBusyClose = addLabel(colSize * 1, rowSize * 3, colSize * 50, "Closing mailslot");

	}

	public void showHidePageElements()
	{
		labelMessage1.setVisible(pageNr == PAGE_START);

		labelBusyOpen.setVisible(pageNr == PAGE_BUSY_OPEN);
		labelBusyClose.setVisible(pageNr == PAGE_BUSY_CLOSE);
	}

	public void load()
	{
		pageNr = PAGE_START;
		loadGUI();

		showHidePageElements();
	}

	/**
	 * Button texts are set only on PAGE_START; the busy pages return false.
	 */
	public boolean initButton1(ButtonElement button)
	{
		switch (pageNr)
		{
		case PAGE_START:
			button.setText("Open");
			return true;

		}
		return false;
	}

	public boolean initButton2(ButtonElement button)
	{
		switch (pageNr)
		{
		case PAGE_START:
			button.setText("Close");
			return true;

		}
		return false;
	}

	public void button1Pressed()
	{
		action = OPEN;
		(new Thread(this)).start();
	}

	public void button2Pressed()
	{
		action = CLOSE;
		(new Thread(this)).start();
	}

	public void run()
	{
		// Two independent if blocks, each rechecking action; with action set to OPEN only the
		// first block runs, and with CLOSE only the second.
		if(action == OPEN)
		{		
			pageNr = PAGE_BUSY_OPEN;
			loadPage();
			hideBackButton();
			
			try
			{
				runOpenCommand();
				pageNr = PAGE_START;
			}
			catch (Exception ex)
			{
				pageNr = PAGE_START;
				GUIManager.getGUI().showErrorDialog(ex.getMessage());
			}
			
			showBackButton();
			loadPage();
		}
		
		if(action == CLOSE)
		{
			pageNr = PAGE_BUSY_CLOSE;
			loadPage();
			hideBackButton();
			
			try
			{
				runCloseCommand();
				pageNr = PAGE_START;
			}
			catch (Exception ex)
			{
				pageNr = PAGE_START;
				GUIManager.getGUI().showErrorDialog(ex.getMessage());
			}
			
			showBackButton();
			loadPage();
		}
	}

	public void runOpenCommand() throws Exception
	{
		GUIApiClient.callNativeVoidFunctionNoBusy("MBOX_OPEN", "", "", "", "", "");
	}

	public void runCloseCommand() throws Exception
	{
		GUIApiClient.callNativeVoidFunctionNoBusy("MBOX_CLOSE", "", "", "", "", "");
	}
}
