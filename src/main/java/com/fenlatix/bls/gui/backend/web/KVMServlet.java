package com.fenlatix.bls.gui.backend.web;

import com.fenlatix.bls.gui.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;
import java.net.SocketException;

/**
 * KVM card: sends commands to the qemu monitor of the virtual machine.
 */
public class KVMServlet extends HttpServlet{

	/**
	 * Sends a command to the qemu monitor and returns its output.
	 * 
	 * @param command monitor command
	 * @param resultToken when found in the output, only the text after it is returned
	 * @return monitor output
	 * @throws Exception
	 */
	public static String runCommand(String command,String resultToken) throws Exception{
		
        /**
         * Connect
         */
        File socketFile = new File("/var/run/libvirt/qemu/windows.monitor");
        
        // The qemu monitor is reached over a Unix domain socket at a fixed path. A connect failure
        // is rethrown with a readable message, which processHomePage prints to the client.
        AFUNIXSocket sock = AFUNIXSocket.newInstance();
        try{
        	sock.connect(new AFUNIXSocketAddress(socketFile));
        } catch(SocketException e) {
        	throw new Exception("Unable to connect to virtual machine: "+e.getMessage());
        }
        
        InputStream is = sock.getInputStream();
        OutputStream os = sock.getOutputStream();
        
        // skip the monitor greeting
        byte[] buf = new byte[512];
        // One read of at most 512 bytes is treated as the monitor greeting and discarded before
        // the command is sent.
        int read = is.read(buf);
        
        
        // The newline ends the command for the monitor. getBytes uses the platform default
        // charset.
        os.write((command+"\n").getBytes());
        os.flush();
        
        // The monitor gets 500 ms to answer before reading starts, so every call takes at least
        // half a second.
        Thread.sleep(500);
        
        // read until the monitor prompt appears again
        StringBuffer output=new StringBuffer();
        // Reading stops when the trimmed output ends with the "(qemu)" prompt or the stream ends.
        // Until then, read blocks.
        while (true){
        	if (output.toString().trim().endsWith("(qemu)")) break;
        	Arrays.fill(buf,(byte)0);
        	read = is.read(buf);
        	if (read < 0) break; // the monitor closed the connection
        	output.append(new String(buf, 0, Math.max(read, 0)));
        }
        os.close();
        is.close();
        sock.close();
	
        String result=output.toString().trim();
        // The trailing prompt is cut off so only the command's own output remains.
        if(result.endsWith("(qemu)")) result=result.substring(0,result.length()-"(qemu)".length());
        System.out.println("****"+result);
        
        // The text is only cut when the token sits after position 0 and is not the last thing in
        // the output. An empty token gives index 0, so nothing is cut. Example: "x VM status:
        // running" has the token at index 2 and yields "running".
        int index=result.indexOf(resultToken);
        if(index>0 && index+resultToken.length()<result.length()){
        	result=result.substring(index+resultToken.length());
        	System.out.println("TOKEN FOUND!"+result);
        }
        
        
        return result.trim();	
	}
	/**
	 * Process
	 * 
	 * @param out
	 * @param request
	 * @param what
	 * 
	 * @throws Exception
	 */
	public void processHomePage(PrintWriter out,HttpServletRequest request,String what) throws Exception{
		 
		try{
			
			// Any value other than the cases below, including "", is sent to the monitor unchanged
			// as a command.
			String command=what;
			String resultToken="";
			boolean expectResult=false;
			
			if(what.equals("info")){
				command="info status";
				resultToken="VM status:";
				expectResult=true;
			}
			// Start script failures only reach the server log; the client always gets "OK".
			if(what.equals("poweron")){			
				try{
					String[] runcommand={"/dax/source/DiscGUI/bin/startkvm.sh"};
					Util.executeNativeCommand(runcommand,false,null,null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				out.println("OK");
				return;
			}
			String result=runCommand(command,resultToken);
			if(expectResult){
				out.println(result);
			}else{
				out.println("OK");
			}
			
			
		}catch (Exception ex) {
			// The exception message becomes the whole response body.
			out.println(ex.getMessage());
		}
		
	}
	/**
	 * @see HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request,response);
	}
	
	/**
	 * @see HttpServlet#doGet(HttpServletRequest, HttpServletResponse)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String what="";
		try{
			what = request.getParameter("what");
		}catch (Exception e) {}
		try{
			PrintWriter out = new PrintWriter(response.getOutputStream());
			response.setContentType("text/html");
			// A missing parameter becomes "", which sends an empty command line to the monitor.
			if(what==null) what="";
			
			//Page
			processHomePage(out, request,what);
	
			out.close();	
		} catch (Exception e) {}
	}
	
}
