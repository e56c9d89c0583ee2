/*
 * Drives the backend's virtual machine commands through ClientBackend.call, which sends a command
 * name with three arguments and returns the reply text, with the kvm hypervisor and virsh.
 * Machines are addressed by number: 2 answers as machine2 when it starts, and machine1's suspend
 * image sits under /data/kvm/suspended. startBoth clears the files an earlier run left for both
 * machines and then starts one backend that every test shares, so the state of a machine carries
 * from test to test. The tests stop the machines they start, and two of them build classes
 * directly to check how state is parsed.
 */
package com.fenlatix.bls.gui.api;

import static com.fenlatix.bls.gui.ClientBackend.call;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fenlatix.bls.gui.ClientBackend;
import com.fenlatix.bls.gui.TestSupport;
import com.fenlatix.bls.gui.api.client.ClientSocketUtils;

/**
 * The backend's virtual machine commands with the kvm hypervisor, through the stand-in virsh.
 */
public class VirtualMachineTest
{
    @BeforeClass
    public static void startBoth()
    {
        for (String machine : new String[] { "machine1", "machine2" })
        {
            // Removing both files per machine makes STATE begin at "shut off" and leaves START no
            // saved image to restore.
            new File("/var/lib/virsh-standin/" + machine).delete();
            new File("/data/kvm/suspended/" + machine).delete();
        }
        ClientBackend.start(1);
    }

    @Test
    public void aMachineStartsStopsAndShutsDownAndItsStateFollows() throws Exception
    {
        // Two machines are reported, numbered 1 and 2 in the VM_CONTROL calls below.
        assertEquals("2", call("VMCOUNT", "", "", ""));
        assertEquals("shut off", call("VM_CONTROL", "STATE", "2", ""));
        // virsh's output is passed through whole, trailing blank lines included.
        assertEquals("Domain 'machine2' started\n\n", call("VM_CONTROL", "START", "2", ""));
        assertEquals("running", call("VM_CONTROL", "STATE", "2", ""));
        // Starting a running machine returns virsh's error after an "Error:" prefix with no space.
        assertTrue(call("VM_CONTROL", "START", "2", "").startsWith("Error:error: Requested operation is not valid"));
        // Neither STOP nor SHUTDOWN has its reply checked; only the state that follows.
        call("VM_CONTROL", "STOP", "2", "");
        assertEquals("shut off", call("VM_CONTROL", "STATE", "2", ""));
        call("VM_CONTROL", "START", "2", "");
        call("VM_CONTROL", "SHUTDOWN", "2", "");
        assertEquals("shut off", call("VM_CONTROL", "STATE", "2", ""));
    }

    @Test
    public void aSuspendedMachineContinuesAndAFailedContinueKeepsItsSavedState() throws Exception
    {
        File saved = new File("/data/kvm/suspended/machine1");
        call("VM_CONTROL", "START", "1", "");
        // SUSPEND writes the saved image checked on the next line.
        call("VM_CONTROL", "SUSPEND", "1", "");
        assertTrue(saved.exists());
        // started again outside the backend: virsh can't restore a running machine
        com.fenlatix.bls.gui.util.Util.executeNativeCommand(new String[] { "/usr/bin/virsh", "start", "machine1" }, false, null, null);
        // CONTINUE fails because the machine already runs, and the saved image must survive that
        // failure.
        assertTrue(call("VM_CONTROL", "CONTINUE", "1", "").startsWith("Error:"));
        assertTrue(saved.exists());
        call("VM_CONTROL", "STOP", "1", "");
        // With the machine stopped, START restores from the saved image rather than booting, and
        // the image is gone afterwards.
        assertTrue(call("VM_CONTROL", "START", "1", "").startsWith("Domain restored from"));
        assertFalse(saved.exists());
        assertEquals("running", call("VM_CONTROL", "STATE", "1", ""));
        call("VM_CONTROL", "STOP", "1", "");
    }

    @Test
    public void aDvdImageOfTheDvdFolderIsMounted() throws Exception
    {
        File image = new File("/data/kvm/dvd/test-install.iso");
        // The image only has to exist in the DVD folder; its 2048 zero bytes are never read here.
        Files.write(image.toPath(), new byte[2048]);
        try
        {
            // The trailing tab ends the name inside the tab-separated listing.
            assertTrue(call("GET_DVD_IMAGES", "", "", "").contains("test-install.iso\t"));
            // MOUNTDVD takes a bare file name from the DVD folder; a name with no file there
            // returns an error.
            assertEquals("Disk attached successfully\n\n", call("VM_CONTROL", "MOUNTDVD", "1", "test-install.iso"));
            assertTrue(call("VM_CONTROL", "MOUNTDVD", "1", "missing.iso").startsWith("Error:"));
        }
        finally
        {
            image.delete();
        }
    }

