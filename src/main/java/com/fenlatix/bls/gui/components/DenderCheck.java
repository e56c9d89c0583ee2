package com.fenlatix.bls.gui.components;

import java.awt.event.MouseEvent;

/**
 * Touch screen debounce ("dender"): a press that follows the last accepted
 * press within DENDER_TIME milliseconds is a bounce and is ignored.
 */
public class DenderCheck
{
  public static final long DENDER_TIME = 250;

  private static long lastAccepted = 0;

  public static synchronized boolean denderCheck(MouseEvent e)
  {
    long when = e.getWhen();
    // A press dated before the last accepted one is taken and restarts the window; 0 means none
    // accepted yet. With the last at 1000, a press at 1200 is dropped and one at 1250 is accepted.
    if (lastAccepted != 0 && when >= lastAccepted && when - lastAccepted < DENDER_TIME)
      return false;
    lastAccepted = when;
    return true;
  }

  public static void processInThreadAfterDenderCheck(MouseEvent e, Runnable runnable)
  {
    // The runnable runs off the event thread, and only for an accepted press.
    if (denderCheck(e))
      new Thread(runnable).start();
  }
}
