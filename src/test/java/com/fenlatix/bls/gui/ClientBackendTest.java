/*
 * Runs the client against the backend with the controller at level 2, presses the client's
 * components and checks the result on screen, through reflection on dialog fields, or by calling
 * the backend directly. It covers the user group in the date line, the Diagnostics menu, the
 * alarm, info, help and brightness bottom buttons, and the on-screen keyboard and bay picker. The
 * client and backend start once in startBoth, so windows and controller state carry over from one
 * test to the next.
 */
package com.fenlatix.bls.gui;

import static com.fenlatix.bls.gui.ClientBackend.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fenlatix.bls.gui.api.GUIApiClient;
import com.fenlatix.bls.gui.components.ButtonPanel;
import com.fenlatix.bls.gui.components.dialogs.DialogButton;
import com.fenlatix.bls.gui.components.dialogs.JukeboxDialog;
import com.fenlatix.bls.gui.components.dialogs.JukeboxInfoDialog;
import com.fenlatix.bls.gui.components.dialogs.KeyboardButton;
import com.fenlatix.bls.gui.components.dialogs.KeyboardDialog;
import com.fenlatix.bls.gui.components.dialogs.MuteDialog;
import com.fenlatix.bls.gui.components.dialogs.Slots50Dialog;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.Mag50ElementPanel;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.SlotElementPanel;
import com.fenlatix.bls.gui.components.dialogs.jukeboxElementPanels.SmartpackElementPanel;
import com.fenlatix.bls.gui.components.mainpanel.MainButton;
import com.fenlatix.bls.gui.components.screenelements.SelectBayElement;
import com.fenlatix.bls.gui.components.screenelements.TextEditElement;
import com.fenlatix.bls.gui.database.Database;
import com.fenlatix.bls.gui.util.Util;

/**
 * The client against the backend, with the stand-in controller at level 2 (service engineer).
 */
public class ClientBackendTest
{
    static DiscGui gui;

    @BeforeClass
    public static void startBoth()
    {
        gui = ClientBackend.start(2);
    }

    /**
     * Bottom buttons are indexed in the order of the content pane's component tree: 0 alarms, 2
     * info, 3 help and 4 brightness, as the tests use them.
     */
    static ButtonPanel bottomButton(int index)
    {
        return TestSupport.find(gui.getContentPane(), ButtonPanel.class).get(index);
    }

    @Test
    public void theClientConnectsAndShowsTheUserGroupOfTheLevel()
    {
        // Level 2 must appear as the user group Service after the date.
        assertTrue(gui.datetimeLabel.getText(), gui.datetimeLabel.getText().endsWith(" - Service"));
    }

    @Test
    public void aTopMenuShowsTheItemsOfTheLevel()
    {
        press(labelled(MainButton.class, "Diagnostics"));
        // At level 2 the Diagnostics menu must list exactly these three items, in this order.
        TestSupport.waitFor("the diagnostics items", () -> menuItems().toString().equals("[Show Demo, Self Tests, Component Tests]"), 10000);
    }

    @Test
    public void theAlarmButtonListsTheAlarmsAndClearEmptiesThem() throws Exception
    {
        press(bottomButton(0));
        MuteDialog dialog = visible(MuteDialog.class, d -> true);
        // The dialog fills its labels only after the backend answers, so the test waits for the
        // second label before reading both of them.
        TestSupport.waitFor("the alarms", () -> !((javax.swing.JLabel) field(dialog, "infolabel2")).getText().isEmpty(), 10000);
        List<String> shown = new ArrayList<String>();
        shown.add(((javax.swing.JLabel) field(dialog, "infolabel2")).getText());
        shown.add(((javax.swing.JLabel) field(dialog, "infolabel3")).getText());
        // Both alarms the controller reports must show, in either of the two labels.
        assertTrue(shown.toString(), shown.contains("Picker jammed in bay 106") && shown.contains("Mailslot door open"));
        press(labelled(DialogButton.class, "Clear"));
        // Clear is checked at the backend, where GET_ALARMS must come back empty; a failing call
        // counts as not yet cleared.
        TestSupport.waitFor("the alarms to clear", () -> {
            try
            {
                return GUIApiClient.callNativeStringFunctionNoBusy("GET_ALARMS", "", "", "", "", "").isEmpty();
            }
            catch (Exception ex)
            {
                return false;
            }
        }, 10000);
    }

