/*
 * Drives three fixed VirtualBox machines by running VBoxManage, one call per action, and returns
 * the tool's text to the caller. Each action maps the slot number to a machine name through
 * getMachineName, builds an argument array and passes it to runCommand, which returns either
 * normal output or "Error:" plus the error text. Most actions use the controlvm subcommand on a
 * running machine; state and remote-connection info both read the showvminfo --details listing and
 * pick out one labelled line. The DVD and guest-additions actions all target the same drive,
 * device 0 on port 1 of the "IDE Controller", so each replaces whatever medium that drive held.
 */
package com.fenlatix.bls.gui.api;

import com.fenlatix.bls.gui.util.Util;

import java.net.InetAddress;

public class VMActionsVirtualbox extends VMActions  {

	/**
	 * Non-empty text in the third slot of the executor's result is treated as failure and returned
	 * as "Error:" plus that text; otherwise the second slot is returned. Executor exceptions are
	 * printed, not rethrown.
	 */
	public static String runCommand(String runcommand[])
	throws Exception {
		
		String result[]=new String[3];
		try {
			result = Util.executeNativeCommand(runcommand, false, null, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		if (result[2].length()>0) {
			return "Error:" + result[2];
		} else {
			return result[1];
		}
	}
	
	/**
	 * Slots 1 to 3 map to fixed machine names; any other number yields "unknown", which VBoxManage
	 * receives as given.
	 */
	public String getMachineName(int vmnr) {
		if (vmnr==1) {
			return "windows";
		} else if (vmnr==2) {
			return "windows2";
		} else if (vmnr==3) {
			return "windows3";
		} else {
			return "unknown";
		}
	}

	@Override
	public String vmStart(int vmnr) {
		String result="";
		try {
			// Headless start runs the machine without opening a local window.
			String runcommand[] = {"/usr/bin/VBoxManage","startvm",getMachineName(vmnr),"--type","headless"};
			result = runCommand(runcommand);
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	@Override
	public String vmStop(int vmnr) {
		String result="";
		try {
			// "poweroff" cuts the machine off at once, with no guest shutdown.
			String runcommand[] = {"/usr/bin/VBoxManage","controlvm",getMachineName(vmnr),"poweroff"};
			result = runCommand(runcommand);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	
	@Override
	public String vmShutdown(int vmnr) {
		String result="";
		
		return result;
	}

	@Override
	public String vmSuspend(int vmnr) {
		String result="";
		try {
			// "savestate" writes the machine's state to disk and stops it; a later vmStart brings
			// it back from that state.
			String runcommand[] = {"/usr/bin/VBoxManage","controlvm",getMachineName(vmnr),"savestate"};
			result = runCommand(runcommand);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	@Override
	public String vmPause(int vmnr) {
		String result="";
		try {
			String runcommand[] = {"/usr/bin/VBoxManage","controlvm",getMachineName(vmnr),"pause"};
			result = runCommand(runcommand);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	@Override
	public String vmContinue(int vmnr) {
		String result="";
		try {
			String runcommand[] = {"/usr/bin/VBoxManage","controlvm",getMachineName(vmnr),"resume"};
			result = runCommand(runcommand);
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	@Override
	public String vmReset(int vmnr) {
		String result="";
		try {
			String runcommand[] = {"/usr/bin/VBoxManage","controlvm",getMachineName(vmnr),"reset"};
			result = runCommand(runcommand);
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	@Override
	public String vmTools(int vmnr) {
		String result="";
		try {
			// Inserts the guest additions ISO into the same IDE drive that vmMountDVD uses, so any
			// image mounted there is replaced.
			String runcommand[] = {"VBoxManage","storageattach",getMachineName(vmnr),"--storagectl", "IDE Controller","--port", "1", "--device", "0",
					"--type","dvddrive","--medium","/usr/share/virtualbox/VBoxGuestAdditions.iso"};
			result = runCommand(runcommand);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	@Override
	public String vmState(int vmnr) {
		String result="";
		try {
			String runcommand[] = {"VBoxManage","showvminfo",getMachineName(vmnr),"--details"};
			result = runCommand(runcommand);
			String resultlines[] = result.split("\n");
			String res="";
			for (String resultline : resultlines) {
				if (resultline.trim().startsWith("State:")) {
					// Takes everything after "State:" and trims it, so any text after the state
					// word on that line is kept. Without a matching line the result is an empty
					// string.
					res = resultline.substring("State:".length()).trim();
				}
			}
			return res;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	@Override
	public String vmRemoteConnectionInfo(int vmnr) {
		String result="";
		try {
			String addr = "";
			try {
				// A lookup failure leaves the address empty, giving a result such as "RDP, :3389"
				// instead of an exception.
				InetAddress thisIp =InetAddress.getLocalHost(); 
				addr = thisIp.getHostAddress();
			} catch (Exception ex) {
				//ignore
			}
			String runcommand[] = {"VBoxManage","showvminfo",getMachineName(vmnr),"--details"};
			result = runCommand(runcommand);
			String resultlines[] = result.split("\n");
			String res="";
			for (String resultline : resultlines) {
				if (resultline.trim().startsWith("VRDE port:")) {
					// A line "VRDE port: 3389" becomes "RDP, " plus the local host address, a
					// colon and "3389". When several lines match, the last one wins; when none
					// match, the result is empty.
					res = "RDP, "+addr+":"+resultline.substring("VRDE port:".length()).trim();
				}
			}
			return res;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	@Override
	public String vmMountDVD(String imagename,int vmnr) {
		String result="";
		try {
			// attach the image to the DVD drive on port 1 of the IDE controller
			String runcommand[] = { "/usr/bin/VBoxManage","storageattach",getMachineName(vmnr),"--storagectl",
					"IDE Controller","--port","1","--device","0","--type","dvddrive","--medium",imagename};
			result = runCommand(runcommand);
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;

	}

	@Override
	public String vmUnmountDVD(int vmnr) {
		String result="";
		try {
			// empty the DVD drive on port 1 of the IDE controller
			String runcommand[] = { "/usr/bin/VBoxManage","storageattach",getMachineName(vmnr),"--storagectl",
					"IDE Controller","--port","1","--device","0","--type","dvddrive","--medium","emptydrive"};
			result = runCommand(runcommand);
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}



}
