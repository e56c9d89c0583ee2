/*
 * Starts RSRCBuilderApplication through main, waits up to 10000 ms for any window to contain a
 * JTabbedPane, then checks that the first tab is titled "Strings" and that a text field exists.
 */
package com.fenlatix.bls.gui.res.builder;

import static org.junit.Assert.*;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

import com.fenlatix.bls.gui.TestSupport;

public class RSRCBuilderApplicationTest
{
    @Test
    public void opensItsWindowWithTabsAndFields()
    {
        RSRCBuilderApplication.main(new String[0]);
        TestSupport.waitFor("the builder window", () -> !TestSupport.findInWindows(JTabbedPane.class).isEmpty(), 10000);
        JTabbedPane tabs = TestSupport.findInWindows(JTabbedPane.class).get(0);
        assertEquals("Strings", tabs.getTitleAt(0));
        assertFalse(TestSupport.findInWindows(JTextField.class).isEmpty());
    }
}
