/*
 * Swing screen that manages virtual machines by sending string commands through GUIApiClient. It
 * moves between pages by setting pageNr and calling loadPage, and showHidePageElements decides
 * which of the absolutely placed elements each page shows. load() builds the elements once,
 * fetches the VM count and the console, autostart and VNC settings, then applies page visibility.
 * Power, DVD and HDD actions go through startAction, which stores the Action and runs this object
 * on a new thread; run() shows the busy page, dispatches in runCommand and ends on the finished or
 * failed page, whose Ok button returns to the page the action came from. A RefreshStateThread
 * polls the selected VM's state every three seconds while this screen is the one shown.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.api.client.ClientSocketUtils;
import com.fenlatix.bls.gui.components.dialogs.SelectDialog;
import com.fenlatix.bls.gui.components.dialogs.UploadDownloadDialog;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.CheckButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;
import com.fenlatix.bls.gui.settings.Settings;
import com.fenlatix.bls.gui.util.Util;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Implements Runnable so that startAction can run the chosen Action on a fresh Thread(this), with
 * the screen object itself holding all the state the worker reads.
 */
public class VirtualMachineScreen extends Screen implements Runnable {
	
	/**
	 * Operations that run off the event thread through startAction; runCommand dispatches each
	 * value, and after it ends button1Pressed maps it to the page that Ok returns to.
	 */
	public enum Action {VMSTART,VMSTOP,VMSHUTDOWN,UPLOADDVD,DOWNLOADDVD,MOUNTDVD,REMOVEDVD,UPLOADHDD,DOWNLOADHDD}
	/**
	 * Last action started. runCommand reads it on the worker thread and button1Pressed reads it
	 * later, so it must be set before the thread starts, as startAction does.
	 */
	private Action currentAction = Action.VMSTART;
	
	/**
	 * Text shown on the finished page. The action methods set it to a success text or a server
	 * reply, and to the exception message on failure.
	 */
	private String latestResult = "Unknown";
	/**
	 * Selected VM, 1 or 2. It is sent as a decimal string to VM_CONTROL, and updateState uses it
	 * to pick the VNC port text.
	 */
	private int currentVM= 1;
	/**
	 * Number of VMs reported by VMCOUNT; it stays 0 if that call fails. Only the value 2 shows the
	 * second VM's buttons, labels and check marks.
	 */
	private long vmCount = 0;
	
	/**
	 * Status polling thread, created once in loadGUI. selectVM interrupts it, so it must exist
	 * before selectVM runs.
	 */
	private Thread updateStateThread = null;
	/**
	 * File picked in the upload chooser. It is handed to the worker through this field because
	 * run() takes no arguments.
	 */
	private File selectedFileToUpload = null;
	
	/**
	 * Page numbers held in pageNr; every visibility rule in showHidePageElements compares against
	 * these.
	 */
	private static final int PAGE_SELECT_VM = 0;
	private static final int PAGE_SETTINGS = 1;
	private static final int PAGE_REBUILD_PAGE1 = 2;
	private static final int PAGE_REBUILD_PAGE2 = 3;
	private static final int PAGE_START = 4;
	private static final int PAGE_DVD_MANAGEMENT = 5;
	private static final int PAGE_HDD_MANAGEMENT = 6;
	private static final int PAGE_BUSY = 7;
	private static final int PAGE_FAILED = 8;
	private static final int PAGE_FINISHED = 9;
	
	
	/**
	 * Set by the first loadGUI call so the elements and listeners are built only once, although
	 * load() runs each time the screen is shown.
	 */
	boolean loaded = false;
	int pageNr = PAGE_SELECT_VM;
	
	/**
	 * These initial instances are replaced by the elements that loadGUI creates and positions; the
	 * listeners and visibility calls act on the replacements.
	 */
	LabelElement labelBusy = new LabelElement();
	LabelElement labelFailed = new LabelElement();
	LabelElement labelFailedMsg = new LabelElement();
	LabelElement labelFinished = new LabelElement();
	LabelElement vmNameLabel= new LabelElement();
	LabelElement vncLabel= new LabelElement();
	LabelElement statusLabel= new LabelElement();
	ButtonElement poweronButton= new ButtonElement();
	ButtonElement poweroffButton= new ButtonElement();
	ButtonElement shutdownButton= new ButtonElement();
	ButtonElement mountDVDImageButton= new ButtonElement();
	ButtonElement uploadDVDImageButton= new ButtonElement();
	ButtonElement downloadDVDImageButton= new ButtonElement();
	ButtonElement removeDVDImageButton= new ButtonElement();
	ButtonElement uploadHDDImageButton= new ButtonElement();
	ButtonElement downloadHDDImageButton= new ButtonElement();
	ButtonElement dvdManagementButton= new ButtonElement();
	ButtonElement hddManagementButton= new ButtonElement();
	ButtonElement rebuildButton= new ButtonElement();
	ButtonElement backButton= new ButtonElement();
	ButtonElement nextButton= new ButtonElement();
	
	ButtonElement vmMachine1Button= new ButtonElement();
	ButtonElement vmMachine2Button= new ButtonElement();
	ButtonElement settingsButton= new ButtonElement();
	
	/**
	 * The rebuild count choices are kept mutually exclusive by their listeners, through their X
	 * text.
	 */
	CheckButtonElement rebuildOneVM= new CheckButtonElement();
	CheckButtonElement rebuildTwoVM= new CheckButtonElement();
	
	/**
	 * Check buttons show their state as text: X means checked and an empty string means unchecked.
	 * The listeners and loadVmSettings read and write that text instead of a boolean.
	 */
	CheckButtonElement consoleNoneButton= new CheckButtonElement();
	
	CheckButtonElement enableVNCVM1Button= new CheckButtonElement();
	CheckButtonElement enableVNCVM2Button= new CheckButtonElement();
	CheckButtonElement autostartVM1Button= new CheckButtonElement();
	CheckButtonElement autostartVM2Button= new CheckButtonElement();
	
	
	CheckButtonElement consoleVM1Button= new CheckButtonElement();
	CheckButtonElement consoleVM2Button= new CheckButtonElement();
	LabelElement settingsConsoleLabel = new LabelElement();
	LabelElement settingsAutostartLabel = new LabelElement();
	LabelElement settingsEnableVNCLabel = new LabelElement();

