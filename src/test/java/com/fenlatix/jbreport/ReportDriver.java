/*
 * Started in its own JVM by the report tests, with their temporary folder as working directory, it
 * starts JBReport's window and works its controls as a user would. It waits for the Get JB Log
 * button, then takes the first combo box as the port and finds the two check boxes by their text.
 * With show it prints their state; otherwise it sets them and clicks on the Swing event thread,
 * waits up to two minutes for the button to read Get JB Log and be enabled again, then waits for a
 * file in ./log.
 */
package com.fenlatix.jbreport;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import com.fenlatix.bls.gui.TestSupport;

/**
 * Runs JBReport as a user does, in the working directory that the test gives it:
 *   show                        prints the port and options that the window starts with;
 *   PORT QUICK EVENTS_ONLY      chooses them, presses "Get JB Log" and waits for the report to be saved.
 */
public class ReportDriver
{
    public static void main(String[] args) throws Exception
    {
        try
        {
            drive(args);
        }
        finally
        {
            // System.exit ends the JVM even while the window's Swing threads are alive, and also
            // after a failure, so the parent test's runJava does not hang.
            System.exit(0);
        }
    }

    static void drive(String[] args) throws Exception
    {
        JBReport.main(args);
        // Polled because the controls may not exist yet when main returns.
        TestSupport.waitFor("the window", () -> button("Get JB Log") != null, 10000);
        JComboBox<?> port = TestSupport.findInWindows(JComboBox.class).get(0);
        JCheckBox quick = checkBox("Quick Mode");
        JCheckBox eventsOnly = checkBox("Events Only");
        if (args[0].equals("show"))
        {
            System.out.println("port=" + port.getSelectedItem() + " quick=" + quick.isSelected() + " eventsOnly=" + eventsOnly.isSelected());
        }
        else
        {
            JButton getLog = button("Get JB Log");
            // The controls are set and the button is clicked on the event thread, as Swing
            // requires.
            SwingUtilities.invokeAndWait(() -> {
                port.setSelectedItem(args[0]);
                quick.setSelected(Boolean.parseBoolean(args[1]));
                eventsOnly.setSelected(Boolean.parseBoolean(args[2]));
                getLog.doClick();
            });
            // The button's text and enabled state returning mark the end of the report, which may
            // take up to two minutes.
            TestSupport.waitFor("the report", () -> getLog.getText().equals("Get JB Log") && getLog.isEnabled(), 120000);
            // A finished report does not yet mean the log is written, so the file in ./log is
            // awaited on its own.
            TestSupport.waitFor("the saved log", () -> new java.io.File("log").list() != null && new java.io.File("log").list().length > 0, 10000);
        }
    }

    static JButton button(String text)
    {
        for (JButton button : TestSupport.findInWindows(JButton.class))
            if (button.getText().equals(text))
                return button;
        // null when no button has this text yet, which the polling in drive relies on.
        return null;
    }

    static JCheckBox checkBox(String text)
    {
        List<JCheckBox> boxes = TestSupport.findInWindows(JCheckBox.class);
        for (JCheckBox box : boxes)
            if (box.getText().equals(text))
                return box;
        return null;
    }
}
