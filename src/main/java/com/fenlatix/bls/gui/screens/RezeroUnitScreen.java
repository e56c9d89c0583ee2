/*
 * Drives a one-button screen that sends a rezero command to the unit and shows its outcome.
 * loadGUI builds every label once, and the page number decides which labels show and what the main
 * button says. Pressing the button on the start page runs the command on a new thread, which moves
 * through the busy page to the finished or failed page. Pressing Ok on either result page returns
 * to the start page.
 */
package com.fenlatix.bls.gui.screens;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;

/**
 * Runnable is how button1Pressed hands the command to a background thread, so the call runs off
 * the thread that handled the press.
 */
public class RezeroUnitScreen extends Screen implements Runnable {

  private static final int PAGE_START = 0;
  private static final int PAGE_BUSY = 1 + 1;
  private static final int PAGE_FAILED = 1 + 2;
  private static final int PAGE_FINISHED = 1 + 3;

  boolean loaded = false;
  int pageNr = PAGE_START;

  LabelElement labelMessage = new LabelElement();
  LabelElement labelBusy = new LabelElement();
  LabelElement labelFailed = new LabelElement();
  LabelElement labelFailedMsg = new LabelElement();
  LabelElement labelFinished = new LabelElement();

  public void loadGUI() {
    // The flag keeps repeated load calls from adding a second set of labels to the panel.
    if (loaded) return;
    loaded = true;
    reloadTitle("Rezero Unit");
    setLayout(null);
    int rowSize = getRowSize();
    int colSize = getColSize();

    // With the base sizes of 10, this label asks for x 10, y 40 and width 500; translateX turns x
    // into 25, or into 81 in right-to-left mode.
    labelMessage = addLabel(1 * colSize, 4 * rowSize, 50 * colSize, "Rezero unit");
    labelBusy = addLabel(1 * colSize, 4 * rowSize, 50 * colSize, "Performing operation");
    labelFailed = addLabel(1 * colSize, 4 * rowSize, 50 * colSize, "Failed");
    labelFailedMsg = addLabel(1 * colSize, 7 * rowSize, 30 * colSize, "");
    labelFinished = addLabel(1 * colSize, 4 * rowSize, 50 * colSize, "Finished");
    
  }

  public void showHidePageElements() {
    labelMessage.setVisible(false);
    labelBusy.setVisible(pageNr == PAGE_BUSY);
    labelFailed.setVisible(pageNr == PAGE_FAILED);
    labelFailedMsg.setVisible(pageNr == PAGE_FAILED);
    labelFinished.setVisible(pageNr == PAGE_FINISHED);
  }

  public void load() {
    pageNr = PAGE_START;
    loadGUI();
    showHidePageElements();
  }

  public boolean initButton1(ButtonElement button) {
    switch (pageNr) {
      case PAGE_START:
        button.setText("Rezero");
        return true;
      case PAGE_FAILED:
        button.setText("Ok");
        return true;
      case PAGE_FINISHED:
        button.setText("Ok");
        return true;
      // On the busy page this returns false, so no main-button text is set while the command runs.
      default:
        return false;
    }
  }


  public void button1Pressed() {
    switch (pageNr) {
      case PAGE_START:
        new Thread(this).start();
        break;
      case PAGE_FAILED:
        System.out.println("BUTTON OK FAILED");
        pageNr = PAGE_START;
        loadPage();
        break;
      case PAGE_FINISHED:
        System.out.println("BUTTON OK FINISHED");
        pageNr = PAGE_START;
        loadPage();
        break;
    }
  }

  public void run() {

    pageNr = PAGE_BUSY;
    loadPage();
    // The back button stays hidden from the busy page until the command has returned or failed.
    hideBackButton();

    try {
      runCommand();
      pageNr = PAGE_FINISHED;
    } catch (Exception ex) {
      // The text of whatever exception the call throws is shown under the Failed label.
      labelFailedMsg.setText(ex.getMessage());
      pageNr = PAGE_FAILED;
    }

    // Success and failure both reach this point, so the back button is always restored before the
    // result page loads.
    showBackButton();
    loadPage();
  }


  public void runCommand() throws Exception {
    GUIApiClient.callNativeVoidFunction("REZERO", "", "", "", "", "");
  }
}
