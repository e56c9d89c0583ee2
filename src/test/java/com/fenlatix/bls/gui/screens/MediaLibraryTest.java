/*
 * Opens the Media and Library screens, fills their text fields, presses a button and waits for the
 * finished page, then checks the result through contents(), ask() or the bays in
 * JukeboxConfiguration. All tests share one backend and its jukebox state; the two-way tests (load
 * and unload, disable and enable) leave it as they found it. Some failures go through
 * pressAndLoseTheReply to check how a lost reply ends a screen.
 */
package com.fenlatix.bls.gui.screens;

import static com.fenlatix.bls.gui.screens.ScreenJobs.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fenlatix.bls.gui.ClientBackend;
import com.fenlatix.bls.gui.TestSupport;
import com.fenlatix.bls.gui.components.dialogs.jubeboxData.Bay;
import com.fenlatix.bls.gui.database.JukeboxConfiguration;

/**
 * The Media and Library menus' screens moving discs and controlling bays through the stand-in controller.
 */
public class MediaLibraryTest
{
    /**
     * The page number every screen here reaches when its job is done.
     */
    static final int FINISHED = 4;

    @BeforeClass
    public static void startBoth()
    {
        ClientBackend.start(2);
    }

    @Test
    public void packToInternalStorageMovesTheDiscsOfThePack()
    {
        PackToInternalStorageScreen screen = open("PackToInternalStorageScreen");
        screen.textField1.setText("2");
        screen.textField2.setText("76");
        pressButton("Exchange");
        waitForPage(screen, FINISHED);
        // contents() returns a bay's space-separated values, compared whole or by prefix; the text
        // is passed as the assertion message so a failure shows it.
        assertEquals("0 0 0 0 0 0 0 0 0 0 0 0 0 0 0", contents("103"));
        assertTrue(contents("106"), contents("106").startsWith("2 2 2 2 2 2 2 2 2 2 0 0 0 0 0 2 2 2 0"));
    }

    @Test
    public void loadMailboxTakesTheDiscOfTheSlot()
    {
        LoadMlParticularSlotScreen screen = open("LoadMlParticularSlotScreen");
        screen.textField1.setText("3");
        pressButton("Load");
        waitForPage(screen, FINISHED);
        assertTrue(contents("102"), contents("102").startsWith("2 2 0 2 2 0"));
    }

    @Test
    public void bulkImportFillsAndExportEmptiesARangeOfSlots()
    {
        BulkImportExportScreen screen = open("BulkImportExportScreen");
        screen.textField1.setText("111");
        screen.textField2.setText("113");
        pressButton("Import");
        waitForPage(screen, FINISHED);
        assertTrue(contents("107"), contents("107").startsWith("2 2 2 2 0"));
        // Ok leaves the finished page; Export then covers 111 to 112, and the first two values
        // turn to 0 while the third and fourth stay 2.
        pressButton("Ok");
        screen.textField2.setText("112");
        pressButton("Export");
        waitForPage(screen, FINISHED);
        assertTrue(contents("107"), contents("107").startsWith("0 0 2 2 0"));
    }

    @Test
    public void aDriveIsLoadedFromASlotAndUnloadedBackIntoIt()
    {
        LoadUnloadDriveScreen screen = open("LoadUnloadDriveScreen");
        screen.textField1.setText("2");
        screen.textField2.setText("62");
        pressButton("Load");
        waitForPage(screen, FINISHED);
        // After loading drive 2 from slot 62 the second value reads 0, and DRIVE_INFO names the
        // slot; after unloading, the value is back to 2 and the drive has no medium.
        assertTrue(contents("106"), contents("106").startsWith("2 0 2"));
        assertTrue(ask("DRIVE_INFO", "2").contains("MEDIUM\tfrom slot 62"));
        pressButton("Ok");
        pressButton("Unload");
        waitForPage(screen, FINISHED);
        assertTrue(contents("106"), contents("106").startsWith("2 2 2"));
        assertTrue(ask("DRIVE_INFO", "2").contains("MEDIUM\tnone"));
    }

    @Test
    public void reactivateAndRezeroRunToTheirEnd()
    {
        ReactivateScreen reactivate = open("ReactivateScreen");
        pressButton("Reactivate");
        waitForPage(reactivate, FINISHED);
        RezeroUnitScreen rezero = open("RezeroUnitScreen");
        pressButton("Rezero");
        waitForPage(rezero, FINISHED);
    }

    @Test
    public void bayControlDisablesAndEnablesTheBay()
    {
        BayControlScreen screen = open("BayControlScreen");
        screen.textField1.setText("107");
        pressButton("Disable");
        TestSupport.waitFor("bay 107 disabled", () -> !bay("107").getEnabled(), 10000);
        // Bay 107's GET_BAY_INFO line ends in 0 while it is disabled and in 1 once it is enabled
        // again.
        assertTrue(ask("GET_BAY_INFO", "").contains("107\t15\tMAG15\t1\t1\t0"));
        pressButton("Enable");
        TestSupport.waitFor("bay 107 enabled", () -> bay("107").getEnabled(), 10000);
        // Disable is pressed with the reply to BAY_DISABLE lost; the error is closed, the screen
        // falls back to page 0, and Enable afterwards leaves the bay enabled.
        ClientBackend.pressAndLoseTheReply(ClientBackend.labelled(com.fenlatix.bls.gui.components.screenelements.ButtonElement.class, "Disable"), "BAY_DISABLE");
        ClientBackend.closeTheLostReplyError();
        waitForPage(screen, 0);
        pressButton("Enable");
        TestSupport.waitFor("bay 107 enabled", () -> ask("GET_BAY_INFO", "").contains("107\t15\tMAG15\t1\t1\t1"), 10000);
    }

    /**
     * Linear search by bay number text; gives null when no bay matches.
     */
    static Bay bay(String nr)
    {
        for (Bay bay : JukeboxConfiguration.getBays())
            if (bay.getBay().equals(nr))
                return bay;
        return null;
    }

    @Test
    public void resetDbAsksFirstAndRescanRunsTheInventory()
    {
        ResetDBScreen reset = open("ResetDBScreen");
        pressButton("Reset");
        // Reset asks for confirmation first, and Yes is needed before the job finishes.
        pressButton("Yes");
        waitForPage(reset, FINISHED);
        RescanJukeboxScreen rescan = open("RescanJukeboxScreen");
        pressButton("Rescan");
        waitForPage(rescan, FINISHED);
    }
}
