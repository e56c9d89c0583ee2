package com.fenlatix.bls.gui.api.server;

import com.fenlatix.bls.gui.util.Util;

/**
 * Receive the replies from the controller, and publish the replys to all connected clienss
 */
public class MachineSocketReceiveThread implements Runnable {

    public void run() {

        while (true) {
          try {
            String reply = MachineSocketConnection.replyReceive();
            final ServerSocketCommands serverSocket = ServerSocketCommands.getServerSocket();

            serverSocket.sendToAll(reply);
          } catch (Throwable thr) {
            // Any failure, including a ServerSocketCommands that is still null, drops that reply
            // and pauses 1 s before the next read.
            Util.sleep(1000);
          }
        }
    }

}
