/*
 * Runs the backend's virtual machine commands with the settings file switched to
 * HYPERVISOR=virtualbox, so they go through VBoxManage instead of virsh. startBoth saves the
 * current settings, writes the one-line setting and resets the state files of "windows" and
 * "windows2" to "powered off", all before starting the backend. restoreTheSettings writes back the
 * saved bytes; when no settings file existed beforehand, the written one stays. The last test
 * calls VMActionsVirtualbox directly to check how state and remote ports are read.
 */
package com.fenlatix.bls.gui.api;

import static com.fenlatix.bls.gui.ClientBackend.call;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fenlatix.bls.gui.ClientBackend;

/**
 * The backend's virtual machine commands with HYPERVISOR=virtualbox, through the stand-in VBoxManage.
 */
public class VirtualboxTest
{
    static final File SETTINGS = new File("/opt/ArXtorGUI/settings.txt");
    static byte[] settingsBefore;

    @BeforeClass
    public static void startBoth() throws Exception
    {
        // null records that there was no settings file to restore.
        settingsBefore = SETTINGS.exists() ? Files.readAllBytes(SETTINGS.toPath()) : null;
        Files.write(SETTINGS.toPath(), "HYPERVISOR=virtualbox\n".getBytes());
        for (String machine : new String[] { "windows", "windows2" })
            Files.write(new File("/var/lib/vbox-standin/" + machine).toPath(), "powered off\n".getBytes());
        ClientBackend.start(1);
    }

    @AfterClass
    public static void restoreTheSettings() throws Exception
    {
        if (settingsBefore != null)
            Files.write(SETTINGS.toPath(), settingsBefore);
    }

    @Test
    public void aMachineStartsAndStopsAndItsStateFollows() throws Exception
    {
        // VirtualBox adds a "(since ...)" time to the state, so only its start is compared.
        assertTrue(call("VM_CONTROL", "STATE", "1", "").startsWith("powered off (since "));
        assertTrue(call("VM_CONTROL", "START", "1", "").contains("has been successfully started."));
        assertTrue(call("VM_CONTROL", "STATE", "1", "").startsWith("running (since "));
        // A second START on a running machine returns an "Error:" reply.
        assertTrue(call("VM_CONTROL", "START", "1", "").startsWith("Error:"));
        call("VM_CONTROL", "STOP", "1", "");
        assertTrue(call("VM_CONTROL", "STATE", "1", "").startsWith("powered off"));
        // Hard disk images are still listed tab-separated in this mode.
        assertEquals("machine1.vdi\tmachine2.vdi", call("GET_HDD_IMAGES", "", "", ""));
    }

    @Test
    public void aDvdImageIsMountedInTheMachinesDrive() throws Exception
    {
        File image = new File("/data/kvm/dvd/test-vbox.iso");
        Files.write(image.toPath(), new byte[2048]);
        try
        {
            // A successful mount replies with an empty string, unlike the message given with kvm.
            assertEquals("", call("VM_CONTROL", "MOUNTDVD", "2", "test-vbox.iso"));
            assertTrue(call("VM_CONTROL", "MOUNTDVD", "2", "missing.iso").startsWith("Error:"));
        }
        finally
        {
            image.delete();
        }
    }

    @Test
    public void theStateAndRemotePortAreReadFromShowvminfo() throws Exception
    {
        VMActionsVirtualbox virtualbox = new VMActionsVirtualbox();
        // Before machine 2 runs there is no remote connection, and the info is empty.
        assertEquals("", virtualbox.vmRemoteConnectionInfo(2));
        call("VM_CONTROL", "START", "2", "");
        // Only the first characters of the "since" time are fixed, so any time that begins with
        // them passes.
        assertTrue(virtualbox.vmState(2).startsWith("running (since 20"));
        // Any host passes as long as the type is RDP and the port is 3389.
        assertTrue(virtualbox.vmRemoteConnectionInfo(2), virtualbox.vmRemoteConnectionInfo(2).matches("RDP, .*:3389"));
        call("VM_CONTROL", "STOP", "2", "");
        // Machine 3 does not exist, so its state is the empty string.
        assertEquals("", virtualbox.vmState(3));
    }
}
