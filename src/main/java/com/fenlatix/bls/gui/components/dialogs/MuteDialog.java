/*
 * Lists current alarms and lets the user mute or clear them. load fetches alarm text from the
 * native GET_ALARMS call and splits it into alternating header and detail lines. It keeps each
 * header's first word in errorIDs and each distinct detail in errors, then shows up to two
 * details. The Mute and Clear buttons set currentAction, start this object as a worker thread and
 * close the dialog, and run then sends MUTE_ALARM or CLEAR_ALARMS. load must run before Clear is
 * pressed, because the number of clear calls comes from errorIDs.
 */
package com.fenlatix.bls.gui.components.dialogs;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.lookandfeel.DecorateComponents;
import com.fenlatix.bls.gui.res.Resource;
import java.util.Hashtable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public class MuteDialog extends DiscDialog implements Runnable {
	public enum Action {MUTE, CLEAR};
	private Action currentAction=Action.MUTE;
	
	private static final long serialVersionUID = 1L;

	LabelElement infolabel2 = new LabelElement("");
	LabelElement infolabel3 = new LabelElement("");

	public MuteDialog() {
		setSize(570, 330);
		addTitle(Resource.get("DIALOG:MUTE_TITLE"));
		setLayout(null);

		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
			}
		});

		DecorateComponents.decorateDialogLabel(infolabel2);
		infolabel2.setBounds(120, 180, 400, 20);
		add(infolabel2);
		
		DecorateComponents.decorateDialogLabel(infolabel3);
		infolabel3.setBounds(120, 220, 400, 20);
		add(infolabel3);

		DialogButton muteButton = new DialogButton();
		muteButton.setBounds(10, 273, 149, 46);
		muteButton.setText(Resource.get("DIALOG:MUTE_MUTE"));
		add(muteButton);
		muteButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e,new Runnable() {
					
					@Override
					public void run() {
						button1Pressed();
					}
				});
			}
		});

		DialogButton clearButton = new DialogButton();
		clearButton.setBounds(169, 273, 149, 46);
		clearButton.setText(Resource.get("DIALOG:MUTE_CLEAR"));
		add(clearButton);
		clearButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e,new Runnable() {
					
					@Override
					public void run() {
						button2Pressed();
					}
				});
			}
		});


		DialogButton closeButton = new DialogButton();
		closeButton.setBounds(411, 273, 149, 46);
		closeButton.setText(Resource.get("DIALOG:MUTE_CLOSE"));
		add(closeButton);
		closeButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e,new Runnable() {
					
					@Override
					public void run() {
						button3Pressed();
					}
				});
			}
		});

	}

	/**
	 * Details are keyed by their own text, so a repeated detail is stored once; the enumeration
	 * order is the table's, not arrival order.
	 */
	Hashtable errors = new Hashtable();
	Vector<String> errorIDs = new Vector<String>();
	
	/**
	 * "A1 fan" gives "A1", and a line starting with a space gives "". " ".split(" ") yields an
	 * empty array, so an all-space line also returns "".
	 */
	private String getErrorID(String s) {
		String[] words = s.split(" ");
		if (words.length > 0) {
			return words[0];
		}
		return "";
	}
	public void load() {
		errors.clear();
		errorIDs.clear();
		
		String fileline = "";
		
		try {
			// A failed call leaves fileline empty; "" still splits into one header line, which
			// adds an empty ID.
			fileline=GUIApiClient.callNativeStringFunction("GET_ALARMS", "", "", "", "", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (fileline==null) return;
		String[] lines = fileline.split("\n");

		if (lines==null) return;
		// Lines alternate header, detail, header, detail. For example, "A1 Fan\nFan stopped\nA2
		// Fan\nFan stopped" gives errorIDs [A1, A2] and a single stored detail, "Fan stopped".
		boolean isHeaderLine = true;
		String errorID = "";
		for (String line : lines) {
			if (isHeaderLine) {
				errorID = getErrorID(line);
				errorIDs.add(errorID);
			} else {
				if (errors.get(line) == null) {
					errors.put(line, line);
				}
			}
			isHeaderLine = !isHeaderLine;
		}

		// Cleared first so that a shorter list does not leave an earlier alarm on screen.
		infolabel2.setText("");
		infolabel3.setText("");

		// Only the first two entries the enumeration returns are shown; further details are stored
		// but not displayed.
		int nr = 0;
		for (Enumeration e = errors.elements(); e.hasMoreElements();) {
			String error = (String) e.nextElement();
			if (nr == 0) {
				infolabel2.setText(error);
			}
			if (nr == 1) {
				infolabel3.setText(error);
			}
			nr++;
		}
	}

	/**
	 * currentAction is written before Thread.start, so the worker thread sees the new value.
	 */
	public void button1Pressed() {
		currentAction=Action.MUTE;
		new Thread(this).start();
		closeDialog();
	}

	public void button2Pressed() {
		currentAction=Action.CLEAR;
		new Thread(this).start();
		closeDialog();
	}

	public void button3Pressed() {
		closeDialog();
	}

	@Override
	public void run() {
		try {
			runCommand();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void runCommand() throws Exception {
		if (currentAction==Action.MUTE) {
			GUIApiClient.callNativeVoidFunctionNoBusy("MUTE_ALARM","","","","","");
		}
		// Sends one CLEAR_ALARMS call for each stored header ID, with no argument taken from the
		// ID; an empty errorIDs sends none.
		if (currentAction==Action.CLEAR) {
			for (String errorID : errorIDs) {
				GUIApiClient.callNativeVoidFunctionNoBusy("CLEAR_ALARMS","","","","","");
			}
		}
	}
}
