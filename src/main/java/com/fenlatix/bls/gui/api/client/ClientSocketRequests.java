/*
 * Entry point for callers: it sets the server, starts the send and receive workers, and sends
 * messages tagged with unique handles. sendReplyMessage registers its handle with the receive side
 * before queueing the message, so a fast reply is not discarded as unknown. It then blocks twice:
 * first until the send worker has written the frame, then until the matching reply arrives.
 * sendVoidMessage waits only for the write.
 */
package com.fenlatix.bls.gui.api.client;

import java.util.Date;

public class ClientSocketRequests
{


    private static long lastHandle = 0;

    /**
     * Synchronized so two callers never get the same handle. If the clock reads T ms at the first
     * call, handles are T+1, T+2 and so on, unique within the process.
     */
    private static synchronized long getUniqueHandle()
    {
        if ( lastHandle == 0 )
        {
            lastHandle = new Date().getTime();
        }
        lastHandle++;

        return lastHandle;
    }

    private static ClientSocketSendThread clientSocketSendThread = null;
    private static ClientSocketReceiveThread clientSocketReceiveThread = null;

    public static void setServer( String hostname, int port )
    {
        ClientSocketConnection.setServer( hostname, port );
    }


    /**
     * Must run before any send, otherwise both send methods throw.
     */
    public static void start()
    {
        clientSocketSendThread = new ClientSocketSendThread();
        clientSocketReceiveThread = new ClientSocketReceiveThread();

        new Thread( clientSocketSendThread ).start();
        new Thread( clientSocketReceiveThread ).start();
    }

    /**
     * Sends the message under a unique handle and blocks until the reply
     * carrying the same handle has been received.
     */
    public static String sendReplyMessage( String message ) throws Exception
    {
        if ( clientSocketSendThread == null )
        {
            throw new Exception( "ClientSocketSendThread is null" );
        }
        if ( clientSocketReceiveThread == null )
        {
            throw new Exception( "ClientSocketReceiveThread is null" );
        }
        long handle = getUniqueHandle();
        // Registration must come before send; a reply read before registration would be discarded.
        ClientSocketReceiveThread.requestResultForHandle( handle );
        clientSocketSendThread.send( handle, message );
        String result = ClientSocketReceiveThread.getReturnValue( handle );
        return result;
    }

    public static void sendVoidMessage( String message ) throws Exception
    {
        if ( clientSocketSendThread == null )
        {
            throw new Exception( "ClientSocketSendThread is null" );
        }
        if ( clientSocketReceiveThread == null )
        {
            throw new Exception( "ClientSocketReceiveThread is null" );
        }
        long handle = getUniqueHandle();
        clientSocketSendThread.send( handle, message );
    }














}
