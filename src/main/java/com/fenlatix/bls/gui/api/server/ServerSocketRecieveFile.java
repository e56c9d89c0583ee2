/*
 * Listens on a TCP port for file uploads and hands each accepted socket to a new
 * ServerSocketRecieveFileThread, which starts itself. The constructor publishes the instance
 * through getServerSocket and starts the accept thread. If binding or accepting fails, the server
 * socket is closed and listening restarts after one second.
 */
package com.fenlatix.bls.gui.api.server;

import com.fenlatix.bls.gui.util.Util;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerSocketRecieveFile implements Runnable {

    private static ServerSocketRecieveFile serverSocket = null;

    public static ServerSocketRecieveFile getServerSocket() {
      return serverSocket;
    }

    private int serverport = 0;
    private ServerSocket ss;

    public ServerSocketRecieveFile(int port) throws IOException {
      serverport = port;
      serverSocket = this;

      new Thread(this).start();
    }

    public void run() {
      while (true) {
        try {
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

            System.out.println("Receive File Socket Connection from " + s);
            // The accept loop does not wait for the transfer, because each upload runs on its own
            // thread.
            new ServerSocketRecieveFileThread(s);
        }
    }
}
