/*
 * Starts the client pointed at a local host and checks that the main window comes up even without
 * a backend: 640 pixels wide, four main buttons, six bottom buttons, the idle text and, in the
 * end, the date line.
 */
package com.fenlatix.bls.gui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

import com.fenlatix.bls.gui.components.ButtonPanel;
import com.fenlatix.bls.gui.components.mainpanel.MainButton;

public class ClientStartTest
{
    @Test
    public void theMainWindowComesUpWithoutABackend()
    {
        GUI.main(new String[] { "-s:127.0.0.1" });
        DiscGui gui = GUIManager.getGUI();
        assertTrue(gui.isVisible());
        assertEquals(640, gui.getWidth());
        assertEquals(4, TestSupport.find(gui.getContentPane(), MainButton.class).size());
        assertEquals(6, TestSupport.find(gui.getContentPane(), ButtonPanel.class).size());
        List<String> texts = new ArrayList<String>();
        for (JLabel label : TestSupport.find(gui.getContentPane(), JLabel.class))
            texts.add(label.getText());
        assertTrue(texts.toString(), texts.contains("System is idle..."));
        // The date line is filled in later, so the test waits for it instead of reading it at
        // once.
        TestSupport.waitFor("the date line", () -> gui.datetimeLabel.getText().contains(" - "), 10000);
    }
}
