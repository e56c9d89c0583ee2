/*
 * Runs a multi-page lift-offset adjustment wizard for one storage bay, and pageNr is the shared
 * state that decides which controls are visible, how the footer buttons are labelled and what each
 * press does. The user picks a bay and a first tray. Next then sends START_LIFT_ADJUSTMENT and
 * SELECT_TRAY and shows the returned value, which Less/More step and resend as LIFT_MOVE. A second
 * tray is picked and adjusted the same way. Save sends STOP_LIFT_ADJUSTMENT, while Back from the
 * first page sends CANCEL_LIFT_ADJUSTMENT and returns to the lift adjustments menu. centerSlot and
 * lastSlot are derived from the selected bay's type and feed the preset tray buttons.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.Bay;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayMag15;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayMag50;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BaySmartpack;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.MagazineSelectedListener;
import com.fenlatix.bls.gui.components.screenelements.SelectMagazineElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;
import com.fenlatix.bls.gui.database.Database;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;

import java.awt.event.MouseAdapter;
import java.util.Vector;

public class LiftAdjustmentStorageScreen extends Screen {
	
	/**
	 * Page numbers held in pageNr; button2Pressed walks START to START4 forward, and
	 * button1Pressed walks them back one at a time.
	 */
	private final static int PAGE_START = 0;
	private final static int PAGE_START2 = 1;
	private final static int PAGE_START3 = 2;
	private final static int PAGE_START4 = 3;
	private final static int PAGE_BUSY = 4;
	private final static int PAGE_FAILED = 5;
	private final static int PAGE_FINISHED = 6;
	/**
	 * Guards loadGUI so the elements and their listeners are created and wired only once, however
	 * often load() runs.
	 */
	boolean loaded = false;
	int pageNr = PAGE_START;
	
	/**
	 * Preset tray numbers for the selected bay, replaced by middleSlotNr/lastSlotNr when a bay is
	 * chosen; for example a BayMag50 gives 25 and 50.
	 */
	int centerSlot = 7;
	int lastSlot = 15;
	
    /**
     * label1 and label4 belong to the first page, label2 to pages START2 and START4, and label3 to
     * page START3.
     */
    LabelElement label1 = new LabelElement();
    LabelElement label2 = new LabelElement();
    LabelElement label3 = new LabelElement();
    LabelElement label4 = new LabelElement();
    
    /**
     * value1label shows current1Value on page START2, and value2label shows current2Value on page
     * START4.
     */
    LabelElement value1label = new LabelElement();
    LabelElement value2label = new LabelElement();
    
	/**
	 * bayField is picked on the first page, slot1Field holds the first tray (first page) and
	 * slot2Field the second tray (page START3).
	 */
	SelectMagazineElement bayField = new SelectMagazineElement();
	TextEditElement slot1Field = new TextEditElement();
	TextEditElement slot2Field = new TextEditElement();
	
    ButtonElement moreButton = new ButtonElement();
    ButtonElement lessButton = new ButtonElement();
   
    ButtonElement loadButton = new ButtonElement();
    ButtonElement unloadButton = new ButtonElement();
    
    ButtonElement first1Button = new ButtonElement();
    ButtonElement middle1Button = new ButtonElement();
    ButtonElement middle2Button = new ButtonElement();
    ButtonElement last2Button = new ButtonElement();
    
	
    public void loadGUI() {
		if (loaded)
			return;
		
  	  	loaded = true;
  	  	
  	  	this.setLayout(null);
  	  	
  	    int rowSize = getRowSize();
  	    int colSize = getColSize();
  	    
		// label1, label2 and label3 share the same position; showHidePageElements makes at most
		// one of them visible on any page, so they never overlap on screen.
		label1 = addLabel(colSize*1, rowSize*4, colSize*30, "Select bay");
		label3 = addLabel(colSize*1, rowSize*4, colSize*30, "Select next tray");
		label2 = addLabel(colSize*1, rowSize*4, colSize*30, "Adjust lift offset:");
		label4 = addLabel(colSize*1, rowSize*8, colSize*30, "Select tray");
		
		// The initial text is overwritten by printCurrentValue1/printCurrentValue2 once startTest
		// reads a value.
		value1label = addLabel(colSize*10, rowSize*12, colSize*30, "1234");
		value2label = addLabel(colSize*10, rowSize*12, colSize*30, "1234");
		
		bayField = addMagazineSelectField(colSize*20, rowSize*4, "102");
		
		slot1Field = addTextField(colSize*20, rowSize*8, colSize*10, "1");
		// The default "7" matches the initial centerSlot of 7.
		slot2Field = addTextField(colSize*20, rowSize*4, colSize*10, "7");
		
		first1Button = addButton(colSize*31, rowSize*7, "First");
		middle1Button = addButton(colSize*45, rowSize*7, "Middle");
		
		middle2Button = addButton(colSize*31, rowSize*3, "Middle");
		last2Button = addButton(colSize*45, rowSize*3, "Last");
		
		// A new bay recomputes both preset slots and resets slot2Field to the new middle;
		// slot1Field keeps whatever was typed.
		bayField.addMagazineSelectedListener(new MagazineSelectedListener() {
			public void magazineSelected(SelectMagazineElement element) {
				String bay = element.getInternalMagazinenrText();
				centerSlot = middleSlotNr(bay);
				lastSlot = lastSlotNr(bay);
				slot2Field.setText(""+centerSlot);
				repaint();
			}
		});
		
		// Each press goes through DenderCheck.processInThreadAfterDenderCheck with the event, and
		// the field update runs inside the given Runnable.
		first1Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				System.out.println("FIRST BUTTON");				
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						slot1Field.setText("1");
						repaint();
					}
				});
			}
		});
		
		middle1Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				System.out.println("MIDDLE BUTTON");				
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						// Reads centerSlot when the press is processed, so it follows the most
						// recent bay selection.
						slot1Field.setText(""+centerSlot);
						repaint();
					}
				});
			}
		});
		
		middle2Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						slot2Field.setText(""+centerSlot);
						repaint();
					}
				});
			}
		});
		last2Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						slot2Field.setText(""+lastSlot);
						repaint();
					}
				});
			}
		});
		
		// Less/More step the offset and Load/Unload drive the picker; all four are visible only on
		// pages START2 and START4.
		lessButton = addButton(colSize*5, rowSize*14, "Less");
		moreButton = addButton(colSize*5, rowSize*8, "More");
		
		loadButton = addButton(colSize*30, rowSize*14, "Load");
		unloadButton = addButton(colSize*45, rowSize*14, "Unload");
		
		lessButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						lessButtonPressed();
					}
				});
			}
		});
		
		moreButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						moreButtonPressed();
					}
				});
			}
		});
		
		loadButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						loadButtonPressed();
					}
				});
			}
		});
		
		unloadButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						unloadButtonPressed();
					}
				});
			}
		});
		
	}

	/**
	 * Sets the title, builds the GUI if needed, preselects a bay and its preset slots, then
	 * applies page visibility.
	 */
	public void load() {
		reloadTitle("Lift Adjustment Storage");
		
		loadGUI();
		
		// Preselect the first enabled storage bay
		Vector<Bay> bays = JukeboxConfiguration.getBays();
        for (Bay bay : bays) {
        	
        	if (!bay.getEnabled())
        	{
        		continue;
        	}
        	// Only BaySmartpack, BayMag50 and BayMag15 end the loop, so enabled bays of any other
        	// type are passed over; if none match, bayField keeps its "102" default and the slots
        	// keep their earlier values.
        	if (bay instanceof BaySmartpack)
        	{
        		bayField.setText(""+bay.getBay());
                centerSlot = middleSlotNr(bay.getBay());
                lastSlot = lastSlotNr(bay.getBay());
                break;
        	} 
        	else if (bay instanceof BayMag50)
        	{
        		bayField.setText(""+bay.getBay());
                centerSlot = middleSlotNr(bay.getBay());
                lastSlot = lastSlotNr(bay.getBay());
        		
        		break;
        	} 
        	else if (bay instanceof BayMag15)
        	{
        		bayField.setText(""+bay.getBay());
                centerSlot = middleSlotNr(bay.getBay());
                lastSlot = lastSlotNr(bay.getBay());
        		
        		break;
        	} 
        }
		
		  showHidePageElements();
	}
	
	
