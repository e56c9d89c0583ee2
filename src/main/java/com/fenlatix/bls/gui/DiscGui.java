/*
 * Builds and runs the main 640x480 touch-screen window of a GUI for a machine with bays,
 * magazines, slots and drives. One content pane with absolute positions holds four main buttons
 * with a sliding submenu, a central panel that shows the current screen, six bottom icon buttons,
 * two status labels, and a stack of hidden dialogs that share one dark overlay. A main button
 * calls mainMenuPressed, which fills the submenu from the Database, and picking a submenu item
 * loads that item into the central ScreenPanel. Screen elements that need a slot, pack, magazine,
 * drive or bay register through the selectX(element) methods, which reopen the shared
 * JukeboxDialog in a matching usage mode; the chosen value returns through the selectX(value)
 * methods to the registered element. Buttons are gated by comparing the level from
 * CheckAccessLevel with a required level, and init starts a thread that refreshes the clock label.
 */
package com.fenlatix.bls.gui;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.ButtonPanel;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.dialogs.BacklightDialog;
import com.fenlatix.bls.gui.components.dialogs.BusyDialog;
import com.fenlatix.bls.gui.components.dialogs.BusyTestDemoDialog;
import com.fenlatix.bls.gui.components.dialogs.ConnectingDialog;
import com.fenlatix.bls.gui.components.dialogs.DarkOverlayPanel;
import com.fenlatix.bls.gui.components.dialogs.ErrorDialog;
import com.fenlatix.bls.gui.components.dialogs.JukeboxDialog;
import com.fenlatix.bls.gui.components.dialogs.JukeboxInfoDialog;
import com.fenlatix.bls.gui.components.dialogs.KeyboardDialog;
import com.fenlatix.bls.gui.components.dialogs.MessageDialog;
import com.fenlatix.bls.gui.components.dialogs.MuteDialog;
import com.fenlatix.bls.gui.components.dialogs.PowerDialog;
import com.fenlatix.bls.gui.components.dialogs.QuestionDialog;
import com.fenlatix.bls.gui.components.dialogs.ScreenSaverDialog;
import com.fenlatix.bls.gui.components.dialogs.SelectDialog;
import com.fenlatix.bls.gui.components.dialogs.Slots15Dialog;
import com.fenlatix.bls.gui.components.dialogs.Slots50Dialog;
import com.fenlatix.bls.gui.components.dialogs.UploadDownloadDialog;
import com.fenlatix.bls.gui.components.dialogs.WaitingDialog;
import com.fenlatix.bls.gui.components.mainpanel.BackgroundPanel;
import com.fenlatix.bls.gui.components.mainpanel.MainButton;
import com.fenlatix.bls.gui.components.screenelements.ScreenPanel;
import com.fenlatix.bls.gui.components.screenelements.SelectBayElement;
import com.fenlatix.bls.gui.components.screenelements.SelectDriveElement;
import com.fenlatix.bls.gui.components.screenelements.SelectMagazineElement;
import com.fenlatix.bls.gui.components.screenelements.SelectPackElement;
import com.fenlatix.bls.gui.components.screenelements.SelectSlotElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;
import com.fenlatix.bls.gui.components.submenu.ArrowPanel;
import com.fenlatix.bls.gui.components.submenu.SubmenuPanel;
import com.fenlatix.bls.gui.database.Database;
import com.fenlatix.bls.gui.database.DiscMenuItem;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;
import com.fenlatix.bls.gui.res.Resource;
import com.fenlatix.bls.gui.settings.Settings;
import com.fenlatix.bls.gui.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Every child component is held in a field. The constructor builds them all once through
 * initialize, so each dialog and button field is non-null once construction ends.
 */
public class DiscGui extends JFrame {

	/**
	 * Required access levels for the bottom buttons, compared with the current level in
	 * checkScreenAccess(int). A value of 0 passes for any current level of 0 or more, including
	 * the fallback 0 used when the level lookup throws.
	 */
	int requiredSecurityLevelPower = 0;
	int requiredSecurityBrightness = 0;
	int requiredSecurityHelp = 0;
	int requiredSecurityInfo = 0;
	int requiredSecurityAlarm = 0;
	int requiredSecurityVM = 1;  // ADMIN access required for virtual machine by default

	private static final long serialVersionUID = 1L;

	/**
	 * One ScreenPanel is reused for every screen: loadScreen refills it and adds it back to
	 * mainPanel instead of creating a new panel.
	 */
	private ScreenPanel screenPanel = new ScreenPanel();
	private JPanel jContentPane = null;
	private JPanel backgroundPanel = null;
	private JPanel mainPanel = null;
	
	/**
	 * The content pane is built first, then the decoration is set. setUndecorated must run before
	 * the frame becomes displayable through pack or setVisible, or Swing throws
	 * IllegalComponentStateException.
	 */
	public DiscGui() {
		super();
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		initialize();
		
		setUndecorated(Settings.localMachine);
		
		// Only the decorated window gets a fixed 640x510 size, and setResizable(false) keeps the
		// user from changing it.
		if (!Settings.localMachine)
		{
			setPreferredSize(new Dimension(640, 510));
			setMinimumSize(new Dimension(640, 510));
		}
	}
	
	private void initialize() {
		this.setContentPane(getJContentPane());
	}

	// top menu
	SubmenuPanel submenuPanel = null;
	
	MainButton mediaButton = null;
	MainButton jukeboxButton = null;
	MainButton diagnosticsButton = null;
	MainButton settingsButton = null;
	ArrowPanel arrowPanel = null;

