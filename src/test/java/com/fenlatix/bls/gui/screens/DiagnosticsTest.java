/*
 * Runs the Diagnostics screens (demo, self tests and component tests) through the ScreenJobs and
 * ClientBackend helpers against one backend started for the class. A listener on the main window's
 * progressLabel records every text shown there, and the list is cleared before each test;
 * waitForProgress searches that record, so a message already replaced still counts. commands()
 * reads the commands the jukebox controller received, so tests can check what was sent and in
 * which order. Page numbers are the screens' pageNr values: 4 is the finished page and 3 the
 * failed page.
 */
package com.fenlatix.bls.gui.screens;

import static com.fenlatix.bls.gui.ClientBackend.*;
import static com.fenlatix.bls.gui.screens.ScreenJobs.*;
import static org.junit.Assert.*;

import java.util.List;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fenlatix.bls.gui.ClientBackend;
import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.TestSupport;
import com.fenlatix.bls.gui.components.dialogs.BusyTestDemoDialog;
import com.fenlatix.bls.gui.components.dialogs.DialogButton;

import jukebox.JukeboxController;

/**
 * The Diagnostics menu's demo, self tests and component tests as long operations with progress and Stop.
 */
public class DiagnosticsTest
{
    /**
     * The listener adds from the thread that changes the label while waitForProgress reads from
     * the test thread, hence a synchronized list.
     */
    static final List<String> progress = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

    @BeforeClass
    public static void startBoth()
    {
        ClientBackend.start(2);
        ((JLabel) field(GUIManager.getGUI(), "progressLabel")).addPropertyChangeListener("text", e -> progress.add("" + e.getNewValue()));
    }

    @org.junit.Before
    public void forgetTheProgress()
    {
        progress.clear();
    }

    static void waitForProgress(String text)
    {
        TestSupport.waitFor("progress '" + text + "'", () -> {
            // Iterating a synchronized list requires holding its lock by hand.
            synchronized (progress)
            {
                for (String shown : progress)
                    if (shown.contains(text))
                        return true;
                return false;
            }
        }, 20000);
    }

    static List<String> commands()
    {
        return JukeboxController.getJukebox().commands;
    }

    static void stopWithTheDialog()
    {
        // The predicate accepts any dialog; the call is made before pressing Stop, which belongs
        // to that dialog.
        visible(BusyTestDemoDialog.class, d -> true);
        press(labelled(DialogButton.class, "Stop"));
    }

    @Test
    public void aDemoRunsToItsEndThenTheStopIsSentAndTheEndPageHasBack()
    {
        ShowDemoScreen screen = open("ShowDemoScreen");
        pressButton("Start");
        // Demo progress reads "Demo: step n of 20".
        waitForProgress("Demo: step 2 of 20");
        assertEquals(2, screen.pageNr);
        assertTrue(((JLabel) field(screen, "labelBusy")).isShowing());
        BusyTestDemoDialog dialog = visible(BusyTestDemoDialog.class, d -> true);
        JLabel shown = (JLabel) field(dialog, "progressLabel");
        // The dialog's own label must show demo text and lie fully inside a rectangle of the
        // dialog's size at the origin, that is, within the dialog.
        assertTrue(shown.getText().startsWith("Demo: ") && new java.awt.Rectangle(dialog.getSize()).contains(shown.getBounds()));
        waitForProgress("Demo: finished");
        TestSupport.waitFor("the finished page", () -> screen.pageNr == 4, 10000);
        // The end page shows the Back button held in the screen's screenPanel.
        assertTrue(((java.awt.Component) field(field(screen, "screenPanel"), "buttonBack")).isVisible());
        // The last STOP_DEMO must come after the last START_DEMO; a missing stop gives -1 and
        // keeps the wait failing.
        TestSupport.waitFor("the stop after the run", () -> commands().lastIndexOf("STOP_DEMO") > commands().lastIndexOf("START_DEMO"), 5000);
    }

    @Test
    public void aDemoStoppedWithStopEndsBeforeItsSteps()
    {
        ShowDemoScreen screen = open("ShowDemoScreen");
        pressButton("Start");
        waitForProgress("Demo: step 1 of 20");
        // Stop is pressed once step 1 shows; the progress then reads "stopped" and the screen
        // still reaches its finished page.
        stopWithTheDialog();
        waitForProgress("Demo: stopped");
        TestSupport.waitFor("the finished page", () -> screen.pageNr == 4, 10000);
    }

