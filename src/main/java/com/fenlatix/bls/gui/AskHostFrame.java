/*
 * Shows a fixed-size modal dialog that asks for the host name of the Disc library server and
 * stores the typed text in the public hostname field. Because the dialog is modal, a caller's
 * setVisible(true) blocks until Connect hides it, and hostname can be read after that. Cancel ends
 * the whole process instead of returning.
 */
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
	private JTextField hostnameField;
	/**
	 * Stays empty until Connect is pressed, and stays empty if Connect is pressed with nothing
	 * typed.
	 */
	public String hostname = "";

	public AskHostFrame() {
		initialize();
	}

	private void initialize() {
		jContentPane = new JPanel();
		setSize(640, 480);
		setModal(true);
		setContentPane(jContentPane);
		// Absolute layout, so each child is placed only by its own setBounds call.
		jContentPane.setLayout(null);
		getContentPane().setBackground(Color.DARK_GRAY);
		setResizable(false);
		// Drops the window decorations on a local machine; this must happen before the dialog is
		// first made displayable, which is why it sits in initialize.
		setUndecorated(Settings.localMachine);
		getContentPane().setLayout(null);
		
		JLabel hostnameLabel = new JLabel("Please enter the hostname of the Disc library:");
		hostnameLabel.setForeground(Color.WHITE);
		hostnameLabel.setBounds(122, 205, 262, 14);
		jContentPane.add(hostnameLabel);
		
		hostnameField = new JTextField();
		hostnameField.setBounds(122, 230, 242, 20);
		jContentPane.add(hostnameField);
		hostnameField.setColumns(10);
		
		JButton connectButton = new JButton("Connect");
		connectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				hostname = hostnameField.getText();
				// Hiding the modal dialog releases the caller's blocked setVisible(true), which
				// then reads hostname.
				setVisible(false);
			}
		});
		connectButton.setBounds(122, 261, 130, 23);
		jContentPane.add(connectButton);
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				System.exit(0);
			}
		});
		cancelButton.setBounds(122, 295, 130, 23);
		jContentPane.add(cancelButton);
		System.out.println("END START FRAME");
			
	}
}
