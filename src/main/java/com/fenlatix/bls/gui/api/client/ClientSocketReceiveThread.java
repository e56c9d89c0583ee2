/*
 * A background loop reads each reply frame, splits off the handle on its first line and passes the
 * rest to the caller that registered that handle. Callers register with requestResultForHandle
 * before their request is sent, then call getReturnValue, which checks returnedValue about once a
 * second. The loop interrupts every sleeping waiter when a value is stored or a read fails, so
 * they check again at once. Handles 1111 and 1112 also trigger a progress display and an access
 * check. All state is static and shared by every instance.
 */
package com.fenlatix.bls.gui.api.client;

import com.fenlatix.bls.gui.CheckAccessLevel;
import com.fenlatix.bls.gui.GUIManager;
import com.fenlatix.bls.gui.util.Util;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class ClientSocketReceiveThread implements Runnable
{

    public void run()
    {
        // The loop never ends; after a read failure the next replyReceive call reconnects through
        // init.
        while ( true )
        {
            try
            {
                String reply = ClientSocketConnection.replyReceive();
                System.out.println( new Date().getTime() + " ## GOT REPLY " + reply );
                if ( reply != null )
                {
                    String[] parts = reply.split( "\n" );
                    if ( parts.length > 0 )
                    {
                        String h = parts[0];
                        // A reply is "handle\nvalue", so "42\nOK" gives handle 42 and value "OK";
                        // the value keeps any later newlines. A reply without a newline makes
                        // substring throw, which the outer catch handles like a read failure.
                        String value = reply.substring( h.length() + 1 );
                        long handle = 0;
                        try
                        {
                            // A non-numeric handle throws NumberFormatException, which is printed,
                            // and the frame is dropped.
                            handle = Long.parseLong( h );

                            if ( handle == 1111 )
                            {
                                GUIManager.getGUI().showProgress( value );
                            }

                            if ( handle == 1112 )
                            {
                                CheckAccessLevel.checkNow();
                            }


                            // Only handles registered beforehand are stored, so replies for
                            // unknown handles or for sendVoidMessage handles are discarded. The
                            // value is stored before the handle is removed so a waiter never sees
                            // neither.
                            synchronized ( requestedHandles )
                            {
                                if ( requestedHandles.get( handle ) != null )
                                {
                                    returnedValue.put( handle, value );
                                    requestedHandles.remove( handle );
                                    wakeup();
                                }
                            }
                        }
                        catch ( Exception ex )
                        {
                            ex.printStackTrace();
                        }
                    }
                }

            }
            catch ( Throwable thr )
            {
                wakeup(); // the callers waiting for a reply see the lost connection
                // The pause keeps the loop from spinning while every reconnect attempt fails at
                // once.
                Util.sleep( 1000 );
            }
        }
        
    }

    /**
     * Threads sleeping in getReturnValue; each is added only for the length of its sleep.
     */
    private static Vector<Thread> waitingThread = new Vector<Thread>();

    /**
     * Interrupts every waiter, not only the one whose handle arrived; the others find nothing and
     * sleep again.
     */
    private static void wakeup()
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

    private static void addToWaitingList()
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

    private static void removeFromWaitingList()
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
 
    /**
     * Both tables use the handle, boxed to a Long, as key: requestedHandles maps it to itself, and
     * returnedValue maps it to the reply text until the waiter takes it.
     */
    private static Hashtable requestedHandles = new Hashtable();
    private static Hashtable returnedValue = new Hashtable();

    public static void requestResultForHandle(long handle)
    {
        synchronized ( requestedHandles )
        {
            requestedHandles.put( handle, handle );
        }
    }

    /**
     * Each pass checks for the value, then for a lost connection, then sleeps a second. If a reply
     * arrives 200 ms into the sleep, the interrupt ends the sleep and the next pass returns it.
     * There is no timeout of its own while the state stays CONNECTED.
     */
    public static String getReturnValue( long handle ) throws Exception
    {
        boolean found = false;
        String result = "";

        while ( !found )
        {
            Object value = returnedValue.get( handle );
            if ( value != null )
            {
                found = true;
                result = value.toString();
                returnedValue.remove( handle );
            }
            // The value is checked first, so a reply stored just before the connection was lost is
            // still returned.
            if ( !found && ClientSocketConnection.currentState == ClientSocketConnection.SocketState.CONNECTION_LOST )
            {
                requestedHandles.remove( handle );
                throw new Exception( "The connection was lost before the reply" );
            }
            if(!found)
            {
                addToWaitingList();
                try
                {
                    // An interrupt from wakeup ends the sleep early; the exception is ignored and
                    // the loop checks again.
                    Thread.currentThread().sleep( 1000 );
                }
                catch ( Exception ex )
                {
                }
                removeFromWaitingList();
            }
            
        }

        return result;
    }



}