	LabelElement settingsEnableVNCVM1Label = new LabelElement();
	LabelElement settingsEnableVNCVM2Label = new LabelElement();
	
	LabelElement settingsConsoleNoneLabel = new LabelElement();
	LabelElement settingsConsoleVM1Label = new LabelElement();
	LabelElement settingsConsoleVM2Label = new LabelElement();
	LabelElement settingsAutostartVM1Label = new LabelElement();
	LabelElement settingsAutostartVM2Label = new LabelElement();
	
	LabelElement rebuildVMSizeLabel1 = new LabelElement();
	LabelElement rebuildVMSizeLabel2 = new LabelElement();
	LabelElement rebuildVMSizeLabel3 = new LabelElement();
	LabelElement rebuildVMSizeLabel4 = new LabelElement();
	LabelElement rebuildVMSizeLabel5 = new LabelElement();
	LabelElement rebuildVMSizeLabel6 = new LabelElement();
	
	TextEditElement rebuildVMSizeEdit1 = new TextEditElement(); // dvd images
	TextEditElement rebuildVMSizeEdit2 = new TextEditElement(); // root disk vm1
	TextEditElement rebuildVMSizeEdit3 = new TextEditElement(); // raw disk vm1
	TextEditElement rebuildVMSizeEdit4 = new TextEditElement(); // root disk vm2
	TextEditElement rebuildVMSizeEdit5 = new TextEditElement(); // raw disk vm2
	
	LabelElement rebuildVMCountLabel = new LabelElement();
	LabelElement rebuildVMCount1Label = new LabelElement();
	LabelElement rebuildVMCount2Label = new LabelElement();
	
