/*
 * Runs the client against the backend at access level 0 and checks what such a user gets: greyed
 * or absent menu items, a refused button, the configuration's slot numbering, and a poweroff that
 * reaches the controller and exits the client. The client and backend are started once in
 * startBoth and kept in a static field, so every test works on the same windows and controller and
 * sees the state the earlier tests left.
 */
package com.fenlatix.bls.gui;

import static com.fenlatix.bls.gui.ClientBackend.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fenlatix.bls.gui.components.ButtonPanel;
import com.fenlatix.bls.gui.components.dialogs.DialogButton;
import com.fenlatix.bls.gui.components.dialogs.ErrorDialog;
import com.fenlatix.bls.gui.components.dialogs.PowerDialog;
import com.fenlatix.bls.gui.components.mainpanel.MainButton;
import com.fenlatix.bls.gui.components.screenelements.SelectSlotElement;
import com.fenlatix.bls.gui.components.submenu.Label2D;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;

import jukebox.JukeboxController;

/**
 * The client against the backend, with the stand-in controller at level 0 (user).
 */
public class AccessLevelTest
{
    /**
     * The main window, shared by every test of the class.
     */
    static DiscGui gui;

    @BeforeClass
    public static void startBoth()
    {
        gui = ClientBackend.start(0);
    }

    /**
     * Only labels that are showing count, so labels of menus that are not open are left out.
     */
    static List<Label2D> menuLabels()
    {
        List<Label2D> items = new ArrayList<Label2D>();
        for (Label2D label : TestSupport.findInWindows(Label2D.class))
            if (label.isShowing())
                items.add(label);
        return items;
    }

    @Test
    public void belowTheirLevelLevelOneItemsAreGreyedAndHigherOnesHidden()
    {
        press(labelled(MainButton.class, "Media"));
        // Media must show four items, and each of them must be drawn grey.
        TestSupport.waitFor("the media items", () -> menuItems().size() == 4, 10000);
        for (Label2D item : menuLabels())
            assertEquals(Color.GRAY, item.getForeground());
        press(labelled(MainButton.class, "Library"));
        // Library must show exactly these two items, in this order.
        TestSupport.waitFor("the library items", () -> menuItems().toString().equals("[Reactivate, Rezero Unit]"), 10000);
        press(labelled(MainButton.class, "Diagnostics"));
        // Diagnostics must show no item at all at this level.
        TestSupport.waitFor("an empty menu", () -> menuItems().isEmpty(), 5000);
    }

    @Test
    public void theWindowsDebugFileNameLeavesTheLevelOfTheJukeboxElsewhere() throws Exception
    {
        java.io.File debug = new java.io.File("c:\\disc-debug.txt"); // on Linux a file of the working directory
        debug.createNewFile();
        try
        {
            // Fifteen checks 200 ms apart, about three seconds, give the client time to react to
            // the file; the level must still be 0 afterwards.
            for (int i = 0; i < 15; i++)
            {
                CheckAccessLevel.checkNow();
                com.fenlatix.bls.gui.util.Util.sleep(200);
            }
            assertEquals(0, CheckAccessLevel.getCurrentAccessLevel());
        }
        finally
        {
            debug.delete();
        }
    }

    @Test
    public void theVirtualMachineButtonNeedsLevelOne()
    {
        // The second bottom button must answer a level-0 press with an Access denied error dialog.
        press(TestSupport.find(gui.getContentPane(), ButtonPanel.class).get(1));
        visible(ErrorDialog.class, d -> true);
        labelled(ErrorDialog.class, "Access denied");
    }

    @Test
    public void slotsAreNumberedThroughTheStorageBaysInLayoutOrder()
    {
        // The expected figures follow the configuration's layout order: bay 106 starts at 60 and
        // ends at 110, 203 starts at 125 and 205 at 175, and bay 201 has magazine size 0.
        assertEquals(0, JukeboxConfiguration.getStartSlot("102"));
        assertEquals(60, JukeboxConfiguration.getStartSlot("106"));
        assertEquals(110, JukeboxConfiguration.getEndSlot("106"));
        assertEquals(125, JukeboxConfiguration.getStartSlot("203"));
        assertEquals(175, JukeboxConfiguration.getStartSlot("205"));
        assertEquals(0, JukeboxConfiguration.getMagazineSize("201"));
        SelectSlotElement slot = new SelectSlotElement();
        // Slot 60 shows as 61 and maps to internal slot 316; text that is not a number maps to
        // 256.
        slot.setSlotNr(60);
        assertEquals("61", slot.getText());
        assertEquals(316, slot.getInternalSlotnr());
        slot.setText("x");
        assertEquals(256, slot.getInternalSlotnr());
    }

    @Test
    public void poweroffReachesTheControllerAndEndsTheClient()
    {
        // System.exit is trapped so the client's exit records status 1 instead of ending the test
        // JVM; the trap is released at the end.
        final int[] exitStatus = TestSupport.trapExit();
        press(TestSupport.find(gui.getContentPane(), ButtonPanel.class).get(5));
        visible(PowerDialog.class, d -> true);
        press(labelled(DialogButton.class, "Poweroff"));
        TestSupport.waitFor("the exit", () -> exitStatus[0] == 1, 10000);
        // The controller keeps every command it received, and POWER_OFF must be among them.
        assertTrue(JukeboxController.getJukebox().commands.contains("POWER_OFF"));
        TestSupport.releaseExit();
    }
}
