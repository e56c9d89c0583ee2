/*
 * Drives the Settings menu screens through the running client: each test opens a screen by name
 * with ScreenJobs.open or reaches it by pressing a main or labelled button, then presses buttons,
 * waits on the screen's private page number or label text read by reflection through field, and
 * checks results by asking the backend directly with ask. The client is started once for the whole
 * class, so all tests share it and each begins by opening or pressing its own way in. Most checks
 * poll with TestSupport.waitFor and a timeout, since the screen changes some time after a press
 * rather than during it.
 */
package com.fenlatix.bls.gui.screens;

import static com.fenlatix.bls.gui.ClientBackend.*;
import static com.fenlatix.bls.gui.screens.ScreenJobs.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fenlatix.bls.gui.ClientBackend;
import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.TestSupport;
import com.fenlatix.bls.gui.components.dialogs.SelectDialog;
import com.fenlatix.bls.gui.components.mainpanel.MainButton;
import com.fenlatix.bls.gui.components.screenelements.ButtonElement;
import com.fenlatix.bls.gui.components.screenelements.LabelElement;

/**
 * The Settings menu's screens against the backend and the stand-in controller.
 */
public class SettingsTest
{
    @BeforeClass
    public static void startBoth()
    {
        // Runs once before all tests; every later press, labelled lookup, field read and ask
        // depends on what it starts.
        ClientBackend.start(2);
    }

    /**
     * Polls up to 5 seconds until GUIManager's current screen is an instance of type, then casts
     * it; used after a press that moves to another screen, since the press itself returns no
     * screen object.
     */
    static <T extends Screen> T current(Class<T> type)
    {
        TestSupport.waitFor(type.getSimpleName(), () -> type.isInstance(GUIManager.getScreen().screen), 5000);
        return type.cast(GUIManager.getScreen().screen);
    }

    /**
     * Reads a JLabel field by name through field, so a test can check labels the screen keeps
     * private; a ClassCastException follows if the named field is not a JLabel.
     */
    static String text(Object screen, String label)
    {
        return ((javax.swing.JLabel) field(screen, label)).getText();
    }

    @Test
    public void theSettingsMenuHoldsItsScreensInOrder()
    {
        // The items are compared as one toString, so both the names and their order must match
        // exactly; polling up to 10 seconds lets the menu fill after the press.
        press(labelled(MainButton.class, "Settings"));
        TestSupport.waitFor("the settings items", () -> menuItems().toString().equals("[Enable/Disable Alarm, Lift Adjustments, Picker Reference, TCP IP Settings, Firmware Update, Reset Display, Time and Date]"), 10000);
    }

    @Test
    public void theAlarmSoundIsEnabledAndDisabled()
    {
        EnableDisableAlarmScreen screen = open("EnableDisableAlarmScreen");
        assertEquals("Enable/Disable Alarm", text(screen, "titleLabel"));
        pressButton("Disable");
        // Page 4 is the page the screen shows once the Disable call has gone through; the jukebox
        // info is then checked for a tab-separated ALARM_SOUND entry.
        waitForPage(screen, 4);
        assertTrue(ask("GET_JUKEBOX_INFO", "").contains("ALARM_SOUND\toff"));
        // Ok leaves that page so the Enable button can be pressed.
        pressButton("Ok");
        pressButton("Enable");
        waitForPage(screen, 4);
        assertTrue(ask("GET_JUKEBOX_INFO", "").contains("ALARM_SOUND\ton"));
    }

    @Test
    public void aDriveLiftAdjustmentIsSavedAndAnUnknownDriveFails()
    {
        open("LiftAdjustmentsScreen");
        pressButton("Drive ");
        LiftAdjustmentDriveScreen screen = current(LiftAdjustmentDriveScreen.class);
        screen.driveField.setText("2");
        pressButton("Next");
        // The backend starts drive 2 at offset 100; two More presses and a Save should store 102,
        // read back after Save returns to page 0 and a new Next starts again.
        TestSupport.waitFor("the offset", () -> text(screen, "valuelabel").equals("100"), 10000);
        pressButton("More ");
        pressButton("More ");
        pressButton("Save");
        waitForPage(screen, 0);
        pressButton("Next");
        TestSupport.waitFor("the saved offset", () -> text(screen, "valuelabel").equals("102"), 10000);
        pressButton("Back");
        waitForPage(screen, 0);
        // Drive 9 is unknown to the backend, so Next ends on failure page 3 with its error label
        // instead of the value page.
        screen.driveField.setText("9");
        pressButton("Next");
        waitForPage(screen, 3);
        assertEquals("Error during adjustment", text(screen, "labelFailedMsg"));
    }