	/**
	 * Makes each element visible only on its own page, using pageNr and vmCount, and moves the
	 * None console option to a column that depends on the VM count. Example: on PAGE_SETTINGS with
	 * vmCount 1, the VM-2 label and button stay hidden and None moves 13 steps right of VM-1; with
	 * vmCount 2, all three options show and None sits 26 steps right.
	 */
	public void showHidePageElements(){
		vmMachine1Button.setVisible(pageNr == PAGE_SELECT_VM);
		vmMachine2Button.setVisible(pageNr == PAGE_SELECT_VM && vmCount==2);
		settingsButton.setVisible(pageNr == PAGE_SELECT_VM);
		
		poweronButton.setVisible(pageNr == PAGE_START);
		poweroffButton.setVisible(pageNr == PAGE_START);
		shutdownButton.setVisible(pageNr == PAGE_START);
		mountDVDImageButton.setVisible(pageNr == PAGE_START);
		vmNameLabel.setVisible(pageNr == PAGE_START);
		vncLabel.setVisible(pageNr == PAGE_START);
		statusLabel.setVisible(pageNr == PAGE_START);
		
		rebuildOneVM.setVisible(pageNr == PAGE_REBUILD_PAGE1);
		rebuildTwoVM.setVisible(pageNr == PAGE_REBUILD_PAGE1);
		rebuildVMCountLabel.setVisible(pageNr == PAGE_REBUILD_PAGE1);
		rebuildVMCount1Label.setVisible(pageNr == PAGE_REBUILD_PAGE1);
		rebuildVMCount2Label.setVisible(pageNr == PAGE_REBUILD_PAGE1);
		
		rebuildVMSizeLabel1.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		rebuildVMSizeLabel2.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		rebuildVMSizeLabel3.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		rebuildVMSizeLabel4.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		rebuildVMSizeLabel5.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		rebuildVMSizeLabel6.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		rebuildVMSizeEdit1.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		rebuildVMSizeEdit2.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		rebuildVMSizeEdit3.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		rebuildVMSizeEdit4.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		rebuildVMSizeEdit5.setVisible(pageNr == PAGE_REBUILD_PAGE2);
		
		
		// DVD and HDD management transfer image files and are offered only when
		// Settings.localMachine is false.
		dvdManagementButton.setVisible(pageNr == PAGE_SETTINGS && !Settings.localMachine);
		hddManagementButton.setVisible(pageNr == PAGE_SETTINGS && !Settings.localMachine);
		
		rebuildButton.setVisible(pageNr == PAGE_SETTINGS);
		
		
		settingsConsoleLabel.setVisible(pageNr == PAGE_SETTINGS);
		settingsAutostartLabel.setVisible(pageNr == PAGE_SETTINGS);;
		settingsEnableVNCLabel.setVisible(pageNr == PAGE_SETTINGS);
		
		settingsEnableVNCVM1Label.setVisible(pageNr == PAGE_SETTINGS);
		settingsEnableVNCVM2Label.setVisible(pageNr == PAGE_SETTINGS && vmCount==2);
		
		settingsConsoleNoneLabel.setVisible(pageNr == PAGE_SETTINGS);
		settingsConsoleVM1Label.setVisible(pageNr == PAGE_SETTINGS);
		settingsConsoleVM2Label.setVisible(pageNr == PAGE_SETTINGS && vmCount==2);
		try {
			// None is placed relative to the VM-1 column, with the step size taken from
			// getRowSize(). With vmCount 0 neither branch runs and None keeps whatever position it
			// last had.
			if(pageNr == PAGE_SETTINGS && vmCount==1){
				// move None 
				int colSize = this.getRowSize();
				Rectangle rect = settingsConsoleNoneLabel.getBounds();
				rect.x = settingsConsoleVM1Label.getBounds().x+colSize*13;
				settingsConsoleNoneLabel.setBounds(rect);
				rect = this.consoleNoneButton.getBounds();
				rect.x = this.consoleVM1Button.getBounds().x+colSize*13;
				consoleNoneButton.setBounds(rect);
			}
			
			if(pageNr == PAGE_SETTINGS && vmCount==2){
				// move None 
				int colSize = this.getRowSize();
				Rectangle rect = settingsConsoleNoneLabel.getBounds();
				rect.x = settingsConsoleVM1Label.getBounds().x+colSize*26;
				settingsConsoleNoneLabel.setBounds(rect);
				rect = this.consoleNoneButton.getBounds();
				rect.x = this.consoleVM1Button.getBounds().x+colSize*26;
				consoleNoneButton.setBounds(rect);
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		settingsAutostartVM1Label.setVisible(pageNr == PAGE_SETTINGS);
		settingsAutostartVM2Label.setVisible(pageNr == PAGE_SETTINGS && vmCount==2);
		
		
		consoleNoneButton.setVisible(pageNr == PAGE_SETTINGS);
		consoleVM1Button.setVisible(pageNr == PAGE_SETTINGS);
		consoleVM2Button.setVisible(pageNr == PAGE_SETTINGS && vmCount==2);
		
		autostartVM1Button.setVisible(pageNr == PAGE_SETTINGS);
		autostartVM2Button.setVisible(pageNr == PAGE_SETTINGS && vmCount==2);
		
		enableVNCVM1Button.setVisible(pageNr == PAGE_SETTINGS);
		enableVNCVM2Button.setVisible(pageNr == PAGE_SETTINGS && vmCount==2);
		
		
		
		
		uploadDVDImageButton.setVisible(pageNr == PAGE_DVD_MANAGEMENT);
		downloadDVDImageButton.setVisible(pageNr == PAGE_DVD_MANAGEMENT);
		removeDVDImageButton.setVisible(pageNr == PAGE_DVD_MANAGEMENT);
		
		uploadHDDImageButton.setVisible(pageNr == PAGE_HDD_MANAGEMENT);
		downloadHDDImageButton.setVisible(pageNr == PAGE_HDD_MANAGEMENT);
		
		
		
		// Back shows on every navigable page except VM selection, busy, failed and finished;
		// failed and finished use the Ok button from initButton1 instead.
		backButton.setVisible(pageNr == PAGE_HDD_MANAGEMENT || pageNr == PAGE_DVD_MANAGEMENT || pageNr == PAGE_SETTINGS || pageNr == PAGE_START || pageNr == PAGE_REBUILD_PAGE1 || pageNr == PAGE_REBUILD_PAGE2);
		nextButton.setVisible(pageNr == PAGE_REBUILD_PAGE1 || pageNr == PAGE_REBUILD_PAGE2);

		
		
		labelBusy.setVisible(pageNr == PAGE_BUSY);
		
		labelFailed.setVisible(pageNr == PAGE_FAILED);
		labelFailedMsg.setVisible(pageNr == PAGE_FAILED);
		
		labelFinished.setVisible(pageNr == PAGE_FINISHED);
	}
	
	
	/**
	 * Builds every element with absolute positions in getColSize and getRowSize units, attaches
	 * the listeners, starts the status thread and selects the current VM. Several pages reuse the
	 * same coordinates, such as colSize*1, rowSize*3; this works only because showHidePageElements
	 * shows one page at a time.
	 */
	public void loadGUI(){
		if(loaded){
			return;
		}
		
		reloadTitle("Virtual Machine Management");
		loaded = true;
		
		// With a null layout, each element is placed by the coordinates passed to the add methods.
		this.setLayout(null);
		int rowSize = getRowSize();
		int colSize = getColSize();
	
		
		// machine selection
		vmMachine1Button = addButton(colSize*1,rowSize*7,"Control Machine 1");
		vmMachine2Button = addButton(colSize*1,rowSize*11,"Control Machine 2");
		settingsButton = addButton(colSize*1,rowSize*3,"Configure");
		
		// start page
		poweronButton = addButton(colSize*1,rowSize*3,"Power on");
		poweroffButton = addButton(colSize*15,rowSize*3,"Power off");
		shutdownButton = addButton(colSize*29,rowSize*3,"Shutdown");
		mountDVDImageButton = addButton(colSize*43,rowSize*3,"Mount DVD");
		
		// These three start-page labels are rewritten by selectVM with placeholders and then by
		// updateState with live values.
		vmNameLabel = addLabel(colSize*1, rowSize*7, colSize*60, "...");
		statusLabel = addLabel(colSize*1, rowSize*10, colSize*60, "...");
		vncLabel = addLabel(colSize*1, rowSize*13, colSize*60, "...");
		
		// settings page
		dvdManagementButton = addButton(colSize*1,rowSize*3,"DVD Management");
		hddManagementButton = addButton(colSize*15,rowSize*3,"HDD Management");
		
		rebuildButton = addButton(colSize*29,rowSize*3,"Rebuild Machines");
		
		settingsEnableVNCVM1Label = addLabel(colSize*20, rowSize*17, colSize*6, "VM-1");
		settingsEnableVNCVM2Label = addLabel(colSize*33, rowSize*17, colSize*6, "VM-2");
		
		settingsConsoleVM1Label = addLabel(colSize*20, rowSize*9, colSize*6, "VM-1");
		settingsConsoleVM2Label = addLabel(colSize*33, rowSize*9, colSize*6, "VM-2");
		settingsConsoleNoneLabel = addLabel(colSize*46, rowSize*9, colSize*6, "None");
		settingsAutostartVM1Label = addLabel(colSize*20, rowSize*13, colSize*6, "VM-1");
		settingsAutostartVM2Label = addLabel(colSize*33, rowSize*13, colSize*6, "VM-2");
		
		
		consoleVM1Button = addCheckButtonElement(colSize*17, rowSize*9, "");
		consoleVM2Button = addCheckButtonElement(colSize*30, rowSize*9, "");
		
		// None starts marked; loadVmSettings later sets all three console marks from the server's
		// reply.
		consoleNoneButton = addCheckButtonElement(colSize*43, rowSize*9, "X");
		
		autostartVM1Button = addCheckButtonElement(colSize*17, rowSize*13, "X");
		autostartVM2Button = addCheckButtonElement(colSize*30, rowSize*13, "X");
		
		enableVNCVM1Button = addCheckButtonElement(colSize*17, rowSize*17, "X");
		enableVNCVM2Button = addCheckButtonElement(colSize*30, rowSize*17, "X");
		
		settingsConsoleLabel = addLabel(colSize*1, rowSize*9, colSize*20, "Console display:");
		settingsAutostartLabel = addLabel(colSize*1, rowSize*13, colSize*20, "Autostart:");
		settingsEnableVNCLabel = addLabel(colSize*1, rowSize*17, colSize*20, "Enable VNC:");
		
		
		// dvd page
		uploadDVDImageButton = addButton(colSize*1,rowSize*3,"Upload DVD");
		downloadDVDImageButton = addButton(colSize*15,rowSize*3,"Download DVD");
		removeDVDImageButton = addButton(colSize*29,rowSize*3,"Remove DVD");

		// hdd page
		uploadHDDImageButton = addButton(colSize*1,rowSize*3,"Upload HDD");
		downloadHDDImageButton = addButton(colSize*15,rowSize*3,"Download HDD");
		
		
		// rebuild
		rebuildOneVM = addCheckButtonElement(colSize*30, rowSize*6, "");
		rebuildTwoVM = addCheckButtonElement(colSize*43, rowSize*6, "");
		
		rebuildVMCountLabel = addLabel(colSize*1, rowSize*6, colSize*30, "How many VMs to create:");
		rebuildVMCount1Label = addLabel(colSize*33, rowSize*6, colSize*20, "One");
		rebuildVMCount2Label = addLabel(colSize*46, rowSize*6, colSize*20, "Two");
		
		rebuildVMSizeLabel1 = addLabel(colSize*1, rowSize*6, colSize*20, "Space DVD images:");
		rebuildVMSizeLabel2 = addLabel(colSize*1, rowSize*10, colSize*20, "Space root disk VM1:");
		rebuildVMSizeLabel3 = addLabel(colSize*1, rowSize*14, colSize*20, "Space RAW disk VM1:");
		
		rebuildVMSizeLabel4 = addLabel(colSize*30, rowSize*10, colSize*20, "root disk VM2:");
		rebuildVMSizeLabel5 = addLabel(colSize*30, rowSize*14, colSize*20, "RAW disk VM3:");

		rebuildVMSizeLabel6 = addLabel(colSize*1, rowSize*18, colSize*20, "Space remaining:");
		
		rebuildVMSizeEdit1 = addTextField(colSize*24, rowSize*6, colSize*9, "0 GB");
		rebuildVMSizeEdit2 = addTextField(colSize*24, rowSize*10, colSize*9, "0 GB");
		rebuildVMSizeEdit3 = addTextField(colSize*24, rowSize*14, colSize*9, "0 GB");
		rebuildVMSizeEdit4 = addTextField(colSize*44, rowSize*10, colSize*9, "0 GB");
		rebuildVMSizeEdit5 = addTextField(colSize*44, rowSize*14, colSize*9, "0 GB");
		
		
		// busy screen
		labelBusy = addLabel(colSize*1, rowSize*3, colSize*50, "Performing operation");
		labelFailed = addLabel(colSize*1, rowSize*3, colSize*50, "Failed");
		labelFailedMsg = addLabel(colSize*1, rowSize*6, colSize*30, "");
		labelFinished = addLabel(colSize*1, rowSize*3, colSize*50, "Finished");
		
		// next / back buttons
		backButton = addButton(colSize*1,rowSize*23,"Back");
		nextButton = addButton(colSize*15,rowSize*23,"Next");
		
		// The rebuild count is a two-way choice: pressing the empty option marks it and clears the
		// other, and pressing the marked option changes nothing.
		rebuildOneVM.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				try {
					if(rebuildOneVM.getText().equals("")){
						rebuildOneVM.setText("X");
						rebuildTwoVM.setText("");
					}
					
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		rebuildTwoVM.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				try {
					if(rebuildTwoVM.getText().equals("")){
						rebuildTwoVM.setText("X");
						rebuildOneVM.setText("");
					}
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		
		// The console options act as a radio group. The server call comes first and is sent even
		// when this option is already marked, and the marks change only if that call did not
		// throw. Example: with VM-1 marked, pressing None sends 0 and moves the X to None.
		consoleNoneButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				try {
					GUIApiClient.callNativeStringFunction("VM_SET_CONSOLE_SCREEN", "0", "", "", "", "");
					if(consoleNoneButton.getText().equals("")){
						consoleNoneButton.setText("X");
						consoleVM1Button.setText("");
						consoleVM2Button.setText("");
					}
					
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		
		// Sends 1 for VM-1; None sends 0 and VM-2 sends 2. loadVmSettings reads the setting back
		// as a port number, 5900 or 5901.
		consoleVM1Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				try {
					GUIApiClient.callNativeStringFunction("VM_SET_CONSOLE_SCREEN", "1", "", "", "", "");
					if(consoleVM1Button.getText().equals("")){
						consoleVM1Button.setText("X");
						consoleNoneButton.setText("");
						consoleVM2Button.setText("");
					}
					
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		consoleVM2Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				try {
					GUIApiClient.callNativeStringFunction("VM_SET_CONSOLE_SCREEN", "2", "", "", "", "");
					if(consoleVM2Button.getText().equals("")){
						consoleVM2Button.setText("X");
						consoleNoneButton.setText("");
						consoleVM1Button.setText("");
					}
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		
		// Toggle: the current mark decides whether autorun for VM 1 is enabled or disabled. The
		// mark flips only after the call returns without an exception, so a failed call leaves the
		// display unchanged.
		autostartVM1Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				try {
					if(autostartVM1Button.getText().equals("")){
						GUIApiClient.callNativeStringFunction("VM_ENABLE_AUTORUN", "1", "", "", "", "");
						autostartVM1Button.setText("X");
					} else {
						GUIApiClient.callNativeStringFunction("VM_DISABLE_AUTORUN", "1", "", "", "", "");
						autostartVM1Button.setText("");
					}
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		autostartVM2Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				try {
					if(autostartVM2Button.getText().equals("")){
						GUIApiClient.callNativeStringFunction("VM_ENABLE_AUTORUN", "2", "", "", "", "");
						autostartVM2Button.setText("X");
					} else {
						GUIApiClient.callNativeStringFunction("VM_DISABLE_AUTORUN", "2", "", "", "", "");
						autostartVM2Button.setText("");
					}
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		// Same toggle as autostart, for VNC on VM 1. A mark means VNC is enabled, which
		// loadVmSettings derives from VM_GET_BLOCK_VNC returning anything but true.
		enableVNCVM1Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				try {
					if(enableVNCVM1Button.getText().equals("")){
						GUIApiClient.callNativeStringFunction("VM_ENABLE_VNC", "1", "", "", "", "");
						enableVNCVM1Button.setText("X");
					} else {
						GUIApiClient.callNativeStringFunction("VM_DISABLE_VNC", "1", "", "", "", "");
						enableVNCVM1Button.setText("");
					}
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		enableVNCVM2Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				try {
					if(enableVNCVM2Button.getText().equals("")){
						GUIApiClient.callNativeStringFunction("VM_ENABLE_VNC", "2", "", "", "", "");
						enableVNCVM2Button.setText("X");
					} else {
						GUIApiClient.callNativeStringFunction("VM_DISABLE_VNC", "2", "", "", "", "");
						enableVNCVM2Button.setText("");
					}
				} catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
		
		
		
		// The power and image buttons hand their work to startAction, so the server calls and
		// selection dialogs run off the event thread. The upload buttons first pick a file on the
		// event thread.
		poweronButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				startAction(Action.VMSTART);
			}
		});
		
		poweroffButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				startAction(Action.VMSTOP);
			}
		});
		
		shutdownButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				startAction(Action.VMSHUTDOWN);
			}
		});
		
		mountDVDImageButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				startAction(Action.MOUNTDVD);
			}
		});
		
		uploadDVDImageButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				uploadDVDImage();
			}
		});
		
		downloadDVDImageButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				startAction(Action.DOWNLOADDVD);
			}
		});
		
		removeDVDImageButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				startAction(Action.REMOVEDVD);
			}
		});
		
		
		uploadHDDImageButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				uploadHDDImage();
			}
		});
		
		downloadHDDImageButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				startAction(Action.DOWNLOADHDD);
			}
		});
		
		
		// The management pages are reached only from the settings page, where these buttons are
		// shown.
		dvdManagementButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				pageNr = PAGE_DVD_MANAGEMENT;
				loadPage();
			}
		});
		
		hddManagementButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				pageNr = PAGE_HDD_MANAGEMENT;
				loadPage();
			}
		});
		
		rebuildButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				GUIManager.getGUI().showErrorDialog("Not implemented yet");
			}
		});
		
		// Back maps each page to its parent. HDD, DVD and rebuild page 1 go to settings, rebuild
		// page 2 goes to rebuild page 1, and settings and start go to VM selection. On any other
		// page pageNr stays the same and the page is simply reloaded.
		backButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				if(pageNr == PAGE_HDD_MANAGEMENT){
					pageNr = PAGE_SETTINGS;
				} else if(pageNr == PAGE_REBUILD_PAGE1){
					pageNr = PAGE_SETTINGS;
				} else if(pageNr == PAGE_REBUILD_PAGE2){
					pageNr = PAGE_REBUILD_PAGE1;
				} else if(pageNr == PAGE_DVD_MANAGEMENT){
					pageNr = PAGE_SETTINGS;
				} else if(pageNr == PAGE_SETTINGS){
					pageNr = PAGE_SELECT_VM;
				} else if(pageNr == PAGE_START){
					pageNr = PAGE_SELECT_VM;
				}
				loadPage();
			}
		});
		
		// Next only advances from rebuild page 1 to page 2; on page 2 it reloads the same page.
		nextButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				if(pageNr == PAGE_REBUILD_PAGE1){
					pageNr = PAGE_REBUILD_PAGE2;
				}
				loadPage();
			}
		});
		
		// selectVM runs before the start page loads, so the labels already show the chosen machine
		// name and placeholder status.
		vmMachine1Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				selectVM(1);
				pageNr = PAGE_START;
				loadPage();
			}
		});
		
		vmMachine2Button.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				selectVM(2);
				pageNr = PAGE_START;
				loadPage();
			}
		});
		
		settingsButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				pageNr = PAGE_SETTINGS;
				loadPage();
			}
		});
		
		
		// The thread must be started before the selectVM call below, which interrupts it.
		updateStateThread = new Thread(new RefreshStateThread(this));
		updateStateThread.start();
		
		// Resets the start-page labels for the VM chosen earlier, which is 1 on first load.
		selectVM(currentVM);
	}
	
	/**
	 * Endless loop that calls updateState, but only while GUIManager reports this screen as the
	 * one shown. Exceptions are printed and the loop carries on.
	 */
	private class RefreshStateThread implements Runnable {
		
		private VirtualMachineScreen screen = null;
		public RefreshStateThread(VirtualMachineScreen vmScreen) {
			this.screen = vmScreen;
		}
		
		public void run() {
			while(true){
				try {
					// only refresh while this screen is shown
					if(screen!=null && GUIManager.getScreen().screen==screen){
						screen.updateState();
					}
					// The pause runs whether or not this screen is shown, so polling resumes
					// within about three seconds of the screen coming back.
					Util.sleep(3000);
				} catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * updates the state label
	 */
	public synchronized void updateState(){
		// Asks VM_CONTROL STATE for currentVM and writes the reply into the status label. The VNC
		// port text is fixed per VM: 5900 for VM 1 and 5901 for VM 2. Any failure is ignored, so
		// the labels keep their previous text, such as the placeholders set by selectVM. The
		// method is synchronized on the screen so that overlapping calls do not interleave their
		// label updates.
		try {
			String statusInfo= GUIApiClient.callNativeStringFunction("VM_CONTROL", "STATE",""+currentVM,"","","");
			
			if(currentVM == 1){
				vncLabel.setText("VNC port: 5900");
			} else if(currentVM ==2) {
				vncLabel.setText("VNC port: 5901");
			}
			
			statusLabel.setText("Status: "+statusInfo);
			
			repaint();
			
		} catch(Exception ex){
			// could not get status
		}
	}
	
	
	/**
	 * Switches the target VM for status polling and actions, resets the start-page labels to
	 * placeholders and interrupts the refresh thread. If its pause reacts to the interrupt, the
	 * next state poll for the new VM comes sooner.
	 */
	private void selectVM(int nr){
		currentVM = nr;
		vmNameLabel.setText("Machine name: machine"+nr);
		vncLabel.setText("...");
		statusLabel.setText("...");
		repaint();
		updateStateThread.interrupt();
	}
	
	/**
	 * Runs on the worker thread. It lists the DVD images, waits for the user's choice and mounts
	 * that image on currentVM through VM_CONTROL MOUNTDVD. Cancelling throws, which run() turns
	 * into the failed page.
	 */
	private void mountDVDImage() throws Exception {
		try {
			Vector items = new Vector();
			String result = GUIApiClient.callNativeStringFunction("GET_DVD_IMAGES", "", "", "", "", "");
			// The image list arrives tab-separated; blank parts are dropped and names are trimmed.
			// Example: "a.iso\t\t b.iso " gives the items a.iso and b.iso.
			String[] resultParts = result.split("\t");
			for(String part:resultParts){
				if(part.trim().length()>0){
					items.addElement(part.trim());
				}
			}
			SelectDialog selectDialog = GUIManager.getGUI().showSelectDialog("Choose DVD image to mount", items);
			// wait until result is here
			while(!selectDialog.cancelled && !selectDialog.selected){
				Util.sleep(100);
			}
			// check user input
			if(selectDialog.cancelled){
				throw new Exception("Cancelled!!!!");
			}
			
			latestResult = ""+selectDialog.selectedItem+" mounted";
			// The VM_CONTROL MOUNTDVD reply replaces the text set on the line before, and it is
			// what the finished page shows.
			latestResult = GUIApiClient.callNativeStringFunction("VM_CONTROL", "MOUNTDVD", ""+currentVM, selectDialog.selectedItem, "", "");
			return;
		} catch(Exception ex){
			latestResult = ex.getMessage();
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * Opens the file chooser on the event thread. Only an approved, existing file is stored and
	 * the upload action started, so cancelling the chooser starts nothing.
	 */
	private void uploadDVDImage() {
		 try {
			    JFileChooser fc = new JFileChooser();
			    int returnVal = fc.showOpenDialog(GUIManager.getGUI());
			    if (returnVal == JFileChooser.APPROVE_OPTION) {
			        File file = fc.getSelectedFile();
			        if(file!=null && file.exists()){
			        	this.selectedFileToUpload = file;
			        	startAction(Action.UPLOADDVD);
			        }
			    } 
		 } catch(Exception ex){
			 ex.printStackTrace();
		 }
	}
	
	/**
	 * Same as uploadDVDImage, but it starts UPLOADHDD, which later asks which HDD image the file
	 * replaces.
	 */
	private void uploadHDDImage() {
		 try {
			    JFileChooser fc = new JFileChooser();
			    int returnVal = fc.showOpenDialog(GUIManager.getGUI());
			    if (returnVal == JFileChooser.APPROVE_OPTION) {
			        File file = fc.getSelectedFile();
			        if(file!=null && file.exists()){
			        	this.selectedFileToUpload = file;
			        	startAction(Action.UPLOADHDD);
			        }
			    } 
		 } catch(Exception ex){
			 ex.printStackTrace();
		 }
	}
	
	/**
	 * Lets the user pick a server DVD image and a local save location, then fetches the image from
	 * the base directory plus "/" plus the image name. Example: base /srv/dvd and image a.iso give
	 * the remote path /srv/dvd/a.iso.
	 */
	private void downloadDVDImage() throws Exception {
		try {
			Vector items = new Vector();
			String result = GUIApiClient.callNativeStringFunction("GET_DVD_IMAGES", "", "", "", "", "");
			String[] resultParts = result.split("\t");
			for(String part:resultParts){
				if(part.trim().length()>0){
					items.addElement(part.trim());
				}
			}
			SelectDialog selectDialog = GUIManager.getGUI().showSelectDialog("Choose DVD image to download", items);
			// wait until result is here
			while(!selectDialog.cancelled && !selectDialog.selected){
				Util.sleep(100);
			}
			// check user input
			if(selectDialog.cancelled){
				throw new Exception("Cancelled!!!!");
			}
			
			
			latestResult = ""+selectDialog.selectedItem+" downloaded";
			JFileChooser fc = new JFileChooser();
			// Pre-fills the save dialog with the image name, so the default local file name
			// matches the name on the server.
			fc.setSelectedFile(new File(selectDialog.selectedItem));
			int returnVal = fc.showSaveDialog(GUIManager.getGUI());
		    if (returnVal == JFileChooser.APPROVE_OPTION) {
		        File file = fc.getSelectedFile();
		        if(file!=null){
		        	// download picked file
		        	String dvdImageBaseDir = GUIApiClient.callNativeStringFunction("GET_DVD_IMAGE_BASE",
		   	            	 "",
		   	            	 "","","","");
		        	// The progress dialog is reset before the transfer, fills two parameters of
		        	// receiveFile and is hidden once receiveFile returns.
		        	UploadDownloadDialog uploadDownloadDialog = GUIManager.getGUI().showUploadDownloadDialog("Download DVD Image");
			    	uploadDownloadDialog.resetCancelled();
		        	ClientSocketUtils.receiveFile(dvdImageBaseDir+"/"+selectDialog.selectedItem,
		        			file.getAbsolutePath(),uploadDownloadDialog,uploadDownloadDialog);
		        	GUIManager.getGUI().hideUploadDownloadDialog();
		        }
		    } 
			return;
		} catch(Exception ex){
			latestResult = ex.getMessage();
			ex.printStackTrace();
			throw ex;
		}
	}
	
	
	/**
	 * Removes the chosen DVD image by its full server path, built from GET_DVD_IMAGE_BASE and the
	 * item name. The REMOVE_DVD reply becomes the finished-page text.
	 */
	private void removeDVDImage() throws Exception {
		try {
			Vector items = new Vector();
			String result = GUIApiClient.callNativeStringFunction("GET_DVD_IMAGES", "", "", "", "", "");
			String[] resultParts = result.split("\t");
			for(String part:resultParts){
				if(part.trim().length()>0){
					items.addElement(part.trim());
				}
			}
			SelectDialog selectDialog = GUIManager.getGUI().showSelectDialog("Choose DVD image to remove", items);
			// wait until result is here
			while(!selectDialog.cancelled && !selectDialog.selected){
				Util.sleep(100);
			}
			// check user input
			if(selectDialog.cancelled){
				throw new Exception("Cancelled!!!!");
			}
			
			latestResult = ""+selectDialog.selectedItem+" removed";
			String dvdImageBaseDir = GUIApiClient.callNativeStringFunction("GET_DVD_IMAGE_BASE", "", "", "", "", "");
			latestResult = GUIApiClient.callNativeStringFunction("REMOVE_DVD", dvdImageBaseDir+"/"+selectDialog.selectedItem, "", "", "", "");
			return;
		} catch(Exception ex){
			latestResult = ex.getMessage();
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * Mirror of downloadDVDImage for HDD images, using GET_HDD_IMAGES and GET_HDD_IMAGE_BASE. Here
	 * the local dvdImageBaseDir holds the HDD base directory.
	 */
	private void downloadHDDImage() throws Exception {
		try {
			Vector items = new Vector();
			String result = GUIApiClient.callNativeStringFunction("GET_HDD_IMAGES", "", "", "", "", "");
			String[] resultParts = result.split("\t");
			for(String part:resultParts){
				if(part.trim().length()>0){
					items.addElement(part.trim());
				}
			}
			SelectDialog selectDialog = GUIManager.getGUI().showSelectDialog("Choose HDD image to download", items);
			// wait until result is here
			while(!selectDialog.cancelled && !selectDialog.selected){
				Util.sleep(100);
			}
			// check user input
			if(selectDialog.cancelled){
				throw new Exception("Cancelled!!!!");
			}
			
			latestResult = ""+selectDialog.selectedItem+" downloaded";
			JFileChooser fc = new JFileChooser();
			fc.setSelectedFile(new File(selectDialog.selectedItem));
			int returnVal = fc.showSaveDialog(GUIManager.getGUI());
		    if (returnVal == JFileChooser.APPROVE_OPTION) {
		        File file = fc.getSelectedFile();
		        if(file!=null){
		        	// download picked file
		        	String dvdImageBaseDir = GUIApiClient.callNativeStringFunction("GET_HDD_IMAGE_BASE",
		   	            	 "",
		   	            	 "","","","");
		        	UploadDownloadDialog uploadDownloadDialog = GUIManager.getGUI().showUploadDownloadDialog("Download HDD Image");
			    	uploadDownloadDialog.resetCancelled();
		        	ClientSocketUtils.receiveFile(dvdImageBaseDir+"/"+selectDialog.selectedItem,
		        			file.getAbsolutePath(),uploadDownloadDialog,uploadDownloadDialog);
		        	GUIManager.getGUI().hideUploadDownloadDialog();
		        }
		    } 
			return;
		} catch(Exception ex){
			latestResult = ex.getMessage();
			ex.printStackTrace();
			throw ex;
		}
	}
	
	/**
	 * Sends a local file into the server's DVD image directory under its own file name. The target
	 * is built before spaces are replaced, so the replacement also covers the base directory.
	 * Example: base /srv/dvd and file My Disk.iso give /srv/dvd/My_Disk.iso.
	 */
	private void uploadDVDImage(File file) throws Exception {
		try {
			 if(file.exists()){
				// upload picked file
			    String dvdImageBaseDir = GUIApiClient.callNativeStringFunction("GET_DVD_IMAGE_BASE",
	   	            	 "",
	   	            	 "","","","");
			    String target = dvdImageBaseDir+"/"+file.getName();
			    
			    // replace spaces in target
			    target = Util.replace(target, " ", "_", true);
			    
			    UploadDownloadDialog uploadDownloadDialog = GUIManager.getGUI().showUploadDownloadDialog("Upload DVD Image");
		    	uploadDownloadDialog.resetCancelled();
			    ClientSocketUtils.sendFile(file.getAbsolutePath(), target,uploadDownloadDialog,uploadDownloadDialog);
			    GUIManager.getGUI().hideUploadDownloadDialog();
			 }
				
			latestResult = ""+file.getName()+" uploaded";
			return;
		} catch(Exception ex){
			latestResult = ex.getMessage();
			throw ex;
		}
	}
	
	
	/**
	 * Overwrites an existing server HDD image with the local file. The user picks which image, and
	 * the target uses that image's name, not the local file name. Cancelling the choice throws
	 * before any transfer.
	 */
	private void uploadHDDImage(File file) throws Exception {
		try {
			 if(file.exists()){
				// now pick the hdd image to replace
				Vector items = new Vector();
				String result = GUIApiClient.callNativeStringFunction("GET_HDD_IMAGES", "", "", "", "", "");
				String[] resultParts = result.split("\t");
				for(String part:resultParts){
					if(part.trim().length()>0){
						items.addElement(part.trim());
					}
				}
				SelectDialog selectDialog = GUIManager.getGUI().showSelectDialog("Choose HDD image to replace", items);
				// wait until result is here
				while(!selectDialog.cancelled && !selectDialog.selected){
					Util.sleep(100);
				}
				// check user input
				if(selectDialog.cancelled){
					throw new Exception("Cancelled!!!!");
				}
			
				// upload picked file
			    String hddImageBaseDir = GUIApiClient.callNativeStringFunction("GET_HDD_IMAGE_BASE",
	   	            	 "","","","","");
			    // Example: base /srv/hdd and the chosen vm1.img give /srv/hdd/vm1.img, whatever
			    // the local file is called.
			    String target = hddImageBaseDir+"/"+selectDialog.selectedItem;
			    
			    UploadDownloadDialog uploadDownloadDialog = GUIManager.getGUI().showUploadDownloadDialog("Upload HDD Image");
		    	uploadDownloadDialog.resetCancelled();
			    ClientSocketUtils.sendFile(file.getAbsolutePath(), target,uploadDownloadDialog,uploadDownloadDialog);
			    GUIManager.getGUI().hideUploadDownloadDialog();
			 }
				
			latestResult = ""+file.getName()+" uploaded";
			return;
		} catch(Exception ex){
			latestResult = ex.getMessage();
			throw ex;
		}
	}
	
	
	
	/**
	 * Stores the action, then starts a new thread on this screen. run() reads currentAction from
	 * the field, and each click starts its own worker.
	 */
	private void startAction(Action action){
		currentAction = action;
		new Thread(this).start();
	}


	/**
	 * Reads the console, autorun and VNC-block settings from the server and turns them into X
	 * marks. VNC shows as enabled unless the block flag is exactly "true", and autorun is marked
	 * only when its reply is exactly "true". Any Throwable is printed and the marks keep their
	 * earlier text.
	 */
	public void loadVmSettings() {
		try {
			
			
			String port = GUIApiClient.callNativeStringFunction("VM_GET_CONSOLE_SCREEN", "", "", "", "", "");
			String autorun1 = GUIApiClient.callNativeStringFunction("VM_GET_AUTORUN", "1", "", "", "", "");
			String autorun2 = GUIApiClient.callNativeStringFunction("VM_GET_AUTORUN", "2", "", "", "", "");
			
			
			String block1 = GUIApiClient.callNativeStringFunction("VM_GET_BLOCK_VNC", "1", "", "", "", "");
			String block2 = GUIApiClient.callNativeStringFunction("VM_GET_BLOCK_VNC", "2", "", "", "", "");
			
			System.out.println("port:"+port);
			System.out.println("autorun:"+1+autorun1);
			System.out.println("autorun:"+2+autorun2);
			System.out.println("block1:"+block1);
			System.out.println("block2:"+block2);
			
			// The block flag and the enable mark are inverse: "true" clears the mark and any other
			// reply sets it.
			if(block1.equals("true")){
				enableVNCVM1Button.setText("");
			} else {
				enableVNCVM1Button.setText("X");
			}
			
			if(block2.equals("true")){
				enableVNCVM2Button.setText("");
			} else {
				enableVNCVM2Button.setText("X");
			}
			
			
			if(autorun1.equals("true")){
				autostartVM1Button.setText("X");
			} else {
				autostartVM1Button.setText("");
			}
			
			if(autorun2.equals("true")){
				autostartVM2Button.setText("X");
			} else {
				autostartVM2Button.setText("");
			}
			
			
			// The console is reported as a port number. Example: a reply of 5901 marks VM-2 and
			// clears the other two; any reply other than 5900 or 5901 marks None.
			if(port.equals("5900")){
				consoleVM1Button.setText("X");
				consoleVM2Button.setText("");
				consoleNoneButton.setText("");
			} else if(port.equals("5901")){
				consoleVM2Button.setText("X");
				consoleVM1Button.setText("");
				consoleNoneButton.setText("");
			} else {
				consoleNoneButton.setText("X");
				consoleVM2Button.setText("");
				consoleVM1Button.setText("");
			}
			
			// This is the same rule that showHidePageElements applies to this button.
			enableVNCVM2Button.setVisible(pageNr == PAGE_SETTINGS  && vmCount==2);
		} catch(Throwable ex){
			ex.printStackTrace();
		}
	}


	/**
	 * Fetches the VM count as a long. Both Exception and Error are caught, so a failure leaves
	 * vmCount unchanged.
	 */
	public void loadVMCount() {
		try {
			vmCount = GUIApiClient.callNativeLongFunction("VMCOUNT", "", "", "", "", "");
		} catch(Exception ex){
			ex.printStackTrace();
		} catch(Error ee){
			ee.printStackTrace();
		}
	}
	
	/**
	 * Runs each time the screen is shown. It returns to VM selection, builds the GUI once, and
	 * then fetches the count and settings before applying visibility, because showHidePageElements
	 * reads vmCount.
	 */
	public void load() {
		pageNr = PAGE_SELECT_VM;
		loadGUI();
		loadVMCount();
		loadVmSettings();
		showHidePageElements();
	}
	
	/**
	 * Returns true, after setting the button text to Ok, only on the failed and finished pages;
	 * every other page gets false.
	 */
	public boolean initButton1(ButtonElement button) {
		switch(pageNr){
		case PAGE_START:
			return false;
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

	public void button2Pressed() {
	}

	/**
	 * Ok on the failed or finished page returns to where the action started. DVD actions go to DVD
	 * management, HDD actions to HDD management, and power or mount actions to the start page.
	 * Other pages ignore the press.
	 */
	public void button1Pressed() {
		switch(pageNr){
		case PAGE_FAILED:
		case PAGE_FINISHED:
			if(this.currentAction == Action.UPLOADDVD){
				pageNr = PAGE_DVD_MANAGEMENT;
			} else if(this.currentAction == Action.DOWNLOADDVD){
				pageNr = PAGE_DVD_MANAGEMENT;
			} else if(this.currentAction == Action.REMOVEDVD){
				pageNr = PAGE_DVD_MANAGEMENT;
			} else if(this.currentAction == Action.UPLOADHDD){
				pageNr = PAGE_HDD_MANAGEMENT;
			} else if(this.currentAction == Action.DOWNLOADHDD){
				pageNr = PAGE_HDD_MANAGEMENT;
			} else {
				pageNr = PAGE_START;
			}
			loadPage();
			break;
		}
	}

	
	
	/**
	 * Worker body started by startAction. It shows the busy page, runs the command, then shows
	 * finished with latestResult or failed with the exception message. hideBackButton and
	 * showBackButton bracket the command whichever way it ends.
	 */
	public void run(){
		// show busy!
		pageNr = PAGE_BUSY;
		loadPage();
		hideBackButton();
		try {
			runCommand();
			pageNr = PAGE_FINISHED;
			labelFinished.setText(latestResult);
		} catch(Exception ex){
			// The failed page shows only the exception message; latestResult, which the action
			// methods also set, is not used here.
			labelFailedMsg.setText(ex.getMessage());
			pageNr = PAGE_FAILED;
		}
		showBackButton();
		loadPage();
	}
	
	/**
	 * Dispatches on currentAction, which holds a single value, so at most one branch below runs.
	 * Power actions store the VM_CONTROL reply as the result; the other actions call the matching
	 * method, which sets latestResult itself and throws on failure or cancel.
	 */
	public void runCommand() throws Exception {
		if(currentAction == Action.VMSTART){
			latestResult = GUIApiClient.callNativeStringFunction("VM_CONTROL", "START", ""+currentVM, "", "", "");
		}
		
		if(currentAction == Action.VMSTOP){
			latestResult = GUIApiClient.callNativeStringFunction("VM_CONTROL", "STOP", ""+currentVM, "", "", "");
		}
		
		if(currentAction == Action.VMSHUTDOWN){
			latestResult = GUIApiClient.callNativeStringFunction("VM_CONTROL", "SHUTDOWN", ""+currentVM, "", "", "");
		}
		
		if(currentAction == Action.UPLOADDVD){
			// With no stored file the upload is skipped and the method returns normally.
			if(selectedFileToUpload==null){
				return;
			}
			uploadDVDImage(selectedFileToUpload);
		}
		
		if(currentAction == Action.DOWNLOADDVD){
			downloadDVDImage();
		}

		if(currentAction == Action.REMOVEDVD){
			removeDVDImage();
		}
		
		if(currentAction == Action.MOUNTDVD){
			mountDVDImage();
		}
		
		if(currentAction == Action.UPLOADHDD){
			if(selectedFileToUpload==null){
				return;
			}
			uploadHDDImage(selectedFileToUpload);
		}
		
		if(currentAction == Action.DOWNLOADHDD){
			downloadHDDImage();
		}
	}
}
