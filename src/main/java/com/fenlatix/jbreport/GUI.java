/*
 * Provides the Swing window that collects an output filename, a connection port ("SCSI" or a COM
 * port) and two options, keeps those choices in Settings, and runs a scan whose log output appears
 * in the text area. startGUI builds the frame, then loadSettings restores the saved choices and
 * turns on enableDisableComponents. The Get JB Log button calls startScan, which locks the
 * controls and starts a thread on run. run saves the settings, sends Log output to the text area,
 * runs JBReport's scan, unlocks the controls and writes the area's text to the named file. openLog
 * shows an earlier saved log.
 */
package com.fenlatix.jbreport;

import com.fenlatix.bls.gui.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class GUI extends JFrame implements Runnable {

	/**
	 * Stays false until loadSettings has restored the saved port, so item events fired while the
	 * selection is being restored are ignored; loadSettings then calls enableDisableComponents
	 * once itself.
	 */
	boolean loaded = false;
	private JPanel contentPane;
	private JTextField filenameTextField;

	private final ButtonGroup buttonGroup = new ButtonGroup();
	JButton getLogButton = new JButton("Get JB Log");
	JButton openButton = new JButton("Open Previous Log");
	JButton closeButton = new JButton("Close");
	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane();
	private JCheckBox quickModeCheckBox;
	private JCheckBox eventsOnlyCheckBox;
	private JLabel connectUsingLabel;
	/**
	 * The constructor replaces this box with one filled with port names, and the item listener is
	 * attached to that replacement.
	 */
	JComboBox portComboBox = new JComboBox();
	private JLabel optionsLabel;
	/**
	 * Placeholder text that enableDisableComponents overwrites once settings are loaded.
	 */
	private final JLabel modeSwitchLabel = new JLabel("New label");

	/**
	 * Launch the application.
	 */
	public static void startGUI() {
		// Runs on the event dispatch thread, and loadSettings must follow the constructor because
		// it reads the components built there.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					GUI frame = new GUI();
					frame.loadSettings();
					frame.setIcon();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public GUI() {
		// Saves settings when the title-bar close is used, before EXIT_ON_CLOSE ends the program;
		// the Close button saves explicitly instead.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				saveSettings();
			}
		});
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 800, 800);
		setTitle("JBReport "+ JBReport.JBReportVersion);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 160));
		panel.setMinimumSize(new Dimension(10, 160));
		contentPane.add(panel, BorderLayout.NORTH);
		// With no layout manager, every component below is placed by absolute setBounds inside
		// this 160-pixel-high strip.
		panel.setLayout(null);

		quickModeCheckBox = new JCheckBox("Quick Mode");
		quickModeCheckBox.setBounds(255, 80, 112, 23);
		panel.add(quickModeCheckBox);

		eventsOnlyCheckBox = new JCheckBox("Events Only");
		eventsOnlyCheckBox.setBounds(127, 80, 102, 23);
		panel.add(eventsOnlyCheckBox);

		filenameTextField = new JTextField();
		filenameTextField.setBounds(132, 11, 475, 20);
		panel.add(filenameTextField);
		filenameTextField.setColumns(10);


		getLogButton.setFocusPainted(false);
		getLogButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				startScan();
			}
		});
		getLogButton.setBounds(10, 120, 148, 23);
		panel.add(getLogButton);

		JLabel outputFilenameLabel = new JLabel("Output filename:");
		outputFilenameLabel.setBounds(10, 14, 112, 14);
		panel.add(outputFilenameLabel);

		connectUsingLabel = new JLabel("Connect using:");
		connectUsingLabel.setBounds(10, 49, 112, 14);
		panel.add(connectUsingLabel);

		openButton.setFocusPainted(false);
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				openLog();
			}
		});
		openButton.setBounds(168, 120, 147, 23);
		panel.add(openButton);

		closeButton.setFocusPainted(false);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveSettings();
				System.exit(0);
			}
		});
		closeButton.setBounds(325, 120, 147, 23);
		panel.add(closeButton);



		// "SCSI" comes first, then COM1 to COM98 because the loop stops before 99, giving 99
		// entries.
		Vector<String> ports = new Vector<String>();
		ports.add("SCSI");
		for (int i = 1; i < 99; i++) {
			String port = "COM" + i;
			ports.add(port);
		}
		portComboBox = new JComboBox(ports);
		portComboBox.setBounds(132, 46, 94, 20);
		panel.add(portComboBox);
		portComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				enableDisableComponents();
			}
		});

		optionsLabel = new JLabel("Options:");
		optionsLabel.setBounds(10, 84, 116, 14);
		panel.add(optionsLabel);


		modeSwitchLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		modeSwitchLabel.setBounds(238, 54, 257, 14);
		panel.add(modeSwitchLabel);

		contentPane.add(scrollPane, BorderLayout.CENTER);

		textArea.setEditable(false);
		textArea.setFont(new Font("Courier New", Font.PLAIN, 13));
		scrollPane.setViewportView(textArea);
	}

	/**
	 * Disables every input so the filename, port and options cannot change while the scan thread
	 * uses them; run enables them again when it finishes.
	 */
	public void startScan() {
		getLogButton.setEnabled(false);
		openButton.setEnabled(false);
		closeButton.setEnabled(false);
		filenameTextField.setEnabled(false);
		quickModeCheckBox.setEnabled(false);
		eventsOnlyCheckBox.setEnabled(false);
		portComboBox.setEnabled(false);
		getLogButton.setText("Busy");
		getLogButton.repaint();

		// The scan runs on its own thread through this frame's run method, leaving the event
		// thread free to repaint the log as it grows.
		new Thread(this).start();
	}

	/**
	 * Calendar.MONTH is zero-based, hence the +1; each part is padded to two digits, giving a name
	 * of the form log/jbreport_yyyyMMdd-HHmmss.log relative to the working directory.
	 */
	public void generateFilename() {
		GregorianCalendar cal = new GregorianCalendar();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);

		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int seconds = cal.get(Calendar.SECOND);

		String dayStr = JBReport.addLeadingChars("" + day, '0', 2);
		String monthStr = JBReport.addLeadingChars("" + month, '0', 2);
		String hourStr = JBReport.addLeadingChars("" + hour, '0', 2);
		String minuteStr = JBReport.addLeadingChars("" + minute, '0', 2);
		String secondsStr = JBReport.addLeadingChars("" + seconds, '0', 2);

		String filename = "" + year + monthStr + dayStr + "-" + hourStr + minuteStr + secondsStr;

		filenameTextField.setText("log" + File.separator + "jbreport_" + filename + ".log");
	}

	public void loadSettings() {
		generateFilename();

		// If the saved port is not one of the list's entries, this uneditable box keeps its
		// current selection.
		portComboBox.setSelectedItem(Settings.getSettings().port);
		quickModeCheckBox.setSelected(Settings.getSettings().quick);
		eventsOnlyCheckBox.setSelected(Settings.getSettings().eventsOnly);
		loaded = true;
		this.enableDisableComponents();
	}

	public void saveSettings() {
		Settings.getSettings().port = portComboBox.getSelectedItem().toString();
		Settings.getSettings().quick = quickModeCheckBox.isSelected();
		Settings.getSettings().eventsOnly = eventsOnlyCheckBox.isSelected();

		Settings.getSettings().save();
	}

	@Override
	public void run() {
		// Saves the current choices to Settings before the scan starts.
		saveSettings();
		// Points Log at this frame's text area and scroll pane so that scan output appears here;
		// the area is then cleared so the saved file holds only this run.
		Log.setTextArea(textArea);
		Log.setScrollPane(scrollPane);
		textArea.setText("");
		// The name is read before the scan, so the file is saved under the name shown when the
		// scan began.
		String filename = filenameTextField.getText();
		Log.logln("Log filename is " + filename);
		JBReport.jbReport.startScanAll();

		getLogButton.setEnabled(true);
		openButton.setEnabled(true);
		closeButton.setEnabled(true);
		filenameTextField.setEnabled(true);
		quickModeCheckBox.setEnabled(true);
		eventsOnlyCheckBox.setEnabled(true);
		portComboBox.setEnabled(true);
		getLogButton.setText("Get JB Log");

		System.out.println("save to " + new File(filename).getAbsolutePath());
		try {
			// Creates the missing parent folders, such as "log", so that the first save can
			// succeed.
			new File(filename).getParentFile().mkdirs();
		} catch (Exception e) {
		}

		// Writes all of the text area's contents, including every Log line from the scan, then
		// makes a fresh timestamped name ready for the next run.
		Util.saveFileLine(filename, textArea.getText());
		generateFilename();
	}

	public void setIcon()
	{
		ImageIcon applicationIcon = null;
		// The icon is read from icon.gif relative to the working directory.
		applicationIcon = new ImageIcon("icon.gif");
		this.setIconImage(applicationIcon.getImage());
	}

	public void openLog()
	{
		System.out.println(new File("log").getAbsolutePath());
		// Opens in the "log" folder, where run saves its files.
		JFileChooser fc = new JFileChooser(new File("log"));

		int returnVal = fc.showOpenDialog(GUI.this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		    File file = fc.getSelectedFile();
		    textArea.setText(Util.loadFile(file));
		}
	}

	public void enableDisableComponents() {

		if (!loaded)
			return;
		// Choosing SCSI hides the Quick Mode box and shows the mode-switch hint for '1'; any COM
		// port shows the box and the hint for '0'.
		if (portComboBox.getSelectedItem().toString().equals("SCSI")) {
			quickModeCheckBox.setVisible(false);
			modeSwitchLabel.setText("(Set mode switch to '1')");
		}
		else {
			quickModeCheckBox.setVisible(true);
			modeSwitchLabel.setText("(Set mode switch to '0')");
		}
	}
}
