/*
 * A settings screen that shows the system's current time, date and timezone and lets the user
 * change each one on its own edit page. The integer pageNr picks the page: the Modify buttons, the
 * two shared buttons and the error handlers set it and then call loadPage, and
 * showHidePageElements makes only that page's elements visible. Current values come from the
 * native call GET_TIME_DATA, which is split into value labels and edit fields. Changes go back
 * through SET_TIME_DATA, SET_DATE_DATA or SET_TIMEZONE_DATA. Continent and city are picked from
 * lists fetched natively and shown in a select dialog. loadGUI must run before the page methods,
 * since it builds every element they touch.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.dialogs.SelectDialog;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;
import com.fenlatix.bls.gui.util.Util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The Class SetTimeScreen.
 */
public class SetTimeScreen extends Screen {
	/**
	 * Set by the first loadGUI call, so later calls return at once and the elements are not added
	 * a second time.
	 */
	boolean loaded = false;
	/**
	 * Index of the page now shown, one of the PAGE_ constants; it starts at PAGE_START, which is
	 * 0, and load() resets it to that on every call.
	 */
	int pageNr = PAGE_START;

	/** The Constant PAGE_START. */
	private static final int PAGE_START = 0;

	/** The Constant PAGE_START_EDIT_TIME. */
	private static final int PAGE_START_EDIT_TIME = 1;

	/** The Constant PAGE_START_EDIT_DATE. */
	private static final int PAGE_START_EDIT_DATE = 2;

	/** The Constant PAGE_START_EDIT_TIMEZONE. */
	private static final int PAGE_START_EDIT_TIMEZONE = 3;

	/** The Constant PAGE_BUSY. */
	private static final int PAGE_BUSY = 4;

	/** The Constant PAGE_FAILED. */
	private static final int PAGE_FAILED = 5;

	/** The Constant PAGE_FINISHED. */
	private static final int PAGE_FINISHED = 6;

	/**
	 * These initial instances are replaced in loadGUI by the elements that addLabel, addButton and
	 * addTextField return, and all later code works on the replacements.
	 */
	LabelElement labelFailed = new LabelElement();
	LabelElement labelFailedMsg = new LabelElement();

	LabelElement labelCurrentTime = new LabelElement();
	LabelElement labelCurrentDate = new LabelElement();
	LabelElement labelCurrentTimezone = new LabelElement();

	LabelElement labelCurrentTimeValue = new LabelElement();
	LabelElement labelCurrentDateValue = new LabelElement();
	LabelElement labelCurrentTimezoneValue = new LabelElement();
	
	ButtonElement buttonEditTime = new ButtonElement();
	ButtonElement buttonEditDate = new ButtonElement();
	ButtonElement buttonEditTimeZone = new ButtonElement();

	LabelElement labelEditHour = new LabelElement();
	LabelElement labelEditMinute = new LabelElement();
	TextEditElement textFieldEditHour = new TextEditElement();
	TextEditElement textFieldEditMinute = new TextEditElement();
	
	LabelElement labelEditDay = new LabelElement();
	LabelElement labelEditMonth = new LabelElement();
	LabelElement labelEditYear = new LabelElement();
	TextEditElement textFieldEditDay = new TextEditElement();
	TextEditElement textFieldEditMonth = new TextEditElement();
	TextEditElement textFieldEditYear = new TextEditElement();
	
	LabelElement labelEditContinent = new LabelElement();
	LabelElement labelEditCity = new LabelElement();
	/**
	 * Continent and city are held in labels, not text fields, so only the select dialogs opened by
	 * the two "..." buttons and loadTimeInfo change them.
	 */
	LabelElement textFieldEditContinent = new LabelElement();
	LabelElement textFieldEditCity = new LabelElement();
	
	ButtonElement buttonSetContinent = new ButtonElement();
	ButtonElement buttonSetCity = new ButtonElement();
	
