/*
 * Starts the whole backend through DiscUIBackend.main and calls its servlets over HTTP on port
 * 1111. get() returns a reply body as trimmed text and bytes() returns it raw for downloads.
 * startTheBackend first resets the "windows" machine's state file to "powered off" and then polls
 * the VirtualboxServlet status until a request succeeds. The tests cover QEMU monitor stop and
 * cont, VirtualBox power and image handling, and perl scripts run from /usr/lib/cgi-bin.
 */
package com.fenlatix.bls.gui.backend.web;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fenlatix.bls.gui.DiscUIBackend;
import com.fenlatix.bls.gui.TestSupport;

/**
 * The backend's web interface on port 1111: the KVM, VirtualBox and VMware servlets.
 */
public class WebInterfaceTest
{
    /**
     * A servlet's simple class name and query string are appended to this prefix.
     */
    static final String SERVLETS = "http://127.0.0.1:1111/servlet/com.fenlatix.bls.gui.backend.web.";

    @BeforeClass
    public static void startTheBackend() throws Exception
    {
        Files.write(new File("/var/lib/vbox-standin/windows").toPath(), "powered off\n".getBytes());
        DiscUIBackend.main(new String[0]);
        // Any exception, whether a refused connection or an HTTP error, counts as not ready yet,
        // for up to 20000 ms.
        TestSupport.waitFor("the web interface", () -> {
            try
            {
                get("VirtualboxServlet?what=status");
                return true;
            }
            catch (Exception ex)
            {
                return false;
            }
        }, 20000);
    }

    static byte[] bytes(String path) throws Exception
    {
        // try-with-resources closes the stream once readAllBytes has read it to its end.
        try (InputStream in = new URL(SERVLETS + path).openStream())
        {
            return in.readAllBytes();
        }
    }

    static String get(String path) throws Exception
    {
        // Uses the default charset; trim drops the trailing newline so exact comparisons work.
        return new String(bytes(path)).trim();
    }

    @Test
    public void kvmInfoFollowsStopAndCont() throws Exception
    {
        // Checks for the monitor file first, so a missing one fails with that message rather than
        // a servlet error.
        assertTrue("the QEMU monitor runs", new File("/var/run/libvirt/qemu/windows.monitor").exists());
        // The order matters: each info reads the state the previous stop or cont left.
        assertEquals("OK", get("KVMServlet?what=stop"));
        assertEquals("paused", get("KVMServlet?what=info"));
        assertEquals("OK", get("KVMServlet?what=cont"));
        assertEquals("running", get("KVMServlet?what=info"));
    }

    @Test
    public void virtualboxPowersTheMachineOnAndOff() throws Exception
    {
        assertTrue(get("VirtualboxServlet?what=status").startsWith("powered off"));
        assertTrue(get("VirtualboxServlet?what=poweron").endsWith("has been successfully started."));
        assertTrue(get("VirtualboxServlet?what=status").startsWith("running"));
        get("VirtualboxServlet?what=poweroff");
        assertTrue(get("VirtualboxServlet?what=status").startsWith("powered off"));
    }

    @Test
    public void virtualboxListsConnectsDownloadsAndRemovesImages() throws Exception
    {
        // The space in the name exercises encoding in links and requests.
        File image = new File("/opt/images/web test.iso");
        byte[] data = "an image of a disc".getBytes();
        Files.write(image.toPath(), data);
        try
        {
            String page = get("VirtualboxServlet?what=selectdvd");
            // "an image of a disc" is 18 bytes, shown as " 18.00 Bytes".
            assertTrue(page, page.contains("<tr><td>web test.iso</td><td> 18.00 Bytes</td>"));
            // The remove link form-encodes the space as "+".
            assertTrue(page.contains("what=remove&file=web+test.iso>[remove]</a>"));
            get("VirtualboxServlet?what=connectdvd&file=web%2520test.iso");
            // connectdvd writes the image's full path into the machine's .dvd file.
            assertTrue(new String(Files.readAllBytes(new File("/var/lib/vbox-standin/windows.dvd").toPath())).startsWith("/opt/images/web test.iso"));
            assertArrayEquals(data, bytes("VirtualboxServlet?what=download&file=web%2520test.iso"));
            // remove answers with the updated listing and deletes the file.
            assertFalse(get("VirtualboxServlet?what=remove&file=web%2520test.iso").contains("web test.iso"));
            assertFalse(image.exists());
        }
        finally
        {
            // Deletes the image in case a check failed before remove ran.
            image.delete();
        }
    }

    @Test
    public void vmwareRunsTheNamedScriptAndReportsAMissingOne() throws Exception
    {
        File script = new File("/usr/lib/cgi-bin/webtest.pl");
        // The script computes 2 + 3 in perl, so the reply proves it was run, not just read.
        Files.write(script.toPath(), "print \"machine: \" . (2 + 3) . \"\\n\";\n".getBytes());
        try
        {
            assertEquals("machine: 5", get("VMwareServlet?what=webtest.pl"));
            // A missing script gives perl's own error text after a bold "error:" heading.
            assertEquals("<b>error:</b><br>Can't open perl script \"/usr/lib/cgi-bin/missing.pl\": No such file or directory",
                    get("VMwareServlet?what=missing.pl"));
        }
        finally
        {
            script.delete();
        }
    }
}
