package com.fenlatix.bls.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.SwingUtilities;

import com.fenlatix.bls.gui.util.Util;

/**
 * Starts the backend, with the stand-in jukebox controller behind its native library, and the
 * client connected to it, both in the test's JVM, and presses the client's components.
 */
public class ClientBackend
{
    public static DiscGui start(int level)
    {
        // Set before the backend starts: the jukebox level and step time for this run.
        System.setProperty("jukebox.level", "" + level);
        System.setProperty("jukebox.steptime", "200");
        DiscUIBackend.main(new String[0]);
        // Connects the client to the backend started in this JVM.
        GUI.main(new String[] { "-s:127.0.0.1" });
        // Up to 20 s: the level must match and the date line must carry " - " with the user group.
        TestSupport.waitFor("the access level", () -> CheckAccessLevel.getCurrentAccessLevel() == level
                && GUIManager.getGUI().datetimeLabel.getText().contains(" - "), 20000);
        return GUIManager.getGUI();
    }

    /** sends a command through the client to the backend and returns its reply */
    public static String call(String function, String arg1, String arg2, String arg3) throws Exception
    {
        return com.fenlatix.bls.gui.api.GUIApiClient.callNativeStringFunctionNoBusy(function, arg1, arg2, arg3, "", "");
    }

    /** presses and releases a component as a finger does, after the debounce time of the last press */
    public static void press(final Component component)
    {
        Thread.interrupted(); // the client wakes a caller waiting for its reply with interrupt(), which a second reply can leave set
        // Longer than DENDER_TIME (250 ms), so this press is not dropped as a bounce of the last
        // one.
        Util.sleep(300);
        try
        {
            // invokeAndWait runs the events on the event thread and returns only after they are
            // dispatched.
            SwingUtilities.invokeAndWait(() -> {
                // Press and release share one timestamp; the debounce looks at getWhen.
                long now = System.currentTimeMillis();
                component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, now, 0, 5, 5, 1, false));
                component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, false));
            });
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Presses a component whose command the controller takes and never answers; then the backend's
     * connections to the client break, as when the backend goes away, and the client's call fails.
     */
    public static void pressAndLoseTheReply(Component component, final String command)
    {
        final List<String> commands = jukebox.JukeboxController.getJukebox().commands;
        // Counted first, so earlier runs of the same command do not satisfy the wait.
        final int before = count(commands, command);
        // Reset in finally, so later commands are answered again.
        jukebox.JukeboxController.unanswered = command;
        try
        {
            press(component);
            TestSupport.waitFor(command, () -> count(commands, command) > before, 10000);
            // The keys of the server's outputStreams table are the client sockets; closing them
            // breaks every connection.
            java.util.Hashtable<?, ?> clients = (java.util.Hashtable<?, ?>) field(com.fenlatix.bls.gui.api.server.ServerSocketCommands.getServerSocket(), "outputStreams");
            // Iterates a copy, so the table may change while the sockets close.
            for (Object socket : new java.util.ArrayList<Object>(clients.keySet()))
                ((java.net.Socket) socket).close();
        }
        catch (java.io.IOException ex)
        {
            throw new RuntimeException(ex);
        }
        finally
        {
            jukebox.JukeboxController.unanswered = null;
        }
    }

    static int count(List<String> commands, String command)
    {
        // Collections.frequency iterates, so the list's lock is held for the count.
        synchronized (commands)
        {
            return java.util.Collections.frequency(commands, command);
        }
    }

    /** waits for the error dialog that shows a lost reply, and closes it */
    public static void closeTheLostReplyError()
    {
        visible(com.fenlatix.bls.gui.components.screenelements.LabelElement.class, label -> "The connection was lost before the reply".equals(label.getText()));
        press(labelled(com.fenlatix.bls.gui.components.dialogs.DialogButton.class, "Close"));
    }

    public static <T extends Component> T visible(Class<T> type, java.util.function.Predicate<T> which)
    {
        // A holder, since the lambda cannot assign a local.
        final Object[] found = new Object[1];
        TestSupport.waitFor("a " + type.getSimpleName(), () -> {
            List<T> all = TestSupport.findInWindows(type);
            // The last matching showing component wins.
            for (T component : all)
                if (component.isShowing() && which.test(component))
                    found[0] = component;
            return found[0] != null;
        }, 10000);
        return type.cast(found[0]);
    }

    /** the showing component of a type that holds a label with this text, or that has it as its own text */
    public static <T extends java.awt.Container> T labelled(Class<T> type, final String text)
    {
        // DialogButton and ButtonElement match by their own text before the JLabel check; any
        // other container matches through a nested label.
        return visible(type, (T component) -> {
            if (component instanceof com.fenlatix.bls.gui.components.dialogs.DialogButton)
                return text.equals(((com.fenlatix.bls.gui.components.dialogs.DialogButton) component).getText());
            if (component instanceof com.fenlatix.bls.gui.components.screenelements.ButtonElement)
                return text.equals(((com.fenlatix.bls.gui.components.screenelements.ButtonElement) component).getText());
            if (component instanceof javax.swing.JLabel)
                return text.equals(((javax.swing.JLabel) component).getText());
            for (javax.swing.JLabel label : TestSupport.find(component, javax.swing.JLabel.class))
                if (text.equals(label.getText()))
                    return true;
            return false;
        });
    }

    /** the texts of the submenu items that show */
    public static List<String> menuItems()
    {
        List<String> items = new java.util.ArrayList<String>();
        for (com.fenlatix.bls.gui.components.submenu.Label2D label : TestSupport.findInWindows(com.fenlatix.bls.gui.components.submenu.Label2D.class))
            if (label.isShowing())
                items.add(label.getText());
        return items;
    }

    public static Object field(Object owner, String name)
    {
        try
        {
            Class<?> type = owner.getClass();
            // getDeclaredField sees one class only, so superclasses are searched; past Object the
            // NoSuchFieldException is rethrown.
            while (true)
            {
                try
                {
                    Field field = type.getDeclaredField(name);
                    // Allows reading private fields.
                    field.setAccessible(true);
                    return field.get(owner);
                }
                catch (NoSuchFieldException ex)
                {
                    type = type.getSuperclass();
                    if (type == null)
                        throw ex;
                }
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }
}
