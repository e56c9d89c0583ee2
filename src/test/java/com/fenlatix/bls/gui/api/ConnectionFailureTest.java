/*
 * Checks how the command socket server and the client request layer behave when the other side
 * fails. The first test writes a tab-separated request straight to the server and expects an error
 * reply that still carries its request id. The second runs a backend that reads one request and
 * closes, and expects the client call to fail with a message rather than wait forever. The third
 * holds a port and counts the bind failures printed to System.err. The tests share answers() as a
 * readiness probe, each uses its own port, and no server the tests start is stopped by them.
 */
package com.fenlatix.bls.gui.api;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.fenlatix.bls.gui.TestSupport;
import com.fenlatix.bls.gui.api.client.ClientSocketRequests;
import com.fenlatix.bls.gui.api.server.MachineSocketRequests;
import com.fenlatix.bls.gui.api.server.ServerSocketCommands;
import com.fenlatix.bls.gui.util.Util;

/**
 * The backend and the client when the other side fails: an error comes back, where the caller
 * waited without end, and a taken port is tried again each second.
 */
public class ConnectionFailureTest
{
    @Test
    public void aCommandThatCannotReachTheControllerIsAnsweredWithTheError() throws Exception
    {
        // the backend's command server, without the native library that reaches the controller
        new ServerSocketCommands(1244);
        MachineSocketRequests.start();
        // Polls answers() so the socket below is opened only once the port accepts connections.
        TestSupport.waitFor("the server", () -> answers(1244), 5000);
        Socket socket = new Socket("127.0.0.1", 1244);
        // The 10000 ms read timeout turns a server that never replies into a
        // SocketTimeoutException and a failed test rather than a hung one.
        socket.setSoTimeout(10000);
        // The request is the id 77, the command name and five empty arguments, all tab-separated;
        // writeUTF prefixes the text with its two-byte length, which readUTF on the other side
        // expects.
        new DataOutputStream(socket.getOutputStream()).writeUTF("77\tGET_BACKLIGHT\t\t\t\t\t");
        String reply = new DataInputStream(socket.getInputStream()).readUTF();
        // The id comes back on its own line before the text, so a reply to another request fails
        // the prefix check; the reply itself is the assertion message.
        assertTrue(reply, reply.startsWith("77\nError: "));
        socket.close();
    }

    @Test
    public void aCallerGetsAnErrorWhenTheConnectionIsLostBeforeItsReply() throws Exception
    {
        // a backend that goes away while it works on the request
        final ServerSocket backend = new ServerSocket(1234);
        // Accepts one connection, reads exactly one request and waits 500 ms so the client is
        // already waiting, then closes the listener and the connection without answering.
        new Thread(() -> {
            try
            {
                Socket socket = backend.accept();
                new DataInputStream(socket.getInputStream()).readUTF();
                Util.sleep(500);
                backend.close();
                socket.close();
            }
            catch (IOException ex)
            {
                // A failure here is only printed; the verdict comes from the caller's side.
                ex.printStackTrace();
            }
        }).start();
        // setServer comes before start so the client connects to the backend above.
        ClientSocketRequests.setServer("127.0.0.1", 1234);
        ClientSocketRequests.start();
        // Running the call as a FutureTask on its own thread lets get() bound the wait at 10
        // seconds; a call that never returns ends in a TimeoutException instead of blocking the
        // test.
        FutureTask<String> call = new FutureTask<String>(() -> GUIApiClient.callNativeStringFunctionNoBusy("GET_BACKLIGHT", "", "", "", "", ""));
        new Thread(call).start();
        try
        {
            // A normal return fails the test and shows the value; an exception thrown by the call
            // arrives wrapped in ExecutionException.
            fail("replied " + call.get(10, TimeUnit.SECONDS));
        }
        catch (ExecutionException ex)
        {
            assertEquals("The connection was lost before the reply", ex.getCause().getMessage());
        }
    }

    @Test
    public void aServerWhosePortIsTakenTriesAgainEachSecondUntilItIsFree() throws Exception
    {
        ServerSocket taken = new ServerSocket(1245);
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The autoflushing stream captures everything written to System.err while the server
        // retries; the saved stream is put back in finally so later output is not swallowed.
        System.setErr(new PrintStream(errors, true));
        try
        {
            new ServerSocketCommands(1245);
            // At one try a second, 2500 ms leaves room for about two or three bind attempts.
            Util.sleep(2500);
        }
        finally
        {
            System.setErr(err);
        }
        // split yields one more piece than there are occurrences: output naming BindException
        // twice gives 3 pieces and 2 tries.
        int tries = errors.toString().split("BindException").length - 1;
        // The range 1 to 4 leaves slack for timing around the 2.5 second window.
        assertTrue("tries: " + tries, tries >= 1 && tries <= 4);
        taken.close();
        // Once the port is freed, a later retry must bind and the server must answer.
        TestSupport.waitFor("the server on the freed port", () -> answers(1245), 5000);
    }

    /**
     * True when a TCP connection to the local port opens, and that socket is closed at once; any
     * IOException, such as a refused connection, gives false.
     */
    static boolean answers(int port)
    {
        try
        {
            new Socket("127.0.0.1", port).close();
            return true;
        }
        catch (IOException ex)
        {
            return false;
        }
    }
}
