package com.fenlatix.bls.gui;

import static org.junit.Assert.*;

import org.junit.Test;

import jukebox.JukeboxController;

/**
 * A change of the access level at the jukebox reaches the client at once (message 1112).
 */
public class LevelChangeTest
{
    @Test
    public void theClientChecksTheLevelAgainWhenTheControllerSaysItChanged()
    {
        DiscGui gui = ClientBackend.start(0);
        // Level-2 screens are hidden at level 0.
        assertFalse(gui.checkScreenVisible(2));
        JukeboxController.setLevel(2);
        // Up to 5 s: the client is to check again on the controller's message.
        TestSupport.waitFor("the new level", () -> CheckAccessLevel.getCurrentAccessLevel() == 2, 5000);
        assertTrue(gui.checkScreenVisible(2));
        TestSupport.waitFor("the new user group", () -> gui.datetimeLabel.getText().endsWith(" - Service"), 10000);
    }
}