    @Test
    public void autorunVncAndTheConsoleScreenAreKept() throws Exception
    {
        // Autorun is kept per machine and reported as "true" or "false".
        call("VM_ENABLE_AUTORUN", "2", "", "");
        assertEquals("true", call("VM_GET_AUTORUN", "2", "", ""));
        call("VM_DISABLE_AUTORUN", "2", "", "");
        assertEquals("false", call("VM_GET_AUTORUN", "2", "", ""));
        // Choosing machine 2 for the console screen reports "5901"; choosing 0 clears it and the
        // reply is empty.
        call("VM_SET_CONSOLE_SCREEN", "2", "", "");
        assertEquals("5901", call("VM_GET_CONSOLE_SCREEN", "", "", ""));
        call("VM_SET_CONSOLE_SCREEN", "0", "", "");
        assertEquals("", call("VM_GET_CONSOLE_SCREEN", "", "", ""));
        // VNC on and off changes the firewall where iptables is installed: never in a test
        Assume.assumeFalse(new File("/sbin/iptables").exists());
        // Blocking VNC is kept per machine: disabling reads back "true", enabling "false".
        call("VM_DISABLE_VNC", "1", "", "");
        assertEquals("true", call("VM_GET_BLOCK_VNC", "1", "", ""));
        call("VM_ENABLE_VNC", "1", "", "");
        assertEquals("false", call("VM_GET_BLOCK_VNC", "1", "", ""));
    }

    @Test
    public void imagesAreUploadedDownloadedAndRemoved() throws Exception
    {
        // 300000 bytes from a Random seeded with 7 give the same data on every run.
        File local = File.createTempFile("upload", ".iso");
        byte[] data = new byte[300000];
        new java.util.Random(7).nextBytes(data);
        Files.write(local.toPath(), data);
        String target = call("GET_DVD_IMAGE_BASE", "", "", "") + "/uploaded_test.iso";
        // Neither callback does anything here: the first always answers false and the second
        // ignores its text.
        ClientSocketUtils.sendFile(local.getPath(), target, () -> false, text -> {});
        // The length is polled until it equals the data size rather than read once after sendFile
        // returns.
        TestSupport.waitFor("the upload", () -> new File(target).length() == data.length, 10000);
        File copy = File.createTempFile("download", ".iso");
        ClientSocketUtils.receiveFile(target, copy.getPath(), () -> false, text -> {});
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
        // REMOVE_DVD takes the full path, not the bare name used by MOUNTDVD.
        call("REMOVE_DVD", target, "", "");
        assertFalse(new File(target).exists());

        // The first entry of the tab-separated hard disk list is joined to the hard disk folder.
        String hdd = call("GET_HDD_IMAGE_BASE", "", "", "") + "/" + call("GET_HDD_IMAGES", "", "", "").split("\t")[0];
        File saved = new File(hdd + ".saved");
        // The existing image is moved aside so the upload writes a new file; finally deletes the
        // upload before moving the original back.
        new File(hdd).renameTo(saved);
        try
        {
            ClientSocketUtils.sendFile(local.getPath(), hdd, () -> false, text -> {});
            TestSupport.waitFor("the hard disk upload", () -> new File(hdd).length() == data.length, 10000);
            ClientSocketUtils.receiveFile(hdd, copy.getPath(), () -> false, text -> {});
            assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
        }
        finally
        {
            new File(hdd).delete();
            saved.renameTo(new File(hdd));
            local.delete();
            copy.delete();
        }
    }

    @Test
    public void poweroffShutsTheRunningMachinesDownFirst() throws Exception
    {
        // Machine 1 runs before the poweroff so its shutdown can be seen afterwards.
        call("VM_CONTROL", "START", "1", "");
        // The returned one-element array holds the exit status the test polls for below.
        final int[] exitStatus = TestSupport.trapExit();
        // Opens the sixth ButtonPanel found in the main window (index 5), then confirms Poweroff
        // with Yes.
        ClientBackend.press(TestSupport.find(com.fenlatix.bls.gui.GUIManager.getGUI().getContentPane(), com.fenlatix.bls.gui.components.ButtonPanel.class).get(5));
        ClientBackend.press(ClientBackend.labelled(com.fenlatix.bls.gui.components.dialogs.DialogButton.class, "Poweroff"));
        ClientBackend.press(ClientBackend.labelled(com.fenlatix.bls.gui.components.dialogs.DialogButton.class, "Yes"));
        TestSupport.waitFor("the exit", () -> exitStatus[0] == 0, 20000);
        // The exit trap is released before the checks, once status 0 has been seen.
        TestSupport.releaseExit();
        assertEquals("shut off", call("VM_CONTROL", "STATE", "1", ""));
        // The controller must have received POWER_OFF after the running machine was shut down.
        assertTrue(jukebox.JukeboxController.getJukebox().commands.contains("POWER_OFF"));
    }

    @Test
    public void theStateIsReadFromVirshsStateLine()
    {
        // Built directly, outside the socket: machine 9 does not exist and its state is the empty
        // string.
        VMActionsKVM2 kvm = new VMActionsKVM2();
        assertEquals("shut off", kvm.vmState(1));
        assertEquals("", kvm.vmState(9));
    }
}
