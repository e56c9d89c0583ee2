/*
 * Copies files over a new socket per transfer, on ports separate from the message connection. To
 * send, it writes the target name, expects "READY", streams raw bytes to end of file and closes to
 * mark the end. To receive, it writes the source name, expects "READY", asks "CONTINUE_SIZE",
 * reads the size as a decimal string, asks "CONTINUE_DATA", then copies bytes until the server
 * closes. Both report percent progress and throw "Cancelled" when the listener says so. Any status
 * other than "READY" returns without transferring.
 */
package com.fenlatix.bls.gui.api.client;

import com.fenlatix.bls.gui.CancelledListener;
import com.fenlatix.bls.gui.Progress;
import com.fenlatix.bls.gui.util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Socket;

public class ClientSocketUtils
{
    /** Host name or IP address of the socket server. */
    private static String socketServer = "";

    /** Ports of the socket server. */
    private static int fileSendSocketPort = 0;
    private static int fileReceiveSocketPort = 0;

    /**
     * Must be called before either transfer; these settings are independent of
     * ClientSocketConnection's.
     */
    public static void setServer( String server, int sendPort,int receivePort )
    {
        socketServer = server;
        fileSendSocketPort = sendPort;
        fileReceiveSocketPort = receivePort;
    }

    public static void sendFile(String filename,String target,CancelledListener cancelledListener,Progress progress)throws Exception
    {
        Socket socket = new Socket(socketServer, fileSendSocketPort);

        DataInputStream din = new DataInputStream( socket.getInputStream() );
        DataOutputStream dout = new DataOutputStream( socket.getOutputStream() );

        // Sent with writeUTF, so the server must read it as a length-prefixed frame.
        dout.writeUTF(target);
        String serverStatus = din.readUTF();

        // Any other reply makes the method return normally with nothing sent.
        if(serverStatus.equals("READY"))
        {
            FileInputStream file = new FileInputStream(filename);
            long totalSize = new File(filename).length();
            long sendSize = 0;
            
            String filenameName = new File(filename).getName();

            // Each chunk is at most the socket's send buffer size.
            byte[] buffer = new byte[socket.getSendBufferSize()];

            int bytesRead = 0;

            progress.setProgress("sending "+filenameName + " (0 KB / "+Util.formatSize(totalSize)+")");
            if(cancelledListener.isCancelled())throw new Exception("Cancelled");

            while ((bytesRead = file.read(buffer)) > 0)
            {
                if(cancelledListener.isCancelled())throw new Exception("Cancelled");

                dout.write(buffer, 0, bytesRead);
                sendSize+=bytesRead;

                // Multiplying before dividing in long keeps precision: 3 MB sent of 12 MB gives
                // 300/12 = 25. An empty file never enters the loop, so there is no division by
                // zero.
                int proc = (int) (sendSize*100/totalSize);
                progress.setProgress("sending "+filenameName + " ( "+proc+"% "+Util.formatSize(sendSize)+" / "+Util.formatSize(totalSize)+")");
            }
            
            // No length is sent, so closing the stream is the only sign to the server that the
            // data has ended.
            dout.close();
            file.close();
            socket.close();
        }


    }

    public static void receiveFile(String source,String filename,CancelledListener cancelledListener,Progress progress)throws Exception
    {
        Socket socket = new Socket(socketServer, fileReceiveSocketPort);

        DataInputStream din = new DataInputStream( socket.getInputStream() );
        DataOutputStream dout = new DataOutputStream( socket.getOutputStream() );

        dout.writeUTF(source);
        byte[] buffer = new byte[socket.getReceiveBufferSize()];

        

        String serverStatus = din.readUTF();
        if(serverStatus.equals("READY"))
        {
            // Each step of the handshake waits for the server's reply before asking for the next.
            dout.writeUTF("CONTINUE_SIZE");
            long fileSize = 0;

            try
            {
                String fileSizeStr = din.readUTF();
                fileSize = Long.parseLong(fileSizeStr);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                // A missing or non-numeric size becomes "Invalid response", with the cause
                // printed.
                throw new Exception("Invalid response");
            }
            
            dout.writeUTF("CONTINUE_DATA");

            // An existing file at this path is overwritten.
            FileOutputStream wr = new FileOutputStream(new File(filename));
            String filenameName = new File(filename).getName();

            int bytesReceived=0;
            long receivedSize= 0;

            if(cancelledListener.isCancelled())throw new Exception("Cancelled");
            progress.setProgress("receiving "+filenameName + " (0 KB / "+Util.formatSize(fileSize)+")");
            
            // Ends only when the server closes its side and read returns -1; the byte count is not
            // compared with fileSize.
            while((bytesReceived = din.read(buffer)) > 0)
            {
                if(cancelledListener.isCancelled())throw new Exception("Cancelled");

                wr.write(buffer,0,bytesReceived);
                receivedSize+=bytesReceived;
                // With 512 KB of 2048 KB received this gives 25. If the announced size is 0 but
                // bytes still arrive, the division throws ArithmeticException.
                int proc = (int) (receivedSize*100/fileSize);
                progress.setProgress("receiving "+filenameName + "( "+proc+"% "+Util.formatSize(receivedSize)+" / "+Util.formatSize(fileSize)+")");
            }
            wr.close();
            socket.close();
        }
    }



}
