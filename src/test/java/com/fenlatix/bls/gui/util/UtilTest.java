/*
 * Checks Util's native command runner, whose result holds the exit code as text at index 0,
 * standard output at 1 and standard error at 2, and its string sort.
 */
package com.fenlatix.bls.gui.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class UtilTest
{
    @Test
    public void aNativeCommandGivesItsExitCodeOutputAndErrors()
    {
        String[] result = Util.executeNativeCommand(new String[] { "sh", "-c", "echo one; echo two; echo bad >&2; exit 3" }, false, null, null);
        assertEquals("3", result[0]);
        assertEquals("one\ntwo\n", result[1]);
        assertEquals("bad\n", result[2]);
    }

    /**
     * The timeout fails the test instead of hanging if cat keeps waiting for more input after the
     * given text.
     */
    @Test(timeout = 10000)
    public void aCommandReadsItsInputToItsEnd()
    {
        String[] result = Util.executeNativeCommand(new String[] { "cat" }, false, null, "one\ntwo\n");
        assertEquals("one\ntwo\n", result[1]);
    }

    @Test
    public void sortingKeepsEqualStrings()
    {
        // The result b, b, a shows both that the order is descending and that the duplicate b is
        // kept.
        assertEquals("[b, b, a]", Util.sortStringVector(new Vector<String>(Arrays.asList("b", "a", "b"))).toString());
    }

    @Test
    public void aCommandThatCannotRunReportsIt()
    {
        // A program that cannot start gives exit code -1 and a message at index 2 rather than an
        // exception.
        String[] result = Util.executeNativeCommand(new String[] { "/no/such/program" }, false, null, null);
        assertEquals("-1", result[0]);
        assertEquals("Could not execute '/no/such/program'", result[2]);
    }
}
