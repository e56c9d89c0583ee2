/*
 * Keeps one process-wide connection to the message server in static fields, opened lazily and
 * reused until a failure marks it lost. sendMessage writes one frame holding a handle, a tab and
 * the text; replyReceive reads one frame. Both call init first, so a lost connection is reopened
 * on the next call. On any error both close and drop the socket and set CONNECTION_LOST, which
 * ClientSocketReceiveThread.getReturnValue watches to stop waiting for a reply.
 */
package com.fenlatix.bls.gui.api.client;

import com.fenlatix.bls.gui.GUIManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class ClientSocketConnection
{

    

    /**
     * NOT_CONNECTED holds until the first successful init, and CONNECTION_LOST follows a failed
     * send or read; init tries to connect from either of these states.
     */
    public static enum SocketState {NOT_CONNECTED, CONNECTED, CONNECTION_LOST}

    /**
     * Public and read without a lock by ClientSocketReceiveThread.getReturnValue to notice a lost
     * connection.
     */
    public static SocketState currentState = SocketState.NOT_CONNECTED;

    /** Host name or IP address of the socket server. */
    private static String socketServer = "";

    /** Port of the socket server. */
    private static int socketPort = 0;

    private static Socket socket;

    private static DataOutputStream dout;

    private static DataInputStream din;

    public static void setServer( String server, int port )
    {
        socketServer = server;
        socketPort = port;
        // Connects at once, so setServer also opens the first connection.
        init();
    }

    /**
     * Establish server connection.
     */
    public static synchronized void init()
    {
        // The method is synchronized so the send and receive threads cannot both open a socket at
        // the same time; when already connected it does nothing, so every send and read can call
        // it. A failed attempt leaves the state and the old streams as they were and only prints
        // the error.
        if ( currentState != SocketState.CONNECTED )
        {
            try
            {
                GUIManager.getGUI().showConnectingPanel();
                socket = new Socket( socketServer, socketPort );
                din = new DataInputStream( socket.getInputStream() );
                dout = new DataOutputStream( socket.getOutputStream() );
                currentState = SocketState.CONNECTED;
                System.out.println( "Socket connection connected" );
                // The connecting panel is hidden only after the connection succeeds.
                GUIManager.getGUI().hideConnectingPanel();
            }
            catch ( IOException ie )
            {
                System.out.println( "Error connecting to socket:" + ie.getMessage() );
            }
        }
    }


    public static void sendMessage( long handle, String message ) throws Exception
    {
        try
        {
            init();
            // For handle 42 and text "ping" the frame is "42\tping"; writeUTF adds a two-byte
            // length prefix and throws on text longer than 65535 encoded bytes.
            String msg = "" + handle + "\t" + message;

            // socket is still null when no connection has been made yet or after an earlier
            // failure dropped it.
            if ( socket == null )
            {
                throw new Exception( "The connection was closed before sending message" );
            }
            dout.writeUTF( msg );
            if ( socket == null )
            {
                throw new Exception( "The connection was closed after sending message" );
            }

        }
        catch ( Throwable thr )
        {
            // Every failure, including a failed reconnect, ends here; dropping the socket lets the
            // next init connect again.
            currentState = SocketState.CONNECTION_LOST;
            closeSocket();
            socket = null;
            throw new Exception( "Error sending socket message:" + thr.getMessage() );
        }
    }

    /**
     * Wait for a reply from the server.
     * @return String
     * @throws Exception
     */
    public static String replyReceive() throws Exception
    {
        try
        {
            init();
            // Blocks until a whole frame arrives; din may belong to a socket closed earlier, in
            // which case this throws and the catch below runs.
            String message = din.readUTF();
            return message;
        }
        catch ( Throwable thr )
        {
            currentState = SocketState.CONNECTION_LOST;
            closeSocket();
            socket = null;
            throw new Exception( "Error reading socket message:" + thr.getMessage() );
        }

    }

    /** closes the socket of a lost connection, which wakes a reader blocked on it */
    private static void closeSocket()
    {
        try
        {
            // When no socket was ever opened this throws a NullPointerException, which the empty
            // catch swallows.
            socket.close();
        }
        catch ( Exception ex )
        {
        }
    }

}