    @Test
    public void mailslotAndStorageLiftAdjustmentsAreSaved()
    {
        open("LiftAdjustmentsScreen");
        pressButton("Mailslot ");
        LiftAdjustmentMailslotScreen mailslot = current(LiftAdjustmentMailslotScreen.class);
        pressButton("Next");
        pressButton("Less ");
        pressButton("Save");
        waitForPage(mailslot, 0);
        pressButton("Next");
        // One Less from 100 saves 99.
        TestSupport.waitFor("the saved mailslot offset", () -> text(mailslot, "valuelabel").equals("99"), 10000);
        pressButton("Back");
        // The first Back leaves the value page and the second leaves the mailslot screen, which
        // current then confirms by finding the adjustments menu.
        pressButton("Back");
        current(LiftAdjustmentsScreen.class);
        pressButton("Storage ");
        LiftAdjustmentStorageScreen storage = current(LiftAdjustmentStorageScreen.class);
        pressButton("Next");
        pressButton("More ");
        pressButton("Save");
        waitForPage(storage, 0);
        pressButton("Next");
        // The storage screen shows its value in value1label; one More from 100 saves 101.
        TestSupport.waitFor("the saved storage offset", () -> text(storage, "value1label").equals("101"), 10000);
    }

    /** a start whose reply is lost stays on the start page; a save whose reply is lost shows the error too */
    static void loseTheStartThenTheSave(Screen screen, String start, String save)
    {
        // Next is pressed while the start command's reply is dropped; once the error is closed,
        // the screen must still be on page 0.
        pressAndLoseTheReply(labelled(ButtonElement.class, "Next"), start);
        closeTheLostReplyError();
        waitForPage(screen, 0);
        // A second Next, with its reply kept, reaches page 1, where Save can be pressed with the
        // save command's reply dropped.
        pressButton("Next");
        waitForPage(screen, 1);
        pressAndLoseTheReply(labelled(ButtonElement.class, "Save"), save);
        closeTheLostReplyError();
    }

    @Test
    public void theAdjustmentReferenceAndTcpIpScreensShowACallWhoseReplyIsLost()
    {
        open("LiftAdjustmentsScreen");
        pressButton("Mailslot ");
        LiftAdjustmentMailslotScreen mailslot = current(LiftAdjustmentMailslotScreen.class);
        loseTheStartThenTheSave(mailslot, "START_LIFT_ADJUSTMENT", "STOP_LIFT_ADJUSTMENT");
        pressButton("Back");
        current(LiftAdjustmentsScreen.class);
        pressButton("Drive ");
        LiftAdjustmentDriveScreen drive = current(LiftAdjustmentDriveScreen.class);
        pressButton("Next");
        waitForPage(drive, 1);
        // Unlike the mailslot and picker screens, the drive screen shows a lost Save reply on its
        // own failure page 3 with the connection message, which Ok leaves for page 0.
        pressAndLoseTheReply(labelled(ButtonElement.class, "Save"), "STOP_LIFT_ADJUSTMENT");
        waitForPage(drive, 3);
        assertEquals("The connection was lost before the reply", text(drive, "labelFailedMsg"));
        pressButton("Ok");
        waitForPage(drive, 0);

        open("LiftReferencesScreen");
        pressButton("Picker ");
        PickerReferenceScreen picker = current(PickerReferenceScreen.class);
        loseTheStartThenTheSave(picker, "START_PCKR_REFERENCE", "STOP_PCKR_REFERENCE");
        pressButton("Back");
        current(LiftReferencesScreen.class);
        pressButton("Lift ");
        LiftReferenceScreen lift = current(LiftReferenceScreen.class);
        // The lift reference is checked only for a lost start, which must leave it on page 0.
        pressAndLoseTheReply(labelled(ButtonElement.class, "Next"), "START_LIFT_REFERENCE");
        closeTheLostReplyError();
        waitForPage(lift, 0);

        TCPIPSettingsScreen tcpIp = open("TCPIPSettingsScreen");
        // Waits until the first field no longer shows "?", so that SETTCP is pressed after the
        // current settings have loaded.
        TestSupport.waitFor("the settings", () -> !tcpIp.textField1.getText().equals("?"), 10000);
        pressAndLoseTheReply(labelled(ButtonElement.class, "Change"), "SETTCP");
        closeTheLostReplyError();
    }