/**
 * Treats bay names that start with "1" as front side; for example "102" is front and "205" is
 * rear.
 */
private boolean bayOnTheFrontSide(String bayname) {
	if (bayname.startsWith("1"))
		return true;
	
	return false;
}
	
/**
 * Finds the enabled bay whose name equals bayname and returns its middle tray: 8 for Smartpack, 25
 * for Mag50, 8 for Mag15. A disabled, unknown or unmatched name falls through to 8.
 */
private int middleSlotNr(String bayname) {
			
			Vector<Bay> bays = JukeboxConfiguration.getBays();
	        for (Bay bay : bays) {
	        	
	        	if (!bay.getEnabled())
	        	{
	        		continue;
	        	}
	        	if (bay instanceof BaySmartpack)
	        	{
	        		if (bay.getBay().equals(bayname))
	        		{
	        			return 8;
	        		}
	        	} 
	        	else if (bay instanceof BayMag50)
	        	{
	        		if (bay.getBay().equals(bayname))
	        		{
	        			return 25;
	        		}
	        	} 
	        	else if (bay instanceof BayMag15)
	        	{
	        		if (bay.getBay().equals(bayname))
	        		{
	        			return 8;
	        		}
	        	} 
	        }
			
			return 8; //default value
			
			
		}


/**
 * Same lookup as middleSlotNr, giving the last tray instead: 15, 50 and 15 respectively, or 15
 * when nothing matches.
 */
