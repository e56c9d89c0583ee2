package com.fenlatix.jbreport;

/**
 * A non-visual object containing SCSI information about a specific device.
 * 
 */
public class SCSIDevice{
	
	/**
	 * The address callSCSI passes to executeCommand; every field defaults to zero.
	 */
	int nAdapter=0;
	int nBus=0;
	int nTarget=0;
	int nLun=0;
	
}
