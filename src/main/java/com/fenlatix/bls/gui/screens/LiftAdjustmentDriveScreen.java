/*
 * Adjusts the lift offset for a chosen drive and slot in two pages. On the start page the user
 * picks a drive and a slot, and Next calls startTest. startTest starts the native lift adjustment
 * and reads the slot's current offset into currentValue. On the second page, Less and More step
 * currentValue by one and send it with LIFT_MOVE, and Load and Unload drive the picker motor with
 * a code that depends on the drive's side. Save sends STOP_LIFT_ADJUSTMENT and Back sends
 * CANCEL_LIFT_ADJUSTMENT. Exceptions from startTest or save switch to the failed page with the
 * message.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.DenderCheck;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.Bay;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.BayDrive;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;
import com.fenlatix.bls.gui.components.screenelements.SelectDriveElement;
import com.fenlatix.bls.gui.components.screenelements.SelectSlotElement;
import com.fenlatix.bls.gui.database.Database;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class LiftAdjustmentDriveScreen extends Screen {
  private static final int PAGE_START = 0;
  private static final int PAGE_START2 = 1;
  private static final int PAGE_BUSY = 2;
  private static final int PAGE_FAILED = 3;
  private static final int PAGE_FINISHED = 4;

  /**
   * Guards loadGUI so the elements and their mouse listeners are created and attached only once.
   */
  boolean loaded = false;

  int pageNr = PAGE_START;

  LabelElement label1 = new LabelElement();
  LabelElement label2 = new LabelElement();
  LabelElement label3 = new LabelElement();
  LabelElement valuelabel = new LabelElement();
  SelectDriveElement driveField = new SelectDriveElement();
  SelectSlotElement slotField = new SelectSlotElement();
  ButtonElement moreButton = new ButtonElement();
  ButtonElement lessButton = new ButtonElement();
  ButtonElement loadButton = new ButtonElement();
  ButtonElement unloadButton = new ButtonElement();
  LabelElement labelFailed = new LabelElement();
  LabelElement labelFailedMsg = new LabelElement();

  public LiftAdjustmentDriveScreen() {
  }

  public void loadGUI() {
    if (loaded) {
      return;
    }
    loaded = true;

    setLayout(null);
    int rowSize = this.getRowSize();
    int colSize = this.getColSize();

    // label1 and label2 share row 4, but they belong to different pages, so only one is visible at
    // a time.
    label1 = addLabel(colSize * 1, rowSize * 4, colSize * 30, "Select a drive");
    label2 = addLabel(colSize * 1, rowSize * 4, colSize * 30, "Adjust lift offset:");
    label3 = addLabel(colSize * 1, rowSize * 8, colSize * 30, "Select a slot");
    // This text is overwritten by printCurrentValue once startTest has read the offset.
    valuelabel = addLabel(colSize * 10, rowSize * 12, colSize * 30, "1234");
    // The drive field starts at the first enabled drive from JukeboxConfiguration, and the slot
    // field starts at slot 1.
    driveField = addDriveSelectField(colSize * 20, rowSize * 4, "" + JukeboxConfiguration.getFirstEnabledDriveNr());
    slotField = addSlotSelectField(colSize * 20, rowSize * 8, "1");
    lessButton = addButton(colSize * 5, rowSize * 14, "Less");
    moreButton = addButton(colSize * 5, rowSize * 8, "More");
    loadButton = addButton(colSize * 30, rowSize * 14, "Load");
    unloadButton = addButton(colSize * 45, rowSize * 14, "Unload");
    labelFailed = addLabel(colSize * 1, rowSize * 3, colSize * 50, "Failed");
    labelFailedMsg = addLabel(colSize * 1, rowSize * 6, colSize * 30, "");

    // Each of the four buttons hands its action and the mouse event to
    // DenderCheck.processInThreadAfterDenderCheck instead of running the action inside the
    // listener.
    lessButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
          public void run() {
            lessButtonPressed();
          }
        });
      }
    });

    moreButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
          public void run() {
            moreButtonPressed();
          }
        });
      }
    });

    loadButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
          public void run() {
            loadButtonPressed();
          }
        });
      }
    });

    unloadButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        DenderCheck.processInThreadAfterDenderCheck(e, new Runnable() {
          public void run() {
            unloadButtonPressed();
          }
        });
      }
    });
  }

  /**
   * load does not reset pageNr, so reopening the screen shows whichever page was last set.
   */
  @Override
  public void load() {
    reloadTitle("Lift Adjustment Drive");
    loadGUI();
    showHidePageElements();
  }

  @Override
  public void showHidePageElements() {
    label1.setVisible(pageNr == PAGE_START);
    label2.setVisible(pageNr == PAGE_START2);
    label3.setVisible(pageNr == PAGE_START);
    valuelabel.setVisible(pageNr == PAGE_START2);
    driveField.setVisible(pageNr == PAGE_START);
    slotField.setVisible(pageNr == PAGE_START);
    lessButton.setVisible(pageNr == PAGE_START2);
    moreButton.setVisible(pageNr == PAGE_START2);
    loadButton.setVisible(pageNr == PAGE_START2);
    unloadButton.setVisible(pageNr == PAGE_START2);
    labelFailed.setVisible(pageNr == PAGE_FAILED);
    labelFailedMsg.setVisible(pageNr == PAGE_FAILED);
  }

  @Override
  public boolean initButton1(ButtonElement button) {
    // Button 1 reads Back on both start pages and Ok on the failed and finished pages; the busy
    // page returns false.
    switch (pageNr) {
      case PAGE_START:
      case PAGE_START2:
        button.setText("Back");
        return true;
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
    switch (pageNr) {
      case PAGE_START:
        button.setText("Next");
        return true;
      case PAGE_START2:
        button.setText("Save");
        return true;
    }
    return false;
  }

  @Override
  public void button1Pressed() {
    // Back on the start page leaves for LiftAdjustmentsScreen. On the second page it first cancels
    // the running adjustment, then returns to the start page. On the failed page it only returns
    // to the start page.
    switch (pageNr) {
      case PAGE_START:
        GUIManager.loadScreen(Database.getDatabase().getScreen("LiftAdjustmentsScreen"));
        break;
      case PAGE_START2:
        cancel();
        pageNr = PAGE_START;
        loadPage();
        break;
      case PAGE_FAILED:
        pageNr = PAGE_START;
        loadPage();
        break;
    }
  }

  @Override
  public void button2Pressed() {
    // pageNr is set before startTest and save run, so a failure inside them can overwrite it with
    // PAGE_FAILED before loadPage is called. For example, if Next fails, the failed page is drawn
    // instead of the adjustment page.
    switch (pageNr) {
      case PAGE_START:
        pageNr = PAGE_START2;
        startTest();
        loadPage();
        break;
      case PAGE_START2:
        pageNr = PAGE_START;
        save();
        loadPage();
        break;
    }
  }

  /**
   * Holds the offset read from SELECT_TRAY, then stepped by Less and More. Each step sends the
   * whole value: a read of 120 followed by two More presses sends 121 and then 122.
   */
  private long currentValue = 0;

  private void printCurrentValue() {
    valuelabel.setText("" + currentValue);
  }

  /**
   * Skips disabled bays and bays that are not BayDrive. Returns true for the first enabled drive
   * bay whose driveNr matches and whose bay name starts with "1"; with no match it returns false.
   */
  private boolean driveOnTheFrontSide(int drivenr) {
    Vector<Bay> bays = JukeboxConfiguration.getBays();
    for (Bay bay : bays) {
      if (!bay.getEnabled()) {
        continue;
      }
      if (!(bay instanceof BayDrive)) {
        continue;
      }
      BayDrive bayDrive = (BayDrive) bay;
      if (bayDrive.driveNr == drivenr && bayDrive.bay.startsWith("1")) {
        return true;
      }
    }
    return false;
  }

  public void startTest() {
    try {
      // The field's drive number is reduced by one before sending, so drive 3 in the field goes
      // out as "2".
      int driveNr = driveField.getInternalDrivenr() - 1;
      String result = GUIApiClient.callNativeStringFunction("START_LIFT_ADJUSTMENT", "D", "" + driveNr, "", "", "");
      // Both a null result and the literal "ERROR" are turned into exceptions, so they reach the
      // catch that shows the failed page.
      if (result == null) {
        throw new Exception("Empty result");
      }
      if (result.equals("ERROR")) {
        throw new Exception("Error during adjustment");
      }
      // The slot field's internal slot text selects the tray, and the returned long becomes the
      // starting offset shown in valuelabel.
      currentValue = GUIApiClient.callNativeLongFunction("SELECT_TRAY", slotField.getInternalSlotnrText(), "", "", "", "");
      printCurrentValue();
    } catch (Exception ex) {
      ex.printStackTrace();
      labelFailedMsg.setText(ex.getMessage());
      pageNr = PAGE_FAILED;
    }
  }

  public void lessButtonPressed() {
    try {
      // currentValue and the label change before LIFT_MOVE is sent; if the call throws, both keep
      // the new value and only the stack trace is printed.
      currentValue--;
      printCurrentValue();
      GUIApiClient.callNativeVoidFunctionNoBusy("LIFT_MOVE", "" + currentValue, "", "", "", "");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void moreButtonPressed() {
    try {
      currentValue++;
      printCurrentValue();
      GUIApiClient.callNativeVoidFunctionNoBusy("LIFT_MOVE", "" + currentValue, "", "", "", "");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void loadButtonPressed() {
    // A front-side drive loads with picker code 0 and any other drive with 1; unloadButtonPressed
    // uses 2 and 3 in the same way.
    try {
      int driveNr = driveField.getInternalDrivenr() - 1;
      if (driveOnTheFrontSide(driveNr)) {
        GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR", "0", "", "", "", "");
      } else {
        GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR", "1", "", "", "", "");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void unloadButtonPressed() {
    try {
      int driveNr = driveField.getInternalDrivenr() - 1;
      if (driveOnTheFrontSide(driveNr)) {
        GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR", "2", "", "", "", "");
      } else {
        GUIApiClient.callNativeVoidFunctionNoBusy("ROBO:MOTOR:PCKR", "3", "", "", "", "");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Errors are only printed; button1Pressed still moves back to the start page afterwards.
   */
  public void cancel() {
    try {
      GUIApiClient.callNativeVoidFunction("CANCEL_LIFT_ADJUSTMENT", "", "", "", "", "");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * On failure, the message goes to labelFailedMsg and pageNr becomes PAGE_FAILED. This overrides
   * the PAGE_START that button2Pressed set just before calling save.
   */
  public void save() {
    try {
      GUIApiClient.callNativeVoidFunction("STOP_LIFT_ADJUSTMENT", "", "", "", "", "");
    } catch (Exception ex) {
      ex.printStackTrace();
      labelFailedMsg.setText(ex.getMessage());
      pageNr = PAGE_FAILED;
    }
  }
}
