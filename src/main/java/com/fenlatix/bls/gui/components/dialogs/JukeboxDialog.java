/*
 * Shows a jukebox's bays as clickable panels in two columns and turns a click into a selection
 * based on the current usage mode. buildJukebox reads the bays from JukeboxConfiguration once,
 * makes one panel per bay, stacks it with addBay and attaches a press listener. reload runs
 * buildJukebox, refreshes the magazine and pack panels, sets the title and works out which panels
 * may be picked under currentUsage, so currentUsage must be set before reload is called. Click
 * handlers go to the select methods, which store the choice in public fields, close the dialog and
 * usually pass the choice on to DiscGui.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.DiscGui;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.Bay;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayDrive;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayEmpty15;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayEmpty50;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayMag15;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayMag50;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayMailslot;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BaySmartpack;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.BayEmpty15ElementPanel;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.BayEmpty50ElementPanel;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.DriveElementPanel;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.JukeboxElementPanel;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.Mag15ElementPanel;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.Mag50ElementPanel;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.MailslotElementPanel;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.SmartpackElementPanel;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

public class JukeboxDialog extends DiscDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Column a bay panel goes into; buildJukebox maps a bay location of exactly "R" to RIGHT and
	 * any other value to LEFT.
	 */
	public enum Location{
		LEFT,
		RIGHT
	}
	/**
	 * Mode that decides the title, which panel types reload marks selectable and what each select
	 * method does with a click.
	 */
	public enum Usage{
		INFO,
		SELECT_DRIVE,
		SELECT_PACK,
		SELECT_MAGAZINE,
		SELECT_MAILSLOT,
		SELECT_SLOT,
		SELECT_BAY
	}
	/**
	 * Next free y position in each column; addBay moves it down by the panel height plus a
	 * one-pixel gap, and buildJukebox starts both at 45, below the title.
	 */
	private int leftPos = 0;
	private int rightPos = 0;
	public Usage currentUsage = Usage.INFO;
	/**
	 * Set to the mode that was active when a magazine or pack click passes control to
	 * DiscGui.selectSlot; currentUsage itself is not changed there.
	 */
	public Usage previousUsage = Usage.INFO;
	/**
	 * Results that callers read after the dialog closes; cancelPressed sets the drive and mailslot
	 * to -1 and the magazine to an empty string.
	 */
	public String selectedMagazine = "";
	public int selectedDrive = 0;
	public int selectedMailslot = 0;
	public int selectedPack = 0;
	private DiscGui discGui = null;
	DialogButton cancelButton = new DialogButton(); 
	/**
	 * Holds only magazine and smartpack panels, so reload can refresh their contents; allElements
	 * holds every panel passed to addBay and is used for the selectable flags.
	 */
	private Vector allMagazines = new Vector();
	private Vector<JukeboxElementPanel> allElements = new Vector<JukeboxElementPanel>();
	/**
	 * Keeps buildJukebox from running more than once, so later reloads reuse the panels already
	 * added.
	 */
	private boolean initialized = false;
	public JukeboxDialog(DiscGui discGui){
		this.discGui = discGui;
		this.setSize(600, 470);
		setPreferredSize(new Dimension(600,470));
		setMinimumSize(new Dimension(600,470));
		addTitle("Jukebox");
		// Null layout because every child is placed with setBounds.
		setLayout(null);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent arg0) {
			}
		});
		// Temporary position; buildJukebox moves the button below the taller column.
		cancelButton.setBounds(220,510,180,46);
		cancelButton.setText("Cancel");
		add(cancelButton);
		cancelButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent arg0) {
				DenderCheck.processInThreadAfterDenderCheck(arg0,new Runnable(){
					public void run() {
						cancelPressed();
					}
				});
			}
		});
	}
	
	/**
	 * Rebuilds only on the first call and updates the rest on every call. The final setSize to 530
	 * by 470 replaces the 420-by-height size that buildJukebox sets.
	 */
	public void reload(){
		buildJukebox();
		Iterator iter = allMagazines.iterator();
        while (iter.hasNext()) {
        	Object panel = iter.next();
        	// reload info
            if(panel instanceof Mag15ElementPanel)
            	((Mag15ElementPanel) panel).reload();
            if(panel instanceof Mag50ElementPanel)
            	((Mag50ElementPanel) panel).reload();
            if(panel instanceof SmartpackElementPanel)
            	((SmartpackElementPanel) panel).reload();
        }
		switch(currentUsage){
		case INFO:
			addTitle("Library");
			break;
		case SELECT_DRIVE:
			addTitle("Select a drive");
			break;
		case SELECT_PACK:
			addTitle("Select a smartPack");
			break;
		case SELECT_MAGAZINE:
			addTitle("Select a magazine");
			break;
		case SELECT_MAILSLOT:
			addTitle("Select a mailslot");
			break;
		case SELECT_SLOT:
			addTitle("Select a magazine or smartPack");
			break;
		case SELECT_BAY:
			addTitle("Select a bay");
			break;
		}
		
		// Each panel starts as not selectable and is then ORed with the modes its type allows. In
		// SELECT_PACK only smartpack panels qualify; in INFO and SELECT_BAY all five clickable
		// types do. Empty-bay panels match no branch, so they are never selectable. A disabled or
		// unlicensed panel is forced back to false whatever the mode.
		iter = allElements.iterator();
        while (iter.hasNext()) {
		  	Object panel = iter.next();
			  	JukeboxElementPanel panlava = (JukeboxElementPanel) panel;
			  	panlava.selectabled = false;
			  	if(panlava instanceof MailslotElementPanel){
			  		panlava.selectabled |= currentUsage == Usage.SELECT_BAY;
			  		panlava.selectabled |= currentUsage == Usage.SELECT_MAILSLOT;
			  		panlava.selectabled |= currentUsage == Usage.INFO;
			  	}
			  	if(panlava instanceof DriveElementPanel){
			  		panlava.selectabled |= currentUsage == Usage.SELECT_BAY;
			  		panlava.selectabled |= currentUsage == Usage.SELECT_DRIVE;
			  		panlava.selectabled |= currentUsage == Usage.INFO;
			  	}
	    		if(panlava instanceof Mag15ElementPanel){              
			  		panlava.selectabled |= currentUsage == Usage.SELECT_BAY;
			  		panlava.selectabled |= currentUsage == Usage.SELECT_SLOT;
			  		panlava.selectabled |= currentUsage == Usage.SELECT_MAGAZINE;
			  		panlava.selectabled |= currentUsage == Usage.INFO;
		  	}
		  	if(panlava instanceof Mag50ElementPanel){
			  		panlava.selectabled |= currentUsage == Usage.SELECT_BAY;
			  		panlava.selectabled |= currentUsage == Usage.SELECT_SLOT;
			  		panlava.selectabled |= currentUsage == Usage.SELECT_MAGAZINE;
			  		panlava.selectabled |= currentUsage == Usage.INFO;
			}
			if(panlava instanceof SmartpackElementPanel){
				panlava.selectabled |= currentUsage == Usage.SELECT_BAY;
			  	panlava.selectabled |= currentUsage == Usage.SELECT_SLOT;
			  	panlava.selectabled |= currentUsage == Usage.SELECT_PACK;
			  	panlava.selectabled |= currentUsage == Usage.SELECT_MAGAZINE;
			  	panlava.selectabled |= currentUsage == Usage.INFO;
			}
			if(!panlava.getEnabled())
				panlava.selectabled = false;
			if(!panlava.getLicensed())
				panlava.selectabled = false;
		  }
		this.setSize(530, 470);
		setPreferredSize(new Dimension(530,470));
		setMinimumSize(new Dimension(530,470));
	}
	
	/**
	 * Puts the panel at x 10 for LEFT or x 270 for RIGHT, 250 wide, at that column's current y.
	 * For example, the first left bay with size 23 goes to y 45, and leftPos becomes 69. The panel
	 * is returned so the caller can chain addMouseListener.
	 */
	public JPanel addBay(JukeboxElementPanel panel,Location location,int size){
		allElements.addElement(panel);
		if(location == Location.LEFT){
			panel.setBounds(10,leftPos,250,size);
			leftPos += size+1;
		}
		if(location == Location.RIGHT){
			panel.setBounds(270,rightPos,250,size);
			rightPos += size+1;
		}
		add(panel);	
		return panel;
	}
	
	/**
	 * The large, small and smaller variants all pass a height of 23, so every bay row is the same
	 * height whatever its type.
	 */
	public JPanel addLargeBay(JukeboxElementPanel panel,Location location){
		return addBay(panel,location,23);
	}
	
	public JPanel addSmallBay(JukeboxElementPanel panel,Location location){
		return addBay(panel,location,23);
	}
	public JPanel addSmallerBay(JukeboxElementPanel panel, Location location){
		return addBay(panel,location,23);
	}
	
	/**
	 * Bays are placed in the order JukeboxConfiguration returns them, each in the column its
	 * location names. A bay is checked against every type in turn, and each type has its own click
	 * handling.
	 */
	public void buildJukebox(){	
		if(initialized)
			return;
		initialized = true;
		leftPos = 45;
		rightPos = 45;
		Vector<Bay> bays = JukeboxConfiguration.getBays();
		for(Bay bay : bays){
			if(bay instanceof BayMailslot){
				final BayMailslot mailslot = (BayMailslot)bay;
				Location location = Location.LEFT;
				if(mailslot.location.equals("R"))
					location = Location.RIGHT;
				MailslotElementPanel mailslotElement = new MailslotElementPanel(mailslot);				
				addSmallBay(mailslotElement,location).addMouseListener(
					new MouseAdapter() {
						public void mousePressed(MouseEvent arg0) {
							if(!DenderCheck.denderCheck(arg0))
								return;
							// The panel is read back from the event source, and its own mailslot
							// data supplies the bay and number.
							if(arg0.getSource() instanceof MailslotElementPanel){
								MailslotElementPanel mailslotElement = (MailslotElementPanel)arg0.getSource();
								selectMailslot(mailslotElement.mailslot.bay, mailslotElement.mailslot.mailslotNr);
							}
						}
					});
			}
			// Empty 15"
			if(bay instanceof BayEmpty15){
				// Empty bays get a press listener that does nothing; they are placed for display
				// and counted in allElements but never picked.
				final BayEmpty15 empty = (BayEmpty15)bay;
				Location location = Location.LEFT;
				if(empty.location.equals("R"))
					location = Location.RIGHT;
				// Empty 15" Magazine
				BayEmpty15ElementPanel emptyElement = new BayEmpty15ElementPanel(empty);				
				addSmallerBay(emptyElement,location).addMouseListener(
					new MouseAdapter() {
						public void mousePressed(MouseEvent arg0) {
							// no user interaction - informational
						}
					});
			}
			// Empty 50"
			if(bay instanceof BayEmpty50){
				final BayEmpty50 empty = (BayEmpty50)bay;
				Location location = Location.LEFT;
				if(empty.location.equals("R"))
					location = Location.RIGHT;
				BayEmpty50ElementPanel emptyElement = new BayEmpty50ElementPanel(empty);				
				addSmallBay(emptyElement,location).addMouseListener(
					new MouseAdapter() {
						public void mousePressed(MouseEvent arg0) {
							// no user interaction - informational
						}
					});
			}
			if(bay instanceof BaySmartpack){
				BaySmartpack smartPack = (BaySmartpack)bay;
				Location location = Location.LEFT;
				if(smartPack.location.equals("R"))
					location = Location.RIGHT;
				SmartpackElementPanel pack = new SmartpackElementPanel(smartPack.firstSlot,smartPack.bay,smartPack.packNr,smartPack);
				// Added to allMagazines so reload can refresh the pack's contents.
				allMagazines.addElement(pack);
				addSmallBay(pack,location).addMouseListener(
					new MouseAdapter() {
						public void mousePressed(MouseEvent arg0) {
							if(!DenderCheck.denderCheck(arg0))
								return;
							if(arg0.getSource() instanceof SmartpackElementPanel){
								SmartpackElementPanel smartpackPanel = (SmartpackElementPanel)arg0.getSource();
								// In SELECT_BAY and INFO the click goes through even when
								// selectabled is false; in every other mode it stops here.
								if(!smartpackPanel.selectabled && currentUsage != Usage.SELECT_BAY && currentUsage != Usage.INFO)
									return; // greyed out: a disabled or unlicensed bay is not picked
								System.out.println("smartpackPanel.packNr:"+smartpackPanel.packNr);
								selectPack(smartpackPanel.bayNr, smartpackPanel.packNr);
							}
						}
					});
				}
				
			if(bay instanceof BayMag50){
				BayMag50 bayMag50 = (BayMag50)bay;
				Location location = Location.LEFT;
				if(bayMag50.location.equals("R"))
					location = Location.RIGHT;
				Mag50ElementPanel mag = new Mag50ElementPanel(bayMag50.firstSlot,bayMag50.bay,bayMag50);
				allMagazines.addElement(mag);
				addLargeBay(mag,location).addMouseListener(
					new MouseAdapter() {
						public void mousePressed(MouseEvent arg0) {
							if(!DenderCheck.denderCheck(arg0))
								return;
							if(arg0.getSource() instanceof Mag50ElementPanel){
								Mag50ElementPanel mag50Panel = (Mag50ElementPanel)arg0.getSource();
								if(!mag50Panel.selectabled && currentUsage != Usage.SELECT_BAY && currentUsage != Usage.INFO)
									return; // greyed out: a disabled or unlicensed bay is not picked
								selectMagazine(mag50Panel.bayNr);
							}
						}
					});
			}
	
			if(bay instanceof BayMag15){
				BayMag15 bayMag15 = (BayMag15)bay;
				Location location = Location.LEFT;
				if(bayMag15.location.equals("R"))
					location = Location.RIGHT;
				Mag15ElementPanel mag = new Mag15ElementPanel(bayMag15.firstSlot,bayMag15.bay,bayMag15);				
				// Same handling as 50-slot magazines except for the panel class; a click selects
				// by bay through selectMagazine.
				allMagazines.addElement(mag);
				addSmallBay(mag,location).addMouseListener(
					new MouseAdapter() {
						public void mousePressed(MouseEvent arg0) {
							if(!DenderCheck.denderCheck(arg0))
								return;
							if(arg0.getSource() instanceof Mag15ElementPanel){
								Mag15ElementPanel mag15Panel = (Mag15ElementPanel)arg0.getSource();
								if(!mag15Panel.selectabled && currentUsage != Usage.SELECT_BAY && currentUsage != Usage.INFO)
									return; // greyed out: a disabled or unlicensed bay is not picked
								selectMagazine(mag15Panel.bayNr);
							}
						}
					});
			}
			
			if(bay instanceof BayDrive){
				final BayDrive bayDrive = (BayDrive)bay;
				Location location = Location.LEFT;
				if(bayDrive.location.equals("R"))
					location = Location.RIGHT;
				DriveElementPanel driveElement = new DriveElementPanel(bayDrive);
				System.out.println("ADD DRIVE "+bayDrive.driveNr);
				addSmallerBay(driveElement,location).addMouseListener(
					new MouseAdapter() {
						public void mousePressed(MouseEvent arg0) {
							if(!DenderCheck.denderCheck(arg0))
								return;
							// Drive clicks are not checked against selectabled here; selectDrive
							// tests the enabled flag itself, and only in SELECT_DRIVE.
							if(arg0.getSource() instanceof DriveElementPanel){
								DriveElementPanel driveElement = (DriveElementPanel)arg0.getSource();
								selectDrive(driveElement);
							}
						}
					});
			}		
		}
		// The dialog height is the taller column plus 73, and the cancel button sits 60 above the
		// bottom. For example, ten left bays give 45 + 10 × 24 = 285, so the height is 358 and the
		// button is at y 298.
		int height = leftPos;
		if(rightPos > height)
			height = rightPos;
		height += 73;
		this.setSize(420, height);
		cancelButton.setBounds(340,height-60,180,46);
	}
	
	/**
	 * Resets the drive and mailslot to -1 and the magazine to empty before closing, so a caller
	 * reading them sees that nothing was chosen.
	 */
	private void cancelPressed(){
		selectedMailslot = -1;
		selectedDrive = -1;
		selectedMagazine = "";
		closeDialog();
	}
	
	/**
	 * In INFO or SELECT_MAILSLOT the mailslot number is kept; in SELECT_BAY the bay id goes to
	 * DiscGui. In any other mode the click does nothing and the dialog stays open.
	 */
	private void selectMailslot(String bay,int nr){	
		if(currentUsage == Usage.INFO || currentUsage == Usage.SELECT_MAILSLOT){
			selectedMailslot = nr;
			closeDialog();
		}	
		if(currentUsage == Usage.SELECT_BAY){
			discGui.selectBay(bay);
			closeDialog();
		}	
	}
	private void selectInfo(int nr){	
			closeDialog();
	}
	/**
	 * INFO accepts any drive, and SELECT_DRIVE accepts only an enabled one; both close the dialog
	 * before telling DiscGui. SELECT_BAY passes the drive's bay instead.
	 */
	private void selectDrive(DriveElementPanel driveElementPanel){
		String bay = driveElementPanel.drive.bay;
		int nr = driveElementPanel.drive.driveNr;
		boolean enabled = driveElementPanel.getEnabled();
		if(currentUsage == Usage.INFO){
			selectedDrive = nr;
			closeDialog();
			 discGui.selectDrive(nr);
		}	
		if(currentUsage == Usage.SELECT_DRIVE && enabled){	// only if drive enabled
			selectedDrive = nr;
			closeDialog();
			 discGui.selectDrive(nr);
		}	
		if(currentUsage == Usage.SELECT_BAY){
			discGui.selectBay(bay);
			closeDialog();
		}	
	}
	/**
	 * In SELECT_MAGAZINE both the first and the last branch match, so the bay is stored, the
	 * dialog closes and DiscGui.selectMagazine is then called. INFO and SELECT_SLOT go on to slot
	 * selection for that bay.
	 */
	private void selectMagazine(String bay){
		if(currentUsage == Usage.SELECT_MAGAZINE){
			selectedMagazine = bay;
			closeDialog();
		}	
		if(currentUsage == Usage.INFO || currentUsage == Usage.SELECT_SLOT){
			selectedMagazine = bay;
			closeDialog();
			previousUsage = currentUsage;
			discGui.selectSlot(bay);
		}		
		if(currentUsage == Usage.SELECT_BAY){
			discGui.selectBay(bay);
			closeDialog();
		}
		
		if(currentUsage == Usage.SELECT_MAGAZINE){
			selectedMagazine = bay;
			closeDialog();
			discGui.selectMagazine(bay);
		}	
	}
	/**
	 * A pack counts as a magazine by its bay in INFO, SELECT_SLOT and SELECT_MAGAZINE. Only
	 * SELECT_PACK uses the pack number, storing it in selectedPack and passing it to DiscGui.
	 */
	private void selectPack(String bay, int nr){	
		if(currentUsage == Usage.INFO || currentUsage == Usage.SELECT_SLOT){
			selectedMagazine = bay;
			closeDialog();
			previousUsage = currentUsage;
			discGui.selectSlot(bay);	
		}	
		if(currentUsage == Usage.SELECT_PACK){
			selectedPack = nr;
			closeDialog();
			discGui.selectPack(nr);
		}
		if(currentUsage == Usage.SELECT_MAGAZINE){
			selectedMagazine = bay;
			closeDialog();
			discGui.selectMagazine(bay);
		}	
		if(currentUsage == Usage.SELECT_BAY){
			discGui.selectBay(bay);
			closeDialog();
		}
	}
}
