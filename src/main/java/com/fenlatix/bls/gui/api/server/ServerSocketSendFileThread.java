package com.fenlatix.bls.gui.api.server;

import com.fenlatix.bls.gui.settings.Settings;
import com.fenlatix.bls.gui.util.FilesUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The runner thread for the socket stuff (each connection to the socket has it own message sender thread , with own outputstream
 */
public class ServerSocketSendFileThread extends Thread {

    private Socket socket;
    public ServerSocketSendFileThread(Socket socket) {
      this.socket = socket;

      start();
    }

    /**
     * Protocol: filename in, "READY" out, any string in, size as decimal text out, any string in,
     * then the raw bytes. A 1048576-byte file sends "1048576".
     */
    public void run() {
      try
      {
        try
        {
          DataInputStream din = new DataInputStream(socket.getInputStream());
          DataOutputStream dout = new DataOutputStream(socket.getOutputStream());

          // Fase 1) recieve the filename
          String filename = din.readUTF();

          // The path must lie in an image folder and be a regular file. Directories and missing
          // paths go to the ERROR branch.
          boolean exists = (FilesUtil.isInFolder(filename, Settings.DVD_IMAGE_LOCATION) || FilesUtil.isInFolder(filename, Settings.HDD_IMAGE_LOCATION))
              && (new File(filename)).isFile();
          if (exists) {
            // The size is sent before the data so the receiver knows how many raw bytes follow.
            long fileSize = (new File(filename)).length();

            // Fase 2) send the file contents
            // 2a) READY (indicating the file exists)
            dout.writeUTF("READY");

            // 2b) WAIT FOR CONFIRMATION FROMRECEIVER
            din.readUTF();

            // 2c) Send size of file to receiver
            dout.writeUTF(""+fileSize);

            // 2d) Wait for receiver
            din.readUTF();

            // 2e) Send file to receiver
            FileInputStream file = new FileInputStream(filename);
            // Each chunk is at most one socket send buffer in size.
            byte[] buffer = new byte[socket.getSendBufferSize()];

            int bytesRead = 0;
            while ((bytesRead = file.read(buffer)) > 0) {
              dout.write(buffer , 0 , bytesRead);
            }

            file.close();

          } else {
            // The receiver gets "ERROR\n" where it expects "READY", followed by a second UTF
            // string.
            dout.writeUTF("ERROR\n");
            dout.writeUTF("File does not exists\n");
          }

          din.close();
          dout.close();
        }
        catch(EOFException ie) {
          ie.printStackTrace();
        }
        catch(IOException ie)       // Nothing to do here, error occurred
        {
          ie.printStackTrace();
        }
      }
      finally
      {
        try {
          // Runs on every path, so the connection always closes when this thread ends.
          socket.close();
        } catch (Exception th) {
        }   // Close the connection
      }
    }
}
