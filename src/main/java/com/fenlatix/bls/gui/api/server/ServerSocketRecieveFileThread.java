/*
 * Receives one uploaded file per connection. The client first sends the target path with writeUTF,
 * and only paths inside the DVD or HDD image locations are accepted. After a READY reply, the raw
 * bytes that follow are written to that path until the client closes its side of the connection.
 */
package com.fenlatix.bls.gui.api.server;

import com.fenlatix.bls.gui.settings.Settings;
import com.fenlatix.bls.gui.util.FilesUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

public class ServerSocketRecieveFileThread extends Thread {

    private Socket socket;
    public ServerSocketRecieveFileThread(Socket socket) {
      this.socket = socket;

      start();
    }

    public void run() {
      try	// try to handle it, but catch exceptions
      {

        DataInputStream din = new DataInputStream(socket.getInputStream());
        DataOutputStream dout = new DataOutputStream(socket.getOutputStream());

        // Fase 1) recieve the filename
        String filename = din.readUTF();
        // A rejected path ends the connection with a printed IOException and no reply, so no file
        // is opened.
        if (!FilesUtil.isInFolder(filename, Settings.DVD_IMAGE_LOCATION) && !FilesUtil.isInFolder(filename, Settings.HDD_IMAGE_LOCATION)) {
          throw new IOException("Not a DVD or HDD image: " + filename);
        }
        // The READY reply is sent only for a non-empty name.
        if (!filename.equals("")) {
          dout.writeUTF("READY");
        }

          // Fase 2) recieve the file contents
          FileOutputStream wr = new FileOutputStream(new File(filename));
          byte[] buffer = new byte[socket.getReceiveBufferSize()];

          int bytesReceived = 0;
          // No length is sent, so end of stream (read returns -1) marks the end of the file; each
          // chunk is at most the socket receive buffer size.
          while ((bytesReceived = din.read(buffer)) > 0) {
            wr.write(buffer , 0 , bytesReceived);
          }
          wr.close();

        din.close();
        dout.close();
      }
      catch(EOFException ie) {
      }
      catch(IOException ie)       // Nothing to do here, error occurred
      {
        ie.printStackTrace();
      }
      finally
      {
        try {
          socket.close();
        } catch (Exception th) {
        }   // Close the connection
      }
    }
}
