/*
 * Runs the JBReport tool end to end: socat joins a pseudo-terminal at /dev/COM41 to jukebox.Cdc050
 * started as its own Java process, answering only ids 3 and 7. Each report runs ReportDriver in a
 * separate JVM inside a fresh temporary folder, then reads back the single log file that run
 * saves. The serial link is made once before all tests and ended after them, so every COM41 test
 * shares it. The last test instead drives the GUI's log opener in this JVM.
 */
package com.fenlatix.jbreport;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fenlatix.bls.gui.TestSupport;

/**
 * JBReport against the CDC050 stand-in, over a serial line (socat links /dev/COM41 to it, answering
 * for ids 3 and 7) and over SCSI (the stand-in libSptJni).
 */
public class JBReportTest
{
    static Process line;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void linkTheSerialLine() throws Exception
    {
        // Cdc050 gets 3 and 7 as the ids it answers, which is why the scans below find jukeboxes
        // only at those ids; target/classes is resolved from the test's working directory.
        line = new ProcessBuilder("socat", "pty,link=/dev/COM41,raw,echo=0",
                "EXEC:" + System.getProperty("java.home") + "/bin/java -cp target/classes jukebox.Cdc050 3 7").inheritIO().start();
        // socat makes the link some time after it starts, so the test waits up to 10 seconds for
        // the file to appear.
        TestSupport.waitFor("/dev/COM41", () -> new File("/dev/COM41").exists(), 10000);
    }

    @AfterClass
    public static void unlink()
    {
        line.destroy();
    }

    /** runs a report in a new working directory that holds the event file, and returns the saved log */
    String report(String port, boolean quick, boolean eventsOnly) throws Exception
    {
        // The event file is copied into the working directory the report runs in, where the log
        // later names it as CDC050.EVN.
        Files.copy(new File("stubs/jukebox/CDC050.EVN").toPath(), new File(folder.getRoot(), "CDC050.EVN").toPath());
        String[] result = TestSupport.runJava(folder.getRoot(), ReportDriver.class.getName(), port, "" + quick, "" + eventsOnly);
        File[] logs = new File(folder.getRoot(), "log").listFiles();
        // listFiles gives null when no log directory was made; the driver's output and errors then
        // become the failure message.
        assertNotNull(result[1] + result[2], logs);
        assertEquals(1, logs.length);
        // The log name must be jbreport_, eight digits, a dash, six digits and .log.
        assertTrue(logs[0].getName().matches("jbreport_\\d{8}-\\d{6}\\.log"));
        // CRLF line ends are turned into \n so the expected text can use \n.
        return new String(Files.readAllBytes(logs[0].toPath())).replace("\r\n", "\n");
    }

    @Test
    public void aSerialScanFindsTheJukeboxesAtTheirIdsAndReportsThem() throws Exception
    {
        String log = report("COM41", false, false);
        // ID03 found and directly followed by ID04 not found shows that a full scan goes on past a
        // found id.
        assertTrue(log.contains("ID03: CDC050 Family Jukebox Found\nID04: No Compatible Jukebox Found"));
        assertTrue(log.contains("ID07: CDC050 Family Jukebox Found"));
        assertTrue(log.contains("Check CDC050 Family at RS232 ID  7:"));
        assertTrue(log.contains("Using event file:CDC050.EVN"));
        assertTrue(log.contains("  4099:   T=1.06.05                  Lift position corrected"));
        assertTrue(log.contains("    Bay 2.01 is a [2221] = 'CD/DVD-Recorder'"));
    }

    @Test
    public void quickModeStopsAtTheFirstJukeboxAndEventsOnlySkipsTheLayout() throws Exception
    {
        String log = report("COM41", true, true);
        // In quick mode the found line is followed by a blank line instead of the next id, and
        // events-only mode leaves out the layout and lift references.
        assertTrue(log.contains("ID03: CDC050 Family Jukebox Found\n\n"));
        assertFalse(log.contains("ID04"));
        assertFalse(log.contains("Layout:"));
        assertFalse(log.contains("Lift References"));
        assertTrue(log.contains("Event List:"));
    }

    @Test
    public void aScsiScanReportsTheJukeboxBehindTheAdapter() throws Exception
    {
        String log = report("SCSI", false, false);
        assertTrue(log.contains("   - Standard Inquiry     :08 00 05 00 1f 00 00 00 44 49 53 43 20 20 20 20  ........DISC    "));
        assertTrue(log.contains("   - VPD Page 0x83        :08 83 00 10 01 01 00 0c 44 49 53 43 20 20 53 4e  ........DISC  SN"));
        assertTrue(log.contains("   - Serial Number        :SN-0815"));
        assertTrue(log.contains("   - Capacity             :FAILED: sense code:5/20/0 ILLEGAL REQUEST"));
        assertTrue(log.contains("Firmware Release :'V2.10'"));
        assertTrue(log.contains("  80   slots available\n  16   slots Full"));
        assertTrue(log.contains("  4097:             16   Picker gripper retried"));
    }

    @Test
    public void aPortWithNothingBehindItReportsItsError() throws Exception
    {
        // Nothing is linked to COM98, so opening it fails, yet the run still saves a log holding
        // the error.
        assertTrue(report("COM98", false, false).contains("Error openng COM98"));
    }

    @Test
    public void theChosenPortAndOptionsComeBackAfterARestart() throws Exception
    {
        report("COM41", true, true);
        String[] result = TestSupport.runJava(folder.getRoot(), ReportDriver.class.getName(), "show");
        // A new run with show prints the window's starting state; lastIndexOf skips any earlier
        // output so only the final line is compared.
        assertEquals("port=COM41 quick=true eventsOnly=true\n", result[1].substring(result[1].lastIndexOf("port=")));
    }

    @Test
    public void openPreviousLogShowsASavedLog() throws Exception
    {
        File saved = folder.newFile("jbreport_20100315-120000.log");
        Files.write(saved.toPath(), "Check CDC050 Family at RS232 ID  3:\r\n".getBytes());
        GUI gui = new GUI();
        // openLog blocks on the file chooser, so it runs on its own thread while this one finds
        // the chooser and approves the file on the event thread.
        Thread open = new Thread(gui::openLog);
        open.start();
        JFileChooser chooser = com.fenlatix.bls.gui.ClientBackend.visible(JFileChooser.class, c -> true);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(saved);
            chooser.approveSelection();
        });
        // Waits at most 10 seconds for openLog to return before the text area is read.
        open.join(10000);
        JTextArea text = TestSupport.find(gui.getContentPane(), JTextArea.class).get(0);
        // The shown text keeps the file's CRLF line end.
        assertEquals("Check CDC050 Family at RS232 ID  3:\r\n", text.getText());
    }
}
