/*
 * A single worker writes queued messages to the shared connection in order, while each caller of
 * send blocks until its own message is written. send appends to messages and notifies monitor. run
 * takes a copy of the queue, writes each entry, records its handle in sendedHandles and interrupts
 * the sleeping callers, who otherwise check again once a second. A failed write leaves that
 * message and the rest queued, and they are tried again after a one-second pause.
 */
package com.fenlatix.bls.gui.api.client;

import com.fenlatix.bls.gui.util.Util;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class ClientSocketSendThread implements Runnable
{

    /**
     * Gonderilecek olan mesajlarin nesneye eklenmesi durumunda aktive olacak monitor.
     */

    private Object monitor = new Object();

    public void run()
    {
        while ( true )
        {
            try
            {
                // Working on a copy keeps the lock free during slow writes, so callers can keep
                // adding messages.
                Vector<SendMessage> messageQueue = getMessages();
                for ( SendMessage message : messageQueue )
                {
                        System.out.println(  new Date().getTime() + " ## SEND " + message.handle + ":" + message.message );
                        ClientSocketConnection.sendMessage( message.handle, message.message );
                        // The message is removed only after a successful write, so one that fails
                        // stays queued for the next pass.
                        removeFromMessages( message );
                        // The handle is recorded before wakeup so the woken caller finds it.
                        sendedHandles.put( message.handle, message.handle );
                        wakeup();
                }

                // Messages added during the pass skip the wait and go out on the next pass.
                messageQueue = getMessages();
                if ( messageQueue.size() == 0 )
                {
                    synchronized ( monitor )
                    {
                       // The 100 ms limit bounds the delay when notify fires before this wait
                       // begins.
                       monitor.wait( 100 );
                    }
                }

            }
            catch ( Throwable thr )
            {
                Util.sleep( 1000 );
            }
        }
    }

    /**
     * Gonderilecek mesajlar
     */
    private Vector<SendMessage> messages = new Vector<SendMessage>();
    /**
     * Handles already written, each mapped to itself; the caller that finds its handle removes it.
     */
    private Hashtable sendedHandles = new Hashtable();




    private Vector<SendMessage> getMessages()
    {
        Vector vector;
        synchronized ( messages )
        {
            // The copy is shallow, so the copy and the queue hold the same SendMessage objects,
            // and removeFromMessages finds them.
            vector = (Vector) messages.clone();
        }
        return vector;
    }

    private void removeFromMessages( SendMessage message )
    {
        synchronized ( messages )
        {
            messages.remove( message );
        }
    }

    private void addToMessages( SendMessage message )
    {
        synchronized ( messages )
        {
            messages.add( message );
        }
        synchronized ( monitor )
        {
            monitor.notify();
        }
    }

    /**
     * Blocks with no timeout until run has written this message; sendVoidMessage relies on this
     * wait alone.
     */
    public void send( long handle, String message )
    {
        SendMessage sendMessage = new SendMessage();
        sendMessage.thread = Thread.currentThread();
        sendMessage.message = message;
        sendMessage.handle = handle;

        addToMessages( sendMessage);

        boolean found = false;

        while ( !found )
        {
            // Polled once a second, or sooner when wakeup interrupts the sleep.
            Object value = sendedHandles.get( handle );
            if ( value != null )
            {
                found =true;
                sendedHandles.remove( handle );
            }
            if(!found)
            {
                addToWaitingList();
                try
                {
                    Thread.currentThread().sleep( 1000 );
                }
                catch ( Exception ex )
                {
                }
                removeFromWaitingList();
            }

        }
    }

   


    /**
     * Inner class without equals, so the queue removes entries by identity.
     */
    private class SendMessage
    {
        public Thread thread = null;
        public String message = "";
        public long handle = 0;
    }










    /**
     * Callers sleeping in send; this list is per instance and separate from the receive thread's
     * list.
     */
    private Vector<Thread> waitingThread = new Vector<Thread>();

    private void wakeup()
    {
        try
        {
            synchronized ( waitingThread )
            {
                for ( Thread thread : waitingThread )
                {
                    thread.interrupt();
                }
            }
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    private void addToWaitingList()
    {
        try
        {
            synchronized ( waitingThread )
            {
                waitingThread.add( Thread.currentThread() );
            }
        }
        catch ( Exception ex )
        {
        }
    }

    private void removeFromWaitingList()
    {
        try
        {
            synchronized ( waitingThread )
            {
                waitingThread.remove( Thread.currentThread() );
            }
        }
        catch ( Exception ex )
        {
        }
    }
}