    @Test
    public void theInfoButtonShowsTheBaysWithTheirDiscsAndAMagazineItsSlots()
    {
        press(bottomButton(2));
        visible(JukeboxDialog.class, d -> true);
        // Four bays hold smartpacks. Bay 106 is a magazine, and pressing it opens its slot dialog.
        assertEquals(4, TestSupport.findInWindows(SmartpackElementPanel.class).size());
        Mag50ElementPanel magazine = visible(Mag50ElementPanel.class, m -> m.bayNr.equals("106"));
        press(magazine);
        visible(Slots50Dialog.class, d -> true);
        TestSupport.waitFor("the slots of bay 106", () -> {
            SlotElementPanel[] slots = (SlotElementPanel[]) field(visible(Slots50Dialog.class, d -> true), "slotpanels");
            // The slot array is zero-based, so this means ten full slots (0 to 9) followed by an
            // empty slot 10.
            return slots[9].full && !slots[10].full;
        }, 10000);
    }

    @Test
    public void theHelpButtonShowsTheJukeboxAndAPagePerDriveAndLightsItsLed() throws Exception
    {
        press(bottomButton(3));
        JukeboxInfoDialog dialog = visible(JukeboxInfoDialog.class, d -> true);
        // One page for the jukebox plus one per drive gives three pages, so the controller reports
        // two drives.
        assertEquals(3, dialog.maxPages);
        Vector<?>[] drives = (Vector<?>[]) field(dialog, "driveInfo");
        assertEquals("[Vendor, PIONEER]", drives[1].get(0).toString());
        press(labelled(DialogButton.class, "Next"));
        TestSupport.waitFor("page 1", () -> dialog.pageNr == 1, 5000);
        press(labelled(DialogButton.class, "Next"));
        TestSupport.waitFor("page 2", () -> dialog.pageNr == 2, 5000);
        // On page 2 the LED buttons act on that page's drive, which the backend reports as drive 2
        // through DRIVE_INFO.
        press((java.awt.Component) field(dialog, "ledOnButton"));
        TestSupport.waitFor("the LED of drive 2", () -> driveInfo(2).contains("LED\ton"), 10000);
        press((java.awt.Component) field(dialog, "ledOffButton"));
        TestSupport.waitFor("the LED of drive 2 off", () -> driveInfo(2).contains("LED\toff"), 10000);
        press(labelled(DialogButton.class, "Close"));
    }

    /**
     * The drive's DRIVE_INFO text, or an empty string when the call fails, so that waitFor polls
     * again.
     */
    static String driveInfo(int ordinal)
    {
        try
        {
            return GUIApiClient.callNativeStringFunctionNoBusy("DRIVE_INFO", "" + ordinal, "", "", "", "");
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    @Test
    public void theBrightnessButtonStepsTheBacklightAndWrapsAround() throws Exception
    {
        // Each press steps the backlight, and the three presses must give 195, then 255, then 15,
        // wrapping after the top value.
        String[] expected = { "195", "255", "15" };
        for (String value : expected)
        {
            press(bottomButton(4));
            TestSupport.waitFor("backlight " + value, () -> {
                try
                {
                    return GUIApiClient.callNativeStringFunctionNoBusy("GET_BACKLIGHT", "", "", "", "", "").equals(value);
                }
                catch (Exception ex)
                {
                    return false;
                }
            }, 10000);
        }
    }

    @Test
    public void theKeyboardFillsATextFieldAndTheBayPickerItsField()
    {
        // The screens are loaded straight from the database instead of through the menus.
        GUIManager.loadScreen(Database.getDatabase().getScreen("TCPIPSettingsScreen"));
        TextEditElement field = visible(TextEditElement.class, f -> true);
        press(field);
        KeyboardDialog keyboard = visible(KeyboardDialog.class, d -> true);
        // With C pressed first, the field must end up holding exactly the typed text 10.7.
        press(labelled(KeyboardButton.class, "C"));
        for (String key : new String[] { "1", "0", ".", "7" })
            press(labelled(KeyboardButton.class, key));
        press(labelled(DialogButton.class, "Ok"));
        TestSupport.waitFor("the typed text", () -> field.getText().equals("10.7"), 5000);
        TestSupport.waitFor("the keyboard to close", () -> !keyboard.isShowing(), 5000);

        GUIManager.loadScreen(Database.getDatabase().getScreen("BayControlScreen"));
        SelectBayElement bay = visible(SelectBayElement.class, b -> true);
        press(bay);
        // The bay picker opens the bay view, and pressing the magazine of bay 203 must write 203
        // into the field.
        press(visible(Mag50ElementPanel.class, m -> m.bayNr.equals("203")));
        TestSupport.waitFor("the picked bay", () -> bay.getText().equals("203"), 5000);
        Util.sleep(300);
    }
}