	// bottom menu
	ButtonPanel alarmButton = null;
	ButtonPanel vmButton = null;
	ButtonPanel infoButton = null;
	ButtonPanel helpButton = null;
	ButtonPanel brightnessButton = null;
	ButtonPanel powerButton = null;
	
	JLabel progressLabel = new JLabel(Resource.get("MAINSCREEN:SYSTEM_IS_IDLE"));
	JLabel datetimeLabel = new JLabel("...");
	
	/**
	 * The one overlay panel handed to every dialog through setOverlayPanel, so all dialogs darken
	 * the screen with this same instance.
	 */
	DarkOverlayPanel darkOverlayPanel = new DarkOverlayPanel();
	ScreenSaverDialog screenSaverDialog = new ScreenSaverDialog();
	KeyboardDialog keyboardDialog = null;
	PowerDialog powerDialog = null;
	ErrorDialog errorDialog = null;
	MuteDialog muteDialog = null;
	JukeboxDialog jukeboxDialog = null;
	Slots50Dialog slots50Dialog = null;
	Slots15Dialog slots15Dialog = null;
	BacklightDialog backlightDialog = null;
	JukeboxInfoDialog jukeboxInfoDialog = null;
	BusyTestDemoDialog busyTestDemoDialog = null;
	BusyDialog busyDialog = null;
	ConnectingDialog connectingDialog = null;
	MessageDialog messageDialog = null;
	QuestionDialog questionDialog = null;
	WaitingDialog waitingDialog = null;
	UploadDownloadDialog uploadDownloadDialog = null;
	SelectDialog selectDialog = null;

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Builds the pane only once; later calls return the same panel. With a null layout every
		// child needs explicit bounds. Swing paints components added earlier above those added
		// later, so the dialogs added first cover the overlay, the overlay covers the screen
		// saver, and the background panel, added last, lies under everything. New components must
		// be inserted at the right point in this sequence to stack correctly.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setBackground(Color.BLACK);
			jContentPane.setLayout(null);

			
			// add hidden keyboard
			keyboardDialog = new KeyboardDialog();
			// Each dialog follows the same steps: create it, attach the shared overlay, center it
			// inside the 640x480 area, add it to the pane and hide it until one of the show
			// methods opens it.
			keyboardDialog.setOverlayPanel(this.darkOverlayPanel);
			keyboardDialog.center(new Dimension(640, 480));
			jContentPane.add(keyboardDialog);
			keyboardDialog.setVisible(false);
			
			

			// add hidden jukebox panel
			jukeboxDialog = new JukeboxDialog(this);
			// Unlike the other dialogs, the jukebox dialog is given a reference to this frame.
			jukeboxDialog.setVisible(false);
			jukeboxDialog.setOverlayPanel(this.darkOverlayPanel);
			jukeboxDialog.center(new Dimension(640, 480));
			jContentPane.add(jukeboxDialog);

			// add hidden 50 slot magazine panel
			slots50Dialog = new Slots50Dialog();
			slots50Dialog.setOverlayPanel(this.darkOverlayPanel);
			slots50Dialog.center(new Dimension(640, 480));
			jContentPane.add(slots50Dialog);
			slots50Dialog.setVisible(false);

			// add hidden 15 slot magazine panel
			slots15Dialog = new Slots15Dialog();
			slots15Dialog.setOverlayPanel(this.darkOverlayPanel);
			slots15Dialog.center(new Dimension(640, 480));
			jContentPane.add(slots15Dialog);
			slots15Dialog.setVisible(false);

			// powerpanel
			powerDialog = new PowerDialog();
			powerDialog.setOverlayPanel(this.darkOverlayPanel);
			powerDialog.center(new Dimension(640, 480));
			jContentPane.add(powerDialog);
			powerDialog.setVisible(false);

			// err panel
			errorDialog = new ErrorDialog();
			errorDialog.setOverlayPanel(this.darkOverlayPanel);
			errorDialog.center(new Dimension(640, 480));
			jContentPane.add(errorDialog);
			errorDialog.setVisible(false);
			
			// mute
			muteDialog = new MuteDialog();
			muteDialog.setOverlayPanel(this.darkOverlayPanel);
			muteDialog.center(new Dimension(640, 480));
			jContentPane.add(muteDialog);
			muteDialog.setVisible(false);

			// busyTestDemo
			busyTestDemoDialog = new BusyTestDemoDialog();
			busyTestDemoDialog.setOverlayPanel(this.darkOverlayPanel);
			busyTestDemoDialog.center(new Dimension(640, 480));
			jContentPane.add(busyTestDemoDialog);
			busyTestDemoDialog.setVisible(false);
			
			// busy
			busyDialog = new BusyDialog();
			busyDialog.setOverlayPanel(this.darkOverlayPanel);
			busyDialog.center(new Dimension(640, 480));
			jContentPane.add(busyDialog);
			busyDialog.setVisible(false);
			
			// connecting
			connectingDialog = new ConnectingDialog();
			connectingDialog.setOverlayPanel(this.darkOverlayPanel);
			connectingDialog.center(new Dimension(640, 480));
			jContentPane.add(connectingDialog);
			connectingDialog.setVisible(false);

			// message
			messageDialog = new MessageDialog();
			messageDialog.setOverlayPanel(this.darkOverlayPanel);
			messageDialog.center(new Dimension(640, 480));
			jContentPane.add(messageDialog);
			messageDialog.setVisible(false);

