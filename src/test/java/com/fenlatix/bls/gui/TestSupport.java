/*
 * Test helpers that start a main class in a child JVM, find components by type, trap System.exit
 * and poll for conditions. find searches a container depth-first, and findInWindows applies it to
 * every visible window, so the tests reach controls without holding references into the client.
 */
package com.fenlatix.bls.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.fenlatix.bls.gui.util.Util;

/**
 * Helpers of the tests: start a main class in its own JVM, find components in the open windows.
 */
public class TestSupport
{
    /**
     * The child JVM uses this JVM's java binary, library path and class path, so it loads the same
     * classes and native libraries.
     */
    public static String[] runJava(File workingDir, String mainClass, String... args)
    {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + "/bin/java");
        // The library path is made absolute because the child runs in workingDir, where a relative
        // path would resolve elsewhere.
        command.add("-Djava.library.path=" + new File(System.getProperty("java.library.path")).getAbsolutePath());
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(mainClass);
        for (String arg : args)
            command.add(arg);
        return Util.executeNativeCommand(command.toArray(new String[0]), false, workingDir, null);
    }

    public static <T extends Component> List<T> find(Container container, Class<T> type)
    {
        List<T> result = new ArrayList<T>();
        // The search is depth-first, parent before children. A match that is itself a container is
        // still searched, so nested matches are returned too.
        for (Component component : container.getComponents())
        {
            if (type.isInstance(component))
                result.add(type.cast(component));
            if (component instanceof Container)
                result.addAll(find((Container) component, type));
        }
        return result;
    }

    public static <T extends Component> List<T> findInWindows(Class<T> type)
    {
        List<T> result = new ArrayList<T>();
        for (Window window : Window.getWindows())
        {
            // Hidden windows are skipped, but hidden components inside a visible window are not,
            // so callers check isShowing.
            if (window.isVisible())
                result.addAll(find(window, type));
        }
        return result;
    }

    /**
     * Makes System.exit throw instead of ending the test's JVM; the status goes into the returned holder.
     * SecurityManager is deprecated, and the surefire fork allows it for this.
     */
    @SuppressWarnings("removal")
    public static int[] trapExit()
    {
        final int[] exitStatus = { -1 };
        System.setSecurityManager(new SecurityManager()
        {
            // The empty check allows everything else, so only exit is intercepted.
            public void checkPermission(java.security.Permission perm)
            {
            }

            public void checkExit(int status)
            {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        return exitStatus;
    }

    @SuppressWarnings("removal")
    public static void releaseExit()
    {
        System.setSecurityManager(null);
    }

    public static void waitFor(String what, java.util.function.BooleanSupplier condition, long timeoutMs)
    {
        // The condition is polled every 100 ms, and the error comes only when a check fails past
        // the deadline; with 500 ms that is about six checks.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Util.sleep(100);
        }
    }
}
