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
	private JTextField textField;
	private JTable table;
	private JTable table_1;
	private JTextField textField_1;
	private JTextField textField_2;
	private JTextField textField_3;
	private JTextField textField_4;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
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
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setBounds(100, 100, 969, 685);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout(0, 0));
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		frame.getContentPane().add(tabbedPane);
		
		JPanel panel = new JPanel();
		tabbedPane.addTab("Strings", null, panel, null);
		panel.setLayout(new BorderLayout(0, 0));
		
		JPanel panel_1 = new JPanel();
		panel_1.setPreferredSize(new Dimension(10, 70));
		panel.add(panel_1, BorderLayout.NORTH);
		panel_1.setLayout(null);
		
		JLabel lblNewLabel = new JLabel("Source base directory:");
		lblNewLabel.setBounds(10, 5, 166, 14);
		panel_1.add(lblNewLabel);
		
		textField = new JTextField();
		textField.setBounds(149, 2, 592, 20);
		panel_1.add(textField);
		textField.setColumns(10);
		
		JButton btnNewButton = new JButton("Find all Strings");
		btnNewButton.setBounds(10, 27, 164, 23);
		panel_1.add(btnNewButton);
		
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOneTouchExpandable(true);
		panel.add(splitPane);
		
		JPanel panel_2 = new JPanel();
		panel_2.setPreferredSize(new Dimension(600, 10));
		splitPane.setLeftComponent(panel_2);
		panel_2.setLayout(new BorderLayout(0, 0));
		
		table = new JTable();
		panel_2.add(table);
		
		JLabel lblNewLabel_1 = new JLabel("String lines:");
		panel_2.add(lblNewLabel_1, BorderLayout.NORTH);
		
		JPanel panel_3 = new JPanel();
		splitPane.setRightComponent(panel_3);
		panel_3.setLayout(new BorderLayout(0, 0));
		
		table_1 = new JTable();
		panel_3.add(table_1);
		
		JLabel lblResourceStrings = new JLabel("Resource strings:");
		panel_3.add(lblResourceStrings, BorderLayout.NORTH);
		
		JPanel panel_4 = new JPanel();
		panel_4.setPreferredSize(new Dimension(10, 140));
		panel.add(panel_4, BorderLayout.SOUTH);
		panel_4.setLayout(null);
		
		JLabel lblNewLabel_2 = new JLabel("File/Linenr:");
		lblNewLabel_2.setBounds(10, 11, 98, 14);
		panel_4.add(lblNewLabel_2);
		
		JLabel lblNewLabel_3 = new JLabel("Line:");
		lblNewLabel_3.setBounds(10, 33, 46, 14);
		panel_4.add(lblNewLabel_3);
		
		JLabel lblNewLabel_4 = new JLabel("New rsrc var:");
		lblNewLabel_4.setBounds(10, 66, 76, 14);
		panel_4.add(lblNewLabel_4);
		
		textField_1 = new JTextField();
		textField_1.setBounds(111, 8, 498, 20);
		panel_4.add(textField_1);
		textField_1.setColumns(10);
		
		textField_2 = new JTextField();
		textField_2.setBounds(111, 30, 498, 20);
		panel_4.add(textField_2);
		textField_2.setColumns(10);
		
		textField_3 = new JTextField();
		textField_3.setBounds(111, 63, 498, 20);
		panel_4.add(textField_3);
		textField_3.setColumns(10);
		
		JLabel lblNewLabel_5 = new JLabel("rsrc value:");
		lblNewLabel_5.setBounds(10, 88, 81, 14);
		panel_4.add(lblNewLabel_5);
		
		textField_4 = new JTextField();
		textField_4.setBounds(111, 85, 498, 20);
		panel_4.add(textField_4);
		textField_4.setColumns(10);
		
		JButton btnNewButton_1 = new JButton("Create variable:");
		btnNewButton_1.setBounds(623, 84, 146, 23);
		panel_4.add(btnNewButton_1);
	}
}
