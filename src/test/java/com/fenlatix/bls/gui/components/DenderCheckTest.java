/*
 * Checks DenderCheck's filter against repeated mouse presses: a press that follows the last
 * accepted one within DENDER_TIME is rejected, and a later one is accepted. The second test shows
 * that processInThreadAfterDenderCheck runs its action on a separate thread, and only for accepted
 * presses. The filter remembers presses across calls, so each test uses timestamps far from the
 * other's.
 */
package com.fenlatix.bls.gui.components;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;

import org.junit.Test;

public class DenderCheckTest
{
    private static MouseEvent press(long when)
    {
        // Only the timestamp varies; the source, the position (1,1) and the click count 1 are
        // fixed.
        return new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, when, 0, 1, 1, 1, false);
    }

    @Test
    public void aBounceRightAfterAPressIsIgnoredAndALaterPressCounts()
    {
        long t = 1000000;
        assertTrue(DenderCheck.denderCheck(press(t)));
        assertFalse(DenderCheck.denderCheck(press(t + 50)));
        // This press is DENDER_TIME+10 after t but only DENDER_TIME-40 after the bounce, so its
        // acceptance shows a rejected press does not move the reference time.
        assertTrue(DenderCheck.denderCheck(press(t + DenderCheck.DENDER_TIME + 10)));
    }

    @Test
    public void theActionRunsInItsOwnThreadOnlyWhenThePressCounts() throws Exception
    {
        long t = 5000000;
        // Counting from 2 means one action leaves 1, and await returning false after 500 ms shows
        // the second action never ran.
        final CountDownLatch ran = new CountDownLatch(2);
        final Thread[] thread = new Thread[1];
        Runnable action = new Runnable()
        {
            public void run()
            {
                thread[0] = Thread.currentThread();
                ran.countDown();
            }
        };
        DenderCheck.processInThreadAfterDenderCheck(press(t), action);
        DenderCheck.processInThreadAfterDenderCheck(press(t + 20), action);
        assertFalse(ran.await(500, TimeUnit.MILLISECONDS));
        assertEquals(1, ran.getCount());
        // thread[0] was set by the action, so it holds the thread the action ran on.
        assertNotSame(Thread.currentThread(), thread[0]);
    }
}
