/*
 * Hardware component test screen: a start page offers drive, pack, media, mailslot and picker test
 * buttons, and each one switches pageNr to its own sub-page, where the numbered page buttons back
 * out, start, stop, open or close. Starting an operation records the choice in currentAction and
 * runs this object on a new Thread. There run() shows the busy page, runCommand() issues the
 * matching GUIApiClient native call, and the outcome picks the next page, or the failed page with
 * the exception text. pageNr and currentAction are the state shared by showHidePageElements, the
 * initButton methods, the press handlers and the worker thread.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.SelectDriveElement;
import com.fenlatix.bls.gui.components.screenelements.SelectPackElement;
import com.fenlatix.bls.gui.components.screenelements.SelectSlotElement;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ComponentTestsScreen extends Screen implements Runnable {

	/**
	 * Operation for the worker thread to carry out. Button presses set it just before starting the
	 * thread; run() reads it afterwards to choose the follow-up page, and button1Pressed reads it
	 * to pick which sub-page Ok returns to.
	 */
	public enum Action {
		DRIVE_TEST_START,
		DRIVE_TEST_STOP,
		MEDIA_TEST,
		PACK_TEST,
		MAILSLOT_TEST_OPEN,
		PICKER_TEST_START,
		MAILSLOT_TEST_CLOSE,
		PICKER_TEST_STOP
	}
	
	private Action currentAction = Action.DRIVE_TEST_START;
	
	/**
	 * Page ids compared against pageNr by == and switch only, so the values just need to be
	 * distinct; each page shows its own subset of elements and button captions.
	 */
	private static final int PAGE_START = 0;
	private static final int PAGE_BUSY = 2;
	private static final int PAGE_FAILED = 3;
	private static final int PAGE_FINISHED = 4;
	private static final int PAGE_DRIVETEST_START = 5;
	private static final int PAGE_DRIVETEST_STOP = 6;
	private static final int PAGE_PACKTEST = 7;
	private static final int PAGE_MEDIATEST = 8;
	private static final int PAGE_MAILSLOTTEST = 9;
	private static final int PAGE_PICKERTEST_START = 10;
	private static final int PAGE_PICKERTEST_STOP = 11;
	
	/**
	 * Guards loadGUI so the elements are created and the mouse listeners attached only once,
	 * however often load() is called.
	 */
	boolean loaded = false;
	
	/**
	 * Current page, written both by UI callbacks and by the worker thread in run(); changes are
	 * normally followed by loadPage() to redraw.
	 */
	int pageNr = PAGE_START;
	
	/**
	 * loadGUI reassigns each of these fields to the element the matching add helper places on the
	 * screen, and showHidePageElements toggles those elements afterwards.
	 */
	LabelElement selectDriveMessage = new LabelElement();
	LabelElement selectPackMessage = new LabelElement();
	LabelElement selectSlotMessage = new LabelElement();
	LabelElement pressStartMessage = new LabelElement();
	LabelElement pressStopMessage = new LabelElement(); 
	
	SelectSlotElement slotField = new SelectSlotElement();
	SelectPackElement packField = new SelectPackElement();
	SelectDriveElement driveField = new SelectDriveElement();
	
	ButtonElement driveTestButton = new ButtonElement();
	ButtonElement packTestButton = new ButtonElement();
	ButtonElement mediaTestButton = new ButtonElement();
	ButtonElement mailslotTestButton = new ButtonElement();
	ButtonElement pickerTestButton = new ButtonElement();
	
	LabelElement labelBusy = new LabelElement();
	LabelElement labelFailed = new LabelElement();
	LabelElement labelFailedMsg = new LabelElement();
	LabelElement labelFinished = new LabelElement();

	public void loadGUI(){
		if (loaded) return;
		reloadTitle("Component Tests");
		loaded = true;
		// Null layout, so every element is placed by explicit coordinates in column and row units;
		// for example colSize*20, rowSize*4 puts the slot and pack selectors at column 20 of row
		// 4.
		this.setLayout(null);
		
		int rowSize = getRowSize();
		int colSize = getColSize();
	
		// Several prompts share row 4 at column 1 without clashing, because showHidePageElements
		// shows at most one of the row-4 prompts on any page.
		selectDriveMessage = addLabel(colSize*1, rowSize*7, colSize * 23, "Select Drive:");
		selectPackMessage = addLabel(colSize*1, rowSize*4, colSize * 23, "Select Pack:");
		selectSlotMessage = addLabel(colSize*1, rowSize*4, colSize * 23, "Select Slot:");
		pressStartMessage = addLabel(colSize*1, rowSize*4, colSize * 30, "Press 'start' to start the test");
		pressStopMessage = addLabel(colSize*1, rowSize*4, colSize * 30, "Press 'stop' to stop the test");
		
		slotField = addSlotSelectField(colSize*20, rowSize*4, "1");
		packField = addPackSelectField(colSize*20, rowSize*4, "1");
		// The drive selector starts on the first enabled drive reported by JukeboxConfiguration,
		// turned into text by string concatenation; the slot and pack selectors start at "1".
		driveField= addDriveSelectField(colSize*20, rowSize*7, "" + JukeboxConfiguration.getFirstEnabledDriveNr());
		
		driveTestButton = addButton(colSize*1, rowSize*7, "Drive test");
		packTestButton = addButton(colSize*1, rowSize*11, "Pack test");
		mediaTestButton = addButton(colSize*1, rowSize*15, "Media test");
		mailslotTestButton = addButton(colSize*1, rowSize*19, "Mailslot test");
		pickerTestButton = addButton(colSize*1, rowSize*23, "Picker test");

		
		// Each test button passes its mouse press to DenderCheck.processInThreadAfterDenderCheck
		// with a Runnable that calls the matching ...ButtonPressed method. That method only
		// switches page and title; no native call is made until a start or open button is pressed.
		driveTestButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
            	DenderCheck.processInThreadAfterDenderCheck(me, new Runnable() { public void run() { driveTestButtonPressed(); } });
            }
         });
		
		packTestButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
            	DenderCheck.processInThreadAfterDenderCheck(me, new Runnable() { public void run() { packTestButtonPressed(); } });
            }
         });
		
		mediaTestButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
            	DenderCheck.processInThreadAfterDenderCheck(me, new Runnable() { public void run() { mediaTestButtonPressed(); } });
            }
         });
		
		mailslotTestButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
            	DenderCheck.processInThreadAfterDenderCheck(me, new Runnable() { public void run() { mailslotTestButtonPressed(); } });
            }
         });
		
		pickerTestButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
            	DenderCheck.processInThreadAfterDenderCheck(me, new Runnable() { public void run() { pickerTestButtonPressed(); } });
            }
         });
		

		// Status labels overlap at row 3 and are shown one at a time depending on the page;
		// labelFailedMsg starts empty and receives the exception message in run().
		labelBusy = addLabel(colSize*1, rowSize*3, colSize * 50, "Performing operation");
		labelFailed = addLabel(colSize*1, rowSize*3, colSize * 50, "Failed");
		labelFailedMsg = addLabel(colSize*1, rowSize*6, colSize * 30, "");
		labelFinished = addLabel(colSize*1, rowSize*3, colSize * 50, "Finished");
		
	}

	/**
	 * Recomputes the visibility of each element from pageNr alone, so it can be called for any
	 * page; on PAGE_BUSY, PAGE_FAILED and PAGE_FINISHED only the status labels stay visible.
	 */
	public void showHidePageElements(){
		selectDriveMessage.setVisible(pageNr == PAGE_START);
		
		slotField.setVisible(pageNr == PAGE_MEDIATEST);
		packField.setVisible(pageNr == PAGE_PACKTEST);
		driveField.setVisible(pageNr == PAGE_DRIVETEST_START);
		
		driveTestButton.setVisible(pageNr == PAGE_START);
		packTestButton.setVisible(pageNr == PAGE_START);
		mediaTestButton.setVisible(pageNr == PAGE_START);
		mailslotTestButton.setVisible(pageNr == PAGE_START);
		pickerTestButton.setVisible(pageNr == PAGE_START);
		pickerTestButton.setVisible(false); // picker test button is always hidden
		
		selectDriveMessage.setVisible(pageNr == PAGE_DRIVETEST_START);
		selectPackMessage.setVisible(pageNr == PAGE_PACKTEST);
		selectSlotMessage.setVisible(pageNr == PAGE_MEDIATEST);
		pressStartMessage.setVisible(pageNr == PAGE_PICKERTEST_START || pageNr == PAGE_DRIVETEST_START);
		pressStopMessage.setVisible(pageNr == PAGE_PICKERTEST_STOP || pageNr == PAGE_DRIVETEST_STOP);
		
		labelBusy.setVisible(pageNr == PAGE_BUSY);
		labelFailed.setVisible(pageNr == PAGE_FAILED);
		labelFailedMsg.setVisible(pageNr == PAGE_FAILED);
		labelFinished.setVisible(pageNr == PAGE_FINISHED);
	}
	
	public void load(){
		pageNr = PAGE_START;		
		loadGUI();
		showHidePageElements();
	}

	/**
	 * Caption for the first page button: Ok on the failed and finished pages, Back on each
	 * sub-page that button1Pressed can leave; returns false on the start, busy and stop pages.
	 */
	public boolean initButton1(ButtonElement button){
		switch(pageNr){
		case PAGE_START:
			return false;
		case PAGE_FAILED:
			button.setText("Ok");
			return true;
		case PAGE_FINISHED:
			button.setText("Ok");
			return true;
		case PAGE_PICKERTEST_START: 
			button.setText("Back");
			return true;
		case PAGE_PACKTEST:
			button.setText("Back");
			return true;
		case PAGE_MEDIATEST:
			button.setText("Back");
			return true;
		case PAGE_MAILSLOTTEST: 
			button.setText("Back");
			return true;
		case PAGE_DRIVETEST_START: 
			button.setText("Back");
			return true;
		}
		return false;
	}

	/**
	 * The second button starts the selected test, or opens the mailslot on PAGE_MAILSLOTTEST; the
	 * start page and the status pages get no second button.
	 */
	public boolean initButton2(ButtonElement button){
		switch(pageNr){
		case PAGE_START:
			return false;
		case PAGE_FAILED:
			return false;
		case PAGE_FINISHED:
			return false;

		case PAGE_PICKERTEST_START: 
			button.setText("Start");
			return true;
		case PAGE_PACKTEST:
			button.setText("Start");
			return true;
		case PAGE_MEDIATEST:
			button.setText("Start");
			return true;
		case PAGE_MAILSLOTTEST: 
			button.setText("Open");
			return true;
		case PAGE_DRIVETEST_START: 
			button.setText("Start");
			return true;
		}
		return false;
	}

	/**
	 * A third button exists only where an operation can be ended: Stop on the two stop pages, and
	 * Close on the mailslot page, which therefore shows Open and Close together.
	 */
	public boolean initButton3(ButtonElement button){
		switch(pageNr){
		
		case PAGE_FAILED:
			return false;
		case PAGE_FINISHED:
			return false;
		case PAGE_DRIVETEST_STOP: 
			button.setText("Stop");
			return true;
		case PAGE_PICKERTEST_STOP: 
			button.setText("Stop");
			return true;
		case PAGE_MAILSLOTTEST: 
			button.setText("Close");
			return true;
	
		}
		return false;
	}


	/**
	 * Back returns to PAGE_START, while Ok on a status page goes back to the sub-page of the last
	 * drive, pack or media operation.
	 */
	public void button1Pressed(){
		switch(pageNr){
		// pageNr is reset first so that actions without a matching sub-page, such as mailslot or
		// picker, fall back to the start page; the final loadPage redraws whichever page was
		// chosen.
		case PAGE_FAILED:
			pageNr = PAGE_START;

			if (currentAction == Action.DRIVE_TEST_START) { pageNr = PAGE_DRIVETEST_START; loadPage(); }
			if (currentAction == Action.PACK_TEST) { pageNr = PAGE_PACKTEST; loadPage(); }
			if (currentAction == Action.MEDIA_TEST) { pageNr = PAGE_MEDIATEST; loadPage(); }
			
			loadPage();
			break;
			
		// run() sets PAGE_FINISHED only after a pack or media test, so one of the pack or media
		// branches below reloads the page.
		case PAGE_FINISHED:
			pageNr = PAGE_START;
		
			if (currentAction == Action.DRIVE_TEST_START) { pageNr = PAGE_DRIVETEST_START; loadPage(); }
			if (currentAction == Action.PACK_TEST) { pageNr = PAGE_PACKTEST; loadPage(); }
			if (currentAction == Action.MEDIA_TEST) { pageNr = PAGE_MEDIATEST; loadPage(); }
			
			break;

		case PAGE_PICKERTEST_START: 
			pageNr = PAGE_START;
			loadPage();
			break;
			
		case PAGE_PACKTEST:
			pageNr = PAGE_START;
			loadPage();
			break;
			
		case PAGE_MEDIATEST:
			pageNr = PAGE_START;
			loadPage();
			break;
			
		case PAGE_MAILSLOTTEST: 
			pageNr = PAGE_START;
			loadPage();
			break;
			
		case PAGE_DRIVETEST_START: 
			pageNr = PAGE_START;
			loadPage();
			break;
		 }
	}
	
	/**
	 * currentAction is set before the thread starts because run() reads it on that thread. The
	 * mailslot and picker cases reload their page straight away; the pack, media and drive cases
	 * leave the redraw to run(), which first switches to PAGE_BUSY.
	 */
	public void button2Pressed(){
		switch(pageNr){
		
		case PAGE_MAILSLOTTEST: 
			currentAction = Action.MAILSLOT_TEST_OPEN;
			new Thread(this).start();
			pageNr = PAGE_MAILSLOTTEST;
			loadPage();
			break;
			
		case PAGE_PICKERTEST_START: 
			currentAction = Action.PICKER_TEST_START;
			new Thread(this).start();
			// Switches to the picker stop page here as well; after a successful command, run()
			// also ends on PAGE_PICKERTEST_STOP.
			pageNr = PAGE_PICKERTEST_STOP;
			loadPage();
			break;
			
		case PAGE_PACKTEST:
			currentAction = Action.PACK_TEST;
			new Thread(this).start();
			break;
		
		case PAGE_MEDIATEST:
			currentAction = Action.MEDIA_TEST;
			new Thread(this).start();
			break;
		
		case PAGE_DRIVETEST_START: 
			currentAction = Action.DRIVE_TEST_START;
			new Thread(this).start();
			break;
		 }
	}

	/**
	 * Each stop or close sets the action, starts the worker and returns to the page that can start
	 * again; the mailslot page stays the same, so Open and Close both remain available.
	 */
	public void button3Pressed(){
		switch(pageNr){

		case PAGE_DRIVETEST_STOP: 
			currentAction = Action.DRIVE_TEST_STOP;
			new Thread(this).start();
			pageNr = PAGE_DRIVETEST_START;
			loadPage();
			break;
			
		case PAGE_PICKERTEST_STOP: 
			currentAction = Action.PICKER_TEST_STOP;
			new Thread(this).start();
			pageNr = PAGE_PICKERTEST_START;
			loadPage();
			break;
			
		case PAGE_MAILSLOTTEST: 
			currentAction = Action.MAILSLOT_TEST_CLOSE;
			new Thread(this).start();
			pageNr = PAGE_MAILSLOTTEST;
			loadPage();
			break;
		 }
	}

	/**
	 * These handlers run through DenderCheck from the start-page buttons; each only sets the
	 * sub-page and title and redraws, without contacting the device.
	 */
	public void driveTestButtonPressed(){
		pageNr = PAGE_DRIVETEST_START;
		reloadTitle("Drive Test");
		loadPage();
	}
	public void packTestButtonPressed(){
		pageNr = PAGE_PACKTEST;
		reloadTitle("Pack Test");
		loadPage();
	}
	public void mediaTestButtonPressed(){
		pageNr = PAGE_MEDIATEST;
		reloadTitle("Media Test");
		loadPage();
	}
	public void mailslotTestButtonPressed(){
		pageNr = PAGE_MAILSLOTTEST;
		reloadTitle("Mailslot Test");
		loadPage();
	}
	public void pickerTestButtonPressed(){
		pageNr = PAGE_PICKERTEST_START;
		reloadTitle("Picker Test");
		loadPage();
	}
	
	/**
	 * Worker body, run on a fresh Thread for each operation. It shows PAGE_BUSY with the back
	 * button hidden, calls runCommand, then picks the next page from currentAction; for example,
	 * PACK_TEST success goes to PAGE_FINISHED and PICKER_TEST_START goes to PAGE_PICKERTEST_STOP.
	 * Any exception shows PAGE_FAILED with its message instead, and the back button is shown again
	 * in both cases before the final redraw.
	 */
	public void run(){
		pageNr = PAGE_BUSY;
		
		loadPage();
		
		hideBackButton();
		
		try{
			runCommand();
		// Drive start and stop both end on the drive start page, and the mailslot actions keep the
		// mailslot page, so those tests never reach the finished page.
		if (currentAction == Action.DRIVE_TEST_START) pageNr = PAGE_DRIVETEST_START;
		if (currentAction == Action.DRIVE_TEST_STOP) pageNr = PAGE_DRIVETEST_START;
		if (currentAction == Action.PACK_TEST) pageNr = PAGE_FINISHED;
		if (currentAction == Action.MEDIA_TEST) pageNr = PAGE_FINISHED;
		if (currentAction == Action.MAILSLOT_TEST_OPEN) pageNr = PAGE_MAILSLOTTEST;
		if (currentAction == Action.PICKER_TEST_START) pageNr = PAGE_PICKERTEST_STOP;
		if (currentAction == Action.MAILSLOT_TEST_CLOSE) pageNr = PAGE_MAILSLOTTEST;
		if (currentAction == Action.PICKER_TEST_STOP) pageNr = PAGE_PICKERTEST_START;

		}catch(Exception ex){
			labelFailedMsg.setText(ex.getMessage());
			
			pageNr = PAGE_FAILED;
		}
		
		showBackButton();
		
		loadPage();
		
		
		
		
	}
			
	/**
	 * Issues the GUIApiClient call for currentAction; at most one branch matches. Exceptions from
	 * the call propagate to run(), which turns them into the failed page.
	 */
	public void runCommand() throws Exception{
		if (currentAction == Action.DRIVE_TEST_START){
			// Passes the selected drive text, "Running test..." and the STOP_DRIVE_TEST command
			// name to callNativeDemoTestFunction, then sets and redraws the drive start page
			// before run() does the same.
			GUIApiClient.callNativeDemoTestFunction("START_DRIVE_TEST", 
					driveField.getText(),"", "", "", "", "Running test...", "STOP_DRIVE_TEST");
			pageNr = PAGE_DRIVETEST_START;
			
			 loadPage();
		}
		if (currentAction == Action.DRIVE_TEST_STOP){
			GUIApiClient.callNativeVoidFunction("STOP_DRIVE_TEST",
					driveField.getText(),"", "", "", "");
			
		}
		if (currentAction == Action.MEDIA_TEST)
			GUIApiClient.callNativeVoidFunction("MEDIA_TRAY_DETECTION", 
					slotField.getInternalSlotnrText(),"", "", "", "");
		
		if (currentAction == Action.PACK_TEST){
			// The pack number sent is 5 minus the selector's internal number: internal 1 gives 4,
			// internal 4 gives 1.
			int pack = 5-packField.getInternalPacknr();
			GUIApiClient.callNativeVoidFunction("PACK_TEST", 
					"" + pack, "", "", "", "");
		}
		
		// The mailslot commands use callNativeVoidFunctionNoBusy, while the other tests use
		// callNativeVoidFunction.
		if (currentAction == Action.MAILSLOT_TEST_OPEN)
			GUIApiClient.callNativeVoidFunctionNoBusy("MBOX_OPEN", 
					"", "", "", "", "");
		
		if (currentAction == Action.MAILSLOT_TEST_CLOSE)
			GUIApiClient.callNativeVoidFunctionNoBusy("MBOX_CLOSE", 
					"", "", "", "", "");
		
		
		if (currentAction == Action.PICKER_TEST_START){
			
		}
		if (currentAction == Action.PICKER_TEST_STOP){
			
		}
		

	}

	
}
