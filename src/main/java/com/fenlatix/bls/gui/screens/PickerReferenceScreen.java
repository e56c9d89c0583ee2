/*
 * Lets the user set the picker reference for a bay and slot by adjusting two gap values. The
 * adjustments go to the native side step by step, and the session is then saved or cancelled. Page
 * PAGE_START takes bay and slot. "Next" starts a reference session and reads the current gaps into
 * currentValueA and currentValueB. Page PAGE_START2 shows those values with More/Less and
 * Load/Unload buttons, whose handlers run through DenderCheck on their own threads. "Save" stops
 * the session and "Back" cancels it. Each path then returns to PAGE_START.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;
import com.fenlatix.bls.gui.database.Database;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PickerReferenceScreen extends Screen {

	private static final int PAGE_START = 0;
	private static final int PAGE_START2 = 1;
	private static final int PAGE_BUSY = 2;
	private static final int PAGE_FAILED = 3;
	private static final int PAGE_FINISHED = 4;
	
	boolean loaded = false;
	int pageNr = PAGE_START;
	
	LabelElement label1 = new LabelElement();
	LabelElement label2a = new LabelElement();
	LabelElement label2b = new LabelElement();
	LabelElement label3 = new LabelElement();
	LabelElement valuelabelA = new LabelElement();
	LabelElement valuelabelB = new LabelElement();
	TextEditElement bayField = new TextEditElement();
	TextEditElement trayField = new TextEditElement();
	ButtonElement moreButtonA = new ButtonElement();
	ButtonElement lessButtonA = new ButtonElement();
	ButtonElement moreButtonB = new ButtonElement();
	ButtonElement lessButtonB = new ButtonElement();
	ButtonElement loadButton = new ButtonElement();
	ButtonElement unloadButton = new ButtonElement();
	
	public void loadGUI()
	{
        // Widgets and mouse listeners are attached only once. Without this guard, every load would
        // add another listener, and one press would trigger several native calls.
        if (loaded) return;
        loaded = true;
		
		setLayout(null);
        int rowSize = getRowSize();
        int colSize = getColSize();
		
        label1 = addLabel(colSize*1, rowSize*4, colSize*30, "Select a bay");
		// Both gap headings share row 4 with label1 and bayField. They are never visible together,
		// because the first is shown only on PAGE_START2 and the second only on PAGE_START.
		label2a = addLabel(colSize*1, rowSize*4, colSize*30, "Outer gap:");
		label2b = addLabel(colSize*30, rowSize*4, colSize*30, "Inner gap:");
		label3 = addLabel(colSize*1, rowSize*8, colSize*30, "Select a slot");
		// "1234" is only an initial label text. startTest replaces it with the parsed gap values
		// before PAGE_START2 is shown.
		valuelabelA = addLabel(colSize*6, rowSize*12, colSize*30, "1234");
		valuelabelB = addLabel(colSize*35, rowSize*12, colSize*30, "1234");
		bayField = addTextField(colSize*20, rowSize*4, colSize*20, "104");
		trayField = addTextField(colSize*20, rowSize*8, colSize*20, "1");
		lessButtonA = addButton(colSize*1, rowSize*14, "Less");
		moreButtonA = addButton(colSize*1, rowSize*8, "More");
		lessButtonB = addButton(colSize*30, rowSize*14, "Less");
		moreButtonB = addButton(colSize*30, rowSize*8, "More");
		loadButton = addButton(colSize*30, rowSize*18, "Load");
		unloadButton = addButton(colSize*45, rowSize*18, "Unload");
		
		// Each button handler is passed, with the mouse event, to
		// DenderCheck.processInThreadAfterDenderCheck instead of being called directly in the
		// listener.
		lessButtonA.addMouseListener(new MouseAdapter() {
			 @Override
			 public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() { lessButtonPressedA(); }
				});
			 }
		});

		moreButtonA.addMouseListener(new MouseAdapter() {
			 @Override
			 public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() { moreButtonPressedA(); }
				});
			 }
		});
		
		lessButtonB.addMouseListener(new MouseAdapter() {
			 @Override
			 public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() { lessButtonPressedB(); }
				});
			 }
		});

		moreButtonB.addMouseListener(new MouseAdapter() {
			 @Override
			 public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() { moreButtonPressedB(); }
				});
			 }
		});
		
		loadButton.addMouseListener(new MouseAdapter() {
			 @Override
			 public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() { loadButtonPressed(); }
				});
			 }
		});
		
		unloadButton.addMouseListener(new MouseAdapter() {
			 @Override
			 public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() { unloadButtonPressed(); }
				});
			 }
		});
	}
	
	@Override	
	public void load() 
	{
		// Unlike the other screens, load keeps the current pageNr, so the screen opens on
		// whichever page it was on last.
		reloadTitle("Picker Reference");
	    loadGUI();
        showHidePageElements();
	}
	
	@Override	
    public void showHidePageElements()
    {
		label1.setVisible(pageNr == PAGE_START);
		label2a.setVisible(pageNr == PAGE_START2);
		label2b.setVisible(pageNr == PAGE_START2);
		label3.setVisible(pageNr == PAGE_START);
		valuelabelA.setVisible(pageNr == PAGE_START2);
		valuelabelB.setVisible(pageNr == PAGE_START2);
		bayField.setVisible(pageNr == PAGE_START);
		trayField.setVisible(pageNr == PAGE_START);
		lessButtonA.setVisible(pageNr == PAGE_START2);
		moreButtonA.setVisible(pageNr == PAGE_START2);
		lessButtonB.setVisible(pageNr == PAGE_START2);
		moreButtonB.setVisible(pageNr == PAGE_START2);
		loadButton.setVisible(pageNr == PAGE_START2);
		unloadButton.setVisible(pageNr == PAGE_START2);
	}
	
	@Override	
    public boolean initButton1(ButtonElement button)
    {
        // "Back" is offered on both input pages. The failed and finished cases label the button
        // "Ok", but no code here ever sets those pages.
        switch(pageNr)
        {
            case PAGE_START:
			case PAGE_START2:
                button.setText("Back");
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
    public boolean initButton2(ButtonElement button)
    {
        switch(pageNr)
        {
            case PAGE_START:
                button.setText("Next");
                return true;
			case PAGE_START2:
                button.setText("Save");
                return true;
			default:
			    return false;
        }
    }
	
	@Override	
    public void button1Pressed()
    {
        switch(pageNr)
        {
            case PAGE_START:
				// Leaving from the start page looks up the next screen by name in the database and
				// hands it to GUIManager.
				GUIManager.loadScreen(Database.getDatabase().getScreen("LiftReferencesScreen"));
				break;
			case PAGE_START2:
				// The native reference session is cancelled before returning to the start page, so
				// a later "Next" begins a fresh one.
				cancel();
				pageNr = PAGE_START;
				loadPage();
				break;
			default:
				break;
        }
    }
	
	@Override	
    public void button2Pressed()
    {
        switch(pageNr)
        {
            case PAGE_START:
				// pageNr is set before startTest runs, so that startTest can reset it to
				// PAGE_START on failure. loadPage then shows the start page again instead of the
				// gap page.
				pageNr = PAGE_START2;
				startTest();
                loadPage();
                break;
			case PAGE_START2:
				// STOP_PCKR_REFERENCE is sent and the screen returns to the start page even when
				// save reports an error.
				save();
				pageNr = PAGE_START;
				loadPage();
				break;
			default:
				break;
        }
    }
	
	private long currentValueA = 0;
	private long currentValueB = 0;
	
	private void parseGapsValue(String value)
	{
		// The reply must be exactly two parts separated by single spaces. For example, "12 34"
		// sets A to 12 and B to 34. "12  34" splits into three parts and leaves both values
		// unchanged.
		String[] values = value.split(" ");
		if(values.length == 2) {
			try 
			{
				// If only the second number fails to parse, A has already been updated and B keeps
				// its old value.
				currentValueA = Integer.parseInt(values[0].trim());
				currentValueB = Integer.parseInt(values[1].trim());
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}		
	}
	
	private void printCurrentValueA() {
		valuelabelA.setText("" + currentValueA);
	}

	private void printCurrentValueB() {
		valuelabelB.setText("" + currentValueB);
	}
	
	public void startTest()
    {
		try 
		{
			// The three calls must run in this order: start the reference on the bay, select the
			// tray, then read the gaps for that selection.
			GUIApiClient.callNativeVoidFunction("START_PCKR_REFERENCE", bayField.getText(), "", "","", "");
			GUIApiClient.callNativeVoidFunction("SELECT_TRAY", trayField.getText(), "", "","", "");
			String gapsValue = GUIApiClient.callNativeStringFunction("GET_GAPS", "", "", "","", "");
			parseGapsValue(gapsValue);
			printCurrentValueA();
			printCurrentValueB();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			pageNr = PAGE_START;
			GUIManager.getGUI().showErrorDialog(ex.getMessage());
		}
    }
	
	public void lessButtonPressedA()
    {
		try 
		{
			// The local value moves by one first. It is then replaced by whatever SET_GAP returns
			// for the outer gap "O", so the label shows the value the native side accepted. If the
			// call throws, the adjusted local value remains but the label is not refreshed.
			currentValueA--;
			currentValueA = GUIApiClient.callNativeLongFunctionNoBusy("SET_GAP", "O", "" + currentValueA, "", "", "");
			printCurrentValueA();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
    }

	public void moreButtonPressedA()
    {
		try 
		{
			currentValueA++;
			// Same pattern as lessButtonPressedA, one step up. For example, 12 becomes a request
			// for 13, and the returned value is then displayed.
			currentValueA = GUIApiClient.callNativeLongFunctionNoBusy("SET_GAP", "O", "" + currentValueA, "", "","");
			printCurrentValueA();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
    }

	public void lessButtonPressedB()
    {
		try 
		{
			currentValueB--;
			// The "I" argument targets the inner gap, which is shown in valuelabelB. Otherwise
			// this works like the outer-gap handlers.
			currentValueB = GUIApiClient.callNativeLongFunctionNoBusy("SET_GAP", "I", "" + currentValueB, "", "","");
			printCurrentValueB();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
    }
	
	public void moreButtonPressedB()
    {
		try 
		{
			currentValueB++;
			currentValueB = GUIApiClient.callNativeLongFunctionNoBusy("SET_GAP", "I", "" + currentValueB, "", "","");
			printCurrentValueB();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
    }
	
	public void loadButtonPressed() {
		try 
		{
			// Load and Unload send the same motor command and differ only in the first argument,
			// "0" or "2". Failures are only printed.
			GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR", "0", "", "","", "");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void unloadButtonPressed() {
		try 
		{
			GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR", "2", "", "","", "");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void cancel() {
		try 
		{
			// Cancel and save both use the NoBusy variant of the call. Only a failed save is also
			// shown to the user in an error dialog.
			GUIApiClient.callNativeVoidFunctionNoBusy("CANCEL_PCKR_REFERENCE", "", "", "", "","");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void save() {
		try 
		{
			GUIApiClient.callNativeVoidFunctionNoBusy("STOP_PCKR_REFERENCE", "", "", "", "","");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			GUIManager.getGUI().showErrorDialog(ex.getMessage());
		}
	}
}
