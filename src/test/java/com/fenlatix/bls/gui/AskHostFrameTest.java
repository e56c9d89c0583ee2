/*
 * Starts the client with no arguments on a daemon thread and checks that it asks for a host with
 * Connect and Cancel buttons, and that Cancel exits with status 0.
 */
package com.fenlatix.bls.gui;

import static org.junit.Assert.*;


import javax.swing.JButton;

import org.junit.Test;

public class AskHostFrameTest
{
    @Test
    public void withoutAHostTheHostDialogOpensAndCancelEndsTheProgram() throws Exception
    {
        final int[] exitStatus = TestSupport.trapExit();
        Thread client = new Thread(() -> GUI.main(new String[0]));
        client.setDaemon(true);
        client.start();
        TestSupport.waitFor("the host dialog", () -> findButton("Cancel") != null, 10000);
        assertNotNull(findButton("Connect"));
        // The click runs on the event thread. The trapped exit throws SecurityException there, and
        // catching it lets invokeAndWait return normally.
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
        TestSupport.releaseExit();
    }

    /**
     * The first button with this text in any visible window, or null, so that waitFor can poll it.
     */
    private static JButton findButton(String text)
    {
        for (JButton button : TestSupport.findInWindows(JButton.class))
            if (button.getText().equals(text))
                return button;
        return null;
    }
}