    @Test
    public void aDisabledMagazineIsNotPickedForAStorageAdjustment()
    {
        open("LiftAdjustmentsScreen");
        pressButton("Storage ");
        LiftAdjustmentStorageScreen storage = current(LiftAdjustmentStorageScreen.class);
        TestSupport.waitFor("the bay field", () -> storage.bayField.isShowing(), 5000);
        press(storage.bayField);
        // The dialog is kept so the test can check below that a refused pick leaves it open.
        com.fenlatix.bls.gui.components.dialogs.JukeboxDialog dialog = visible(com.fenlatix.bls.gui.components.dialogs.JukeboxDialog.class, d -> true);
        // 205: disabled and unlicensed
        press(visible(com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.Mag15ElementPanel.class, m -> m.bayNr.equals("205")));
        // The half-second pause gives a wrongly accepted pick time to close the dialog before it
        // is checked as still showing.
        com.fenlatix.bls.gui.util.Util.sleep(500);
        assertTrue(dialog.isShowing());
        // Bay 107 is accepted, which puts its number into the bay field.
        press(visible(com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.Mag15ElementPanel.class, m -> m.bayNr.equals("107")));
        TestSupport.waitFor("the picked magazine", () -> storage.bayField.getText().equals("107"), 5000);
    }

    @Test
    public void thePickerReferenceKeepsItsGapsAndBackReturnsToTheLiftReference()
    {
        open("LiftReferencesScreen");
        pressButton("Picker ");
        PickerReferenceScreen screen = current(PickerReferenceScreen.class);
        pressButton("Next");
        TestSupport.waitFor("the gaps", () -> text(screen, "valuelabelA").equals("100"), 10000);
        // The A and B buttons are fetched by field name, as their labels alone do not tell them
        // apart; A goes from 100 to 101 and B from 100 to 99.
        press((java.awt.Component) field(screen, "moreButtonA"));
        press((java.awt.Component) field(screen, "lessButtonB"));
        TestSupport.waitFor("the set gaps", () -> text(screen, "valuelabelB").equals("99"), 10000);
        pressButton("Save");
        waitForPage(screen, 0);
        pressButton("Next");
        // After Save and a new Next, both gaps read back as saved.
        TestSupport.waitFor("the saved gaps", () -> text(screen, "valuelabelA").equals("101") && text(screen, "valuelabelB").equals("99"), 10000);
        pressButton("Back");
        waitForPage(screen, 0);
        // From page 0, Back leaves the picker screen, and the references menu must be current
        // again.
        pressButton("Back");
        TestSupport.waitFor("the lift reference screen", () -> GUIManager.getScreen().screen instanceof LiftReferencesScreen, 5000);
    }

    @Test
    public void aLiftReferenceIsReachedFromThePickerReferenceMenuAndSaved()
    {
        open("LiftReferencesScreen");
        pressButton("Lift ");
        LiftReferenceScreen screen = current(LiftReferenceScreen.class);
        TestSupport.waitFor("the slot field", () -> screen.slotField.isShowing(), 5000); // made by the screen's first load
        screen.slotField.setText("7");
        pressButton("Next");
        TestSupport.waitFor("the offset", () -> text(screen, "valuelabel").equals("100"), 10000);
        pressButton("More ");
        pressButton("Save");
        waitForPage(screen, 0);
        // The saved offset 101 is read by starting a reference through the backend with the
        // argument 262, whose reply puts the offset before that argument; the cancel then ends
        // this reference so none stays running for later tests.
        assertEquals("101 262", ask("START_LIFT_REFERENCE", "262"));
        ask("CANCEL_LIFT_REFERENCE", "");
    }

