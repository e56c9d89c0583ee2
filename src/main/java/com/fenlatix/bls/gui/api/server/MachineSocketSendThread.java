package com.fenlatix.bls.gui.api.server;

import com.fenlatix.bls.gui.util.Util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles the sending of (message) the one by one (only one send can be done a time)
 *
 * It the call sends a message the function is locked until the message is send
 */
public class MachineSocketSendThread implements Runnable {

    public void run() {

        while (true) {
          try {

            // Works on a copy, so send() can keep queueing while this loop sends. Each message
            // leaves the queue only after its attempt.
            Vector<SendMessage> messageQueue = getMessages();

            for (SendMessage message : messageQueue) {
              try {
                MachineSocketConnection.sendMessage(message.handle , message.message);
              } catch (Exception ex) {
                // A failed message still counts as done. send() rethrows the stored error in the
                // caller's thread.
                message.error = ex;   // handed to the caller of send()
              }
              removeFromMessages(message);
              // The waiting send() detects completion only through its handle appearing in this
              // table.
              sendedHandles.put(message.handle , message.handle);
              // Interrupts sleeping senders so they recheck now instead of at the end of their 1 s
              // sleep.
              wakeup();
            }
          
            messageQueue = getMessages();
            // When the queue is idle, waits up to 100 ms or until addToMessages notifies.
            if (messageQueue.size() == 0) {
              synchronized(monitor) {
                monitor.wait(100);
              }
            }
          } catch (Throwable thr) {
            thr.printStackTrace();
            Util.sleep(1000);
          }
        }
    }

    private Vector<SendMessage> messages = new Vector<>();
    private Hashtable sendedHandles  = new Hashtable();
    private Vector<Thread> waitingThread = new Vector<>();
    private Object monitor = new Object();

    private Vector<SendMessage> getMessages() {
      synchronized (messages) {
        // Cloning under the lock gives a stable snapshot. Iterating the shared Vector while others
        // add would throw ConcurrentModificationException.
        return (Vector<SendMessage>)messages.clone();
      }
    }

    private void removeFromMessages(SendMessage message) {
      synchronized (messages) {
        messages.remove(message);
      }
    }

    private void addToMessages(SendMessage message) {
      synchronized (messages) {
        messages.add(message);
      }
      synchronized(monitor) {
        // Ends the idle 100 ms wait early so the new message is sent at once.
        monitor.notify();
      }
    }

    /**
     * Sends a message and waits until the message is send, or throws the error of sending it
     */
    public void send(long handle , String message) throws Exception {
      SendMessage sendMessage = new SendMessage();
      sendMessage.thread = Thread.currentThread();
      sendMessage.message = message;
      sendMessage.handle = handle;

      addToMessages(sendMessage);

      boolean found = false;
      while (!found) {
          // Polls once per second. An interrupt from wakeup() cuts the sleep short, and the
          // InterruptedException is swallowed. The entry is removed once seen so the handle can be
          // used again.
          Object value = sendedHandles.get(handle);             // value is used to see if we found the message in the hashtable
          if (value != null) {found = true;sendedHandles.remove(handle);}
          if (!found) {
            addToWaitingList();
            try {
              Thread.currentThread().sleep(1000);
            } catch (Exception th) {
            }
            removeFromWaitingList();
          }
      }
      if (sendMessage.error != null) throw sendMessage.error;
    }

    private void wakeup() {
      try {
        // An exception while iterating is ignored. Waiters then fall back to the 1 s poll.
        for (Thread thread :waitingThread) {
          thread.interrupt();
        }
      } catch (Exception ex) {
      }
    }

    private void addToWaitingList() {
      try {
        waitingThread.add(Thread.currentThread());
      } catch (Exception ex) {
      }
    }

    private void removeFromWaitingList() {
      try {
        waitingThread.remove((Thread.currentThread()));
      } catch (Exception ex) {
      }
    }

    /**
     * One queued request. The send thread sets error, and the caller reads it after completion.
     */
    private class SendMessage {
      public Thread thread = null;
      public String message = "";
      public long handle = 0;
      public Exception error = null;
    };
}
