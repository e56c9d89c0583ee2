/*
 * Lets the user pick one of fifty magazine slots in a bay, laid out as a 5 by 10 grid of slot
 * panels with a Back button. The grid is built once in the constructor; each loadSlots call
 * fetches the bay contents and refreshes all fifty panels, whatever the bay's magazine size.
 * Pressing a panel records its number, closes the dialog and hands the number and current bay to
 * the GUI manager, while Back informs the GUI manager and hides the dialog.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.SlotElementPanel;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class Slots50Dialog extends DiscDialog
{
	private static final long serialVersionUID = 1L;

	public int selectedSlot = 0;
	/**
	 * Set by loadSlots and sent with every selection, so loadSlots must run first for the right
	 * bay to be reported.
	 */
	public String currentBay = "";

	private SlotElementPanel[] slotpanels = new SlotElementPanel[50];

	public Slots50Dialog ()
	{
		this.setSize(590, 460);
		this.addTitle("Slots");
		
		setLayout(null);
		
		addMouseListener(new MouseAdapter() {
			
	            public void mousePressed(MouseEvent arg0) {
	               
	            }
	        });

			
		DialogButton backButton = new DialogButton();
		backButton.setBounds(10, 400, 140, 48);
		backButton.setText("Back");
		add(backButton);
		backButton.addMouseListener(new MouseAdapter() {
			
	            public void mousePressed(MouseEvent arg0) {
	            	DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable() {
	            		public void run()
				    	{
	            			backPressed();
				    	}
		    		});
	            }
	        });

        buildPack();
	}

	
	public void addSlot(int row, int col, SlotElementPanel item) {
		// Cells step 57 pixels across and 64 down, so column 9 starts at x 523 and ends at 576
		// within the 590 width, and row 4 ends at y 365 above Back at y 400.
		item.setBounds(10 + col * (50 + 3 + 4) , 45  + row * (55 + 5 + 4) ,  53 , 62);
		add(item);
	}
	
	public void buildPack() {
		
		int nr = 0;
		
		// Panels are created row by row, so index nr equals row * 10 + col, running 0 to 49.
		for (int row = 0; row < 5; row ++) {
			for (int col = 0; col < 10; col ++) {
				SlotElementPanel slot  = new SlotElementPanel(nr);
				slotpanels[nr] = slot;
				addSlot(row, col, slot);
				slot.addMouseListener(new MouseAdapter() {
		            public void mousePressed(MouseEvent arg0) {
						// Presses failing the check are dropped on the event thread, unlike Back,
						// which hands its action on as a Runnable.
						if (!DenderCheck.denderCheck(arg0)) {
							return;
						}

		            	SlotElementPanel slot = (SlotElementPanel)arg0.getSource(); 
		            	selectSlot(slot.slotnr);
		            }
		        });

				nr ++;
			}
		}
	}
	
	public void buildPack50(int startSlot) {

		for (int i = 0; i < 50; i ++) {
			// Panel i shows slot startSlot + i and takes its full flag from entry i of the bay
			// contents.
			slotpanels[i].setSlotNr(i + startSlot);
			slotpanels[i].full = slotFull(i);
			slotpanels[i].loadstate();
			slotpanels[i].repaint();
		}
	}
	
	
	/**
	 * Only an entry of "2" reads as full. Example: with 40 entries in the list, panels 40 to 49
	 * hit an index past the end, each logs a stack trace, and they read as empty.
	 */
	public boolean slotFull(int slotnr) {
		try {
			String val = slots.elementAt(slotnr);
			if (!val.equals("2")) {
				return false;
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	Vector<String> slots = new Vector<String>();
	
	public void loadSlots(String bay)
	{
		try {
			String slotsString = GUIApiClient.callNativeStringFunction("GET_BAY_CONTENTS", bay, "", "", "", "");
			// The list is cleared only after the native call returns, so a throwing call leaves
			// the previous entries in place.
			slots.clear();
			for (String slot : slotsString.split(" "))
			{
				// Empty tokens from repeated spaces are skipped so list positions stay aligned
				// with slots.
				if (slot.trim().length() > 0) {
					slots.addElement(slot.trim());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

        int startSlot = JukeboxConfiguration.getStartSlot(bay);
        JukeboxConfiguration.getEndSlot(bay);
        JukeboxConfiguration.getMagazineSize(bay);
        
        // Runs for every bay, so a bay with fewer than fifty entries still fills all fifty panels,
        // the extra ones as empty.
        buildPack50(startSlot);
        
        currentBay = bay;
	}
	
	private void cancelPressed() {
		selectedSlot = -1;
		this.closeDialog();
	}
	
	private void backPressed() {
		GUIManager.getGUI().backFromSelectSlot();
		this.setVisible(false);
	}
	
	private void selectSlot(int nr) {
		// The number is stored before closing, and the GUI manager gets it with currentBay from
		// the last loadSlots.
		selectedSlot = nr;
		closeDialog();
		GUIManager.getGUI().slotSelected(nr, currentBay);
	}
}