    @Test
    public void tcpIpSettingsComeBackOnTheNextVisit()
    {
        TCPIPSettingsScreen screen = open("TCPIPSettingsScreen");
        TestSupport.waitFor("the settings", () -> screen.textField1.getText().equals("192.168.10.20"), 10000);
        screen.textField1.setText("10.1.2.3");
        screen.textField2.setText("255.255.0.0");
        screen.textField3.setText("10.1.0.1");
        pressButton("Change");
        // GETTCP gives the mode and the three addresses in one space-separated line.
        TestSupport.waitFor("the change", () -> ask("GETTCP", "").equals("static 10.1.2.3 255.255.0.0 10.1.0.1"), 10000);
        // Visiting another screen first makes the TCP/IP screen load again, so the values checked
        // come from the backend and not from fields left filled.
        open("EnableDisableAlarmScreen");
        TCPIPSettingsScreen again = open("TCPIPSettingsScreen");
        TestSupport.waitFor("the settings", () -> again.textField2.getText().equals("255.255.0.0"), 10000);
        assertEquals("10.1.0.1", again.textField3.getText());
    }

    @Test
    public void theTimeZoneIsChosenFromTheZoneTable() throws Exception
    {
        File timezone = new File("/etc/timezone");
        // The test changes the host's /etc/timezone, so its bytes, or the fact that it was absent,
        // are kept for the finally block to restore.
        byte[] before = timezone.exists() ? Files.readAllBytes(timezone.toPath()) : null;
        try
        {
            SetTimeScreen screen = open("SetTimeScreen");
            TestSupport.waitFor("the time", () -> text(screen, "labelCurrentTimeValue").matches("\\d+:\\d\\d"), 10000);
            // The third Modify button in top-to-bottom, left-to-right order opens the time zone
            // page.
            press(buttons("Modify").get(2));
            TestSupport.waitFor("the time zone page", () -> screen.buttonSetContinent.isShowing(), 5000);
            press(screen.buttonSetContinent);
            visible(SelectDialog.class, d -> true);
            press(labelled(LabelElement.class, "Europe"));
            TestSupport.waitFor("the continent", () -> text(screen, "textFieldEditContinent").equals("Europe"), 5000);
            press(screen.buttonSetCity);
            SelectDialog cities = visible(SelectDialog.class, d -> true);
            // The city is whatever the dialog lists first, read from its private selectLabels
            // array, so the test does not depend on a fixed city name.
            LabelElement first = ((LabelElement[]) field(cities, "selectLabels"))[0];
            String city = first.getText();
            press(first);
            TestSupport.waitFor("the city", () -> text(screen, "textFieldEditCity").equals(city), 5000);
            pressButton("Set Timezone");
            // GET_TIME_DATA must end with the zone as Europe/city and a newline.
            TestSupport.waitFor("the time zone", () -> ask("GET_TIME_DATA", "").endsWith("Europe/" + city + "\n"), 10000);
        }
        finally
        {
            // Restores the old contents, or deletes the file if there was none before, even when
            // an assertion above failed.
            if (before != null)
                Files.write(timezone.toPath(), before);
            else
                timezone.delete();
        }
    }

    /**
     * Collects every showing ButtonElement whose text is the given text followed by one space, the
     * way these buttons are labelled, and sorts them by y then x. Example: buttons at (10,50),
     * (200,20) and (10,20) sort to (10,20), (200,20), (10,50), so index 0 is the top-left one.
     */
    static List<com.fenlatix.bls.gui.components.screenelements.ButtonElement> buttons(String text)
    {
        List<com.fenlatix.bls.gui.components.screenelements.ButtonElement> result = new ArrayList<>();
        for (com.fenlatix.bls.gui.components.screenelements.ButtonElement button : TestSupport.findInWindows(com.fenlatix.bls.gui.components.screenelements.ButtonElement.class))
            if (button.isShowing() && button.getText().equals(text + " "))
                result.add(button);
        result.sort((a, b) -> a.getY() != b.getY() ? a.getY() - b.getY() : a.getX() - b.getX());
        return result;
    }

    @Test
    public void firmwareUpdateAndResetDisplayFinish()
    {
        FirmwareUpdateScreen update = open("FirmwareUpdateScreen");
        pressButton("Update");
        // Each screen ends on page 4 once its command has completed.
        waitForPage(update, 4);
        ResetDisplayScreen reset = open("ResetDisplayScreen");
        pressButton("Reset");
        waitForPage(reset, 4);
    }
}