			// question
			questionDialog = new QuestionDialog();
			questionDialog.setOverlayPanel(this.darkOverlayPanel);
			questionDialog.center(new Dimension(640, 480));
			jContentPane.add(questionDialog);
			questionDialog.setVisible(false);

			// waiting
			waitingDialog = new WaitingDialog();
			waitingDialog.setOverlayPanel(this.darkOverlayPanel);
			waitingDialog.center(new Dimension(640, 480));
			jContentPane.add(waitingDialog);
			waitingDialog.setVisible(false);

			// upload download
			uploadDownloadDialog = new UploadDownloadDialog();
			uploadDownloadDialog.setOverlayPanel(this.darkOverlayPanel);
			uploadDownloadDialog.center(new Dimension(640, 480));
			jContentPane.add(uploadDownloadDialog);
			uploadDownloadDialog.setVisible(false);

			//selectTitle
			selectDialog = new SelectDialog();
			selectDialog.setOverlayPanel(this.darkOverlayPanel);
			selectDialog.center(new Dimension(640, 480));
			jContentPane.add(selectDialog);
			selectDialog.setVisible(false);
			
			// info
			jukeboxInfoDialog = new JukeboxInfoDialog();
			jukeboxInfoDialog.setOverlayPanel(this.darkOverlayPanel);
			jukeboxInfoDialog.center(new Dimension(640, 480));
			jContentPane.add(jukeboxInfoDialog);
			jukeboxInfoDialog.setVisible(false);
			
			// backlight
			backlightDialog = new BacklightDialog();
			backlightDialog.setOverlayPanel(this.darkOverlayPanel);
			backlightDialog.center(new Dimension(640, 480));
			jContentPane.add(backlightDialog);
			backlightDialog.setVisible(false);
			
			darkOverlayPanel.setBounds(0, 0, 640, 480);
			jContentPane.add(darkOverlayPanel);
			darkOverlayPanel.setVisible(false);

			// screen saver view, hidden by default
			screenSaverDialog.setBounds(0, 0, 640,
					480);
			jContentPane.add(screenSaverDialog);
			screenSaverDialog.setVisible(false);
			// The screen saver is started here while it is still hidden.
			screenSaverDialog.start();

			arrowPanel = new ArrowPanel();
			// Placed at the origin for now; mainMenuPressed moves it under whichever main button
			// is pressed.
			arrowPanel.setBounds(0, 0, 22, 13);
			jContentPane.add(arrowPanel);

			
			// Starts at y 390, just under mainPanel, which ends at 54 + 332 = 386. showProgress
			// changes its text.
			progressLabel.setBounds(55, 390, 570, 20);
			progressLabel.setForeground(Color.WHITE);
			Font progressFont = new Font("Tahoma", Font.BOLD, 14);
			progressLabel.setFont(progressFont);
			jContentPane.add(progressLabel);

			
			// Filled by updateDateTime, first from the clock thread that init starts.
			datetimeLabel.setBounds(225, 450, 230, 20);
			datetimeLabel.setForeground(Color.WHITE);
			Font dateTimeFont = new Font("Tahoma", Font.BOLD, 11);
			datetimeLabel.setFont(dateTimeFont);
			jContentPane.add(datetimeLabel);
			datetimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
				

			
			// The four main buttons are 145 wide and start 152 apart (21, 173, 325, 477), so the
			// row ends at 477 + 145 = 622. That is the right edge mainMenuPressed keeps the
			// submenu within. The media button starts marked on, but the submenu stays hidden
			// until a button is pressed.
			mediaButton = new MainButton(this, Resource.get("TOPMENU:MEDIABUTTON"));
			mediaButton.setBounds(21, 14, 145, 38);
			mediaButton.setOn(true);
			jContentPane.add(mediaButton);
			
			jukeboxButton = new MainButton(this, Resource.get("TOPMENU:LIBRARYBUTTON"));
			jukeboxButton.setBounds(173, 14, 145, 38);
			jukeboxButton.setOn(false);
			jContentPane.add(jukeboxButton);
			
			diagnosticsButton = new MainButton(this, Resource.get("TOPMENU:DIAGNISTICSBUTTON"));
			diagnosticsButton.setBounds(325, 14, 145, 38);
			diagnosticsButton.setOn(false);
			jContentPane.add(diagnosticsButton);
			
			settingsButton = new MainButton(this, Resource.get("TOPMENU:SETTINGSBUTTON"));
			settingsButton.setBounds(477, 14, 145, 38);
			settingsButton.setOn(false);
			jContentPane.add(settingsButton);

