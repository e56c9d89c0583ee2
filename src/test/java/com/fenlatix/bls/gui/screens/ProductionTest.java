/*
 * Runs a python licence server script on port 18087 as a child process, starts the backend, points
 * Settings.PRODUCTION_SERVER at the script and checks the production screens and Production's
 * static calls. Expected failure messages name the chassis serial, read once from
 * findChassisSerial.sh. stopTheServer destroys the process after the class, and the test that
 * switches to a port with no server restores the setting in finally.
 */
package com.fenlatix.bls.gui.screens;

import static com.fenlatix.bls.gui.ClientBackend.*;
import static com.fenlatix.bls.gui.screens.ScreenJobs.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fenlatix.bls.gui.ClientBackend;
import com.fenlatix.bls.gui.TestSupport;
import com.fenlatix.bls.gui.api.server.Production;
import com.fenlatix.bls.gui.settings.Settings;
import com.fenlatix.bls.gui.util.Util;

/**
 * The production screens against the backend and the stand-in licence server, which always refuses.
 */
public class ProductionTest
{
    static final String SERVER = "127.0.0.1:18087";
    static Process licenceServer;
    static String serial;

    @BeforeClass
    public static void startAll() throws Exception
    {
        // inheritIO sends the script's output and errors to the test's console.
        licenceServer = new ProcessBuilder("python3", "stubs/production/licence_server.py", "18087").inheritIO().start();
        ClientBackend.start(4);
        Settings.PRODUCTION_SERVER = SERVER;
        // Element 1 of the command's result is taken as the serial, trimmed of its newline.
        serial = Util.executeNativeCommand(new String[] { "/opt/ArXtorGUI/bin/findChassisSerial.sh" }, false, null, null)[1].trim();
        // The server counts as up once requests.php returns a non-empty page.
        TestSupport.waitFor("the licence server", () -> !Production.getHTML("http://" + SERVER + "/requests.php").isEmpty(), 10000);
    }

    @AfterClass
    public static void stopTheServer()
    {
        licenceServer.destroy();
    }

    @Test
    public void aNewConfigurationReachesTheServerWhichRefusesIt()
    {
        ProductionCreateScreen screen = open("ProductionCreateScreen");
        // The config4000 choice is pressed directly as a screen field before Update.
        press(screen.config4000);
        pressButton("Update");
        waitForPage(screen, 3);
        assertEquals("The licence server refuses the request 'createNew' for chassis " + serial + " with configuration 'config4000'",
                screen.labelFailedMsg.getText());
    }

    @Test
    public void readyForShipmentReachesTheServerWhichRefusesIt()
    {
        ProductionReadyScreen screen = open("ProductionReadyScreen");
        pressButton("Update");
        waitForPage(screen, 3);
        assertEquals("The licence server refuses the request 'readyForShipment' for chassis " + serial, screen.labelFailedMsg.getText());
    }

    @Test
    public void aRefusalStoresNoFilesAndNoServerGivesTheParsingFailure()
    {
        // The licence file is deleted first, so its absence after the refusal shows nothing was
        // written.
        new File(Production.licenseFilename).delete();
        assertTrue(Production.createConfig("config1000").startsWith("The licence server refuses the request 'createNew'"));
        assertFalse(new File(Production.licenseFilename).exists());
        Settings.PRODUCTION_SERVER = "127.0.0.1:18088";
        try
        {
            // With no server on port 18088, readyForShipment returns the JSON parser's message:
            // the text it got did not begin with '{'.
            assertEquals("A JSONObject text must begin with '{' at 0 [character 1 line 1]", Production.readyForShipment());
        }
        finally
        {
            Settings.PRODUCTION_SERVER = SERVER;
        }
    }
}
