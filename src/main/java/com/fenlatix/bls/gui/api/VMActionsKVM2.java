/*
 * Drives three fixed libvirt domains by running the virsh command-line tool, one call per action,
 * and hands the tool's text back to the caller. Each action maps the slot number to a domain name
 * through getMachineName, builds an argument array and passes it to runCommand, which returns
 * either the tool's normal output or its error text prefixed with "Error:". Suspend, start and
 * continue share a state file under /data/kvm/suspended named after the domain: suspend writes it,
 * start checks for it and restores from it instead of booting, and continue deletes it only after
 * a successful restore.
 */
package com.fenlatix.bls.gui.api;

import com.fenlatix.bls.gui.util.Util;

import java.io.File;

public class VMActionsKVM2 extends VMActions {

	/**
	 * Any non-empty text in the third slot of the executor's result counts as failure and becomes
	 * "Error:" plus that text, so callers can test with startsWith("Error:"); otherwise the second
	 * slot is returned. An exception from the executor is only printed here, not rethrown.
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
	 * Slots 1 to 3 map to fixed domain names; any other number yields "unknown", which is then
	 * passed to virsh unchanged.
	 */
	public String getMachineName(int vmnr) {
		if (vmnr==1) {
			return "machine1";
		} else if (vmnr==2) {
			return "machine2";
		} else if (vmnr==3) {
			return "machine3";
		} else {
			return "unknown";
		}
	}

	@Override
	public String vmStart(int vmnr) {
		String result="";
		try {
			// When a saved-state file exists, booting fresh would ignore the saved memory, so the
			// call goes to vmContinue, which restores from that file and removes it.
			if ((new File("/data/kvm/suspended/"+getMachineName(vmnr))).exists()) {
				// vm was suspended: do a continue instead of a start
				return vmContinue(vmnr);
			}
			String runcommand[] = {"/usr/bin/virsh","start",getMachineName(vmnr)};
			try {
				(new File("/data/kvm/suspended/"+getMachineName(vmnr))).delete();
			}
			catch (Exception ex1) {
				// ignore
			}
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
			String runcommand[] = {"/usr/bin/virsh","destroy",getMachineName(vmnr)};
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
		try {
			String runcommand[] = {"/usr/bin/virsh","shutdown",getMachineName(vmnr)};
			result = runCommand(runcommand);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	@Override
	public String vmSuspend(int vmnr) {
		String result="";
		try {
			// "virsh save" writes the domain's memory to the state file and stops the domain; this
			// file is what vmStart and vmContinue later look for.
			String runcommand[] = {"/usr/bin/virsh","save",getMachineName(vmnr),("/data/kvm/suspended/"+getMachineName(vmnr))};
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
			// "virsh suspend" only pauses the domain in memory, so it is the pause action here,
			// while vmSuspend saves to disk.
			String runcommand[] = {"/usr/bin/virsh","suspend",getMachineName(vmnr)};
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
			String runcommand[] = {"/usr/bin/virsh","restore","/data/kvm/suspended/"+getMachineName(vmnr)};
			result = runCommand(runcommand);
			// Only an "Error:" result keeps the state file; an empty or normal result counts as
			// success.
			if (result.startsWith("Error:")) {
				return result; // the saved state stays for another try
			}
			try {
				(new File("/data/kvm/suspended/"+getMachineName(vmnr))).delete();
			}
			catch (Exception ex1) {
				// ignore
			}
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
			String runcommand[] = {"/usr/bin/virsh","reboot",getMachineName(vmnr)};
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
		return "not supported";
	}

	@Override
	public String vmState(int vmnr) {
		String result="";
		try {
			String runcommand[] = {"/usr/bin/virsh","dominfo",getMachineName(vmnr)};
			result = runCommand(runcommand);
			String resultlines[] = result.split("\n");
			String res="";
			for (String resultline : resultlines) {
				if (resultline.trim().startsWith("State:")) {
					// Skips the colon and one more character, then trims, so "State:
					// running" gives "running". When no line starts with "State:", for example on
					// an error reply, the result is an empty string.
					res = resultline.substring("State:".length()+1).trim();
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
		return "Fixed port for vnc";
	}

	@Override
	public String vmMountDVD(String imagename,int vmnr) {
		String result="";
		try {
			// The image is attached read-only as a CD-ROM on target hdc, the same target
			// vmUnmountDVD detaches.
			String runcommand[] = {"/usr/bin/virsh","attach-disk","--type","cdrom","--mode","readonly",getMachineName(vmnr),imagename,"hdc"};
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
			String runcommand[] = {"/usr/bin/virsh","detach-disk",getMachineName(vmnr),"hdc"};
			result = runCommand(runcommand);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}



}