			// The six bottom buttons share one pattern. The mouse-press handler passes the event,
			// plus a Runnable that calls the matching xButtonPressed method, to
			// DenderCheck.processInThreadAfterDenderCheck instead of calling the action directly
			// in the listener.
			alarmButton = new ButtonPanel("button-speaker-idle.png");
			alarmButton.setBounds(15, 426, 60, 44);
			jContentPane.add(alarmButton);
			alarmButton.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent arg0)
				{
					DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable()
					{
						public void run()
						{
							alarmButtonPressed();
						}
					});
				}
			});
			
			vmButton = new ButtonPanel("button-vm.png");
			vmButton.setBounds(80, 426, 60, 44);
			jContentPane.add(vmButton);
			vmButton.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent arg0)
				{
					DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable()
					{
						public void run()
						{
							vmButtonPressed();
						}
					});
				}
			});

			infoButton = new ButtonPanel("button-info.png");
			infoButton.setBounds(147, 426, 60, 44);
			jContentPane.add(infoButton);
			infoButton.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent arg0)
				{
					DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable()
					{
						public void run()
						{
							infoButtonPressed();
						}
					});
				}
			});

			helpButton = new ButtonPanel("button-help.png");
			helpButton.setBounds(454, 426, 60, 44);
			jContentPane.add(helpButton);
			helpButton.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent arg0)
				{
					DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable()
					{
						public void run()
						{
							helpButtonPressed();
						}
					});
				}
			});

			brightnessButton = new ButtonPanel("button-brightness.png");
			brightnessButton.setBounds(514, 426, 60, 44);
			jContentPane.add(brightnessButton);
			brightnessButton.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent arg0)
				{
					DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable()
					{
						public void run()
						{
							brightnessButtonPressed();
						}
					});
				}
			});

			powerButton = new ButtonPanel("button-power.png");
			powerButton.setBounds(575, 426, 60, 44);
			jContentPane.add(powerButton);
			powerButton.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent arg0)
				{
					DenderCheck.processInThreadAfterDenderCheck(arg0, new Runnable()
					{
						public void run()
						{
							powerButtonPressed();
						}
					});
				}
			});

			
			
			// submenu
			submenuPanel = new SubmenuPanel(this);
			
			
			// Width and height come from SubmenuPanel's static sizes. mainMenuPressed later
			// changes only x; y stays 58.
			submenuPanel.setBounds(30, 58, SubmenuPanel.submenuWidth, SubmenuPanel.submenuHeight);
			jContentPane.add(submenuPanel);
			submenuPanel.setVisible(false);
			

			// Holds the current screen at 17,54 with size 606x332. Because it is not opaque, its
			// red background is not filled in, and the background panel shows through.
			mainPanel = new JPanel();
			mainPanel.setBounds(17, 54, 606, 332);
			mainPanel.setOpaque(false);
			jContentPane.add(mainPanel);
			mainPanel.setBackground(Color.RED);
			mainPanel.setBorder(null);
			mainPanel.setLayout(new BorderLayout(0, 0));
				
			// Added last so it is painted under every other child of the pane.
			backgroundPanel = new BackgroundPanel();
			backgroundPanel.setBounds(0, 0, 640, 480);
			jContentPane.add(backgroundPanel);
			backgroundPanel.setBorder(null);
			backgroundPanel.setLayout(new BorderLayout(0, 0));
			
			
		}
		return jContentPane;
	}
	
	/**
	 * Raw level text set by setLevel. updateDateTime reads only its first character.
	 */
	String levelStr = "";
	
	public void setLevel(String level)
	{
		this.levelStr = level;
	}

	/**
	 * Builds the bottom status text from the current date and time and a user-group caption. The
	 * caption is picked by the first character of levelStr, '0' through '5'. For example, "2"
	 * selects the service group. Any other first character keeps the unknown-group caption.
	 */
	public void updateDateTime()
	{
		String level = Resource.get("USERGROUP:UNKNOWN");
		// A null levelStr, which setLevel accepts, throws inside this try, and the exception is
		// swallowed. The caption then stays unknown.
		try
		{
			if (levelStr.startsWith("0"))
				level = Resource.get("USERGROUP:DEFAULT");
			if (levelStr.startsWith("1"))
				level = Resource.get("USERGROUP:ADMIN");
			if (levelStr.startsWith("2"))
				level = Resource.get("USERGROUP:SERVICE");
			if (levelStr.startsWith("3"))
				level = Resource.get("USERGROUP:PARTNER");
			if (levelStr.startsWith("4"))
				level = Resource.get("USERGROUP:PRODUCTION");
			if (levelStr.startsWith("5"))
				level = Resource.get("USERGROUP:DEVELOPER");
		} catch (Exception e)
		{
		}
		// Abbreviated month, two-digit day, four-digit year and 24-hour time. Creating the
		// formatter on each call keeps this method free of shared SimpleDateFormat state, which is
		// not thread-safe, while the clock thread calls it.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy, HH:mm");
		String dateTime = dateFormat.format(new Date());
		String text = dateTime + " - " + level;
		// For right-to-left languages the two parts swap places so the group caption comes first.
		if (Settings.languageDirection == Settings.LANGUAGE_DIRECTION.RIGHT_TO_LEFT)
			text = level + " - " + dateTime;
		datetimeLabel.setText(text);
	}
	
	/**
	 * Starts a thread that loops forever: it refreshes the label at once and then every 5000 ms.
	 * Each call starts one more such thread; init is the caller in this class.
	 */
	public void startDateTimeThread()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (true)
				{
					updateDateTime();
					Util.sleep(5000L);
				}
			}
		}).start();
	}
	
	/**
	 * The show methods fill the shared dialog, open it and return it so the caller can keep
	 * working with it. The null checks only matter before the content pane exists; after
	 * construction the dialogs are always set.
	 */
	public MessageDialog showMessageDialog(String title, String message, String message2)
	{
		if (messageDialog != null)
		{
			messageDialog.setTitle(title);
			messageDialog.setMessage(message, message2);
			messageDialog.showDialog();
		}
		return messageDialog;
	}

	public QuestionDialog showQuestionDialog(String title, String message1, String message2, String button1, String button2)
	{
		if (questionDialog != null)
		{
			questionDialog.init(title, message1, message2, button1, button2);
			questionDialog.showDialog();
		}
		return questionDialog;
	}

	public WaitingDialog showWaitingDialog(String title, String message1, String message2, String button2)
	{
		if (waitingDialog != null)
		{
			waitingDialog.init(title, message1, message2, button2);
			waitingDialog.showDialog();
		}
		return waitingDialog;
	}

	/**
	 * The title, the items and a reset are applied before showDialog, so the dialog opens with the
	 * new list. The raw Vector is handed to setItems as given.
	 */
	public SelectDialog showSelectDialog(String title, Vector values)
	{
		if (selectDialog != null)
		{
			selectDialog.setTitle(title);
			selectDialog.setItems(values);
			selectDialog.reset();
			selectDialog.showDialog();
		}
		return selectDialog;
	}
	public void hideSelectDialog()
	{
		if (selectDialog != null)
		{
			selectDialog.closeDialog();
		}
	}

	public UploadDownloadDialog showUploadDownloadDialog(String title)
	{
		if (uploadDownloadDialog != null)
		{
			uploadDownloadDialog.setTitle(title);
			uploadDownloadDialog.showDialog();
		}
		return uploadDownloadDialog;
	}
	public void hideUploadDownloadDialog()
	{
		if (uploadDownloadDialog != null)
		{
			uploadDownloadDialog.closeDialog();
		}
	}

	public void showConnectingPanel()
	{
		if (connectingDialog != null)
			connectingDialog.showDialog();
	}
	public void hideConnectingPanel()
	{
		if (connectingDialog != null)
			connectingDialog.closeDialog();
	}
	
	/**
	 * The busy-dialog wrappers forward to showDelayed, showDelayedWithCancel and stopDelayed.
	 * busyPanelCancelled reads the dialog's cancelled field directly and reports false when no
	 * dialog exists.
	 */
	public void showBusyPanelDelayed()
	{
		if (busyDialog != null)
			busyDialog.showDelayed();
	}	
	public void showBusyPanelDelayedWithCancel()
	{
		if (busyDialog != null)
			busyDialog.showDelayedWithCancel();
	}	
	public boolean busyPanelCancelled()
	{
		if (busyDialog != null)
			return busyDialog.cancelled;
		return false;
	}
	public void hideBusyPanel()
	{
		if (busyDialog != null)
			busyDialog.stopDelayed();
	}
	
	/**
	 * Writes the same text to the status label and to both busy dialogs. Unlike the show wrappers,
	 * it has no null checks and relies on those dialogs being built in the constructor.
	 */
	public void showProgress(String progress)
	{
		progressLabel.setText(progress);
		busyTestDemoDialog.setProgress(progress);
		busyDialog.setProgress(progress);
	}

	public void showBusyDemoTestPanel(String text, String stopAction)
	{
		busyTestDemoDialog.start(text, stopAction);
		busyTestDemoDialog.showDialog();
	}

	
	public void hideBusyDemoTestPanel()
	{
		busyTestDemoDialog.closeDialog();
	}


	/**
	 * Shows the slots of the magazine in the given bay.
	 * @param bay = e.g. "tray15" or "tray50"
	 */
	public void selectSlot(String bay)
	{
		// A null bay does nothing. A magazine size of exactly 50 opens the 50-slot dialog; every
		// other size, 15 or not, opens the 15-slot dialog.
		if (bay == null)
			return;
		int size = JukeboxConfiguration.getMagazineSize(bay);
		if (size == 50)
		{
			slots50Dialog.loadSlots(bay);
			slots50Dialog.showDialog();
		} else
		{
			slots15Dialog.loadSlots(bay);
			slots15Dialog.showDialog();
		}
	}
	
	
	public void selectPack(int pack)
	{
		// The field is copied into a local first, so the null check and the call use the same
		// reference even if another call replaces the field in between. The other value setters
		// below do the same.
		SelectPackElement packEdit = currentPackEditPanel;
		if (packEdit != null)
			packEdit.setPacknr(pack);
	}

	public void selectMagazine(String magazine)
	{
		SelectMagazineElement magazineEditPanel = currentMagazineEditPanel;
		if (magazineEditPanel != null)
			magazineEditPanel.setMagazine(magazine);
	}

	public void selectDrive(int drive)
	{
		SelectDriveElement driveEdit = currentDriveEditPanel;
		if (driveEdit != null)
			driveEdit.setDrivenr(drive);
	}

	/**
	 * Passes the selected slot number to the current slot edit element.
	 * @param slotNr
	 * @param bay = e.g. 'tray1'
	 */
	public void slotSelected(int slotNr, String bay)
	{
		// Pushes the chosen number to the element registered by one of the selectSlot overloads.
		// Nothing happens if no element has been registered.
		SelectSlotElement slotEdit = this.currentSlotEditPanel;
		if (slotEdit != null)
			slotEdit.setSlotNr(slotNr);
	}

	/**
	 * Reopens the jukebox dialog in slot-selection mode without changing currentSlotEditPanel, so
	 * an element registered earlier still receives the result. Every jukebox reopen in this class
	 * hides the dialog, sets the usage, reloads, centers and then shows it, so the reload already
	 * sees the new usage.
	 */
	public void selectSlot()
	{
		jukeboxDialog.currentUsage = JukeboxDialog.Usage.SELECT_SLOT;
		jukeboxDialog.setVisible(false);
		jukeboxDialog.reload();
		jukeboxDialog.center(new Dimension(640, 480));
		jukeboxDialog.showDialog();
	}

	/**
	 * Returns the jukebox dialog to the usage saved in its previousUsage field, using the same
	 * hide, reload, center and show sequence.
	 */
	public void backFromSelectSlot()
	{
		jukeboxDialog.currentUsage = jukeboxDialog.previousUsage;
		jukeboxDialog.setVisible(false);
		jukeboxDialog.reload();
		jukeboxDialog.center(new Dimension(640, 480));
		jukeboxDialog.showDialog();
	}

	/**
	 * Public and set by the selectSlot overloads, then read by slotSelected. This class never
	 * clears it, so it keeps pointing at the last element that asked.
	 */
	public SelectSlotElement currentSlotEditPanel = null;
	public void selectSlot(SelectSlotElement editPanel)
	{
		currentSlotEditPanel = editPanel;
		jukeboxDialog.currentUsage = JukeboxDialog.Usage.SELECT_SLOT;
		jukeboxDialog.setVisible(false);
		jukeboxDialog.reload();
		jukeboxDialog.center(new Dimension(640, 480));
		jukeboxDialog.showDialog();
	}
	/**
	 * Registers the element, then opens the magazine slot dialog for the bay directly instead of
	 * the jukebox dialog. With a null bay, the element is registered but nothing opens.
	 */
	public void selectSlot(SelectSlotElement editPanel, String bay)
	{
		currentSlotEditPanel = editPanel;
		
		selectSlot(bay);  // shows a magazine with 50 or 15 slots
	}
	public SelectPackElement currentPackEditPanel = null;
	public void selectPack(SelectPackElement editPanel)
	{
		currentPackEditPanel = editPanel;
		// Here the dialog is hidden before the usage changes, but the usage is still set before
		// reload, and reload needs it. Any reordering must keep currentUsage ahead of reload.
		jukeboxDialog.setVisible(false);
		jukeboxDialog.currentUsage = JukeboxDialog.Usage.SELECT_PACK;
		jukeboxDialog.reload();
		jukeboxDialog.center(new Dimension(640, 480));
		jukeboxDialog.showDialog();
	}
	public SelectMagazineElement currentMagazineEditPanel = null;
	public void selectMagazine(SelectMagazineElement editPanel)
	{
		currentMagazineEditPanel = editPanel;
		jukeboxDialog.setVisible(false);
		jukeboxDialog.currentUsage = JukeboxDialog.Usage.SELECT_MAGAZINE;
		jukeboxDialog.reload();
		jukeboxDialog.center(new Dimension(640, 480));
		jukeboxDialog.showDialog();
	}
	public SelectDriveElement currentDriveEditPanel = null;
	public void selectDrive(SelectDriveElement editPanel)
	{
		currentDriveEditPanel = editPanel;
		jukeboxDialog.setVisible(false);
		jukeboxDialog.currentUsage = JukeboxDialog.Usage.SELECT_DRIVE;
		jukeboxDialog.reload();
		jukeboxDialog.center(new Dimension(640, 480));
		jukeboxDialog.showDialog();
	}
	
	
	/**
	 * Registered by selectBay(SelectBayElement) and filled by selectBay(String) with the chosen
	 * bay name as text.
	 */
	public SelectBayElement currentBayEditPanel = null;
	public void selectBay(SelectBayElement editPanel)
	{
		currentBayEditPanel = editPanel;
		
		jukeboxDialog.setVisible(false);
		jukeboxDialog.currentUsage = JukeboxDialog.Usage.SELECT_BAY;
		jukeboxDialog.reload();
		jukeboxDialog.center(new Dimension(640, 480));
		jukeboxDialog.showDialog();
	}
	
	public void selectBay(String bay)
	{
		SelectBayElement bayEdit = currentBayEditPanel;
		if (bayEdit != null)
			bayEdit.setText(bay);
	}

	public void alarmButtonPressed()
	{
		// The mute dialog is loaded before it is shown, so it opens with fresh contents. Below the
		// required level, the access-denied error is shown instead.
		if (checkScreenAccess(requiredSecurityAlarm))
		{
			muteDialog.load();
			muteDialog.showDialog();
		} else
		{
			noAccessDialog();
		}
	}

	/**
	 * Shows the on-screen keyboard for the given text field
	 * @param textField
	 */
	public void showKeyboard(TextEditElement textField)
	{
		keyboardDialog.load(textField);
		keyboardDialog.showDialog();
	}

	/**
	 * With access, clears every main button, closes the submenu and hides the arrow. It then opens
	 * the virtual machine screen through GUIManager.loadScreen, not through this frame's own
	 * loadScreen.
	 */
	public void vmButtonPressed()
	{
		if (checkScreenAccess(requiredSecurityVM))
		{
			mediaButton.setOn(false);
			jukeboxButton.setOn(false);
			diagnosticsButton.setOn(false);
			settingsButton.setOn(false);
			closeSubmenu();
			arrowPanel.setVisible(false);
			GUIManager.loadScreen(Database.getDatabase().getScreen("VirtualMachineScreen"));
		} else
		{
			noAccessDialog();
		}
	}
	
	public void infoButtonPressed()
	{
		// Reuses the shared jukebox dialog in INFO usage, with the same hide, reload, center and
		// show sequence as the selection modes.
		if (checkScreenAccess(requiredSecurityInfo))
		{
			jukeboxDialog.currentUsage = JukeboxDialog.Usage.INFO;
			jukeboxDialog.setVisible(false);
			jukeboxDialog.reload();
			jukeboxDialog.center(new Dimension(640, 480));
			jukeboxDialog.showDialog();
		} else
		{
			noAccessDialog();
		}
	}
	
	/**
	 * Guards helpButtonPressed against overlapping calls: a press that arrives while an earlier
	 * one is still loading returns at once. The flag is cleared after the try, so an exception
	 * from load or showDialog does not leave it set.
	 */
	boolean busyLoadingHelp = false;

	public void helpButtonPressed()
	{
		if (busyLoadingHelp)
			return;
		busyLoadingHelp = true;
		try
		{
			if (checkScreenAccess(requiredSecurityHelp))
			{
				jukeboxInfoDialog.load();
				jukeboxInfoDialog.showDialog();
			} else
			{
				noAccessDialog();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		busyLoadingHelp = false;
	}
	
	public void brightnessButtonPressed()
	{
		// The two native calls run on a new thread, so the caller is not held up while the value
		// is read and written.
		if (checkScreenAccess(requiredSecurityBrightness))
		{
			// step the backlight up by 60, wrapping around to 15 above 255
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						String backlight = GUIApiClient.callNativeStringFunction("GET_BACKLIGHT", "", "", "", "", "");
						// A non-numeric reply makes parseInt throw NumberFormatException. The
						// exception is printed and SET_BACKLIGHT is not called. Example: 150
						// becomes 210 and is sent, while 200 becomes 260, which is above 255, so
						// 15 is sent.
						int backlightVal = Integer.parseInt(backlight);
						backlightVal = backlightVal + 60;
						if (backlightVal > 255)
							backlightVal = 15;
						// The new value is passed as a decimal string in the first argument; the
						// remaining arguments are empty.
						GUIApiClient.callNativeVoidFunction("SET_BACKLIGHT", ""+backlightVal, "", "", "", "");
					} catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}).start();

		} else
		{
			noAccessDialog();
		}
	}
	
	public void powerButtonPressed()
	{
		if (checkScreenAccess(requiredSecurityLevelPower))
		{
			powerDialog.showDialog();
		} else
		{
			noAccessDialog();
		}
	}
	
	public void noAccessDialog()
	{
		// The error text is a literal and does not go through Resource like the other captions.
		showErrorDialog("Access denied");
	}

	public void showErrorDialog(String error)
	{
		errorDialog.setError(error);
		errorDialog.showDialog();
	}
	
	
	/**
	 * Re-presses the first main button found on, in the order media, library, diagnostics,
	 * settings. mainMenuPressed leaves only the pressed button on, so the later checks then fail
	 * and at most one reload happens. If no button is on, nothing changes.
	 */
	public void reloadMenu()
	{
		if (mediaButton.isOn()) 
			mainMenuPressed(mediaButton);
		if (jukeboxButton.isOn()) 
			mainMenuPressed(jukeboxButton);
		if (diagnosticsButton.isOn()) 
			mainMenuPressed(diagnosticsButton);
		if (settingsButton.isOn()) 
			mainMenuPressed(settingsButton);
	}
	
	/**
	 * Moves the submenu and arrow under the pressed button, loads that button's menu items from
	 * the Database, marks only that button on, opens the submenu and clears the central area with
	 * the empty screen.
	 */
	public void mainMenuPressed(MainButton mainButton)
	{
		// turn all off
		mediaButton.setOn(false);
		jukeboxButton.setOn(false);
		diagnosticsButton.setOn(false);
		settingsButton.setOn(false);
		
		// keep the submenu within the right edge of the top menu
		int x = mainButton.getX();
		int width = submenuPanel.getWidth();
		int maxX = settingsButton.getX() + settingsButton.getWidth();
		if (x + width > maxX)
			x = maxX - width;
		submenuPanel.setLocation(new Point(x, submenuPanel.getY()));
		
		// The arrow sits 61 px right of the button's left edge and overlaps its bottom by 10 px.
		// For the media button that gives x 21 + 61 = 82 and y 14 + 38 - 10 = 42.
		arrowPanel.setBounds(mainButton.getX() + 61, 
				mainButton.getY() + mainButton.getHeight() - 10, 22, 13);
		arrowPanel.setVisible(true);
		
		if (mainButton == mediaButton)
			submenuPanel.loadSubmenu(Database.getDatabase().getMediaMenuItems());
		if (mainButton == jukeboxButton)
			submenuPanel.loadSubmenu(Database.getDatabase().getJukeboxMenuItems());
		if (mainButton == diagnosticsButton)
			submenuPanel.loadSubmenu(Database.getDatabase().getDiagnosticsMenuItems());
		if (mainButton == settingsButton)
			submenuPanel.loadSubmenu(Database.getDatabase().getSettingsMenuItems());
		// closeSubmenu clears every button's on state, so the pressed button is switched on after
		// it and the submenu is opened last. Swapping these steps would leave no button marked on.
		closeSubmenu();
		mainButton.setOn(true);
		openSubmenu();

		loadScreen(Database.getDatabase().getEmptyScreen());
		
	}

	public void openSubmenu()
	{
		// Resets the drag state kept by the submenu panel before it appears.
		submenuPanel.resetDrag();
		submenuPanel.setVisible(true);
	}
	
	public void closeSubmenu()
	{
		// Closing also turns all four main buttons off. Callers that want one of them on must set
		// it afterwards, as mainMenuPressed does.
		mediaButton.setOn(false);
		jukeboxButton.setOn(false);
		diagnosticsButton.setOn(false);
		settingsButton.setOn(false);
		submenuPanel.setVisible(false);
		submenuPanel.repaint();
	}
	
	/**
	 * A press that ends a drag counts as a click only if the drag lasted at most 300 ms. Example:
	 * a selection 250 ms after startDrag clears the flag and loads the screen, while one at 400 ms
	 * returns and leaves dragging set. After a load, the submenu closes.
	 */
	public void selectSubmenuItem(String subMenu, DiscMenuItem screenElement)
	{
		if (dragging)
		{
			// long drag is not a click -> no action
			long now = new Date().getTime();
			long dragTime = now - startDragTime;
			if (dragTime > 300L)
				return;
			dragging = false;
		}
		loadScreen(screenElement);
		closeSubmenu();
	}
	
	/**
	 * Drag state: the mouse y where the drag began, the top of the menus panel at that moment,
	 * whether a drag is active, and the start time in milliseconds.
	 */
	int firstYMouse = 0;
	int firstTopPanel = 0;
	boolean dragging = false;
	long startDragTime = 0L;
	
	public void startDrag(int y)
	{
		startDragTime = new Date().getTime();
		firstYMouse = y;
		firstTopPanel = submenuPanel.menusPanel.getY();
		dragging = true;
	}
	
	public void endDrag(int y)
	{
		dragging = false;
	}
	
	/**
	 * Moves the menus panel vertically by the mouse distance from the drag start. maxScroll is
	 * menuHeight minus scrollHeight; when it is positive the method returns, and otherwise the new
	 * top is kept between maxScroll and 0. Example: menuHeight 200 and scrollHeight 300 give
	 * maxScroll -100. Starting at top 0, a move of -40 gives -40, and a move of -150 is clamped to
	 * -100.
	 */
	public void drag(int y)
	{
		int scrollHeight = submenuPanel.getMenuScrollHeight();
		int menuHeight = submenuPanel.getMenuHeight();
		int maxScroll = menuHeight - scrollHeight;
		
		if (maxScroll > 0)
			return; // no scrolling
		
		if (!dragging)
			startDrag(y);  // on-demand
		dragging = true;
		int diff = y - firstYMouse;
		int newTop = firstTopPanel + diff;
		if (newTop < maxScroll)
			newTop = maxScroll;
		if (newTop > 0)
			newTop = 0;
		
		// Only the vertical position changes; x is kept. The panel is then revalidated and
		// repainted so the move shows at once.
		int left = submenuPanel.menusPanel.getX();
		submenuPanel.menusPanel.setLocation(left, newTop);
		submenuPanel.repaint();
		submenuPanel.menusPanel.validate();
		submenuPanel.menusPanel.repaint();
	}
	
	public JPanel getMainPanel()
	{
		return mainPanel;
	}

	public void init()
	{
		startDateTimeThread();
	}

	private void debugPrintComponents(Component comp, int level)
	{
		for (int i=0; i<level; i++)
			System.out.print("--");
		System.out.println(comp.getClass().getName());
		if (comp instanceof JPanel)
		{
			JPanel panel = (JPanel)comp;
			for (Component c : panel.getComponents())
			{
				debugPrintComponents(c, level + 1);
			}
		}
	}

	public DiscMenuItem getScreen()
	{
		// Returns the item the shared ScreenPanel currently shows, or null when no panel is
		// present.
		if (screenPanel == null)
			return null;
		return screenPanel.getScreen();
	}
	
	public void loadScreen(DiscMenuItem screen)
	{
		// Clears mainPanel, refills the single ScreenPanel with the new item and adds it back in
		// the center. validate then lays out the new contents for display.
		mainPanel.removeAll();
		screenPanel.loadScreen(screen);
		mainPanel.add(screenPanel, BorderLayout.CENTER);
		mainPanel.repaint();
		mainPanel.validate();		
	}


	@SuppressWarnings("unused")
	private String joinCaption(String label)
	{
		// replace # with space
		label = label.replaceAll("#", " ");
		return label;
	}


	/**
	 * Check if user has level of access required to view screen
	 * @param discMenuItem
	 * @return
	 */
	public boolean checkScreenAccess(DiscMenuItem discMenuItem)
	{
		// Uses the item's levelAccess field as the required level for the integer check below.
		return checkScreenAccess(discMenuItem.levelAccess);
	}
	
	/**
	 * Check if the screen may be shown to the user
	 * @param discMenuItem
	 * @return
	 */
	public boolean checkScreenVisible(DiscMenuItem discMenuItem)
	{
		return checkScreenVisible(discMenuItem.levelAccess);
	}

	/**
	 * Check if user has level of access required to view screen
	 * @param requiredLevel
	 * @return
	 */
	public boolean checkScreenAccess(int requiredLevel)
	{
		// Grants access when the current level is at least the required one. If the lookup throws,
		// the level stays 0. Example: requiredSecurityVM is 1, so level 0 is refused and levels 1
		// and up pass.
		int level = 0;
		try
		{
			level = CheckAccessLevel.getCurrentAccessLevel();
		} catch (Exception e)
		{
		}

		if (level >= requiredLevel)
			return true;

		return false;
	}

	/**
	 * The screen is hidden only when the user's access level is below requiredLevel
	 * and requiredLevel is above 1.
	 * @param requiredLevel
	 * @return
	 */
	public boolean checkScreenVisible(int requiredLevel)
	{
		// Differs from checkScreenAccess only for required levels 0 and 1, which never hide a
		// screen. Example: at current level 0, a screen needing 1 stays visible even though
		// checkScreenAccess(1) is false, while a screen needing 2 is hidden. A failed lookup
		// counts as level 0.
		int level = 0;
		try
		{
			level = CheckAccessLevel.getCurrentAccessLevel();
		} catch (Exception e)
		{
		}

		if (level < requiredLevel)
			if (requiredLevel > 1)
				return false;

		return true;
	}

}
