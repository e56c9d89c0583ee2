/*
 * Calls the report's parsing methods directly in this JVM over SCSI and checks the log text they
 * write into a JTextArea. connect sets Log's text area and, on the static Data, SCSI mode with
 * target 3, then loads the event texts from CDC050.EVN, all before any method runs. Tests change
 * entries of Cdc050.answers to feed other or malformed replies, and the copy of that map taken
 * when the test object is built is put back after each test.
 */
package com.fenlatix.jbreport;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fenlatix.bls.gui.util.Util;

import jukebox.Cdc050;

/**
 * The parsing rules of the report, on replies of the CDC050 stand-in over SCSI.
 */
public class ReportParsingTest
{
    JTextArea log = new JTextArea();
    /**
     * Taken anew for each test, since JUnit builds one test object per test method.
     */
    Map<String, String> answers = new HashMap<String, String>(Cdc050.answers);

    @Before
    public void connect()
    {
        Log.setTextArea(log);
        Data.useSCSI = true;
        Data.scsiDevice = new SCSIDevice();
        Data.scsiDevice.nTarget = 3;
        Event.loadEvents(Util.loadFile(new File("stubs/jukebox/CDC050.EVN")));
    }

    @After
    public void restoreTheStandIn()
    {
        Cdc050.answers.putAll(answers);
    }

    String log()
    {
        return log.getText().replace("\r\n", "\n");
    }

    @Test
    public void theLicenceStatusIsDecodedOnlyFromItsThirteenBytes() throws Exception
    {
        // With the default 26 hex characters, that is 13 bytes, every field is decoded, including
        // the target machine.
        new JBReport().licenseStatus();
        assertTrue(log(), log().contains("  Level used     : 01+ (full)\n  Board used     : LKU-1A\n  Board mounted  : LKU-1A\n"
                + "  Target Machine : DISC 4000\n  License Level  : 01 (full)\n  Serial Number  : G-2010-03-15-007\n"));
        log.setText("");
        // A 17-character reply is not 13 bytes long, so it is rejected with the length error.
        Cdc050.answers.put("1018", "01020101050504013");
        new JBReport().licenseStatus();
        assertTrue(log().endsWith("ERROR: invalid license length\n"));
        log.setText("");
        // A reply of the right length with other bytes gives level 04, other boards and no Target
        // Machine line.
        Cdc050.answers.put("1018", "0102040001010701550B0C1F01");
        new JBReport().licenseStatus();
        assertTrue(log(), log().contains("  Level used     : 04- (upgradable)\n  Board used     : NICE-1A\n  Board mounted  : NICE-1A\n"));
        assertFalse(log().contains("Target Machine"));
    }

    @Test
    public void theLayoutCountsTheBaysTheirSlotsAndFullTrays() throws Exception
    {
        new JBReport().checkLayout(false);
        // The default 1020 reply 040200 gives 4 front and 2 rear bays.
        assertTrue(log(), log().contains("   4  front bays detected\n   2   rear bays detected\n"));
        // a component type is two hex digits, such as the flipping device's 0F
        assertTrue(log().contains("  1    Mailslot(s).\n"));
        assertTrue(log().contains("    Bay 1.04 is a [0F14] = 'Flipping Device'\n"));
        // 80 slots are 15 + 50 + 15 from the three magazines, and 16 full are 4 + 12 + 0 of their
        // trays.
        assertTrue(log().contains("  80   slots available\n  16   slots Full\n"));
        assertTrue(log().contains("        Contents Ext. :3A3A3A3A0-.0-0-0-0-0-.0-0-0-0-0-.\n        Full Trays    :4\n"));
        log.setText("");
        // A four-character layout reply, two short of the default's six, ends the layout with the
        // raw value logged and no bay counts.
        Cdc050.answers.put("1020", "0302");
        new JBReport().checkLayout(false);
        assertTrue(log().endsWith("Layout:'0302'\n"));
        assertFalse(log().contains("bays detected"));
    }

    @Test
    public void eventsAreDecodedByTheirFormatAndTheEventFile() throws Exception
    {
        // After three filler characters come four events: 00:1002 is decoded, as 0x1002 is 4098;
        // the log must also hold an argument-size error, a parse error for 03:1001AA and a
        // missing-text error for code 1006 in 01:100648.
        Cdc050.answers.put("1236", "000" + "00:1002,03:1001AA,07:100248;01:100648");
        Event.eventList();
        assertTrue(log(), log().contains("  4098:                              Mailslot door opened\n"));
        assertTrue(log(), log().contains("Invalig arguments size, required size: "));
        assertTrue(log().contains("Unable to parse event:03:1001AA"));
        assertTrue(log().contains("Unable to find event text for event:01:100648"));
    }

    @Test
    public void theCountersListEveryEntryWithItsText() throws Exception
    {
        // The event counter reply is read in 8-character entries, code then count: 1001 0005 gives
        // 4097 counted 5, and 1FFF 0001 gives 8191 counted 1, with no text in the event file.
        Cdc050.answers.put("1232", "100100051FFF0001");
        // The operation counter reply is read in 12-character entries, a 4-character code and an
        // 8-character count: 1003 00000003 gives 4099 counted 3.
        Cdc050.answers.put("1234", "100300000003");
        new JBReport().eventCounter();
        new JBReport().operationCounter();
        assertTrue(log(), log().contains("  4097:              5   Picker gripper retried\n  8191:              1   UNKNOWN\n"));
        assertTrue(log().contains("  4099:              3   Lift position corrected\n"));
    }
}
