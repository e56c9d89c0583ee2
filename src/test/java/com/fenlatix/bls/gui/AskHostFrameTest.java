package com.fenlatix.bls.gui;

import static org.junit.Assert.*;

import java.security.Permission;

import javax.swing.JButton;

import org.junit.Test;

public class AskHostFrameTest
{
    @SuppressWarnings("removal")
    @Test
    public void withoutAHostTheHostDialogOpensAndCancelEndsTheProgram() throws Exception
    {
        final int[] exitStatus = { -1 };
        System.setSecurityManager(new SecurityManager()
        {
            public void checkPermission(Permission perm)
            {
            }

            public void checkExit(int status)
            {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        Thread client = new Thread(() -> GUI.main(new String[0]));
        client.setDaemon(true);
        client.start();
        TestSupport.waitFor("the host dialog", () -> findButton("Cancel") != null, 10000);
        assertNotNull(findButton("Connect"));
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            try
            {
                findButton("Cancel").doClick();
            }
            catch (SecurityException ex)
            {
            }
        });
        assertEquals(0, exitStatus[0]);
        System.setSecurityManager(null);
    }

    private static JButton findButton(String text)
    {
        for (JButton button : TestSupport.findInWindows(JButton.class))
            if (button.getText().equals(text))
                return button;
        return null;
    }
}
