/*
 * Controls virtual machines through the QEMU monitor, reached as a Unix domain socket under
 * /var/run/libvirt/qemu, and starts them with a shell script. runCommand connects, waits for the
 * "(qemu)" prompt, sends one command and reads until the next prompt. It then strips the prompt
 * and echo lines and returns the rest, "OK" when nothing remains, or an error message. The action
 * methods mostly just choose the monitor command and, for state, the token whose following text is
 * returned.
 */
package com.fenlatix.bls.gui.api;

import com.fenlatix.bls.gui.util.Util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

import org.newsclub.net.unix.AFUNIXSocket;
import org.newsclub.net.unix.AFUNIXSocketAddress;
import java.net.SocketException;

public class VMActionsKVM extends VMActions {

	/**
	 * Returns text in every case, either the monitor output or the message of any exception, so
	 * callers must tell them apart by content.
	 */
	public static String runCommand(String command, String resultToken, int vmnr) {
		try {
			String filename = "/var/run/libvirt/qemu/windows.monitor";
			// Machine numbers other than 2 and 3, including 0 or negatives, use the first
			// machine's socket.
			if (vmnr == 2) {
				filename = "/var/run/libvirt/qemu/windows.monitor2";
			}
			if (vmnr == 3) {
				filename = "/var/run/libvirt/qemu/windows.monitor3";
			}
	
	    	File socketFile = new File(filename);
	
	        AFUNIXSocket sock = AFUNIXSocket.newInstance();
	        try {
	        	sock.connect(new AFUNIXSocketAddress(socketFile));
	        } catch (SocketException ex) {
	        	sock.close();
	        	throw new Exception("Error: virtual machine is not running");
	        }
	
			InputStream is = sock.getInputStream();
			OutputStream os = sock.getOutputStream();
			
			byte[] buf = new byte[512];
			
			int read = 0;
			String firstRead = "";
			do {
				// If the peer closes before a prompt, read returns -1 and new String throws; the
				// call then ends with that exception's message.
				read = is.read(buf);
				String readStr = new String(buf,0,read);
				firstRead += readStr;
			} while (!firstRead.trim().endsWith("(qemu)"));
			
			os.write((command+"\n").getBytes());
			os.flush();
			
			// Read reply
			StringBuffer output = new StringBuffer();
			boolean quit = false;
			do {
				read = is.read(buf);
				// For "q" the monitor closes without a new prompt, so end of stream is the
				// expected finish; for any other command it is an error.
				if (read < 0 && !command.equals("q")) {
					sock.close();
					throw new Exception("Error: the virtual machine closed its monitor");
				}
				if (read > 0) {
					String readStr = new String(buf,0,read);
					output.append(readStr);
				}
				
				// Workaround for quit-command which will not return '(qemu)' prompt
				if (command.equals("q")) {
					if (read <= 0) {
						quit = true;
					}
				}
			} while (!quit && !output.toString().trim().endsWith("(qemu)"));
			
			os.close();
			is.close();
			sock.close();
			
			// Drop the first line and all qemu prompt/banner lines
			String result = "";
			// The first line is the echoed command, and lines starting with "(QEMU)" or "QEMU", in
			// any case, are prompts or banner text.
			String[] lines = output.toString().trim().split("\n");
			
			int lineNr = 0;
			for (String line : lines) {
				boolean skip = false;
				if (line.trim().toUpperCase().startsWith("(QEMU)")) {
					skip = true;
				}
				if (line.trim().toUpperCase().startsWith("QEMU")) {
					skip = true;
				}
				if (lineNr == 0) {
					skip = true;
				}
				if (!skip) {
					result += line+"\n";
				}
				lineNr++;
			}
			
			// sometimes you only want the part behind a token
			// so search for a token. If it is found, return the part
			// behind that token
			int index = result.indexOf(resultToken);
			// E.g. with token "VM status:" and result "VM status: running\n", the text after the
			// token is kept and trimmed to "running". An empty token matches at 0 and keeps
			// everything, and a token at the very end leaves the result unchanged.
			if (index >= 0) {
				if (index+resultToken.length() < result.length()) {
					result = result.substring(index+resultToken.length());
				}
			}
			
			// Commands with no output, such as stop or cont, therefore report "OK".
			if (result.trim().length() == 0) {
				result = "OK";
			}
			return result.trim();
        } catch (Exception ex) {
        	ex.printStackTrace();
        	return ex.getMessage();
		}
	}
	
