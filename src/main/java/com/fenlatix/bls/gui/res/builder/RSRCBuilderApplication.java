/*
 * Builds and shows a Swing window with a single "Strings" tab laid out top to bottom: a
 * source-directory field with a "Find all Strings" button, a split pane holding two tables, and a
 * panel of text fields with a "Create variable:" button. All widgets are created once in
 * initialize, which the constructor calls before main makes the frame visible.
 */
package com.fenlatix.bls.gui.res.builder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class RSRCBuilderApplication {

	private JFrame frame;
	/**
	 * Only the tables and text fields are kept as fields; labels, panels and buttons stay local to
	 * initialize, so other members can reach only these widgets.
	 */
	private JTextField sourceDirectoryField;
	private JTable stringLinesTable;
	private JTable resourceStringsTable;
	private JTextField fileLineField;
	private JTextField lineField;
	private JTextField resourceVariableField;
	private JTextField resourceValueField;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Building and showing the frame is queued onto the Swing event dispatch thread, and main
		// returns at once.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					RSRCBuilderApplication window = new RSRCBuilderApplication();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public RSRCBuilderApplication() {
		// frame stays null until initialize finishes, so main can read window.frame only after the
		// constructor returns.
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setBounds(100, 100, 969, 685);
		// Closing the window ends the whole JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout(0, 0));
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// With no constraint the tabbed pane goes to BorderLayout.CENTER and fills the frame.
		frame.getContentPane().add(tabbedPane);
		
		JPanel stringsPanel = new JPanel();
		tabbedPane.addTab("Strings", null, stringsPanel, null);
		stringsPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel sourcePanel = new JPanel();
		// BorderLayout.NORTH keeps only this preferred height of 70 and stretches the width, so
		// the 10 has no effect.
		sourcePanel.setPreferredSize(new Dimension(10, 70));
		stringsPanel.add(sourcePanel, BorderLayout.NORTH);
		// With a null layout each child is placed purely by its setBounds call.
		sourcePanel.setLayout(null);
		
		JLabel sourceDirectoryLabel = new JLabel("Source base directory:");
		sourceDirectoryLabel.setBounds(10, 5, 166, 14);
		sourcePanel.add(sourceDirectoryLabel);
		
		sourceDirectoryField = new JTextField();
		sourceDirectoryField.setBounds(149, 2, 592, 20);
		sourcePanel.add(sourceDirectoryField);
		sourceDirectoryField.setColumns(10);
		
		JButton findAllStringsButton = new JButton("Find all Strings");
		findAllStringsButton.setBounds(10, 27, 164, 23);
		sourcePanel.add(findAllStringsButton);
		
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOneTouchExpandable(true);
		// The split pane takes the CENTER area between the 70-pixel top panel and the 140-pixel
		// bottom panel.
		stringsPanel.add(splitPane);
		
		JPanel stringLinesPanel = new JPanel();
		// The preferred width of 600 sets where the split pane's divider starts; the height of 10
		// has no effect.
		stringLinesPanel.setPreferredSize(new Dimension(600, 10));
		splitPane.setLeftComponent(stringLinesPanel);
		stringLinesPanel.setLayout(new BorderLayout(0, 0));
		
		stringLinesTable = new JTable();
		stringLinesPanel.add(stringLinesTable);
		
		JLabel stringLinesLabel = new JLabel("String lines:");
		stringLinesPanel.add(stringLinesLabel, BorderLayout.NORTH);
		
		JPanel resourceStringsPanel = new JPanel();
		splitPane.setRightComponent(resourceStringsPanel);
		resourceStringsPanel.setLayout(new BorderLayout(0, 0));
		
		resourceStringsTable = new JTable();
		resourceStringsPanel.add(resourceStringsTable);
		
		JLabel resourceStringsLabel = new JLabel("Resource strings:");
		resourceStringsPanel.add(resourceStringsLabel, BorderLayout.NORTH);
		
		JPanel variablePanel = new JPanel();
		variablePanel.setPreferredSize(new Dimension(10, 140));
		stringsPanel.add(variablePanel, BorderLayout.SOUTH);
		// Fields all start at x=111, right of their labels at x=10.
		variablePanel.setLayout(null);
		
		JLabel fileLineLabel = new JLabel("File/Linenr:");
		fileLineLabel.setBounds(10, 11, 98, 14);
		variablePanel.add(fileLineLabel);
		
		JLabel lineLabel = new JLabel("Line:");
		lineLabel.setBounds(10, 33, 46, 14);
		variablePanel.add(lineLabel);
		
		JLabel resourceVariableLabel = new JLabel("New rsrc var:");
		resourceVariableLabel.setBounds(10, 66, 76, 14);
		variablePanel.add(resourceVariableLabel);
		
		fileLineField = new JTextField();
		fileLineField.setBounds(111, 8, 498, 20);
		variablePanel.add(fileLineField);
		fileLineField.setColumns(10);
		
		lineField = new JTextField();
		lineField.setBounds(111, 30, 498, 20);
		variablePanel.add(lineField);
		lineField.setColumns(10);
		
		resourceVariableField = new JTextField();
		resourceVariableField.setBounds(111, 63, 498, 20);
		variablePanel.add(resourceVariableField);
		resourceVariableField.setColumns(10);
		
		JLabel resourceValueLabel = new JLabel("rsrc value:");
		resourceValueLabel.setBounds(10, 88, 81, 14);
		variablePanel.add(resourceValueLabel);
		
		resourceValueField = new JTextField();
		resourceValueField.setBounds(111, 85, 498, 20);
		variablePanel.add(resourceValueField);
		resourceValueField.setColumns(10);
		
		JButton createVariableButton = new JButton("Create variable:");
		// x=623 puts the button just past the value field, which ends at 111+498=609.
		createVariableButton.setBounds(623, 84, 146, 23);
		variablePanel.add(createVariableButton);
	}
}
