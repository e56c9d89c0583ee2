package com.fenlatix.bls.gui.api.server;

import com.fenlatix.bls.gui.api.GUIApi;

import java.util.Date;

/**
 * Handles all messages send to the machine
 *
 * A typical socket communication consists of :
 *
 * - sendMessage(handle, command). The sendMessage sends the command over the (already existing) socket.
 * It returns immediately after sending the command, the reply from the machine is not read yet.
 *
 * On the receiving thread a replyReceive() can be used, this reads the socket and returns the reply from the machine
 *
 */
public class MachineSocketConnection {

   /**
    * Sets the server of the machine
    */
   public static void setServer(String server) {
      // The address is passed to GUIApi before init() runs, so init() already sees the new server.
      GUIApi.setip(server);

      init();
   }

   public static void init()
   {
   }

   /**
    * Send socket command to server
    * @param message The message encoded as : "command" + "\t" + "arg1" +"\t"+"arg2"+"\t"+"arg3"+"\t"+"arg4"+"\t"+"arg5"
    * @throws Exception In case of error
    */
   public static void sendMessage(long handle , String message)  throws Exception {

      try
      {
        logSend(message, handle);

        init();
        // Splits on tab into a command and at most five arguments. Extra fields are ignored and
        // missing ones stay "". String.split drops trailing empty fields, so "move\t3\t\t" gives
        // function "move", arg1 "3" and arg2 to arg5 "".
        String[] msg = message.split("\t");
        String function = "";
        String arg1 = "";
        String arg2 = "";
        String arg3 = "";
        String arg4 = "";
        String arg5 = "";

        if (msg.length > 0) {
          function = msg[0];
        }
        if (msg.length > 1) {
          arg1 = msg[1];
        }
        if (msg.length > 2) {
          arg2 = msg[2];
        }
        if (msg.length > 3) {
          arg3 = msg[3];
        }
        if (msg.length > 4) {
          arg4 = msg[4];
        }
        if (msg.length > 5) {
          arg5 = msg[5];
        }

        GUIApi.cmdSend(handle , function, arg1, arg2, arg3, arg4, arg5);
        return;
      }
      catch(Throwable thr)
      {
         // Every Throwable, Errors included, becomes a plain Exception that carries only the
         // original message text.
         throw new Exception("Error sending socket message:" + thr.getMessage());
      }
   }

   /**
    * Waits for the fist incomming socket message
    */
   public static String replyReceive() throws Exception  {

      try
      {
        init();
        // The reply is logged only when it was read without error.
        String message = GUIApi.replyReceive();
        logGot(message);
        return message;
      }
      catch(Throwable thr)
      {
         String msg = "Error reading socket message:" + thr.getMessage() ; 
         throw new Exception(msg);
      }
   }

   
   /**
    * Guards the three timestamps, because logSend and logGot run on the sending and receiving
    * threads.
    */
   private static Object monitor = new Object();

   private static long firstCall = 0;
   private static long lastSend = 0;
   private static long lastReply = 0;
   public static void logSend(String message, long handle) {
     synchronized(monitor) {
       long currentTime = new Date().getTime();
       // The first log call sets all three timestamps to the same time in epoch milliseconds, so
       // none of them is 0 afterwards.
       if (firstCall == 0) {firstCall = currentTime;}
       if (lastSend == 0) {lastSend = currentTime;}
       if (lastReply == 0) {lastReply = currentTime;}

       lastSend = currentTime;
     }
   }

   public static void logGot(String message) {
     synchronized(monitor) {
       long currentTime = new Date().getTime();
       if (firstCall == 0) {firstCall = currentTime;}
       if (lastSend == 0) {lastSend = currentTime;}
       if (lastReply == 0) {lastReply = currentTime;}

       lastReply = currentTime;
     }
   }

}
