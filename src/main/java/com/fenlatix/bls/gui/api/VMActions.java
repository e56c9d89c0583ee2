/*
 * Defines per-VM control operations that each take a machine number and return a text result. It
 * hands out one shared implementation chosen from Settings.HYPERVISOR.
 */
package com.fenlatix.bls.gui.api;

import com.fenlatix.bls.gui.settings.Settings;

public abstract class VMActions {
	public abstract String vmStart(int vmnr);
	public abstract String vmStop(int vmnr);
	public abstract String vmShutdown(int vmnr);
	public abstract String vmSuspend(int vmnr);
	public abstract String vmPause(int vmnr);
	public abstract String vmContinue(int vmnr);
	public abstract String vmReset(int vmnr);
	public abstract String vmTools(int vmnr);

	public abstract String vmState(int vmnr);
	public abstract String vmRemoteConnectionInfo(int vmnr);
	
	public abstract String vmMountDVD(String imagename, int vmnr);
	public abstract String vmUnmountDVD(int vmnr);

	private static VMActions vmActions = null;
	/**
	 * Chosen on the first call and cached: "kvm" gives VMActionsKVM2 and any other value gives
	 * VMActionsVirtualbox. Later changes to Settings.HYPERVISOR have no effect.
	 */
	public static VMActions getVMActions() {
		if (vmActions == null) {
			System.out.println("Hypervisor = "+Settings.HYPERVISOR);
			
			if (Settings.HYPERVISOR.equals("kvm")) {
				vmActions = new VMActionsKVM2();
			} else {
				vmActions = new VMActionsVirtualbox();
			}
		}
		return vmActions;
	}
}