	@Override
	public String vmStart(int vmnr) {
		try {
			String[] runcommand = new String[1];
			runcommand[0] = "/opt/ArXtorGUI/bin/startkvm.sh";
			if (vmnr == 2) {
				runcommand[0] = "/opt/ArXtorGUI/bin/startkvm2.sh";
			}
			if (vmnr == 3) {
				runcommand[0] = "/opt/ArXtorGUI/bin/startkvm3.sh";
			}
			// Returns "OK" once executeNativeCommand returns without throwing.
			Util.executeNativeCommand(runcommand, true, null,null);
			return "OK";
		} catch (Exception ex) {
    		ex.printStackTrace();
			return ex.getMessage();		
		}
	}
	@Override
	public String vmStop(int vmnr) {
		return runCommand("q","", vmnr);
	}
	@Override
	public String vmShutdown(int vmnr) {
		return "";
	}
	@Override
	public String vmSuspend(int vmnr) {
		return runCommand("blabla","", vmnr);
	}
	@Override
	public String vmPause(int vmnr) {
		return runCommand("stop", "", vmnr);
	}
	@Override
	public String vmContinue(int vmnr) {
		return runCommand("cont","", vmnr);
	}
	@Override
	public String vmReset(int vmnr) {
		return runCommand("system_reset", "", vmnr);
	}
	@Override
	public String vmTools(int vmnr) {
		return "not supported";
	}
	@Override
	public String vmState(int vmnr) {
		return runCommand("info status","VM status:",vmnr);
	}

	@Override
	public String vmRemoteConnectionInfo(int vmnr) {
        String vncInfo = runCommand("info vnc","",vmnr);
        
        String lines[] = vncInfo.split("\n");
        boolean clientPart = false;
        String port = "";
        boolean vncEnabled = false;
        boolean vncAuth = false;
        
        for (String line : lines) {
        	line = line.trim();
        	
        	if (line.equals("Client:")) {
        		clientPart = true;
        	}
        	if (!clientPart) {
        		if (line.startsWith("address: 0.0.0.0:")) {
        			vncEnabled = true;
        			port = line.substring("address: 0.0.0.0:".length());
        		}
        		if (line.startsWith("auth: none")) {
        			vncAuth = false;
        		}
        	}
        }
        String hostAddress = "";
        try {
            // Leaves the address empty if the local host cannot be resolved.
            InetAddress thisIp =InetAddress.getLocalHost();
            hostAddress=thisIp.getHostAddress();
        } catch (Exception ex) {
        }
        
        String result = "";
        if (vncEnabled) {
    	    result += "VNC:"+hostAddress+":"+port;
    	    if (vncAuth) {
    		    result += "  (With Authentication)";
    	    } else {
    		    result += "  (No Authentication)";
    	    }
	    }
	    return result;
	}

	@Override
	public String vmMountDVD(String imagename, int vmnr) {
		// A line break would end the monitor command early and start another one, so such names
		// are refused; a null name passes and is sent as "null".
		if (imagename != null && (imagename.indexOf('\n') >= 0 || imagename.indexOf('\r') >= 0)) {
			return "Error: invalid image name";
		}
		
		return runCommand("change drive-ide0-1-0 "+imagename, "" ,vmnr);
	}
	
	@Override
	public String vmUnmountDVD(int vmnr) {
		return runCommand("eject drive-ide0-1-0", "", vmnr);
	}
}
