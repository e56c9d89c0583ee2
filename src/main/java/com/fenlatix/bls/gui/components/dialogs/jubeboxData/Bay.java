/*
 * Abstract bay record plus a factory that turns a type code and string flags into a concrete
 * subclass, so callers can read and set the enabled and licensed state through one type.
 */
package com.fenlatix.bls.gui.components.dialogs.jubeboxData;

public abstract class Bay {

	public static Bay getBay(String bay, String type, String location, String licensed, String enabled) {
		
		// Null inputs get defaults so the equals calls below cannot throw, and a missing flag
		// reads as false.
		if(enabled==null) enabled = "0";
		if(bay==null) bay = "";
		if(location == null) location = "";
		if(type == null) type = "";
		if(licensed == null) licensed = "0";
		
		// Matching is exact and case-sensitive, and a flag is true only when it is exactly "1". An
		// unknown or empty type code returns null, so callers must check the result.
		if(type.equals("EMPTY15")) {
			return new BayEmpty15(bay, location, licensed.equals("1"), enabled.equals("1"));
		} else if(type.equals("EMPTY50")) {
			return new BayEmpty50(bay, location, licensed.equals("1"), enabled.equals("1"));
		} else if(type.equals("MSLOT")) {
			return new BayMailslot(bay, location, licensed.equals("1"), enabled.equals("1"));
		} else if(type.equals("PCK15")) {
			return new BaySmartpack(bay, location, licensed.equals("1"), enabled.equals("1"));
		} else if(type.equals("MAG50")) {
			return new BayMag50(bay, location, licensed.equals("1"), enabled.equals("1"));
		} else if(type.equals("MAG15")) {
			return new BayMag15(bay, location, licensed.equals("1"), enabled.equals("1"));
		} else if(type.equals("DRIVE")) {
			return new BayDrive(bay, location, licensed.equals("1"), enabled.equals("1"));
		} else {
			return null;
		}
	}

	public abstract String getBay();

	public abstract boolean getEnabled();
	public abstract boolean getLicensed();

	public abstract void setEnabled(boolean b);
	public abstract void setLicensed(boolean b);
}