    @Test
    public void theAutomaticQuickTestRunsToItsEnd()
    {
        open("SelfTestsScreen");
        pressButton("Quick Test");
        pressButton("Automatic");
        pressButton("Start");
        waitForProgress("Quick test (offset 2): step 2 of 5");
        waitForProgress("Quick test (offset 2): finished");
        // The automatic quick test sends its parameters with SET_QUICK_TEST_PARAM.
        assertTrue(commands().contains("SET_QUICK_TEST_PARAM"));
    }

    @Test
    public void aQuickTestWhoseStartLosesItsReplyEndsOnTheFailedPage()
    {
        SelfTestsScreen screen = open("SelfTestsScreen");
        pressButton("Quick Test");
        pressButton("Automatic");
        // Start is pressed with the reply to SET_QUICK_TEST_PARAM lost, so the screen moves to its
        // failed page with the client's lost-connection message; Ok returns it to page 0.
        pressAndLoseTheReply(labelled(com.fenlatix.bls.gui.components.screenelements.ButtonElement.class, "Start"), "SET_QUICK_TEST_PARAM");
        waitForPage(screen, 3);
        assertEquals("The connection was lost before the reply", ((JLabel) field(screen, "labelFailedMsg")).getText());
        pressButton("Ok");
        waitForPage(screen, 0);
    }

    @Test
    public void aSelfTestWithTypedParametersIsStoppedMidway()
    {
        SelfTestsScreen screen = open("SelfTestsScreen");
        pressButton("Self Test");
        pressButton("Define");
        screen.textFieldOffset1.setText("3");
        screen.textFieldLoops1.setText("5");
        screen.textFieldOffset2.setText("7");
        screen.textFieldLoops2.setText("2");
        pressButton("Start");
        // The progress text repeats the four typed values as offset and loops for D and M.
        waitForProgress("Self test {D=offset 3, loops 5, M=offset 7, loops 2}: step 1 of 8");
        stopWithTheDialog();
        waitForProgress("Self test {D=offset 3, loops 5, M=offset 7, loops 2}: stopped");
    }

    @Test
    public void theDriveTestRunsOnTheChosenDrive()
    {
        ComponentTestsScreen screen = open("ComponentTestsScreen");
        // The trailing space belongs to the button label passed to pressButton.
        pressButton("Drive test ");
        screen.driveField.setText("2");
        pressButton("Start");
        waitForProgress("Drive test of drive 2: step 1 of 5");
        waitForProgress("Drive test of drive 2: finished");
        // The drive test ends on page 5, not the finished page 4 the other tests wait for.
        TestSupport.waitFor("the drive test page", () -> screen.pageNr == 5, 10000);
        pressButton("Back");
    }

    @Test
    public void theMediaTrayDetectionAndPackTestFinish()
    {
        ComponentTestsScreen screen = open("ComponentTestsScreen");
        pressButton("Media test ");
        screen.slotField.setText("61");
        pressButton("Start");
        waitForProgress("media tray detection of slot 61: medium found");
        TestSupport.waitFor("the finished page", () -> screen.pageNr == 4, 10000);
        // Ok and Back leave the media test before the pack test is chosen.
        pressButton("Ok");
        pressButton("Back");
        pressButton("Pack test ");
        screen.packField.setText("3");
        pressButton("Start");
        waitForProgress("pack test of pack 3 (3/3)");
        TestSupport.waitFor("the finished page", () -> screen.pageNr == 4, 10000);
    }

    @Test
    public void theMailslotOpensAndCloses()
    {
        open("ComponentTestsScreen");
        pressButton("Mailslot test ");
        pressButton("Open");
        // The mailslot state is polled through GET_JUKEBOX_INFO until it contains the
        // tab-separated MAILSLOT entry.
        TestSupport.waitFor("an open mailslot", () -> ask("GET_JUKEBOX_INFO", "").contains("MAILSLOT\topen"), 10000);
        pressButton("Close");
        TestSupport.waitFor("a closed mailslot", () -> ask("GET_JUKEBOX_INFO", "").contains("MAILSLOT\tclosed"), 10000);
    }
}
