/*
 * Accepts command clients on a TCP port and broadcasts text messages to every connected one. The
 * constructor records the instance in a static field and starts its own accept thread. Each
 * accepted socket gets a DataOutputStream stored in outputStreams and is passed to a
 * ServerSocketCommandsThread. sendToAll and removeConnection both lock outputStreams, so a
 * broadcast and a removal never interleave.
 */
package com.fenlatix.bls.gui.api.server;

import com.fenlatix.bls.gui.util.Util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

public class ServerSocketCommands implements Runnable {

    private static ServerSocketCommands serverSocket = null;

    /**
     * Returns null until a constructor has run; with several instances, the last one constructed
     * is returned.
     */
    public static ServerSocketCommands getServerSocket() {
      return serverSocket;
    }

    private Hashtable outputStreams = new Hashtable();
    private int serverport = 0;
    private ServerSocket ss;

    public ServerSocketCommands(int port) throws IOException {
      serverport = port;
      serverSocket = this;

      new Thread(this).start();
    }

    public void run() {
      while (true) {
        try {
          // listen only returns by throwing; the port is then closed and listening is retried
          // after one second.
          listen(serverport);
        } catch (Exception ex) {
          ex.printStackTrace();
          try {
            if (ss != null) ss.close();   // frees the port for the next try
          } catch (IOException ie) {
          }
          Util.sleep(1000);
        }
      }
    }

    private void listen(int port) throws IOException {
        ss = new ServerSocket(port);
        System.out.println("Listening on " + ss);
        while (true) {
            Socket s = ss.accept();

            System.out.println("Connection from " + s);
            DataOutputStream dout = new
            DataOutputStream(s.getOutputStream());

            // Keyed by socket so removeConnection can find and drop the stream belonging to that
            // socket.
            outputStreams.put(s, dout);
            new ServerSocketCommandsThread(this, s);
        }
    }

    Enumeration getOutputStreams() {
        return outputStreams.elements();
    }

    public void sendToAll(String message) {
        synchronized(outputStreams) {
          for (Enumeration e = getOutputStreams(); e.hasMoreElements();) {

            DataOutputStream dout = (DataOutputStream)e.nextElement();

            try {

              // writeUTF sends a two-byte length and then the modified UTF-8 bytes. A failure on
              // one client is printed and the loop moves on to the rest.
              dout.writeUTF(message);

            } catch (IOException ie) { System.out.println(ie); }
          }
        }
    }

    /** Remove a socket, and it's corresponding output stream, from our
        list. This is usually called by a connection thread that has
        discovered that the connectin to the client is dead.
    */
    void removeConnection(Socket s) {
      synchronized(outputStreams) {
        System.out.println("Removing connection to "+s);
        outputStreams.remove(s);

        try {
          s.close();
        } catch (IOException ie) {
          System.out.println("Error closing "+s);
          ie.printStackTrace();
        }
      }
    }
}
