/*
 * Holds the three values reported for one sense condition from a SCSI call and turns them into
 * readable text. The caller fills the public fields. In the shown code, callSCSI masks each status
 * byte to 0–255 before storing it here and adding the object to Data.senseData. getDescription
 * names the sense key, looks up the exact pair of additional code and qualifier, and joins the two
 * results with a colon.
 */
package com.fenlatix.jbreport;

/**
 * A non-visual object containing information from a Sense Code received during a SCSI call.
 *
 */
public class SenseCodeData{
	/**
	 * The value -1 marks a field that was never set. No branch below matches -1, so a fresh object
	 * describes itself as "UNKNOWN:".
	 */
	public int senseKey=-1;
	/**
	 * This field is read only together with senseCodeQualifier. A code gets a phrase only when its
	 * pair with the qualifier appears in the table.
	 */
	public int additionalSenseCode=-1;
	public int senseCodeQualifier=-1;
	
	/**
	 * Returns a description of the information contained in the SenseCode 
	 */
	public String getDescription()
	{
		// This default is kept for any key outside 0–15, such as -1 or 16.
		String _senseKeyString="UNKNOWN";
		// This stays empty when the pair is not listed, so the returned text then ends at the
		// colon.
		String _additional="";
		
		// The tests are separate ifs, and each compares against a different constant, so at most
		// one of them matches and their order does not matter.
		if(senseKey==0) _senseKeyString="NO SENSE";
		if(senseKey==1) _senseKeyString="RECOVERED ERROR";
		if(senseKey==2) _senseKeyString="NOT READY";
		if(senseKey==3) _senseKeyString="MEDIUM ERROR";
		if(senseKey==4) _senseKeyString="HARDWARE ERROR";
		if(senseKey==5) _senseKeyString="ILLEGAL REQUEST";
		if(senseKey==6) _senseKeyString="UNIT ATTENTION";
		if(senseKey==7) _senseKeyString="DATA PROTECT";
		if(senseKey==8) _senseKeyString="BLANK CHECK";
		if(senseKey==9) _senseKeyString="VENDOR SPECIFIC";
		if(senseKey==10) _senseKeyString="COPY ABORTED";
		if(senseKey==11) _senseKeyString="ABORTED COMMAND";
		if(senseKey==12) _senseKeyString="EQUAL";
		if(senseKey==13) _senseKeyString="VOLUME OVERFLOW";
		if(senseKey==14) _senseKeyString="MISCOMPERE";
		if(senseKey==15) _senseKeyString="RESERVED";
		
		
		//Additional sence codes
		if(additionalSenseCode==0x00 && senseCodeQualifier==0x00) _additional="NO SENSE DATA";
		// Both values must match. For example, code 0x08 with qualifier 0x03 matches none of the
		// three 0x08 rows and leaves the text empty.
		if(additionalSenseCode==0x04 && senseCodeQualifier==0x00) _additional="LUN NOT READY CAUSE NOT REPORTABLE";
		if(additionalSenseCode==0x08 && senseCodeQualifier==0x00) _additional="LOGICAL UNIT COMMUNICATION FAILURE";
		if(additionalSenseCode==0x08 && senseCodeQualifier==0x01) _additional="LOGICAL UNIT COMMUNICATION TIME OUT";
		if(additionalSenseCode==0x08 && senseCodeQualifier==0x02) _additional="LOGICAL UNIT COMMUNICATION CRC ERROR";
		if(additionalSenseCode==0x15 && senseCodeQualifier==0x01) _additional="MECHANICAL POSITIONING ERROR";
		if(additionalSenseCode==0x1A && senseCodeQualifier==0x00) _additional="PARAMETER LIST LENGHT ERROR";
		if(additionalSenseCode==0x20 && senseCodeQualifier==0x00) _additional="INVALID COMMAND OPERATION CODE";
		if(additionalSenseCode==0x20 && senseCodeQualifier==0x80) _additional="COMMAND REFUSED BY JUKEBOX";
		if(additionalSenseCode==0x21 && senseCodeQualifier==0x01) _additional="INVALID ELEMENT ADDRESS";
		if(additionalSenseCode==0x24 && senseCodeQualifier==0x00) _additional="INVALID FIELD IN CDB";
		if(additionalSenseCode==0x25 && senseCodeQualifier==0x00) _additional="LOGICAL UNIT NOT SUPPORTED";
		if(additionalSenseCode==0x26 && senseCodeQualifier==0x02) _additional="PARAMETER VALUE INVALID";
		if(additionalSenseCode==0x28 && senseCodeQualifier==0x01) _additional="MAILSLOT ACCESSED, MEDIA MIGHT HAVE CHANGED";
		if(additionalSenseCode==0x29 && senseCodeQualifier==0x00) _additional="POWER ON RESET OR BUS DEVICE RESET OCCURED";
		if(additionalSenseCode==0x2C && senseCodeQualifier==0x00) _additional="COMMAND SEQUENCE ERROR";
		if(additionalSenseCode==0x3A && senseCodeQualifier==0x02) _additional="MEDIUM IS IN MAILSLOT TRAY OPEN";
		if(additionalSenseCode==0x3B && senseCodeQualifier==0x0D) _additional="MEDIUM DESTINATION ELEMENT FULL";
		if(additionalSenseCode==0x3B && senseCodeQualifier==0x0E) _additional="MEDIUM SOURCE ELEMENT EMPTY";
		if(additionalSenseCode==0x3B && senseCodeQualifier==0x11) _additional="MEDIEUM MAGAZINE NOT ACCESSIBLE";
		if(additionalSenseCode==0x3B && senseCodeQualifier==0x12) _additional="MEDIUM MAGAZINE REMOVED";
		if(additionalSenseCode==0x3B && senseCodeQualifier==0x13) _additional="PACK INSERTED, MEDIA MIGHT HAVE CHANGED";
		if(additionalSenseCode==0x40 && senseCodeQualifier==0x84) _additional="TEMPERATUR ALARM";
		if(additionalSenseCode==0x40 && senseCodeQualifier==0x85) _additional="FAN ALARM";
		if(additionalSenseCode==0x40 && senseCodeQualifier==0x86) _additional="PSU ALARM";
		if(additionalSenseCode==0x40 && senseCodeQualifier==0x87) _additional="FILTER ALARM";
		if(additionalSenseCode==0x44 && senseCodeQualifier==0x00) _additional="INTERNAL TARGET FAILURE";
		if(additionalSenseCode==0x4E && senseCodeQualifier==0x00) _additional="OVERLAPPED COMMANDS ATTEMPED";
		if(additionalSenseCode==0x53 && senseCodeQualifier==0x00) _additional="MEDIA LOAD / EJECT FAILED";
		if(additionalSenseCode==0x80 && senseCodeQualifier==0x02) _additional="HOME POSITION MISMATCH";
		if(additionalSenseCode==0x80 && senseCodeQualifier==0x03) _additional="MEDIUM SCAN IS IN PROGRESS";
		if(additionalSenseCode==0x80 && senseCodeQualifier==0x05) _additional="TRAY MISSING";

		// For example, key 6, code 0x29 and qualifier 0x00 give "UNIT ATTENTION:POWER ON RESET OR
		// BUS DEVICE RESET OCCURED".
		return _senseKeyString+":"+_additional;
	}
}
