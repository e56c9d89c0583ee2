/*
 * Bay record for the EMPTY15 type code that keeps its bay code, location and the enabled and
 * licensed flags exposed through the Bay accessors.
 */
package com.fenlatix.bls.gui.components.dialogs.jubeboxData;

public class BayEmpty15 extends Bay {

	public String bay = "";
	public String type = "";
	public String location = "";
	public boolean enabled = true;
	public boolean licensed = true;

	/**
	 * The type field is not assigned here and stays an empty string.
	 */
	public BayEmpty15(String bay, String location, boolean licensed,
			boolean enabled) {
		this.bay = bay;
		this.location = location;
		this.enabled = enabled;
		this.licensed = licensed;
	}

	public String getBay() {
		return bay;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public boolean getLicensed() {
		return licensed;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public void setLicensed(boolean b) {
		licensed = b;
	}

}
