package com.fenlatix.bls.gui;

import com.fenlatix.bls.gui.settings.Settings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AskHostFrame extends JDialog  {
	private JPanel jContentPane = null;
	private JTextField textField;
	public String hostname = "";

	public AskHostFrame() {
		initialize();
	}

	private void initialize() {
		jContentPane = new JPanel();
		setSize(640, 480);
		setModal(true);
		setContentPane(jContentPane);
		jContentPane.setLayout(null);
		getContentPane().setBackground(Color.DARK_GRAY);
		setResizable(false);
		setUndecorated(Settings.localMachine);
		getContentPane().setLayout(null);
		
		JLabel lblPleaseEnterThe = new JLabel("Please enter the hostname of the Disc library:");
		lblPleaseEnterThe.setForeground(Color.WHITE);
		lblPleaseEnterThe.setBounds(122, 205, 262, 14);
		jContentPane.add(lblPleaseEnterThe);
		
		textField = new JTextField();
		textField.setBounds(122, 230, 242, 20);
		jContentPane.add(textField);
		textField.setColumns(10);
		
		JButton btnConnect = new JButton("Connect");
		btnConnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				hostname = textField.getText();
				setVisible(false);
			}
		});
		btnConnect.setBounds(122, 261, 130, 23);
		jContentPane.add(btnConnect);
		
		JButton btnNewButton = new JButton("Cancel");
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				System.exit(0);
			}
		});
		btnNewButton.setBounds(122, 295, 130, 23);
		jContentPane.add(btnNewButton);
		System.out.println("END START FRAME");
			
	}
}
