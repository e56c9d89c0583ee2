package com.fenlatix.jbreport;

import java.util.Vector;

/*
 * GENERAL EXCHANGE BETWEEN CLASSES/PACKAGES */


public class Data{
	public static SCSIDevice scsiDevice = null;
	public static int id = 0;
	public static boolean useSCSI = false;
	/**
	 * Event.eventList switches to the old event buffer whenever this is nonzero.
	 */
	public static int     lastCES = 0;
	
	public static Vector<SenseCodeData> senseData = new Vector<SenseCodeData>();
	
}//end of GENERAL EXCHANGE BETWEEN CLASSES/PACKAGES
