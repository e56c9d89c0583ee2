/*
 * Moves a chosen pack into an internal storage slot through a native call and walks the user
 * through start, busy, failed and finished pages. The pack and slot come from two selection
 * elements on the start page. The first button either starts the work on a background thread or,
 * from the failed and finished pages, returns to the start page. pageNr drives both the button
 * label in initButton1 and widget visibility in showHidePageElements, and the worker thread
 * changes it.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.SelectPackElement;
import com.fenlatix.bls.gui.components.screenelements.SelectSlotElement;

public class PackToInternalStorageScreen extends Screen implements Runnable
{
    private static final int PAGE_START = 0;
    private static final int PAGE_BUSY = 2;
    private static final int PAGE_FAILED = 3;
    private static final int PAGE_FINISHED = 4;
    
    boolean loaded = false;
    int pageNr = PAGE_START;
    
    LabelElement labelMessage1 = new LabelElement();
	LabelElement labelMessage2 = new LabelElement();
	SelectPackElement textField1 = new SelectPackElement();
	SelectSlotElement textField2 = new SelectSlotElement();
    
    LabelElement labelBusy = new LabelElement();

    LabelElement labelFailed = new LabelElement();
    LabelElement labelFailedMsg = new LabelElement();
    
    LabelElement labelFinished = new LabelElement();
    
    public void loadGUI()
	{
        if (loaded) return;
		// The title is set inside the guard, so it is applied only on the first load, together
		// with widget creation.
		reloadTitle("Pack to internal storage");
        loaded = true;

        
		setLayout(null);
        int rowSize = getRowSize();
        int colSize = getColSize();
		
		labelMessage1 = addLabel(colSize*1, rowSize*4, colSize*23, "Select a pack:");
		labelMessage2 = addLabel(colSize*1, rowSize*9, colSize*23, "Enter slot address:");
		
		// The two selectors share column 20. The pack selector sits at row 4 and the slot selector
		// at row 9, level with their labels.
		textField1 = addPackSelectField(colSize*20, rowSize*4, "1");
		textField2 = addSlotSelectField(colSize*20, rowSize*9, "1");
		
		labelBusy = addLabel(colSize*1, rowSize*3, colSize*50, "Performing operation");

		labelFailed = addLabel(colSize*1, rowSize*3, colSize*50, "Failed");
		labelFailedMsg = addLabel(colSize*1, rowSize*6, colSize*30, "");

		labelFinished = addLabel(colSize*1, rowSize*3, colSize*50, "Finished");
    }
	
	@Override	
    public void showHidePageElements()
    {
        labelMessage1.setVisible(pageNr == PAGE_START);
		labelMessage2.setVisible(pageNr == PAGE_START);
		
        textField1.setVisible(pageNr == PAGE_START);
		textField2.setVisible(pageNr == PAGE_START);
		
		labelBusy.setVisible(pageNr == PAGE_BUSY);

		labelFailed.setVisible(pageNr == PAGE_FAILED);
		labelFailedMsg.setVisible(pageNr == PAGE_FAILED);

		labelFinished.setVisible(pageNr == PAGE_FINISHED);
	}
    
	@Override	
	public void load() 
	{
	    pageNr = PAGE_START;
	    loadGUI();
        showHidePageElements();
	}

	@Override	
    public boolean initButton1(ButtonElement button)
    {
        // The busy page has no label for button 1, so no action is offered while the command runs.
        // The failed and finished pages both use "Ok".
        switch(pageNr)
        {
            case PAGE_START:
                button.setText("Exchange");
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
    public void button1Pressed()
    {
        // Pressing the button starts the command only from the start page. From the failed or
        // finished page it resets to the start page, where the selectors still hold their previous
        // choices. On the busy page the press does nothing.
        switch(pageNr)
        {
            case PAGE_START:
                new Thread(this).start();
                break;
			case PAGE_FAILED:
			case PAGE_FINISHED:
				pageNr = PAGE_START;
				loadPage();
				break;
			default:
				break;
        }
    }
	
	public void run()
	{
	    pageNr = PAGE_BUSY;
        loadPage();
        
        // The back button stays hidden for the whole native call and is shown again whatever the
        // outcome.
        hideBackButton();
        try
        {
            runCommand();
            pageNr = PAGE_FINISHED;
        }
        catch(Exception ex)
        {
            labelFailedMsg.setText(ex.getMessage());
            pageNr = PAGE_FAILED;
        }
        showBackButton();
        loadPage();
	}
    
    public void runCommand() throws Exception
    {
		// The value sent is 5 minus the selector's internal pack number. For example, internal
		// number 2 is sent as "3" and internal number 5 as "0".
		int packNr = 5 - textField1.getInternalPacknr();
        // The slot selector supplies its internal slot number already as text, and the pack number
        // is turned into a string by concatenation.
        GUIApiClient.callNativeVoidFunction("PACK_TO_STORAGE", "" + packNr,  textField2.getInternalSlotnrText(), "", "","");
    }
}