private int lastSlotNr(String bayname) {
			
			Vector<Bay> bays = JukeboxConfiguration.getBays();
	        for (Bay bay : bays) {
	        	
	        	if (!bay.getEnabled())
	        	{
	        		continue;
	        	}
	        	if (bay instanceof BaySmartpack)
	        	{
	        		if (bay.getBay().equals(bayname))
	        		{
	        			return 15;
	        		}
	        	} 
	        	else if (bay instanceof BayMag50)
	        	{
	        		if (bay.getBay().equals(bayname))
	        		{
	        			return 50;
	        		}
	        	} 
	        	else if (bay instanceof BayMag15)
	        	{
	        		if (bay.getBay().equals(bayname))
	        		{
	        			return 15;
	        		}
	        	} 
	        }
			
			return 15; //default value
			
			
		}
	
	/**
	 * Pages START2 and START4 share the adjustment controls. PAGE_BUSY, PAGE_FAILED and
	 * PAGE_FINISHED match none of these conditions, so every element listed here is hidden on
	 * them.
	 */
	@Override
	public void showHidePageElements() {
		
            label1.setVisible(pageNr == PAGE_START);
            label2.setVisible((pageNr == PAGE_START2) || (pageNr == PAGE_START4));
            label3.setVisible(pageNr == PAGE_START3);
            label4.setVisible(pageNr == PAGE_START);

            value1label.setVisible((pageNr == PAGE_START2));
            value2label.setVisible((pageNr == PAGE_START4));
            
	        slot1Field.setVisible(pageNr == PAGE_START);
	        first1Button.setVisible(pageNr == PAGE_START);
	        middle1Button.setVisible(pageNr == PAGE_START);
	        
	        slot2Field.setVisible(pageNr == PAGE_START3);
	        middle2Button.setVisible(pageNr == PAGE_START3);
	        last2Button.setVisible(pageNr == PAGE_START3);
        
	        bayField.setVisible(pageNr == PAGE_START);

            lessButton.setVisible((pageNr == PAGE_START2) || (pageNr == PAGE_START4));
            moreButton.setVisible((pageNr == PAGE_START2) || (pageNr == PAGE_START4));
            
            loadButton.setVisible((pageNr == PAGE_START2) || (pageNr == PAGE_START4));
            unloadButton.setVisible((pageNr == PAGE_START2) || (pageNr == PAGE_START4));
	}

	
	/**
	 * Sets "Back" on the four wizard pages and "Ok" on failed/finished, returning true; returns
	 * false for PAGE_BUSY and any other number.
	 */
	@Override
	public boolean initButton1(ButtonElement button) {
            switch (pageNr) {
                case PAGE_START:
                case PAGE_START2:
                case PAGE_START3:
                case PAGE_START4:
                    button.setText("Back");
                    return true;
                    
                case PAGE_BUSY:
                    return false;
                    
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
	 * Returns false on PAGE_START4, where "Save" comes from initButton3 instead.
	 */
	@Override
	public boolean initButton2(ButtonElement button) {
            switch (pageNr) {
                case PAGE_START:
                    button.setText("Next");
                    return true;
                case PAGE_START2:
                    button.setText("Next");
                    return true;
                case PAGE_START3:
                    button.setText("Next");
                    return true;
            }
            return false;
	}
	
	
	/**
	 * Labels the button "Save" only on the two pages where an offset is being adjusted.
	 */
	@Override
	public boolean initButton3(ButtonElement button) {
            switch (pageNr) {
                    case PAGE_START2:
                            button.setText("Save");
                            return true;
                    case PAGE_START4:
                            button.setText("Save");
                            return true;
            }
            return false;
	}
	
	/**
	 * Only the first page talks to the native layer, cancelling before it leaves; the other pages
	 * just step back one page without undoing START_LIFT_ADJUSTMENT.
	 */
	@Override
	public void button1Pressed() { 
		
		switch (pageNr)
		{
			case PAGE_START:
				cancel();
                    GUIManager.loadScreen(Database.getDatabase().getScreen("LiftAdjustmentsScreen"));	
				break;
			case PAGE_START2:
				pageNr = PAGE_START;
				loadPage();
				break;
			case PAGE_START3:
				pageNr = PAGE_START2;
				loadPage();
				break;
			case PAGE_START4:
				pageNr = PAGE_START3;
				loadPage();
				break;
		}
	      
	}
	
	@Override
	public void button2Pressed() {
		// pageNr is set before startTest because startTest switches on it; on failure startTest
		// rewinds pageNr before loadPage renders.
		switch (pageNr)
		{
                    case PAGE_START:
                        pageNr = PAGE_START2;
                        // Example: from the first page, pageNr becomes START2, startTest starts
                        // the adjustment and selects the tray, and if that throws, pageNr returns
                        // to PAGE_START before loadPage.
                        startTest();
                        loadPage();
                        break;
                    case PAGE_START2:
                        pageNr = PAGE_START3;
                        loadPage();
                        break;
                    case PAGE_START3:
                        pageNr = PAGE_START4;
                        startTest();
                        loadPage();
                        break;
                    case PAGE_START4:
                    	save();
                    	pageNr = PAGE_START;
                    	loadPage();
                    	break;
		}
	}

	
	/**
	 * Saving on page START2 ends the adjustment after the first tray, skipping the second.
	 */
	@Override
	public void button3Pressed() {
            switch (pageNr) {
                    case PAGE_START2:
                        save();
                        pageNr = PAGE_START;
                        loadPage();
                        break;
                    case PAGE_START4:
                    	save();
                    	pageNr = PAGE_START;
                    	loadPage();
                    	break;
            }
	}
	
	/**
	 * Last positions read back by SELECT_TRAY for the first and second tray, then stepped by
	 * Less/More; the initial 0 and 10 last only until startTest overwrites them.
	 */
	private long current1Value = 0;
	private long current2Value = 10;
	
	private void printCurrentValue1() {
		value1label.setText(""+current1Value);
	}
	
	private void printCurrentValue2() {
		value2label.setText(""+current2Value);
	}
	
	/**
	 * On page START2 it opens the adjustment for the selected bay and then selects slot1Field's
	 * tray. On START4 it only selects slot2Field's tray, reusing the session already open.
	 */
	public void startTest() {
		try {
			
			switch (pageNr)
			{
				case PAGE_START2:
					
					GUIApiClient.callNativeVoidFunction("START_LIFT_ADJUSTMENT","S",""+bayField.getInternalMagazinenrText(), "", "", "");
					
					current1Value = GUIApiClient.callNativeLongFunction("SELECT_TRAY",""+slot1Field.getText() , "","","","");
					printCurrentValue1();
					break;
					
				case PAGE_START4:
					current2Value = GUIApiClient.callNativeLongFunction("SELECT_TRAY",""+slot2Field.getText() , "","","","");
					printCurrentValue2();
					break;
			
		    }
			
		} catch (Exception ex) {
			ex.printStackTrace();
			// Rewinds to the page that led here: START2 fails back to PAGE_START, any other page
			// back to PAGE_START3.
			pageNr = (pageNr == PAGE_START2) ? PAGE_START : PAGE_START3;
			GUIManager.getGUI().showErrorDialog(ex.getMessage());
		}
	}
	
    /**
     * Decrements the current page's value and shows it before sending LIFT_MOVE; for example 120
     * becomes 119 and "119" is sent. If the call throws, the error is only printed and the
     * displayed value stays decremented.
     */
    public void lessButtonPressed() {
    	try {
    	 switch (pageNr)
    	  {
    	  case PAGE_START2: 
    		  current1Value--;
              printCurrentValue1();
              
              GUIApiClient.callNativeVoidFunctionNoBusy("LIFT_MOVE",""+current1Value, "", "", "", "");
    		  break;
    	  case PAGE_START4: 
    		  current2Value--;
    		  printCurrentValue2();
    		  
    		  GUIApiClient.callNativeVoidFunctionNoBusy("LIFT_MOVE",""+current2Value, "", "", "", "");
    		  break;
    	  
    	  }
    	} catch (Exception ex) {
        	ex.printStackTrace();
		}
    }

    /**
     * Mirror of lessButtonPressed, adding one instead of subtracting.
     */
    public void moreButtonPressed() {
    	try {
          	 switch (pageNr)
        	  {
        	  case PAGE_START2: 
        		  current1Value++;
        		  printCurrentValue1();
        		  
        		  GUIApiClient.callNativeVoidFunctionNoBusy("LIFT_MOVE",""+current1Value, "", "", "", "");
        		  break;
        	  case PAGE_START4: 
        		  current2Value++;
        		  printCurrentValue2();
        		  
        		  GUIApiClient.callNativeVoidFunctionNoBusy("LIFT_MOVE",""+current2Value, "", "", "", "");
        		  
        		  break;
        	  }
    	} catch (Exception ex) {
        	ex.printStackTrace();
		}
    }

    /**
     * Picks the picker argument from the bay side; bay "102" sends "0" and a bay not starting with
     * "1" sends "1".
     */
    public void loadButtonPressed() {
    	try {
        	if (bayOnTheFrontSide(bayField.getInternalMagazinenrText()))
        	{
        		GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR","0", "", "", "", ""); // load front
        	}
        	else
        	{
        		GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR","1", "", "", "", ""); // load rear
        	}
        }catch (Exception ex) {
        	ex.printStackTrace();
    	}
    }

    /**
     * Same side choice as loadButtonPressed, using "2" and "3".
     */
    public void unloadButtonPressed() {
    	try {
    		if (bayOnTheFrontSide(bayField.getInternalMagazinenrText()))
    		{
    			GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR","2", "", "", "", ""); // unload front
    		}
    		else
    		{
    			GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR","3", "", "", "", ""); // unload rear
    		}
    	} catch (Exception ex) {
        	ex.printStackTrace();
    	}
    }
    
    /**
     * Errors are only printed, so button1Pressed still leaves the screen after a failed cancel.
     */
    public void cancel() {
    	try {
    		GUIApiClient.callNativeVoidFunction("CANCEL_LIFT_ADJUSTMENT","", "", "", "", "");
    	} catch (Exception ex) {
        	ex.printStackTrace();
    	}
    }

    /**
     * A failure shows an error dialog, but both callers still return to the first page afterwards.
     */
    public void save() {
    	try {
    		GUIApiClient.callNativeVoidFunction("STOP_LIFT_ADJUSTMENT","", "", "", "", "");
    	} catch (Exception ex) {
        	ex.printStackTrace();
        	GUIManager.getGUI().showErrorDialog(ex.getMessage());
    	}
    }

}