	/**
	 * Load GUI.
	 */
	public void loadGUI() {
		if (this.loaded) {
			return;
		}
		this.loaded = true;

		reloadTitle("Set Time");

		// With a null layout, each element sits at the absolute position passed to addLabel,
		// addButton or addTextField.
		setLayout(null);

		// Positions and widths below are multiples of these grid units. For example, the value
		// labels start at column 18 and the Modify buttons at column 40, on rows 3, 7 and 11, one
		// row above their labels at rows 4, 8 and 12.
		int rowSize = getRowSize();
		int colSize = getColSize();

		// start page

		this.labelCurrentTime = addLabel(1 * colSize, 4 * rowSize, 20 * colSize, "Current time:");
		this.labelCurrentDate = addLabel(1 * colSize, 8 * rowSize, 20 * colSize, "Current date:");
		this.labelCurrentTimezone = addLabel(1 * colSize, 12 * rowSize, 20 * colSize, "Current timezone:");
		
		// These texts are placeholders; loadTimeInfo overwrites them with the native values
		// whenever showHidePageElements runs.
		this.labelCurrentTimeValue = addLabel(18 * colSize, 4 * rowSize, 50 * colSize, "12:00");
		this.labelCurrentDateValue = addLabel(18 * colSize, 8 * rowSize, 50 * colSize, "12-3-2012");
		this.labelCurrentTimezoneValue = addLabel(18 * colSize, 12 * rowSize, 50 * colSize, "EUR/AMS");
		
		this.buttonEditTime = addButton(40 * colSize, 3 * rowSize, "Modify");
		this.buttonEditDate = addButton(40 * colSize, 7 * rowSize, "Modify");
		this.buttonEditTimeZone = addButton(40 * colSize, 11 * rowSize, "Modify");
		
		// set time page
		
		this.labelEditHour = addLabel(1 * colSize, 4 * rowSize, 20 * colSize, "Hour:");
		this.labelEditMinute = addLabel(1 * colSize, 8 * rowSize, 20 * colSize, "Minute:");
		this.textFieldEditHour = addTextField(10 * colSize, 4 * rowSize, 8 * colSize, "");
		this.textFieldEditMinute = addTextField(10 * colSize, 8 * rowSize, 8 * colSize, "");

		// set date page
		
		this.labelEditDay = addLabel(1 * colSize, 4 * rowSize, 20 * colSize, "Day:");
		this.labelEditMonth = addLabel(1 * colSize, 8 * rowSize, 20 * colSize, "Month:");
		this.labelEditYear = addLabel(1 * colSize, 12 * rowSize, 20 * colSize, "Year:");

		this.textFieldEditDay = addTextField(10 * colSize, 4 * rowSize, 8 * colSize, "");
		this.textFieldEditMonth = addTextField(10 * colSize, 8 * rowSize, 8 * colSize, "");
		this.textFieldEditYear = addTextField(10 * colSize, 12 * rowSize, 8 * colSize, "");

		// set timezone page
		
		this.labelEditContinent = addLabel(1 * colSize, 4 * rowSize, 20 * colSize, "Continent:");
		this.labelEditCity = addLabel(1 * colSize, 8 * rowSize, 20 * colSize, "City:");
		this.textFieldEditContinent = addLabel(10 * colSize, 4 * rowSize, 20 * colSize, "EUR");
		this.textFieldEditCity = addLabel(10 * colSize, 8 * rowSize, 20 * colSize, "AMS");

		this.buttonSetContinent = addButton(25 * colSize, 3 * rowSize, "...");
		this.buttonSetCity = addButton(25 * colSize, 7 * rowSize, "...");
		// Each handler passes its work as a Runnable, together with the mouse event, to
		// DenderCheck.processInThreadAfterDenderCheck rather than calling it directly inside the
		// listener.
		this.buttonSetContinent.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						selectContinents();
					}
				});
			}
		});

		this.buttonSetCity.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						selectCities();
					}
				});
			}
		});
		
		// result pages
		this.labelFailed = addLabel(1 * colSize, 4 * rowSize, 50 * colSize, "Failed");
		this.labelFailedMsg = addLabel(1 * colSize, 7 * rowSize, 30 * colSize, "");

		this.buttonEditTime.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						editTime();
					}
				});
			}
		});		
		
		this.buttonEditDate.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						editDate();
					}
				});
			}
		});		

		this.buttonEditTimeZone.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
					public void run() {
						editTimezone();
					}
				});
			}
		});		
		
	}


	/**
	 * Edits the time.
	 */
	public void editTime() {
		// Only switches the page; the hour and minute fields are filled by loadTimeInfo, not here.
		this.pageNr = PAGE_START_EDIT_TIME;
		loadPage();		
	}


	/**
	 * Edits the date.
	 */
	public void editDate() {
		this.pageNr = PAGE_START_EDIT_DATE;
		loadPage();		
	}
	

	/**
	 * Edits the timezone.
	 */
	public void editTimezone() {
		this.pageNr = PAGE_START_EDIT_TIMEZONE;
		loadPage();		
	}
	
	
	/**
	 * Select continents.
	 */
	public void selectContinents() {
		try {
			Vector items = new Vector();
			// The native result is a tab-separated list. Whitespace-only entries are dropped and
			// the rest are trimmed, so "A\t \t B " yields the two items A and B.
			String folderList = GUIApiClient.callNativeStringFunction("GET_TIMEZONE_CONTINENTS", "", "", "", "", "");
			for (String item : folderList.split("\t")) {
				if (item.trim().length() > 0) {
					items.addElement(item.trim());
				}
			}
			
			SelectDialog selectDialog = GUIManager.getGUI().showSelectDialog("Choose Continent", items);
			// Polls the dialog's cancelled and selected flags every 100 ms and blocks the thread
			// running this method until one is set; a cancel leaves the continent label unchanged.
			while (!selectDialog.cancelled && !selectDialog.selected) {
				Util.sleep(100);
			}
			if (selectDialog.selected) {
				this.textFieldEditContinent.setText(selectDialog.selectedItem);
			}

		} catch (Exception e) {
			// Any failure, from the native call or the dialog, ends on the failed page, with the
			// exception's message shown in labelFailedMsg.
			this.labelFailedMsg.setText(e.getMessage());
			this.pageNr = PAGE_FAILED;
			loadPage();
		}
	}

	
	/**
	 * Select cities.
	 */
	public void selectCities() {
		try {
			Vector items = new Vector();
			// The continent label's current text decides which cities are listed, so the continent
			// should be chosen first. Parsing, waiting and failure handling match
			// selectContinents.
			String folderList = GUIApiClient.callNativeStringFunction("GET_TIMEZONE_CITIES", this.textFieldEditContinent.getText(), "", "", "", "");
			for (String item : folderList.split("\t")) {
				if (item.trim().length() > 0) {
					items.addElement(item.trim());
				}
			}
			
			SelectDialog selectDialog = GUIManager.getGUI().showSelectDialog("Choose City", items);
			while (!selectDialog.cancelled && !selectDialog.selected) {
				Util.sleep(100);
			}
			if (selectDialog.selected) {
				this.textFieldEditCity.setText(selectDialog.selectedItem);
			}

		} catch (Exception e) {
			this.labelFailedMsg.setText(e.getMessage());
			this.pageNr = PAGE_FAILED;
			loadPage();
		}
	}

	
	/**
	 * Load time info.
	 */
	public void loadTimeInfo() {
		// Reads GET_TIME_DATA once and fills the three value labels, then splits the same strings
		// into the edit fields, so each call discards any unsaved edits.
		try {
			// get time data
			String timeData = GUIApiClient.callNativeStringFunction("GET_TIME_DATA", "", "", "", "", "");
			System.out.println("timeData="+ timeData);
			// Expects at least three tab-separated fields: time, date and timezone. Any extra
			// fields are ignored. With fewer than three, all three strings stay empty, and so does
			// every edit field.
			String[] timeDataArr = timeData.split("\t");
			
			String currentTime = "";
			String currentDate = "";
			String currentTimezone = "";
			
			if (timeDataArr.length >= 3) {
				currentTime = timeDataArr[0];
				currentDate = timeDataArr[1];
				currentTimezone = timeDataArr[2];
			}
			
			// set labels
			this.labelCurrentTimeValue.setText(currentTime);
			this.labelCurrentDateValue.setText(currentDate);
			this.labelCurrentTimezoneValue.setText(currentTimezone);

			// set edit fields
			String[] currentTimeArr = currentTime.split(":");
			String[] currentDateArr = currentDate.split("-");
			String[] currentTimezoneArr = currentTimezone.split("/");
			
			String hour = "";
			String minute = "";
			String day = "";
			String month = "";
			String year = "";
			String continent = "";
			String city = "";
			
			// Exact part counts are required. "12:30:15" splits into three parts, so hour and
			// minute both stay empty rather than taking the first two parts.
			if (currentTimeArr.length == 2) {
				hour= currentTimeArr[0];
				minute= currentTimeArr[1];
			}			
			if (currentDateArr.length == 3) {
				day= currentDateArr[0];
				month= currentDateArr[1];
				year= currentDateArr[2];
			}			
			if (currentTimezoneArr.length == 2) {
				continent= currentTimezoneArr[0];
				city= currentTimezoneArr[1];
			}			
			
			this.textFieldEditHour.setText(hour);
			this.textFieldEditMinute.setText(minute);
			this.textFieldEditDay.setText(day);
			this.textFieldEditMonth.setText(month);
			this.textFieldEditYear.setText(year);
			this.textFieldEditContinent.setText(continent);
			this.textFieldEditCity.setText(city);
			
		} catch (Exception e) {
			// Failures are only printed. Labels and fields set before the exception keep their new
			// values, and the rest keep their old ones.
			e.printStackTrace();
		}
	}	
	
	
	@Override
	public void showHidePageElements() {
		// The native data is reloaded on every pass through this method, which also resets the
		// edit fields to the system's current values.
		loadTimeInfo();
		
		// Each element is visible only while pageNr equals its own page's constant. PAGE_BUSY and
		// PAGE_FINISHED have no elements here, so on those pages none of these elements shows.
		this.labelCurrentTime.setVisible(this.pageNr == PAGE_START);
		this.labelCurrentDate.setVisible(this.pageNr == PAGE_START);
		this.labelCurrentTimezone.setVisible(this.pageNr == PAGE_START);
		this.labelCurrentTimeValue.setVisible(this.pageNr == PAGE_START);
		this.labelCurrentDateValue.setVisible(this.pageNr == PAGE_START);
		this.labelCurrentTimezoneValue.setVisible(this.pageNr == PAGE_START);
		this.buttonEditTime.setVisible(this.pageNr == PAGE_START);
		this.buttonEditDate.setVisible(this.pageNr == PAGE_START);
		this.buttonEditTimeZone.setVisible(this.pageNr == PAGE_START);

		this.labelEditHour.setVisible(this.pageNr == PAGE_START_EDIT_TIME);
		this.labelEditMinute.setVisible(this.pageNr == PAGE_START_EDIT_TIME);
		this.textFieldEditHour.setVisible(this.pageNr == PAGE_START_EDIT_TIME);
		this.textFieldEditMinute.setVisible(this.pageNr == PAGE_START_EDIT_TIME);
		
		this.labelEditDay.setVisible(this.pageNr == PAGE_START_EDIT_DATE);
		this.labelEditMonth.setVisible(this.pageNr == PAGE_START_EDIT_DATE);
		this.labelEditYear.setVisible(this.pageNr == PAGE_START_EDIT_DATE);
		this.textFieldEditDay.setVisible(this.pageNr == PAGE_START_EDIT_DATE);
		this.textFieldEditMonth.setVisible(this.pageNr == PAGE_START_EDIT_DATE);
		this.textFieldEditYear.setVisible(this.pageNr == PAGE_START_EDIT_DATE);
		
		this.labelEditContinent.setVisible(this.pageNr == PAGE_START_EDIT_TIMEZONE);
		this.labelEditCity.setVisible(this.pageNr == PAGE_START_EDIT_TIMEZONE);
		this.textFieldEditContinent.setVisible(this.pageNr == PAGE_START_EDIT_TIMEZONE);
		this.textFieldEditCity.setVisible(this.pageNr == PAGE_START_EDIT_TIMEZONE);
		this.buttonSetContinent.setVisible(this.pageNr == PAGE_START_EDIT_TIMEZONE);
		this.buttonSetCity.setVisible(this.pageNr == PAGE_START_EDIT_TIMEZONE);

		this.labelFailed.setVisible(this.pageNr == PAGE_FAILED);
		this.labelFailedMsg.setVisible(this.pageNr == PAGE_FAILED);
	}

	
	@Override
	public void load() {
		// Every load starts on the start page, whatever page was left open before.
		this.pageNr = PAGE_START;
		loadGUI();
		showHidePageElements();
	}

	@Override
	public boolean initButton1(ButtonElement button) {
		// Captions the first shared button for the current page. It returns false for the start
		// page, the busy page and any unknown value, which have no use for this button.
		switch (this.pageNr) {
		case PAGE_START:
			return false;
		case PAGE_START_EDIT_TIME:
			button.setText("Back");
			return true;
		case PAGE_START_EDIT_DATE:
			button.setText("Back");
			return true;
		case PAGE_START_EDIT_TIMEZONE:
			button.setText("Back");
			return true;
		case PAGE_BUSY:
			return false;
		case PAGE_FAILED:
			button.setText("Ok");
			return true;
		case PAGE_FINISHED:
			button.setText("Ok");
			return true;
		}
		return false;
	}

	@Override
	public boolean initButton2(ButtonElement button) {
		// The second button acts only on the three edit pages, where its caption names the change
		// it will send.
		switch (this.pageNr) {
		case PAGE_START:
			return false;
		case PAGE_START_EDIT_TIME:
			button.setText("Set Time");
			return true;
		case PAGE_START_EDIT_DATE:
			button.setText("Set Date");
			return true;
		case PAGE_START_EDIT_TIMEZONE:
			button.setText("Set Timezone");
			return true;
		}
		return false;
	}

	@Override
	public void button1Pressed() {
		// Every page that has a first button returns to the start page; on PAGE_BUSY a press does
		// nothing.
		switch (this.pageNr) {
		case PAGE_START_EDIT_TIME:
			this.pageNr = PAGE_START;
			loadPage();
			break;
		case PAGE_START_EDIT_DATE:
			this.pageNr = PAGE_START;
			loadPage();
			break;
		case PAGE_START_EDIT_TIMEZONE:
			this.pageNr = PAGE_START;
			loadPage();
			break;
		case PAGE_BUSY:
			break;
		case PAGE_FAILED:
			this.pageNr = PAGE_START;
			loadPage();
			break;
		case PAGE_FINISHED:
			this.pageNr = PAGE_START;
			loadPage();
			break;
		}
	}
	
	@Override
	public void button2Pressed() {
		// Sends the field contents as text to the native setter for the current edit page, with no
		// checks here. On success it shows a restart notice and returns to the start page. On an
		// exception it shows the failed page with the exception's message.
		switch (this.pageNr) {
		case PAGE_START_EDIT_TIME:
			try {
				System.out.println("set time");
				// Hour and minute go in the first two of the five string arguments, and the unused
				// arguments are empty strings. The date and timezone cases below follow the same
				// pattern.
				GUIApiClient.callNativeVoidFunction("SET_TIME_DATA", this.textFieldEditHour.getText(), this.textFieldEditMinute.getText(), "", "", "");
				GUIManager.getGUI().showMessageDialog("System Restart Required", "Please restart the system.", "The time defined by this timezone will be reflected after a system restart.");
				this.pageNr = PAGE_START;
				loadPage();
			} catch (Exception e) {
				this.labelFailedMsg.setText(e.getMessage());
				this.pageNr = PAGE_FAILED;
				loadPage();
			}
			break;
		case PAGE_START_EDIT_DATE:
			try {
				System.out.println("set date");
				GUIApiClient.callNativeVoidFunction("SET_DATE_DATA", this.textFieldEditDay.getText(), this.textFieldEditMonth.getText(), this.textFieldEditYear.getText(), "", "");
				GUIManager.getGUI().showMessageDialog("System Restart Required", "Please restart the system.", "The time defined by this timezone will be reflected after a system restart.");
				this.pageNr = PAGE_START;
				loadPage();
			} catch (Exception e) {
				this.labelFailedMsg.setText(e.getMessage());
				this.pageNr = PAGE_FAILED;
				loadPage();
			}
			break;
			
		case PAGE_START_EDIT_TIMEZONE:
			try {
				System.out.println("set timezone");
				GUIApiClient.callNativeVoidFunction("SET_TIMEZONE_DATA", this.textFieldEditContinent.getText(), this.textFieldEditCity.getText(), "", "", "");
				GUIManager.getGUI().showMessageDialog("System Restart Required", "Please restart the system.", "The time defined by this timezone will be reflected after a system restart.");
				this.pageNr = PAGE_START;
				loadPage();
			} catch (Exception e) {
				this.labelFailedMsg.setText(e.getMessage());
				this.pageNr = PAGE_FAILED;
				loadPage();
			}
			break;
		}
	}
	
}
