package com.fenlatix.bls.gui.api.server;

/**
 * The MachineSocketRequests does handle the multithreading the send and reading the reply from the socket
 */
public class MachineSocketRequests {

   /**
    * Both stay null until start() runs, and sendVoidMessage refuses to send before then.
    */
   private static MachineSocketSendThread machineSocketSendThread = null;
   private static MachineSocketReceiveThread machineSocketReceiveThread = null;


   /**
    * Sets the server to connect to
    */
   public static void setServer(String hostname) {

      // Set new server
      MachineSocketConnection.setServer(hostname);

   }

   /**
    * Starts the send thread and the receive thread
    */
   public static void start() {

      machineSocketSendThread = new MachineSocketSendThread();
      machineSocketReceiveThread = new MachineSocketReceiveThread();

      // Both threads loop forever and are never stopped.
      new Thread(machineSocketSendThread).start();
      new Thread(machineSocketReceiveThread).start();
   }

   /**
    * Send a void message. (Command without sending any reply)
    *
    * The message will be send via the MachineSocketConnection (to the controller)
    * The current thread will be locked until the has send to the controller
    */
   public static void sendVoidMessage(long handle , String message) throws Exception{

      // Precondition: start() must have been called first.
      if (machineSocketSendThread == null) throw new Exception("machineSocketSendThread is null");
      if (machineSocketReceiveThread == null) throw new Exception("machineSocketReceiveThread is null");

      // Blocks the calling thread until the send thread has tried the message, then rethrows any
      // send error here.
      machineSocketSendThread.send(handle , message);
   }

}
